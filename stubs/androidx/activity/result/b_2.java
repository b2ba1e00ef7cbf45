// Stand-in for androidx.activity.result.ActivityResultLauncher under the name the app calls: a(intent) starts the activity for a result.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

public class b_2 {
    private final Activity mActivity;
    private final int mRequestCode;

    public b_2(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public void a(Intent input) {
        mActivity.startActivityForResult(input, mRequestCode);
    }
}
