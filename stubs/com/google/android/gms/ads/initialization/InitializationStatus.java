// Stand-in for the Google Mobile Ads InitializationStatus (no ad network is rebuilt).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
