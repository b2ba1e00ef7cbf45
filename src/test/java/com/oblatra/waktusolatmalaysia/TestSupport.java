package com.oblatra.waktusolatmalaysia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatra.waktusolatmalaysia.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.PrayerTimeServer;

/**
 * The host's part for the tests and the start: the device's VM is Dalvik (so Retrofit calls back
 * on the main thread), the prayer-time server is up, and the main looper is idled until a
 * condition holds.
 */
public final class TestSupport {
    private static PrayerTimeServer server;

    private TestSupport() {
    }

    /**
     * A device time zone in which it is now about noon, so that no test runs across the device's
     * midnight.
     */
    public static void middayTimeZone() {
        int offset = Math.max(-12, Math.min(14, 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour()));
        TimeZone.setDefault(TimeZone.getTimeZone(offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
    }

    /** Today's date on the device, as the app keys its rows. */
    public static String today() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    public static synchronized void startHost() throws IOException {
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) {
            server = PrayerTimeServer.start(PrayerTimeServer.DEFAULT_PORT);
        }
    }

    /** The prayer-time server is down: every request gets the HTTP status until stop and startHost. */
    public static synchronized HttpServer serverAnswers(int status) throws IOException {
        server.stop();
        server = null;
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", PrayerTimeServer.DEFAULT_PORT), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        failing.start();
        return failing;
    }

    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting on the main looper");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The user has granted what the app asks for: location, notifications and exact alarms. */
    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /** Each test's device: about noon, all granted, JAKIM zone SGR01 chosen. */
    public static void zoneSgr01() {
        middayTimeZone();
        grantAll();
        prefs().edit().putString("calculationKey", "1").putString("downloadTypeZon", "SGR01").commit();
    }

    /** Opens MainActivity as the launcher does and waits until the home screen lists its rows. */
    public static ActivityController<MainActivity> openHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        idleUntil(() -> {
            ListView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && !rows(activity).isEmpty()
                    && !rows(activity).get(rows(activity).size() - 1).contains("00 : 00");
        });
        return controller;
    }

    /** The home screen's prayer rows as "title time". */
    @SuppressWarnings("unchecked")
    public static List<String> rows(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            HashMap<String, String> row = (HashMap<String, String>) adapter.getItem(i);
            rows.add(row.get("title") + " " + row.get("duration"));
        }
        return rows;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
