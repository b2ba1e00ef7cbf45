/*
 * Posts the Isha prayer-time notification from a started service. Each start reads the language,
 * sound choice, Isha azan switch and widget flag from default preferences. It builds Malay or
 * English text, adds a sound only when the switch is on, and refreshes the home-screen widget if
 * it is active. It then posts the notification as id 0 and stops itself. All work happens inside
 * onStartCommand, and nothing carries over between starts.
 */
package com.oblatra.waktusolatmalaysia.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.oblatra.waktusolatmalaysia.R;
import com.oblatra.waktusolatmalaysia.activity.SplashScreen;
import com.oblatra.waktusolatmalaysia.activity.WidgetWaktuSolatMalaysiaIndonesia;

public class IsyakAlarmService extends Service {

    /*ini khusus untuk model alarm Isyak*/
    private NotificationManager mManager;

    @Override
    public IBinder onBind(Intent arg0)
    {
        // Returning null means clients cannot bind; the service can only be started, as
        // IsyakReceiver does with startService.
        return null;
    }

    public IsyakAlarmService() {
        super();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        Boolean zpilihan = prefs.getBoolean("azanisyak",false);
        // The default "2" falls to the English branch below, so English is used until a language
        // is chosen.
        String zbahasa = prefs.getString("bahasaKey","2");
        // The default "3" selects the last branch of the sound choice, the bundled raw resource.
        String alertKey = prefs.getString("alertKey","3");
        Boolean mWidgetActive = prefs.getBoolean("WIDGET_ACTIVE", false);

        //pembinaan nofication
        String contentTitle;
        String contentText;

        // Only "1" and "3" give Malay text; "2" or any other stored value gives English.
        if (zbahasa.equals("1") || zbahasa.equals("3")) {
            contentTitle = "Waktu Solat Isyak";
            contentText = "Telah masuk waktu solat Isyak";
        } else {
            contentTitle = "It's time for Isya";
            contentText = "It's now time for Isya prayer";
        }

        // Content and timestamp are fixed here; the sound is added afterwards only if the Isha
        // azan switch allows it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "pre_oreo")
                .setSmallIcon(R.drawable.waktu_solat_malaysia_icon).setContentTitle(contentTitle)
                .setContentText(contentText).setWhen(System.currentTimeMillis()).setAutoCancel(true);

        // With the switch off, no sound is set on the builder. With it on, "1" keeps the
        // notification silent, "2" uses the system default notification sound, and any other value
        // plays the bundled raw resource.
        if (zpilihan) {
            if (alertKey.equals("1")) {
                // silent: no sound
            } else if (alertKey.equals("2")) {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(soundUri);
            } else {
                // The resource URI is built from the package name and the raw resource name, so it
                // depends on both staying as written.
                Uri ringtoneUri = Uri.parse("android.resource://" + "com.oblatra.waktusolatmalaysia" + "/raw/adzan_bosnia");
                builder.setSound(ringtoneUri);
            }
        } 

        Intent intentnofify = new Intent(this, SplashScreen.class);
        intentnofify.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and FLAG_UPDATE_CURRENT make repeated posts reuse one PendingIntent.
        // Tapping the notification reopens SplashScreen, and FLAG_IMMUTABLE stops the receiver
        // from altering the intent.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intentnofify, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pi);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The widget is redrawn only when the WIDGET_ACTIVE preference says one is placed.
        if (mWidgetActive) {
            AppWidgetManager.getInstance(this).updateAppWidget(new ComponentName(this, WidgetWaktuSolatMalaysiaIndonesia.class),
                    WidgetWaktuSolatMalaysiaIndonesia.newViews(this));
        }

        // Id 0 is also used by every reminder job below, so whichever posts later replaces the
        // earlier notification.
        nm.notify(0, builder.build());
        // The service ends after a single notification, and START_NOT_STICKY keeps the system from
        // restarting it if it is killed.
        this.stopSelf();
        return Service.START_NOT_STICKY;
    }


}
