/*
 * Handles the Isha alarm broadcast. On Oreo and later it hands the work to Util.scheduleJobIsyak;
 * on older versions it runs IsyakAlarmService directly.
 */
package com.oblatra.waktusolatmalaysia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class IsyakReceiver extends BroadcastReceiver {
    public IsyakReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Util.scheduleJobIsyak(context);
        } else {
            Intent theIntent = new Intent(context, IsyakAlarmService.class);
            // Stopping first means startService creates a fresh instance, which posts one
            // notification and stops itself.
            context.stopService(theIntent);
            context.startService(theIntent);
        }

    }

}
