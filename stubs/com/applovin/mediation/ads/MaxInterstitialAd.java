// Stand-in for AppLovin's MaxInterstitialAd (no ad network is rebuilt): loadAd loads a blank ad on the main thread; showAd calls
// onAdDisplayed at once and onAdHidden next on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private MaxAdListener mListener;
    private MaxAd mAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mMain.post(() -> {
            mAd = new MaxAd() {
            };
            mListener.onAdLoaded(mAd);
        });
    }

    public boolean isReady() {
        return mAd != null;
    }

    public void showAd() {
        MaxAd ad = mAd;
        mAd = null;
        mListener.onAdDisplayed(ad);
        mMain.post(() -> mListener.onAdHidden(ad));
    }
}
