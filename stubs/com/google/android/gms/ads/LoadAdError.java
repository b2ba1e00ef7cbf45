// Stand-in for the Google Mobile Ads LoadAdError (no ad network is rebuilt).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
