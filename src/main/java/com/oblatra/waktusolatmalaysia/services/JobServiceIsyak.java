/*
 * Posts the Isyak prayer notification when JobScheduler starts this job, then sets the next alarm
 * and tells the app the prayer has changed. onStartJob reads settings from the default
 * SharedPreferences, looks up today's Isyak time through KodDatabaseHandler, and compares the
 * current hour and minute with it to pick the message text. It then picks a notification channel
 * from alertKey, redraws the home widget if one is active, posts the notification, calls
 * UtamaReceiver.setAlarm and sends a "unique_name" broadcast. Every step runs synchronously inside
 * onStartJob, so the job is finished when it returns.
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
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.oblatra.waktusolatmalaysia.R;
import com.oblatra.waktusolatmalaysia.activity.SplashScreen;
import com.oblatra.waktusolatmalaysia.activity.WidgetWaktuSolatMalaysiaIndonesia;
import com.oblatra.waktusolatmalaysia.db.KodDatabaseHandler;
import com.oblatra.waktusolatmalaysia.other.SplitWaktu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class JobServiceIsyak extends JobService {

    private static final String TAG = "SyncService";
    String NOTIFICATION_CHANNEL_ID;
    String notification_name;

    //kod solat
    private String waktuIsyak;
    /**
     * Holds waktuIsyak after waktuDekat has processed it. It is used only to find the hour and
     * minute, so the notification title still shows the database value. Both fields are
     * overwritten on every run.
     */
    private String waktuIsyakAlarm;

    @Override
    public boolean onStartJob(JobParameters params) {
        //sharePreference get value
        SharedPreferences prefbug = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // This value is checked only in the pre-Oreo branch below. From Android O on, the channel
        // picked by alertKey alone decides the sound.
        boolean azanKey = prefbug.getBoolean("azanisyak", false);
        String bahasaKey = prefbug.getString("bahasaKey", "2");
        String alertKey = prefbug.getString("alertKey", "3");
        boolean IconHideShow = prefbug.getBoolean("WIDGET_ACTIVE", false);
        String calculationKey = prefbug.getString("calculationKey", "1");

        //system variable
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // The date is formatted as dd-MM-yyyy in the default locale. This string is the key passed
        // to getIsyak.
        String curr_date = mdformat.format(calendar.getTime());

        KodDatabaseHandler gwa = new KodDatabaseHandler(getApplicationContext());

        //kod solat
        if (calculationKey.equals("1")) {
            // Calculation keys "1", "9" and "10" all use the same getIsyak lookup. Any other key
            // falls back to "00:00", so a key of "5" gives the title " Waktu Solat Isyak 00:00".
            waktuIsyak = gwa.getIsyak(curr_date);
        } else if (calculationKey.equals("9")) {
            waktuIsyak = gwa.getIsyak(curr_date);
        } else if (calculationKey.equals("10")) {
            waktuIsyak = gwa.getIsyak(curr_date);
        } else {
            waktuIsyak = "00:00";
        }
        String waktuInteger = waktuIsyak;
        SplitWaktu sw = new SplitWaktu();
        waktuIsyakAlarm = sw.waktuDekat(waktuInteger);
        // The split result must have at least two integer parts. A value with no colon throws
        // ArrayIndexOutOfBoundsException at index 1, and a non-numeric part throws
        // NumberFormatException. Either exception ends onStartJob before anything is posted.
        String arraySpacesIsyak[] = waktuIsyakAlarm.split(":");
        int hour = Integer.parseInt(arraySpacesIsyak[0]);
        int minute = Integer.parseInt(arraySpacesIsyak[1]);
        Calendar AlarmC = Calendar.getInstance();
        AlarmC.set(Calendar.HOUR_OF_DAY, hour);
        AlarmC.set(Calendar.MINUTE, minute);
        //system calendar time semasa
        Calendar currentTimeCalendar = Calendar.getInstance();
        int hourCurrent = currentTimeCalendar.get(Calendar.HOUR_OF_DAY);
        int minutesCurrent = currentTimeCalendar.get(Calendar.MINUTE);

        //pengiraan samada alarm muncul tepat pada masa solat
        String confirmbeepAzan;
        // The run counts as on time only when both hour and minute match. Seconds are ignored. For
        // an alarm at 20:15, a run at 20:15:59 gives "ya", but a run at 20:16 or 21:15 gives
        // "tidak".
        if (hourCurrent == hour) {
            if (minutesCurrent == minute) {
                confirmbeepAzan = "ya";
            } else {
                confirmbeepAzan = "tidak";
            }
        } else {
            confirmbeepAzan = "tidak";
        }

        //mesej notifikasi
        String solat = " Waktu Solat Isyak ";
        String waktuNotif = solat + waktuIsyak;
        String makluman;
        // The "ya" text says the prayer time has begun. Any late or early run instead asks the
        // user to turn on Force Notification in settings.
        if (confirmbeepAzan.equals("ya")) {
            makluman = "Telah masuk waktu solat Isyak";
        } else {
            makluman = "Masa notifikasi tidak tepat. SIla ke bahagian setting dan benarkan Force Notification azan.";
        }

        // notification waktu solat
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String NOTIFICATION_CHANNEL_ID;
        // Each alert mode has its own channel ID, because from Android O a channel's sound is
        // fixed once the channel exists. For example, "1" maps to the silent channel, "2" to the
        // default channel, and any other value, including the default "3", to the third channel.
        if (alertKey.equals("1")) {
            NOTIFICATION_CHANNEL_ID = "my_channel_id_silent";
            notification_name = "Silent";
        } else if (alertKey.equals("2")) {
            NOTIFICATION_CHANNEL_ID = "my_channel_id_default";
            notification_name = "Default Sound";
        } else {
            NOTIFICATION_CHANNEL_ID = "my_channel_id_asar_azan";
            notification_name = "Azan";
        }

        // Android O and newer use notification channels
        int osVersion = Build.VERSION.SDK_INT;
        if (osVersion >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists only updates fields such as name and
            // description. So this runs on every job, but only the first call for each ID sets the
            // sound.
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, notification_name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("Channel description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            if (alertKey.equals("1")) {
                mChannel.setSound(null, null);
            } else if (alertKey.equals("2")) {
                mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
            } else {
                // The third channel also gets the default notification sound. On Android O and
                // newer, alertKey "2" and "3" therefore differ only in channel ID and name.
                mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
            }
            mNotifyMgr.createNotificationChannel(mChannel);
        }

        //Intent for open activity
        Intent targetIntent = new Intent(this, SplashScreen.class);
        // If a SplashScreen is already in the task, the activities above it are closed and it
        // receives this intent instead of a new copy starting.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        mBuilder.setAutoCancel(true) //Dismiss the notification once clicked
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.waktu_solat_malaysia_icon)
                .setContentTitle(waktuNotif)
                .setContentText(makluman)
                .setContentInfo("Info");

        // before Android O the sound is set on the notification itself
        if (osVersion < Build.VERSION_CODES.O) {
            // With azanisyak off, a pre-Oreo notification is posted without sound whatever
            // alertKey holds.
            if (azanKey) {
                if (alertKey.equals("1")) {
                    // silent: no sound
                } else if (alertKey.equals("2")) {
                    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                } else {
                    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
            }
        }

        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there. The other prayer jobs use the same request code 0 and target class, so they all
        // resolve to one PendingIntent.
        if (osVersion >= Build.VERSION_CODES.S) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(contentIntent);
        } else {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
        }

        // check widget hide show
        if (IconHideShow) {
            // The widget is redrawn from newViews only when WIDGET_ACTIVE is true. Otherwise this
            // step is skipped entirely.
            ComponentName component = new ComponentName(this, WidgetWaktuSolatMalaysiaIndonesia.class);
            RemoteViews remoteViews = WidgetWaktuSolatMalaysiaIndonesia.newViews(this);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            appWidgetManager.updateAppWidget(component, remoteViews);
        }

        // The Maghrib and Subuh jobs also post with notification ID 1. Each prayer notification
        // therefore replaces the previous one if it is still showing.
        mNotifyMgr.notify(1, mBuilder.build());

        //setup alarm clock baru
        Boolean switchMode = prefbug.getBoolean("switchAlarmClock", false);
        // With switchAlarmClock on, the next alarm is set only for calculation keys "1", "9" and
        // "10". With it off, setAlarm runs for every key. For any other key with the switch on,
        // this job sets no further alarm.
        if (switchMode) {
            if (calculationKey.equals("1") || calculationKey.equals("9") || calculationKey.equals("10")) {
                UtamaReceiver cannel2_alarm = new UtamaReceiver();
                cannel2_alarm.setAlarm(this);
            }
        } else {
            UtamaReceiver cannel2_alarm = new UtamaReceiver();
            cannel2_alarm.setAlarm(this);
        }

        // "message" names the prayer just entered and "waktu" the label the home screen shows,
        // which stays ISYAK after Isyak as it does when the screen opens then. This is an implicit
        // broadcast, so from API 26 only receivers registered at runtime get it.
        Intent intentWaktuIsyak = new Intent("unique_name");
        intentWaktuIsyak.putExtra("message", "isyak");
        intentWaktuIsyak.putExtra("waktu", "ISYAK");
        sendBroadcast(intentWaktuIsyak);

        // Returning false marks the job done, because all the work above ran synchronously.
        // onStopJob is then not called for this run.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks JobScheduler to reschedule a job that is stopped while still
        // running. That cannot occur here, because onStartJob reports completion when it returns.
        return true;
    }
}
