// Stand-in for the Google Mobile Ads AdError (no ad network is rebuilt): c() is the message.
package com.google.android.gms.ads;

public class AdError {
    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String c() {
        return mMessage;
    }
}
