// Stand-in for the Google Mobile Ads AdError (no ad network is rebuilt): it holds its message.
package com.google.android.gms.ads;

public class AdError {
    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
