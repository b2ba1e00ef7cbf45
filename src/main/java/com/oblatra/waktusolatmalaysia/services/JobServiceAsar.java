/*
 * Runs when the Asr alarm fires. It looks up today's Asr time in the local database for
 * calculation choices "1", "9" and "10", and uses "00:00" for any other choice. The time goes
 * through SplitWaktu.waktuDekat, and the resulting hour and minute are compared with the clock. A
 * match gives an "Asr has begun" message; otherwise the message says the notification came late.
 * The job then picks a channel by the alert preference, posts notification id 1 and refreshes the
 * widget if active. It re-arms the next alarm through UtamaReceiver and broadcasts "unique_name"
 * naming asar and MAGHRIB.
 */
package com.oblatra.waktusolatmalaysia.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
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
import com.oblatra.waktusolatmalaysia.activity.WidgetWaktuSolatMalaysiaIndonesia;
import com.oblatra.waktusolatmalaysia.db.KodDatabaseHandler;
import com.oblatra.waktusolatmalaysia.other.SplitWaktu;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class JobServiceAsar extends JobService {
    private static final String TAG = "SyncService";

    /**
     * Asr time as read from the database and shown in the title; it is overwritten on every run.
     */
    private String waktuAsar;
    /**
     * Result of waktuDekat. It must look like "H:MM" with numeric parts, because it is split on
     * ':' and parsed below.
     */
    private String waktuAsarAlarm;
    String NOTIFICATION_CHANNEL_ID;
    /**
     * Display name of the channel chosen from the alert preference on each run.
     */
    String notification_name;

    @Override
    public boolean onStartJob(JobParameters params) {

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        Boolean zpilihan = prefs.getBoolean("azanasar",false);
        String zbahasa = prefs.getString("bahasaKey","2");
        String alertKey = prefs.getString("alertKey","3");
        Boolean mWidgetActive = prefs.getBoolean("WIDGET_ACTIVE", false);

        // The calculation choice decides whether the database is consulted at all; the default is
        // "1".
        String zdaerah = prefs.getString("calculationKey","1");

        // Day-month-year with two-digit day and month is the key passed to getAsar, so it must
        // match how the database stores dates.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());

        String todayDate = df.format (Calendar.getInstance().getTime());

        KodDatabaseHandler db = new KodDatabaseHandler (getApplicationContext());
        // Choices "1", "9" and "10" all read today's Asr from the same lookup. Any other choice
        // gets "00:00", which is later compared against the clock like a real time.
        if (zdaerah.equals("1")) {
            waktuAsar = db.getAsar(todayDate);
        } else if (zdaerah.equals("9")) {
            waktuAsar = db.getAsar(todayDate);
        } else if (zdaerah.equals("10")) {
            waktuAsar = db.getAsar(todayDate);
        } else {
            waktuAsar = "00:00";
        }

        SplitWaktu splitW = new SplitWaktu();
        waktuAsarAlarm = splitW.waktuDekat(waktuAsar);

        String date = waktuAsarAlarm;
        // For example, "16:25" splits into hour 16 and minute 25. A string without ':' leaves
        // parts[1] missing and throws.
        String[] parts = date.split(":");
        int hour = Integer.parseInt(parts[0]);
        int minit = Integer.parseInt(parts[1]);

        Calendar calAlarm = Calendar.getInstance();
        calAlarm.set(Calendar.HOUR_OF_DAY, hour);
        calAlarm.set(Calendar.MINUTE, minit);

        Calendar calendar = Calendar.getInstance();
        int msHour = calendar.get(Calendar.HOUR_OF_DAY);
        int msMin = calendar.get(Calendar.MINUTE);

        // "ya" when the job fires exactly at the prayer minute
        String msParams;
        // Only an exact match of hour and minute counts as on time. With Asr at 16:25, a job
        // running at 16:26 takes the late branch.
        if (msHour == hour && msMin == minit){
            msParams = "ya";
        } else {
            msParams = "tidak";
        }

        String contentTitle = " Waktu Solat Asar " + waktuAsar;
        String contentText;
        if (msParams == "ya"){
            contentText = "Telah masuk waktu solat Asar";
        } else {
            // The late-delivery text asks the user to enable the Force Notification azan setting.
            contentText = "Masa notifikasi tidak tepat. Sila ke bahagian setting dan benarkan Force Notification azan.";
        }

        NotificationManager nm = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);

        // Each sound choice gets its own channel id, because a channel's sound is fixed once it is
        // created. "1" is silent, "2" is the default sound, and anything else uses the Asr azan
        // channel.
        String channel_id;
        if (alertKey.equals("1")){
            notification_name = "Silent";
            channel_id = "my_channel_id_silent";
        } else if (alertKey.equals("2")) {
            notification_name = "Default Sound";
            channel_id = "my_channel_id_default";
        } else {
            notification_name = "Azan";
            channel_id = "my_channel_id_asar_azan";
        }


        // On Oreo and later the channel alone decides the sound, whatever the Asr azan switch
        // says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channel_id,notification_name, importance);
            mChannel.setDescription("Channel description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            if (alertKey.equals("1")){
                mChannel.setSound(null, null);
            }else if (alertKey.equals("2")){
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mChannel.setSound(alarmSound, null);
            } else {
                // The Asr azan channel is also given the system default notification sound.
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mChannel.setSound(alarmSound, null);
            }

            nm.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel_id);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.waktu_solat_malaysia_icon);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setSubText("Info");

        // Below Oreo the sound goes on the builder instead, and only when the Asr azan switch is
        // on. "1" stays silent, and the other values use the default notification sound.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            if (zpilihan) {

                if (alertKey.equals("1")){
                    // silent: no sound
                } else if (alertKey.equals("2")) {
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(soundUri);
                } else {
                    Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(ringtoneUri);
                }

            }
        }

        Intent intentnofify = new Intent(this, SplashScreen.class);
        intentnofify.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // On Android 12 and later only FLAG_IMMUTABLE is passed; older versions use
        // FLAG_UPDATE_CURRENT. Both use request code 0, the same as the other services.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent pi = PendingIntent.getActivity(this, 0, intentnofify, PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pi);
        }else {
            PendingIntent pi = PendingIntent.getActivity(this, 0, intentnofify, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
        }

        // The widget is redrawn so its display reflects the time that has just begun.
        if (mWidgetActive) {
            AppWidgetManager.getInstance(this).updateAppWidget(new ComponentName(this, WidgetWaktuSolatMalaysiaIndonesia.class),
                    WidgetWaktuSolatMalaysiaIndonesia.newViews(this));
        }



        // Id 1 differs from the id 0 used by the reminders and the Isha service, so this
        // notification neither replaces them nor is replaced by them.
        int notificationId = 1;
        nm.notify(notificationId, builder.build());

        Boolean alarmDisable = prefs.getBoolean("switchAlarmClock", false);

        // With switchAlarmClock on, the next alarm is re-armed only for calculation choices "1",
        // "9" and "10". With it off, the alarm is re-armed whatever the choice.
        if (alarmDisable){
            if (zdaerah.equals("1") || zdaerah.equals("9") || zdaerah.equals("10")){
                UtamaReceiver utamaReceiver = new UtamaReceiver();
                utamaReceiver.setAlarm(this);
            }

        } else {
            UtamaReceiver utamaReceiver = new UtamaReceiver();
            utamaReceiver.setAlarm(this);
        }

        // This is an implicit broadcast on the action "unique_name"; any receiver registered for
        // that action gets these extras.
        Intent intent = new Intent("unique_name");
        // add data
        intent.putExtra("message", "asar");
        // "waktu" carries MAGHRIB, which follows Asr.
        intent.putExtra("waktu", "MAGHRIB");
        sendBroadcast(intent);

        // All work, including re-arming and the broadcast, has finished, so false ends the job at
        // once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks for a retry only if the job is stopped while still running.
        return true;
    }
}
