/*
 * These Robolectric tests follow the app's screens from the launcher onward. They cover the
 * launcher, the drawer's fragments, the Kiblat screen with and without Play services, the
 * interstitial counter, the store link, Settings and its result, the exit dialog, the home cards
 * and the app-open counter. tapDrawer drives the drawer the way a user would, through the toolbar
 * button and the row text. Most tests start from openHome, which waits for a downloaded SGR01 home
 * screen. Counters and dates are read back through KodDatabaseHandler.
 */
package com.oblatra.waktusolatmalaysia;

import static com.oblatra.waktusolatmalaysia.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.View;

import com.oblatra.waktusolatmalaysia.activity.CalendarTrakerPuasaActivity;
import com.oblatra.waktusolatmalaysia.activity.KalkulatorKhatamActivity;
import com.oblatra.waktusolatmalaysia.activity.MainActivity;
import com.oblatra.waktusolatmalaysia.activity.MasalahAzanActivity;
import com.oblatra.waktusolatmalaysia.activity.SettingHuaweiActivity;
import com.oblatra.waktusolatmalaysia.activity.SplashScreen;
import com.oblatra.waktusolatmalaysia.activity.TrakerSolatActivity;
import com.oblatra.waktusolatmalaysia.activity.UmurActivity;
import com.oblatra.waktusolatmalaysia.activity.WaktuSolatActivity;
import com.oblatra.waktusolatmalaysia.db.KodDatabaseHandler;
import com.oblatra.waktusolatmalaysia.fragment.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The launcher, the drawer's screens, Settings and the app's own activities.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @BeforeClass
    public static void host() throws Exception {
        startHost();
    }

    @Before
    public void zone() {
        zoneSgr01();
    }

    /** Opens the drawer with the toolbar's button and taps the row with the title. */
    private static void tapDrawer(MainActivity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        // The navigation button is found by its content description, which reads as the "open"
        // text only while the drawer is closed; a single match is expected.
        activity.findViewById(R.id.toolbar).findViewsWithText(found, "Open navigation drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_view).getVisibility());
        found.clear();
        // findViewsWithText matches text that contains the title, ignoring case, and only the
        // first match is tapped. A title contained in an earlier row's text would therefore tap
        // that row instead.
        activity.findViewById(R.id.nav_view).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Idling for 300 ms lets the drawer's delayed close run before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, activity.findViewById(R.id.nav_view).getVisibility());
    }

    private static String openedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theLauncherOpensTheHomeScreen() {
        // The splash must start MainActivity and finish itself.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the splash's own intent, so it starts exactly as launched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        assertEquals("Waktu Solat", main.getActionBar().getTitle().toString());
    }

    @Test
    public void eachDrawerItemOpensItsScreenUnderItsTitle() {
        MainActivity main = openHome().get();
        // Each entry holds the drawer title, the fragment tag and the expected fragment class.
        // Without Play services, Kiblat maps to ErrorWaktuSolatFragment. "Waktu Solat" comes last,
        // so the loop ends back on the home fragment.
        Object[][] screens = {{"Kiblat", "kiblat", ErrorWaktuSolatFragment.class}, {"Al-Mathurat", "almathurat", AlMathuratFragment.class},
                {"Ramadhan", "ramadhan", RamadhanFragment.class}, {"Doa", "doa", DoaFragment.class}, {"Tasbih", "tasbih", TasbihFragment.class},
                {"Asmaul Husna", "asma", AsmaFragment.class}, {"Malaikat", "malaikat", MalaikatFragment.class},
                {"Rasul", "rasul", RasulFragment.class}, {"Solat Sunat", "solatsunat", SolatSunatFragment.class},
                {"Taqwim", "taqwim", TaqwimFragment.class}, {"Lain-lain", "lain", LainFragment.class},
                {"Waktu Solat", "home", HomeFragment.class}};
        for (Object[] screen : screens) {
            tapDrawer(main, (String) screen[0]);
            assertEquals(screen[0], main.getActionBar().getTitle().toString());
            assertEquals(screen[2], main.getSupportFragmentManager().findFragmentByTag((String) screen[1]).getClass());
        }
        // Without Play services, Kiblat's place says why.
        tapDrawer(main, "Kiblat");
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.frame).findViewsWithText(found, "Google Play services are not available on this device.",
                View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the content frame carries the Play services message.
        assertEquals(1, found.size());
    }

    @Test
    public void kiblatWithPlayServicesShowsTheKiblatScreen() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Registering a package under the Play services name is enough here for the app to open
        // KiblatFragment.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        MainActivity main = openHome().get();
        tapDrawer(main, "Kiblat");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("kiblat") instanceof KiblatFragment);
    }

    @Test
    public void theTenthDrawerTapShowsTheInterstitialAndRestartsTheCount() {
        MainActivity main = openHome().get();
        KodDatabaseHandler db = new KodDatabaseHandler(main);
        // Nine taps bring the counter to "10". The tenth tap below shows the interstitial and sets
        // the counter back to "1".
        for (int tap = 1; tap <= 9; tap++) {
            tapDrawer(main, "Doa");
        }
        assertEquals("10", db.getInterstitial());
        // No space means the stored date has no time part yet.
        assertFalse(db.getInterstitialDate().contains(" "));

        tapDrawer(main, "Doa");
        assertEquals("1", db.getInterstitial());
        // The interstitial was shown now: its date carries the time.
        assertTrue(db.getInterstitialDate(), db.getInterstitialDate().matches(today() + " \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void rateOpensTheStoreLink() {
        MainActivity main = openHome().get();
        tapDrawer(main, "Rate");
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.oblatra.waktusolatmalaysia", store.getDataString());
    }

    @Test
    public void choosingAZoneInSettingsChangesTheHomeScreen() {
        ActivityController<MainActivity> controller = openHome();
        MainActivity main = controller.get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // The settings item starts its screen for a result; the same intent is used below to
        // deliver RESULT_OK.
        Intent settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Without Play services the settings screen is SettingHuaweiActivity.
        assertEquals(SettingHuaweiActivity.class.getName(), settingsIntent.getComponent().getClassName());

        SettingHuaweiActivity settings = Robolectric.buildActivity(SettingHuaweiActivity.class, settingsIntent).setup().get();
        ListPreference method = (ListPreference) settings.findPreference("calculationKey");
        // The change listener is called directly with method "1", as a user choice would call it;
        // it opens the zone list dialog.
        method.getOnPreferenceChangeListener().onPreferenceChange(method, "1");
        AlertDialog zones = ShadowAlertDialog.getLatestAlertDialog();
        // JHR02's index in the zone preference's values is used as both the position and the id of
        // the click.
        int johorBahru = ((ListPreference) settings.findPreference("downloadTypeZon")).findIndexOfValue("JHR02");
        zones.getListView().performItemClick(null, johorBahru, johorBahru);
        // The tap closes the list on a device; under Robolectric the close has to be asked for.
        zones.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("JHR02", prefs().getString("downloadTypeZon", null));
        // Method "9" opens the city list instead.
        method.getOnPreferenceChangeListener().onPreferenceChange(method, "9");
        // The city dialog's first item pairs the code with the city name.
        assertEquals("ID01 - Kota Jakarta Barat", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0).toString());

        // The activity is paused and stopped, the result arrives, and then the activity comes back
        // to the foreground, in the order a real return from Settings follows.
        controller.pause().stop();
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        controller.restart().start().resume();
        // The wait ends only when the new zone's place shows and Subuh no longer reads zeros.
        idleUntil(() -> text(main, R.id.txtLocation).startsWith("Daerah Johor Bahru") && !rows(main).get(1).contains("00 : 00"));
        // getUpdateWaktuSolat must now hold the zone chosen in Settings.
        assertEquals("JHR02", new KodDatabaseHandler(main).getUpdateWaktuSolat());
        // The result's callback sets the interstitial sequence.
        assertEquals("3", new KodDatabaseHandler(main).getInterstitial());
    }

    @Test
    public void backAsksToExitAndYesGoesHome() {
        MainActivity main = openHome().get();
        // Starts from setup are cleared so that the next one popped is the HOME intent.
        shadowOf(main).clearNextStartedActivities();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit ?", shadowOf(dialog).getTitle().toString());
        // The positive button is the "yes" answer to the exit question.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void eachHomeCardOpensItsActivityUnderItsTitle() {
        MainActivity main = openHome().get();
        // Each entry holds the card's view id, the activity it must start and that activity's
        // expected title.
        Object[][] cards = {{R.id.card_waktu_solat, WaktuSolatActivity.class, "Waktu Solat"},
                {R.id.card_view_tracker, TrakerSolatActivity.class, "Traker Solat"},
                {R.id.card_view_tracker_khatam, KalkulatorKhatamActivity.class, "Kalkulator Khatam"},
                {R.id.card_view_tracker_puasa, CalendarTrakerPuasaActivity.class, "Traker Puasa"},
                {R.id.card_view_h, UmurActivity.class, "Umur"}};
        for (Object[] card : cards) {
            main.findViewById((Integer) card[0]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) card[1]).getName(), opened.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) card[1], opened).setup().get();
            assertEquals(card[2], screen.getTitle().toString());
        }
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_xiaomi));
        // The Xiaomi menu item starts MasalahAzanActivity for a result.
        assertEquals(MasalahAzanActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void comingToTheForegroundRunsTheAppOpenAdAndRecordsItsDate() {
        ActivityController<MainActivity> controller = openHome();
        KodDatabaseHandler db = new KodDatabaseHandler(controller.get());
        // The first open records today's date with no time.
        assertEquals(today(), db.getOpenadsDate());

        controller.pause().stop();
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // After the return to the foreground, the date carries the time and the counter reads "2".
        assertTrue(db.getOpenadsDate(), db.getOpenadsDate().matches(today() + " \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("2", db.getOpenads());
    }
}
