/*
 * Posts the advance reminder before Dhuhr (Zohor in the Malay text). It reads the minutes-before
 * value and the language from default preferences and builds the title from them. It makes sure
 * the shared pre-azan channel exists on Oreo and later. It then posts notification id 0, which
 * leads to SplashScreen. All work is synchronous inside onStartJob.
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

public class JobDhuhrReminderService extends JobService {

    private static final String TAG = "SyncService";

    @Override
    public boolean onStartJob(JobParameters params) {

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // Minutes before Dhuhr, kept as a string; "0" is used when the key was never set.
        String remindMinitDhuhr = prefs.getString("reminderdhuhrKey", "0");
        String zbahasa = prefs.getString("bahasaKey","2");
        // The alert preference is read here but does not affect the notification; the sound comes
        // from the shared channel.
        String alertSound = prefs.getString("alertKey","3");

        // A non-numeric stored value makes parseInt throw, ending the job without a notification.
        // A value of "10" gives "Dhuhr in 10 minutes".
        int minDhuhr = Integer.parseInt(remindMinitDhuhr);

        String contentTitle;
        String contentText;
        String channelName;

        // Malay is chosen for "1" or "3"; all other values fall to English.
        if (zbahasa.equals("1") || zbahasa.equals("3")) {
            contentTitle = minDhuhr + " minit sebelum masuk waktu solat Zohor";
            contentText = "Siap sedia untuk menunaikan solat.";
            channelName = "Notification : Pre Adzan";

        } else {
            contentTitle = "Dhuhr in " + minDhuhr + " minutes";
            contentText = "Ready for prayers.";
            channelName = "Notification : Pre Adzan";
        }



        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //NOTIFICATION CHANNEL
        String channel_id = "my_channel_id_pre_azan";

        // Channels exist only from Oreo up; older versions ignore the channel id given to the
        // builder.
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
        builder.setContentText(contentText);

        Intent intentnofify = new Intent(this, SplashScreen.class);
        intentnofify.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Shares the request-code-0 PendingIntent with the other services, updated in place on
        // each post.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intentnofify, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pi);

        // Uses id 0, the same as the other reminders, so a newer reminder replaces this one.
        nm.notify(0, builder.build());

        this.stopSelf();

        // The work is complete when this returns, so false means no background work is pending.
        return false;

    }

    @Override
    public boolean onStopJob(JobParameters params) {

        // True asks for a reschedule, but only if the system stops the job while it is still
        // running.
        return true;
    }
}
