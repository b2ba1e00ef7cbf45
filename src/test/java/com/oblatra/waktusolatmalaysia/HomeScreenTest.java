/*
 * These Robolectric tests open MainActivity's home screen and compare its prayer rows, labels,
 * share text and toasts with what a local prayer-time server answers for the same zone or city and
 * date. The server is fetched directly through serverRow and turned into the expected rows with
 * shown and expectedRows. startHost runs once for the class. zoneSgr01 runs before each test and
 * sets the device to about noon, grants permissions and sets calculationKey back to "1" with zone
 * SGR01. Tests that need an Indonesian city or a failing server change the preferences or the host
 * themselves. The HTTP-error test restarts the real host in its finally block so that later tests
 * still reach it.
 */
package com.oblatra.waktusolatmalaysia;

import static com.oblatra.waktusolatmalaysia.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.oblatra.waktusolatmalaysia.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen for a JAKIM zone and an Indonesian city, with the times the stand-in server
 * answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @BeforeClass
    public static void host() throws Exception {
        // startHost only starts a server when none is held, so calling it again from another class
        // reuses the running one.
        startHost();
    }

    @Before
    public void zone() {
        zoneSgr01();
    }

    /** The server's row for a date, asked as the app asks it. */
    private static JsonObject serverRow(String call, String kod, LocalDate date) throws Exception {
        // LocalDate prints as year-month-day with four, two and two digits, which is the tarikh
        // form this URL uses; call is either "wsmview" or "wsmindonesia".
        String url = "http://127.0.0.1:8089/" + call + "?tarikh=" + date + "&kod=" + kod;
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
            // JAKIM answers keep their rows under "result" and Indonesian ones under "resultIndo";
            // only the first element, the asked day's row, is returned.
            return answer.getAsJsonArray(call.equals("wsmview") ? "result" : "resultIndo").get(0).getAsJsonObject();
        }
    }

    /** "13:10" as the home screen shows it: "1 : 10 PM". */
    private static String shown(String hhmm) {
        // Worked through: "13:10" gives hour 13, then 1 and PM, so "1 : 10 PM"; "12:30" keeps 12
        // and is PM; "05:40" parses to 5, dropping the zero, and is AM.
        int hour = Integer.parseInt(hhmm.substring(0, 2));
        int hour12 = hour > 12 ? hour - 12 : hour;
        return hour12 + " : " + hhmm.substring(3) + (hour >= 12 ? " PM" : " AM");
    }

    private static List<String> expectedRows(JsonObject row) {
        // The order and titles must match the home list exactly, since the whole list is compared
        // with equals; the server key "terbit" is shown under the title Syuruk.
        return Arrays.asList("Imsak " + shown(row.get("imsak").getAsString()), "Subuh " + shown(row.get("subuh").getAsString()),
                "Syuruk " + shown(row.get("terbit").getAsString()), "Dhuha " + shown(row.get("dhuha").getAsString()),
                "Zohor " + shown(row.get("zohor").getAsString()), "Asar " + shown(row.get("asar").getAsString()),
                "Maghrib " + shown(row.get("maghrib").getAsString()), "Isyak " + shown(row.get("isyak").getAsString()));
    }

    @Test
    public void jakimZoneShowsTodaysTimesFromTheServer() throws Exception {
        MainActivity activity = openHome().get();

        assertEquals("Gombak, H.Selangor, Rawang, H.Langat, Sepang, Petaling, S.Alam", text(activity, R.id.txtLocation));
        assertEquals("JAKIM", text(activity, R.id.cal_method));
        assertEquals(expectedRows(serverRow("wsmview", "SGR01", LocalDate.now())), rows(activity));
        // The date label is today's dd-MM-yyyy, then " / ", then a day number, a one-word month
        // and a year between 1400 and 1499.
        assertTrue(text(activity, R.id.tarikh).matches(today() + " / \\d+ \\w+ 14\\d\\d"));
        String[] hari = {"ISNIN", "SELASA", "RABU", "KHAMIS", "JUMAAT", "SABTU", "AHAD"};
        // getValue gives 1 for Monday through 7 for Sunday, so minus one indexes the array; for
        // example, Wednesday is 3, which gives index 2, RABU.
        assertEquals(hari[LocalDate.now().getDayOfWeek().getValue() - 1], text(activity, R.id.hari_solat));
        // It is about noon on the device: the countdown runs to Zohor.
        assertEquals("ZOHOR", text(activity, R.id.txt_nama_solat));
        // The countdown is negative and has the form hh:mm:ss.
        assertTrue(text(activity, R.id.txt_countdown).matches("-\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void choosingALaterDayShowsThatDaysRow() throws Exception {
        MainActivity activity = openHome().get();
        // Tapping the date icon opens a list dialog; item 1 is the next day, as the date check
        // below confirms.
        activity.findViewById(R.id.image_tarikh).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        idleUntil(() -> text(activity, R.id.tarikh).startsWith(String.format("%02d-%02d-%d", tomorrow.getDayOfMonth(),
                tomorrow.getMonthValue(), tomorrow.getYear())));

        // The rows are checked against the server only while tomorrow falls in the same month; on
        // a month's last day the else branch expects Subuh to read zeros.
        if (tomorrow.getMonth() == LocalDate.now().getMonth()) {
            idleUntil(() -> rows(activity).equals(uncheckedRows(tomorrow)));
        } else {
            // The download holds the days to the end of this month only.
            idleUntil(() -> rows(activity).get(1).equals("Subuh 00 : 00 AM"));
        }
    }

    /**
     * The lambdas given to idleUntil cannot throw checked exceptions, so any failure here becomes
     * an AssertionError, which fails the test.
     */
    private static List<String> uncheckedRows(LocalDate date) {
        try {
            return expectedRows(serverRow("wsmview", "SGR01", date));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void shareSendsTheTimesOnScreen() throws Exception {
        MainActivity activity = openHome().get();
        JsonObject row = serverRow("wsmview", "SGR01", LocalDate.now());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The share text gives the place in parentheses, then five of the eight times (Subuh to
        // Isyak) in the server's raw 24-hour form. The assertion message carries the whole text.
        assertTrue(text, text.contains("(Gombak, H.Selangor, Rawang, H.Langat, Sepang, Petaling, S.Alam): "
                + row.get("subuh").getAsString() + ", " + row.get("zohor").getAsString() + ", " + row.get("asar").getAsString()
                + ", " + row.get("maghrib").getAsString() + ", " + row.get("isyak").getAsString()));
        assertTrue(text, text.contains("Waktu Solat pada " + today() + " / "));
    }

    @Test
    public void indonesianCityShowsItsTimesFromTheServer() throws Exception {
        // Key "9" selects the Indonesian city list and downloadTypeIndoKota picks the city; commit
        // writes the preferences synchronously, before the activity reads them.
        prefs().edit().putString("calculationKey", "9").putString("downloadTypeIndoKota", "ID01").commit();
        MainActivity activity = openHome().get();

        assertEquals("Kota Jakarta Barat", text(activity, R.id.txtLocation));
        assertEquals("Kementerian Agama RI", text(activity, R.id.cal_method));
        assertEquals(expectedRows(serverRow("wsmindonesia", "ID01", LocalDate.now())), rows(activity));
    }

    @Test
    public void unknownPlaceSaysServiceNotAvailable() {
        // ID023 "Others" names no place
        prefs().edit().putString("calculationKey", "9").putString("downloadTypeIndoKota", "ID023").commit();
        // openHome is not used here because it waits for rows that never arrive for this place.
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> "Service not available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anHttpErrorFromTheServerClosesTheDownloadDialog() throws Exception {
        // serverAnswers stops the held server and binds a new one to the same port that answers
        // every path with this status and an empty body.
        HttpServer failing = serverAnswers(503);
        try {
            // A JAKIM zone, then an Indonesian city
            for (String calculationKey : new String[]{"1", "9"}) {
                // The same checks run once for a JAKIM zone (key "1") and once for the Indonesian
                // city (key "9").
                prefs().edit().putString("calculationKey", calculationKey).putString("downloadTypeIndoKota", "ID01").commit();
                Robolectric.buildActivity(MainActivity.class).setup();
                // setup must leave the download's ProgressDialog as the latest dialog; the test
                // then waits for the error to dismiss it.
                Dialog download = ShadowDialog.getLatestDialog();
                assertTrue(download instanceof ProgressDialog);
                idleUntil(() -> !download.isShowing());
            }
        } finally {
            // stop(0) closes the failing host at once; startHost then starts a fresh server
            // because serverAnswers cleared the held one.
            failing.stop(0);
            startHost();
        }
    }

    @Test
    public void offlineShowsTheToastAndTheRefreshButton() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app takes its offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> "Maaf, talian internet anda lemah.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refreshButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtRefresh).getVisibility());
    }
}
