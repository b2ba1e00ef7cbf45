// Stand-in for androidx.activity.result.ActivityResultLauncher: launch starts the activity for a result.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultLauncher<I extends Intent> {
    private final Activity mActivity;
    private final int mRequestCode;

    public ActivityResultLauncher(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    /**
     * Calls startActivityForResult directly; androidx instead routes launch through its result
     * registry.
     */
    public void launch(I input) {
        mActivity.startActivityForResult(input, mRequestCode);
    }
}
