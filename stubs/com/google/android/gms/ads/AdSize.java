// Stand-in for the Google Mobile Ads AdSize (no ad network is rebuilt): the adaptive banner size for a width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
