/*
 * Reports whether the device has a connected active network, checked fresh on each call.
 */
package com.oblatra.waktusolatmalaysia.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
    private final Context mContext;

    public ConnectionDetector(Context context) {
        mContext = context;
    }

    /**
     * True while the active network is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network gives null, treated as offline. Being connected does not prove the
        // internet is reachable.
        return info != null && info.isConnected();
    }
}
