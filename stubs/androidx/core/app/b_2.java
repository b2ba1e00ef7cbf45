// Stand-in for androidx.core.app.ActivityCompat under the name the app calls: n requests permissions, q asks for a rationale.
package androidx.core.app;

import android.app.Activity;

public class b_2 {
    public static void n(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean q(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
