/*
 * Posts the Subuh prayer notification when JobScheduler starts this job, then sets the next alarm
 * and broadcasts that Subuh has begun. onStartJob reads settings from the default
 * SharedPreferences, fetches today's Subuh time through KodDatabaseHandler, and matches the
 * current hour and minute against it to pick the message. Unlike the other prayer jobs, the
 * channel depends on azansubuh as well as alertKey, and its ID and name are kept in instance
 * fields. It then redraws the widget if active, posts the notification, calls
 * UtamaReceiver.setAlarm and sends a "unique_name" broadcast, all before returning false.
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

public class JobServiceSubuh extends JobService {

    private static final String TAG = "SyncService";
    String NOTIFICATION_CHANNEL_ID;
    String notification_name;

    //kod solat
    private String waktuSubuh;
    /**
     * Holds waktuSubuh after waktuDekat has processed it. Only the hour and minute parsed from it
     * are used.
     */
    private String waktuSubuhAlarm;

    @Override
    public boolean onStartJob(JobParameters params) {
        //sharePreference get value
        SharedPreferences prefbug = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            // Unlike in the Isyak and Maghrib jobs, this value decides the channel and its sound
            // on every Android version, not just below Android O.
            boolean azanKey = prefbug.getBoolean("azansubuh", false);
            String bahasaKey = prefbug.getString("bahasaKey", "2");
            // Together with azansubuh, alertKey selects the channel below. Its default "3" behaves
            // like "2".
            String alertKey = prefbug.getString("alertKey", "3");
            boolean IconHideShow = prefbug.getBoolean("WIDGET_ACTIVE", false);
            String calculationKey = prefbug.getString("calculationKey", "1");

            //system variable
            SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            // The date is formatted as dd-MM-yyyy in the default locale, and this string is the
            // key getSubuh is queried with.
            String curr_date = mdformat.format(calendar.getTime());

            KodDatabaseHandler gwa = new KodDatabaseHandler(getApplicationContext());

            //kod solat
            if (calculationKey.equals("1")) {
                // Calculation keys "1", "9" and "10" all call the same getSubuh lookup. Any other
                // key uses "00:00", so the title becomes " Waktu Solat Subuh 00:00".
                waktuSubuh = gwa.getSubuh(curr_date);
            } else if (calculationKey.equals("9")) {
                waktuSubuh = gwa.getSubuh(curr_date);
            } else if (calculationKey.equals("10")){
                waktuSubuh = gwa.getSubuh(curr_date);
            }
            else {
                waktuSubuh = "00:00";
            }

            String waktuInteger = waktuSubuh;
            SplitWaktu sw = new SplitWaktu();
            waktuSubuhAlarm = sw.waktuDekat(waktuInteger);
            // The value must split on ":" into at least two integers. A missing colon throws
            // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException. Either
            // ends onStartJob before anything is posted.
            String arraySpacesSubuh[] = waktuSubuhAlarm.split(":");
            int hour = Integer.parseInt(arraySpacesSubuh[0]);
            int minute = Integer.parseInt(arraySpacesSubuh[1]);
            Calendar AlarmC = Calendar.getInstance();
            AlarmC.set(Calendar.HOUR_OF_DAY, hour);
            AlarmC.set(Calendar.MINUTE, minute);
            //system calendar time semasa
            Calendar currentTimeCalendar = Calendar.getInstance();
            int hourCurrent = currentTimeCalendar.get(Calendar.HOUR_OF_DAY);
            int minutesCurrent = currentTimeCalendar.get(Calendar.MINUTE);

            //pengiraan samada alarm muncul tepat pada masa solat
            String confirmbeepAzan;
            // Only an exact hour and minute match yields "ya". For a Subuh alarm of 05:50, a run
            // at 05:50:40 is on time, while 05:51 or 06:50 is not.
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
            String solat = " Waktu Solat Subuh ";
            String waktuNotif = solat + waktuSubuh;
            String makluman;
            // The matching case confirms that Subuh has begun. Every other case asks the user to
            // enable Force Notification in settings.
            if (confirmbeepAzan.equals("ya")) {
                makluman = "Telah masuk waktu solat Subuh";
            } else {
                makluman = "Masa notifikasi tidak tepat. Sila ke bahagian setting dan benarkan Force Notification azan.";
            }

            // notification waktu solat
            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The choice is written to the instance fields NOTIFICATION_CHANNEL_ID and
        // notification_name, which the channel and builder below read. With azansubuh on, "1"
        // picks the silent channel, and "2" or "3" the default one.
        if (azanKey) {
            if (alertKey.equals("1")) {
                NOTIFICATION_CHANNEL_ID = "my_channel_id_silent";
                notification_name="Notification : Silent";
            } else if (alertKey.equals("2")) {
                NOTIFICATION_CHANNEL_ID = "my_channel_id_default";
                notification_name="Notification : Default Sound";
            } else if (alertKey.equals("3")) {
                NOTIFICATION_CHANNEL_ID = "my_channel_id_default";
                notification_name="Notification : Default Sound";
            }

        }
        else {
            // With azansubuh off, the notification is still posted, but on its own
            // "my_channel_id_disable" channel.
            NOTIFICATION_CHANNEL_ID = "my_channel_id_disable";
            notification_name="Notification : Disable";
        }

            // Android O and newer use notification channels
            int osVersion = Build.VERSION.SDK_INT;
            if (osVersion >= Build.VERSION_CODES.O) {
                // The default channel ID is also created by the Maghrib job under another name.
                // Since re-creating a channel updates its name but not its sound, the settings
                // label follows whichever job ran last.
                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, notification_name, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("Notification for Fajr prayer");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                if (azanKey) {
                    if (alertKey.equals("1")) {
                        mChannel.setSound(null, null);
                    } else if (alertKey.equals("2")) {
                        mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
                    } else {
                        mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
                    }
                } else {
                    // The disable channel, like the silent one, is created with no sound. On
                    // Android O and newer, turning azansubuh off therefore silences Subuh
                    // regardless of alertKey.
                    mChannel.setSound(null, null);
                }
                mNotifyMgr.createNotificationChannel(mChannel);
            }

        // The builder takes the channel ID chosen above. Unlike the other prayer jobs, it sets no
        // content info text.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            mBuilder.setAutoCancel(true) //Dismiss the notification once clicked
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.waktu_solat_malaysia_icon)
                    .setContentTitle(waktuNotif)
                    .setContentText(makluman);

        // before Android O the sound is set on the notification itself
        if (osVersion < Build.VERSION_CODES.O) {
            // Below Android O, no channel exists, so sound is added here only when azansubuh is on
            // and alertKey is not "1".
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

            //Intent for open activity
            Intent targetIntent = new Intent(this, SplashScreen.class);
            // If SplashScreen is already in the task, the activities above it are cleared and it
            // receives this intent instead of starting again.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // From Android 12 a PendingIntent needs an explicit mutability flag, so FLAG_IMMUTABLE is
        // used. Earlier versions use FLAG_UPDATE_CURRENT. Request code 0 and this target match the
        // other prayer jobs.
        if (osVersion >= Build.VERSION_CODES.S) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(contentIntent);
        } else {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
        }

        // check widget hide show
        if (IconHideShow) {
            // The widget is rebuilt from newViews only when WIDGET_ACTIVE is true.
            ComponentName component = new ComponentName(this, WidgetWaktuSolatMalaysiaIndonesia.class);
            RemoteViews remoteViews = WidgetWaktuSolatMalaysiaIndonesia.newViews(this);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            appWidgetManager.updateAppWidget(component, remoteViews);
        }

            // Notification ID 1 is shared with the Isyak and Maghrib jobs, so this replaces a
            // prayer notification that is still showing.
            mNotifyMgr.notify(1, mBuilder.build());

            //setup alarm clock baru
            Boolean switchMode = prefbug.getBoolean("switchAlarmClock", false);
            // With switchAlarmClock on, setAlarm runs only for calculation keys "1", "9" and "10".
            // With it off, it runs for every key, so whether a next alarm exists depends on both
            // settings.
            if (switchMode) {
                if (calculationKey.equals("1") || calculationKey.equals("9") || calculationKey.equals("10")) {
                    UtamaReceiver cannel2_alarm = new UtamaReceiver();
                    cannel2_alarm.setAlarm(this);
                }
            } else {
                UtamaReceiver cannel2_alarm = new UtamaReceiver();
                cannel2_alarm.setAlarm(this);
            }

        // broadcast the prayer that has just entered and the next one
        Intent intentWaktuSubuh = new Intent("unique_name");
        // Listeners for "unique_name" receive "subuh" as the prayer just entered and "ZOHOR" as
        // the label to show next.
        intentWaktuSubuh.putExtra("message","subuh");
        intentWaktuSubuh.putExtra("waktu","ZOHOR");
        sendBroadcast(intentWaktuSubuh);


        // to let know the job is over
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // This only matters for a job stopped mid-run, and onStartJob has already finished by
        // returning false.
        return true;
    }
}
