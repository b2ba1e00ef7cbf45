/*
 * Posts the Maghrib prayer notification when JobScheduler starts this job, then sets the next
 * alarm and broadcasts the change of prayer. onStartJob reads settings from the default
 * SharedPreferences, fetches today's Maghrib time from KodDatabaseHandler, and compares the
 * current hour and minute with it to choose the message. It then creates or reuses a channel
 * chosen from alertKey, redraws the widget if active, posts the notification, calls
 * UtamaReceiver.setAlarm and sends a "unique_name" broadcast. Everything runs synchronously before
 * onStartJob returns false.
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

public class JobServiceMaghrib extends JobService {

    private static final String TAG = "SyncService";
    String NOTIFICATION_CHANNEL_ID;
    String notification_name;

    //kod solat
    private String waktuMaghrib;
    /**
     * Holds waktuMaghrib after it has passed through waktuDekat. Only its hour and minute are
     * used; the title keeps the database value.
     */
    private String waktuMaghribAlarm;

    @Override
    public boolean onStartJob(JobParameters params) {
        //sharePreference get value
        SharedPreferences prefbug = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // This value is checked only on devices below Android O. From O onward, sound comes from
        // the channel chosen by alertKey.
        boolean azanKey = prefbug.getBoolean("azanmaghrib", false);
        String bahasaKey = prefbug.getString("bahasaKey", "2");
        String alertKey = prefbug.getString("alertKey", "3");
        boolean IconHideShow = prefbug.getBoolean("WIDGET_ACTIVE", false);
        String calculationKey = prefbug.getString("calculationKey", "1");

        //system variable
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // The date is formatted as dd-MM-yyyy in the default locale. getMaghrib looks up the day
        // by this string.
        String curr_date = mdformat.format(calendar.getTime());

        KodDatabaseHandler gwa = new KodDatabaseHandler(getApplicationContext());

        //kod solat
        if (calculationKey.equals("1")) {
            // Keys "1", "9" and "10" share the same getMaghrib lookup. Any other calculation key
            // makes the time "00:00", giving the title " Waktu Solat Maghrib 00:00".
            waktuMaghrib = gwa.getMaghrib(curr_date);
        } else if (calculationKey.equals("9")) {
            waktuMaghrib = gwa.getMaghrib(curr_date);
        } else if (calculationKey.equals("10")) {
            waktuMaghrib = gwa.getMaghrib(curr_date);
        } else {
            waktuMaghrib = "00:00";
        }
        String waktuInteger = waktuMaghrib;
        SplitWaktu sw = new SplitWaktu();
        waktuMaghribAlarm = sw.waktuDekat(waktuInteger);
        // The split result needs at least two integer parts. Without a colon, index 1 throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException. Either way
        // the job stops before notifying.
        String arraySpacesMaghrib[] = waktuMaghribAlarm.split(":");
        int hour = Integer.parseInt(arraySpacesMaghrib[0]);
        int minute = Integer.parseInt(arraySpacesMaghrib[1]);
        Calendar AlarmC = Calendar.getInstance();
        AlarmC.set(Calendar.HOUR_OF_DAY, hour);
        AlarmC.set(Calendar.MINUTE, minute);
        //system calendar time semasa
        Calendar currentTimeCalendar = Calendar.getInstance();
        int hourCurrent = currentTimeCalendar.get(Calendar.HOUR_OF_DAY);
        int minutesCurrent = currentTimeCalendar.get(Calendar.MINUTE);

        //pengiraan samada alarm muncul tepat pada masa solat
        String confirmbeepAzan;
        // Hour and minute must both match for "ya"; seconds are not compared. With a Maghrib alarm
        // of 19:20, a run at 19:20:30 is on time, while 19:21 is not.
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
        String solat = " Waktu Solat Maghrib ";
        String waktuNotif = solat + waktuMaghrib;
        String makluman;
        // When the minute matches, the message confirms that Maghrib has begun. Any other minute
        // gets the message asking the user to enable Force Notification.
        if (confirmbeepAzan.equals("ya")) {
            makluman = "Telah masuk waktu solat Maghrib";
        } else {
            makluman = "Masa notifikasi tidak tepat. SIla ke bahagian setting dan benarkan Force Notification azan.";
        }

        // notification waktu solat
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String NOTIFICATION_CHANNEL_ID;
        if (alertKey.equals("1")) {
            NOTIFICATION_CHANNEL_ID = "my_channel_id_silent";
            notification_name = "Silent";
        } else if (alertKey.equals("2")) {
            NOTIFICATION_CHANNEL_ID = "my_channel_id_default";
            notification_name = "Default Sound";
        } else {
            // Any alertKey other than "1" and "2", including the default "3", posts on the same
            // "my_channel_id_default" channel as "2". In this job both of those modes play the
            // default notification sound.
            NOTIFICATION_CHANNEL_ID = "my_channel_id_default";
            notification_name = "Default Sound";
        }

        // Android O and newer use notification channels
        int osVersion = Build.VERSION.SDK_INT;
        if (osVersion >= Build.VERSION_CODES.O) {
            // The Subuh job also creates "my_channel_id_default", under a different name.
            // Re-creating an existing channel updates its name, so the label in system settings
            // follows whichever job ran last. The channel's sound stays as first set.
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
                mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
            }
            mNotifyMgr.createNotificationChannel(mChannel);
        }

        //Intent for open activity
        Intent targetIntent = new Intent(this, SplashScreen.class);
        // A SplashScreen already in the task is brought forward, with the activities above it
        // cleared, instead of a new one starting.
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
            // Below Android O, the notification is silent unless azanmaghrib is on and alertKey is
            // not "1".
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

        // Android 12 and newer require an explicit mutability flag on a PendingIntent. Older
        // versions use FLAG_UPDATE_CURRENT. Request code 0 with the SplashScreen target matches
        // the other prayer jobs.
        if (osVersion >= Build.VERSION_CODES.S) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(contentIntent);
        } else {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
        }

        // check widget hide show
        if (IconHideShow) {
            // The whole widget is rebuilt from newViews only when WIDGET_ACTIVE is set.
            ComponentName component = new ComponentName(this, WidgetWaktuSolatMalaysiaIndonesia.class);
            RemoteViews remoteViews = WidgetWaktuSolatMalaysiaIndonesia.newViews(this);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            appWidgetManager.updateAppWidget(component, remoteViews);
        }

        // ID 1 is shared with the Isyak and Subuh notifications, so posting here replaces
        // whichever of them is still shown.
        mNotifyMgr.notify(1, mBuilder.build());

        //setup alarm clock baru
        Boolean switchMode = prefbug.getBoolean("switchAlarmClock", false);
        // With switchAlarmClock on, only calculation keys "1", "9" and "10" get a next alarm. With
        // it off, setAlarm runs regardless of the key.
        if (switchMode) {
            if (calculationKey.equals("1") || calculationKey.equals("9") || calculationKey.equals("10")) {
                UtamaReceiver cannel2_alarm = new UtamaReceiver();
                cannel2_alarm.setAlarm(this);
            }
        } else {
            UtamaReceiver cannel2_alarm = new UtamaReceiver();
            cannel2_alarm.setAlarm(this);
        }

        // Receivers listening for the "unique_name" action get "maghrib" as the prayer just
        // entered and "ISYAK" as the next label. The Isyak and Subuh jobs send the same two
        // extras.
        Intent intentWaktuMaghrib = new Intent("unique_name");
        intentWaktuMaghrib.putExtra("message", "maghrib");
        intentWaktuMaghrib.putExtra("waktu", "ISYAK");
        sendBroadcast(intentWaktuMaghrib);

        // to let know the job is over
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // This return value only matters if the job is stopped mid-run, and onStartJob has already
        // finished by returning false.
        return true;
    }
}
