// Stand-in name for Glide 3.7.0's GlideDrawable, as the app calls it: holds the drawable Glide loaded.
package k2;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public final class b_2 {
    public final GlideDrawable mDrawable;

    public b_2(GlideDrawable drawable) {
        mDrawable = drawable;
    }
}
