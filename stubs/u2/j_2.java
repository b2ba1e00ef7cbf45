// Stand-in name for Glide 3.7.0's Target, as the app calls it: holds the target Glide loads into.
package u2;

import com.bumptech.glide.request.target.Target;

public final class j_2<R> {
    public final Target<?> mTarget;

    public j_2(Target<?> target) {
        mTarget = target;
    }
}
