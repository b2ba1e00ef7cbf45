/*
 * Posts the reminder shown some minutes before Maghrib. It reads that lead time and the language
 * from default preferences and builds a Malay or English title containing the minutes. It makes
 * sure the shared pre-azan channel exists on Oreo and later. It then posts notification id 0,
 * linked to SplashScreen. All work finishes inside onStartJob.
 */
package com.oblatra.waktusolatmalaysia.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.oblatra.waktusolatmalaysia.R;
import com.oblatra.waktusolatmalaysia.activity.SplashScreen;

public class JobMaghribReminderService extends JobService {
    private static final String TAG = "SyncService";

    @Override
    public boolean onStartJob(JobParameters params) {

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // Maghrib lead time as a string; the default "0" is used when the key is absent.
        String remindMinitMaghrib = prefs.getString("remindermaghribKey", "0");
        String zbahasa = prefs.getString("bahasaKey","2");
        String alertSound = prefs.getString("alertKey","3");

        // "30" gives 30 and the title "Maghrib in 30 minutes". An empty or non-numeric value
        // throws NumberFormatException, and the job fails.
        int minMaghrib = Integer.parseInt(remindMinitMaghrib);

        String contentTitle;
        String contentText;
        String channelName;

        // Only "1" and "3" select Malay; the default "2" and any other value select English.
        if (zbahasa.equals("1") || zbahasa.equals("3")) {
            contentTitle = minMaghrib + " minit sebelum masuk waktu solat Maghrib";
            contentText = "Siap sedia untuk menunaikan solat.";
            channelName = "Notification : Pre Adzan";

        } else {
            contentTitle = "Maghrib in " + minMaghrib + " minutes";
            contentText = "Ready for prayers.";
            channelName = "Notification : Pre Adzan";
        }



        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //NOTIFICATION CHANNEL
        String channel_id = "my_channel_id_pre_azan";

        // Below Oreo there are no channels, and the notification is built without a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channel_id,channelName, importance);
            mChannel.setDescription("Pre Adzan");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mChannel.setSound(alarmSound, null);
            nm.createNotificationChannel(mChannel);
        }

        //NOTIFICATION
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel_id);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.waktu_solat_malaysia_icon);
        builder.setContentTitle(contentTitle);
        // The title carries the minutes; the body text is the same for every reminder.
        builder.setContentText(contentText);

        Intent intentnofify = new Intent(this, SplashScreen.class);
        intentnofify.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping opens SplashScreen through the request-code-0 PendingIntent shared with the
        // other services.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intentnofify, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pi);

        // Id 0 is shared, so this replaces any reminder or Isha notification still on screen.
        nm.notify(0, builder.build());

        this.stopSelf();

        // Work done synchronously; false tells JobScheduler nothing is pending.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks for a reschedule only if the system interrupts the job while it is running.
        return true;
    }
}
