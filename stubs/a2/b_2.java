// Stand-in name for Glide 3.7.0's DiskCacheStrategy, as the app calls it.
package a2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public enum b_2 {
    ALL(DiskCacheStrategy.ALL);

    public final DiskCacheStrategy mStrategy;

    b_2(DiskCacheStrategy strategy) {
        mStrategy = strategy;
    }
}
