/*
 * Drives the prayer alarm chain under Robolectric: each test stores or opens today's times, asks
 * UtamaReceiver to arm its alarm, then checks the armed trigger time and target receiver through
 * the shadow AlarmManager. fireAlarmAndRunJob stands in for the system: it fires that alarm,
 * collects the one job it schedules and starts that job service by hand. The tests then check the
 * posted notification and the next armed alarm. Times are built from the real clock in HH:mm, so
 * every test depends on the current minute; the last test checks the widget's text and its active
 * flag.
 */
package com.oblatra.waktusolatmalaysia;

import static com.oblatra.waktusolatmalaysia.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblatra.waktusolatmalaysia.activity.MainActivity;
import com.oblatra.waktusolatmalaysia.activity.WidgetWaktuSolatMalaysiaIndonesia;
import com.oblatra.waktusolatmalaysia.db.KodDatabaseHandler;
import com.oblatra.waktusolatmalaysia.other.SplitWaktu;
import com.oblatra.waktusolatmalaysia.services.IsyakReceiver;
import com.oblatra.waktusolatmalaysia.services.UtamaReceiver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Alarms, the jobs they start, their notifications and the widget.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    /**
     * The Robolectric application whose database, preferences and system services every helper
     * here uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void host() throws Exception {
        startHost();
    }

    @Before
    public void zone() throws InterruptedException {
        zoneSgr01();
        // Keep the whole test within one minute of the clock.
        while (Calendar.getInstance().get(Calendar.SECOND) > 50) {
            // Times are cut to the minute, so starting no later than second 50 leaves inMinutes(1)
            // about ten seconds or more ahead and keeps a minute rollover from shifting the times
            // mid-test.
            Thread.sleep(500);
        }
    }

    /** HH:mm at the given minutes from now, on the device's clock. */
    private static String inMinutes(int minutes) {
        // The result drops the date, so it names only a time of day; Locale.US keeps the digits
        // ASCII for the later parsing.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("HH:mm", Locale.US).format(time.getTime());
    }

    /** Today's downloaded row, with the given times. */
    private void storeToday(String subuh, String zohor, String asar, String maghrib, String isyak) {
        KodDatabaseHandler db = new KodDatabaseHandler(app);
        // Clearing first leaves this row as the only one, so lookups by today's date find these
        // times.
        db.deleteContent();
        db.addContentPre(null, today(), "1 Rejab 1448", subuh, subuh, subuh, subuh, zohor, asar, maghrib, isyak);
        db.updateUpdateWaktuSolat("SGR01");
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private long todayAt(String hhmm) {
        Calendar time = Calendar.getInstance();
        // Expects a zero-padded HH:mm. Seconds and milliseconds are zeroed as in
        // UtamaReceiver.setAlarm, so the two epoch values compare equal.
        time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        time.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    /** Fires the armed alarm and runs the job it scheduled, as the system does; returns the job's class. */
    @SuppressWarnings("unchecked")
    private String fireAlarmAndRunJob() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Clearing pending jobs first means the list read afterwards holds only what this alarm's
        // receiver scheduled, which is checked to be exactly one.
        scheduler.cancelAll();
        alarms().fireAlarm(alarm);
        // Idling the main looper delivers the fired broadcast to its receiver.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        String service = jobs.get(0).getService().getClassName();
        // The job service is built and started directly, with null parameters, instead of by the
        // scheduler. The second idle runs any work it posted to the main looper.
        JobService job = Robolectric.buildService((Class<JobService>) Class.forName(service)).create().get();
        job.onStartJob(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return service;
    }

    private Notification lastNotification() {
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Throws when nothing has been posted.
        return posted.get(posted.size() - 1);
    }

    @Test
    public void openingTheHomeScreenArmsTheNextPrayerAlarm() {
        openHome();
        String asar = new KodDatabaseHandler(app).getAsar(today());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // It is about noon on the device: Asar is the next prayer with a job.
        assertEquals(todayAt(asar), alarm.triggerAtTime);
        assertEquals(UtamaReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void thePrayerAlarmRunsItsJobWhichNotifiesAndMovesOn() throws Exception {
        MainActivity home = openHome().get();
        String asar = inMinutes(1);
        String maghrib = inMinutes(120);
        // Subuh and Zohor are already past and Asar is a minute ahead, so Asar is the earliest
        // event; Zohor has no prayer job either way.
        storeToday(inMinutes(-300), inMinutes(-60), asar, maghrib, inMinutes(180));
        new UtamaReceiver().setAlarm(app);
        assertEquals(todayAt(asar), alarms().peekNextScheduledAlarm().triggerAtTime);

        // The alarm fires when Asar comes.
        while (System.currentTimeMillis() < todayAt(asar)) {
            // Waiting for the real clock lets the Asar job find itself on time, unlike the late
            // run in aJobRunLateSaysItIsNotOnTime.
            Thread.sleep(200);
        }
        assertEquals("com.oblatra.waktusolatmalaysia.services.JobServiceAsar", fireAlarmAndRunJob());

        Notification notification = lastNotification();
        assertEquals(" Waktu Solat Asar " + asar, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Telah masuk waktu solat Asar", notification.extras.getString(Notification.EXTRA_TEXT));
        // After the Asar job, the next alarm is Maghrib's, two hours on.
        assertEquals(todayAt(maghrib), alarms().peekNextScheduledAlarm().triggerAtTime);
        // The open home screen's countdown now runs towards Maghrib.
        assertEquals("MAGHRIB", text(home, R.id.txt_nama_solat));
        assertTrue(text(home, R.id.txt_countdown).matches("-\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void aJobRunLateSaysItIsNotOnTime() {
        // Asar is two minutes past and no alarm fired: the job is started directly.
        storeToday(inMinutes(-300), inMinutes(-60), inMinutes(-2), inMinutes(120), inMinutes(180));
        Robolectric.buildService(com.oblatra.waktusolatmalaysia.services.JobServiceAsar.class).create().get().onStartJob(null);
        assertTrue(lastNotification().extras.getString(Notification.EXTRA_TEXT).startsWith("Masa notifikasi tidak tepat."));
    }

    @Test
    public void aReminderFiresItsMinutesBeforeThePrayer() throws Exception {
        String asar = inMinutes(30);
        storeToday(inMinutes(-300), inMinutes(-60), asar, inMinutes(120), inMinutes(180));
        // The reminder is stored as a string because setAlarm parses it with Integer.parseInt.
        prefs().edit().putString("reminderasrKey", "10").commit();
        new UtamaReceiver().setAlarm(app);

        // With Asar 30 minutes ahead and a 10-minute reminder, the alarm is 20 minutes ahead, well
        // before Maghrib at 120.
        assertEquals(todayAt(asar) - 10 * 60000L, alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals("com.oblatra.waktusolatmalaysia.services.JobAsrReminderService", fireAlarmAndRunJob());
        assertEquals("Asr in 10 minutes", lastNotification().extras.getString(Notification.EXTRA_TITLE));
        // The prayer's own alarm comes next.
        assertEquals(todayAt(asar), alarms().peekNextScheduledAlarm().triggerAtTime);

        prefs().edit().putString("bahasaKey", "1").commit();
        // Re-arming at once finds the same reminder still 20 minutes ahead, so the second firing
        // runs the Asr reminder again, now with bahasaKey "1" giving the Malay title.
        new UtamaReceiver().setAlarm(app);
        fireAlarmAndRunJob();
        assertEquals("10 minit sebelum masuk waktu solat Asar", lastNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theIsyakAlarmGoesThroughIsyakReceiver() throws Exception {
        String isyak = inMinutes(5);
        // Every prayer but Isyak is already past, so Isyak is the only event before midnight, and
        // its alarm goes to IsyakReceiver.
        storeToday(inMinutes(-300), inMinutes(-200), inMinutes(-100), inMinutes(-10), isyak);
        new UtamaReceiver().setAlarm(app);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(todayAt(isyak), alarm.triggerAtTime);
        assertEquals(IsyakReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("com.oblatra.waktusolatmalaysia.services.JobServiceIsyak", fireAlarmAndRunJob());
        assertEquals(" Waktu Solat Isyak " + isyak, lastNotification().extras.getString(Notification.EXTRA_TITLE));
        // A late Isyak keeps its hour for the job's check against the clock.
        assertEquals("23:05", new SplitWaktu().waktuDekat("23:05"));
    }

    @Test
    public void withoutTodaysTimesOnlyTheMidnightAlarmIsArmed() throws Exception {
        // storeToday is not called here, so the earliest event is tomorrow at 00:01.
        new UtamaReceiver().setAlarm(app);
        // Today's 00:01 plus 86,400,000 ms, one day, matches setAlarm's tomorrow at 00:01.
        assertEquals(todayAt("00:01") + 86400000L, alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals("com.oblatra.waktusolatmalaysia.services.JobServiceMidnight", fireAlarmAndRunJob());
    }

    @Test
    public void theWidgetShowsThePlaceAndTodaysTimes() {
        // Fixed times serve here, since the widget only shows them and no alarm timing is checked.
        storeToday("05:48", "13:10", "16:34", "19:08", "20:23");
        WidgetWaktuSolatMalaysiaIndonesia provider = new WidgetWaktuSolatMalaysiaIndonesia();
        // Enabling sets WIDGET_ACTIVE in the preferences; the assertion reads it with false as
        // default, so it passes only if the key was written true.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertTrue(prefs().getBoolean("WIDGET_ACTIVE", false));

        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetWaktuSolatMalaysiaIndonesia.class,
                R.layout.widget_waktu_solat);
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        assertEquals("Gombak, H.Selangor, Rawang, H.Langat, Sepang, Petaling, S.Alam",
                ((TextView) view.findViewById(R.id.widget_lokasi)).getText().toString());
        assertEquals("Subuh 05:48", ((TextView) view.findViewById(R.id.widget_subuh)).getText().toString());
        assertEquals("Isyak 20:23", ((TextView) view.findViewById(R.id.widget_isyak)).getText().toString());

        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // Reading with true as default shows the disable broadcast wrote false rather than leaving
        // the key unset.
        assertFalse(prefs().getBoolean("WIDGET_ACTIVE", true));
    }
}
