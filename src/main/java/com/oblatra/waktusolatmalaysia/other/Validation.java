/*
 * Static input checks for Android text views that report failure through the view's error marker.
 * Each check reads the view's trimmed text, clears any old error, and on the first broken rule
 * sets one message and returns false. The isX helpers combine a length check (hasText or
 * hasTextUsername) with a whole-string Pattern.matches against one of the regex constants. When
 * required is false they run neither check.
 */
package com.oblatra.waktusolatmalaysia.other;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

public class Validation {

    /***** Regular Expression patterns for text field *****/

    //Alpa-Numeric
    private static final String USERNAME_MSG = "Mengandungi aksara yang tidak dibenarkan.";
    /**
     * Allows letters, digits, space and the listed punctuation; the trailing hyphen is literal.
     * isUsername applies it after a four-character minimum.
     */
    private static final String USERNAME_REGEX = "[_a-zA-Z0-9 .,:!@#$%^&*()?/_+=-]+";

    //Alpa-Numeric
    private static final String PIN_MSG = "1-0 & A - Z only";
    /**
     * Accepts upper-case letters and digits only, so "ab12" fails.
     */
    private static final String PIN_REGEX = "[A-Z0-9]+";

    //Deafult RegEx
    private static final String KAMAL_REGEX = "\\d{3}-\\d{7}";
    /**
     * This is the message isPhoneNumber shows. Its form matches KAMAL_REGEX above: three digits, a
     * hyphen and seven digits, such as "123-4567890".
     */
    private static final String PHONE_MSG = "###-#######";

    //Number 1-0
    private static final String NUMBER_MSG = "1-0 only";
    /**
     * Accepts digits only, with no sign, so "-5" fails.
     */
    private static final String NUMBER_REGEX = "[0-9]+";

    //Default RegEx
    private static final String PHONE_REGEX = "^(\\w|\\d)+$";

    //E-mail Regex
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private static final String EMAIL_MSG = "invalid email";

    //REQUIRED Field
    private static final String REQUIRED_MSG = "required";
    /**
     * Shown for text that is too short and, in hasTextJumlah, for non-numbers and values outside 1
     * to 604.
     */
    private static final String REQUIRED_MSG_USR = "aksara terlalu sedikit.";
    private static final String REQUIRED_MSG_PWD = "password more than 7 characters";
    private static final String REQUIRED_MSG_LIMIT = "text not more than 30 characters";


    /**
     * Checks the passed string, not the view's own text, and marks the view only when that string
     * is null.
     */
    public static boolean hasString(TextView textView, String string) {

        String text = string;

        // clearing the error, if it was previously set by some other values
        textView.setError(null);

        if (text == null) {
            textView.setError(REQUIRED_MSG);

            return false;
        }

        return true;
    }

    /**
     * Fails only on text that is empty after trimming, so "   " fails and "a" passes.
     */
    public static boolean hasText(EditText editText) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);

            return false;
        }else if (text.length() < 0 ) {
            editText.setError(REQUIRED_MSG_USR);

            return false;
        }

        return true;

    }

    public static boolean hasTextJumlah(EditText editText) {

        // The text is trimmed before parsing, so " 12 " is read as 12.
        String text = editText.getText().toString().trim();
        editText.setError(null);

        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);

            return false;
        }else if (TextUtils.isEmpty(text)) {
            editText.setError(REQUIRED_MSG);
            return false;
        }

        // Non-digit text such as "12a" and values beyond int range fail like out-of-range ones.
        // Only 1 to 604 inclusive pass, so 0 and 605 fail.
        int jumlahTextView;
        try {
            jumlahTextView = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            editText.setError(REQUIRED_MSG_USR);
            return false;
        }

        if (jumlahTextView > 0 && jumlahTextView < 605){
            return true;
        }else{
            editText.setError(REQUIRED_MSG_USR);
            return false;
        }

    }

    /**
     * Accepts 3 to 30 characters after trimming: "ab" gets the too-few message and 31 characters
     * get the limit message.
     */
    public static boolean hasTextLimit(EditText editText) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);

            return false;
        }else if (text.length() < 3 ) {
            editText.setError(REQUIRED_MSG_USR);

            return false;
        }else if (text.length() > 30 ) {
            editText.setError(REQUIRED_MSG_LIMIT);

            return false;
        }

        return true;

    }

    /**
     * Accepts seven or more trimmed characters; "abcdef", with six, fails with the password
     * message.
     */
    public static boolean hasTextPassword(EditText editText) {

        String text = editText.getText().toString().trim();
        editText.setError(null);


        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);

            return false;
        }else if (text.length() < 7 ) {
            editText.setError(REQUIRED_MSG_PWD);

            return false;
        }

        return true;

    }

    /**
     * Applies the same empty check as hasText, but to a TextView.
     */
    public static boolean hasTextTextView(TextView textView) {

        String text = textView.getText().toString().trim();
        textView.setError(null);

        if (text.length() == 0) {
            textView.setError(REQUIRED_MSG);

            return false;
        }else if (text.length() < 0 ) {
            textView.setError(REQUIRED_MSG_USR);

            return false;
        }

        return true;

    }

    /**
     * Needs at least four trimmed characters; "abc" fails with the too-few message.
     */
    public static boolean hasTextUsername(EditText editText) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);

            return false;
        }else if (text.length() < 4 ) {
            editText.setError(REQUIRED_MSG_USR);

            return false;
        }

        return true;

    }

    public static boolean isUsername(EditText editText, boolean required) {

        return isValidUsername(editText, USERNAME_REGEX, USERNAME_MSG, required);

    }

    /**
     * Runs the four-character minimum and then KAMAL_REGEX. A regex failure shows the username
     * message, not PHONE_MSG.
     */
    public static boolean isKamal(EditText editText, boolean required) {

        return isValidUsername(editText, KAMAL_REGEX, USERNAME_MSG, required);

    }

    public static boolean isEmailAddress(EditText editText, boolean required) {

        return isValid(editText, EMAIL_REGEX, EMAIL_MSG, required);

    }

    /**
     * PHONE_REGEX takes only letters, digits and underscores, so "123-4567890" fails.
     */
    public static boolean isPhoneNumber(EditText editText, boolean required) {

        return isValid(editText, PHONE_REGEX, PHONE_MSG, required);

    }

    /**
     * Goes through hasTextUsername first, so a three-character PIN such as "A1B" fails on length
     * before the pattern runs; isNumber behaves the same way.
     */
    public static boolean isPin(EditText editText, boolean required) {

        return isNumberUsername(editText, PIN_REGEX, PIN_MSG, required);

    }

    public static boolean isNumber(EditText editText, boolean required) {

        return isNumberUsername(editText, NUMBER_REGEX, NUMBER_MSG, required);

    }

    /**
     * With required false nothing is checked and true is returned for any text. With required
     * true, empty text fails through hasText with "required", and then the regex must match the
     * whole trimmed text.
     */
    public static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        if (required && !hasText(editText)) return false;

        if (required && !Pattern.matches(regex, text)) {
            editText.setError(errMsg);
            return false;
        };

        return true;
    }

    /**
     * Follows the same flow as isValid but uses hasTextUsername, with its four-character minimum,
     * as the length check.
     */
    public static boolean isValidUsername(EditText editText, String regex, String username_msg, boolean required) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        if (required && !hasTextUsername(editText)) return false;

        if (required && !Pattern.matches(regex, text)) {
            editText.setError(username_msg);
            return false;
        };

        return true;
    }

    /**
     * Has the same body as isValidUsername; only the message parameter's name differs.
     */
    public static boolean isNumberUsername(EditText editText, String regex, String errMsg, boolean required) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        if (required && !hasTextUsername(editText)) return false;

        if (required && !Pattern.matches(regex, text)) {
            editText.setError(errMsg);
            return false;
        };

        return true;
    }


}
