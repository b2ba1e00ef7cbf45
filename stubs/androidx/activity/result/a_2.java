// Stand-in for androidx.activity.result.ActivityResultCallback under the name the app calls.
package androidx.activity.result;

public interface a_2 {
    void onActivityResult(Object result);
}
