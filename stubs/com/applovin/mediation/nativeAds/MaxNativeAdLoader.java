// Stand-in for AppLovin's MaxNativeAdLoader (no ad network is rebuilt): loadAd hands back the given view with a blank ad on the main thread.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    private MaxNativeAdListener mListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        mListener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onNativeAdLoaded(view, new MaxAd() {
        }));
    }

    public void destroy(MaxAd ad) {
    }
}
