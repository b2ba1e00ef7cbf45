// Stand-in for androidx.core.content.ContextCompat under the name the app calls: a checks a permission.
package androidx.core.content;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
