// Stand-in for the Google Mobile Ads OnInitializationCompleteListener (no ad network is rebuilt).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
