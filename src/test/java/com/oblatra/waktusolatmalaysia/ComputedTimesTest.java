package com.oblatra.waktusolatmalaysia;

import static com.oblatra.waktusolatmalaysia.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.oblatra.waktusolatmalaysia.activity.MainActivity;
import com.oblatra.waktusolatmalaysia.fragment.FetchAddressIntentService;
import com.oblatra.waktusolatmalaysia.fragment.SolatTimes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Times computed on the device (methods 2 to 8) for the phone's location.
 */
@RunWith(RobolectricTestRunner.class)
public class ComputedTimesTest {
    @BeforeClass
    public static void host() throws Exception {
        startHost();
    }

    @Before
    public void mwl() {
        middayTimeZone();
        prefs().edit().putString("calculationKey", "5").commit();
    }

    /** The phone knows where it is. */
    private static void locate(double latitude, double longitude) {
        grantAll();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the address service the home screen started, as the system would, with the device's geocoder knowing the place or not. */
    private static void runAddressService(String place) {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        IntentServiceController<FetchAddressIntentService> service = Robolectric.buildIntentService(FetchAddressIntentService.class, started).create();
        List<Address> addresses = new ArrayList<>();
        if (place != null) {
            Address address = new Address(Locale.US);
            address.setLocality(place);
            addresses.add(address);
        }
        shadowOf((Geocoder) ReflectionHelpers.getField(service.get(), "geocoder")).setFromLocation(addresses);
        service.startCommand(0, 1);
    }

    private static int minutes(String row) {
        // "Subuh 5 : 48 AM"
        String[] parts = row.replaceAll("^\\S+ ", "").split(" ");
        int hour = Integer.parseInt(parts[0]) % 12 + (parts[3].equals("PM") ? 12 : 0);
        return hour * 60 + Integer.parseInt(parts[2]);
    }

    @Test
    public void mwlShowsTimesComputedForThePhonesPlace() {
        // Kuala Lumpur
        locate(3.139, 101.687);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runAddressService("Kuala Lumpur");
        idleUntil(() -> text(activity, R.id.txtLocation).equals("Kuala Lumpur") && rows(activity).size() == 6);

        assertEquals("Muslim World League (MWL)", text(activity, R.id.cal_method));
        List<String> rows = rows(activity);
        String[] titles = {"Subuh", "Syuruk", "Zohor", "Asar", "Maghrib", "Isyak"};
        for (int i = 0; i < titles.length; i++) {
            assertTrue(rows.get(i), rows.get(i).startsWith(titles[i] + " "));
        }
        // Solar noon in Kuala Lumpur, in the device's time zone, lies within the equation of
        // time (about 17 minutes either way) of 12:00 local mean time at 101.687 E.
        double offsetHours = java.util.TimeZone.getDefault().getRawOffset() / 3600000.0;
        double meanNoon = (12 + offsetHours - 101.687 / 15) * 60;
        int zohor = minutes(rows.get(2));
        assertTrue(rows.get(2), Math.abs(zohor - (meanNoon + 1440) % 1440) <= 17);
        // Subuh (18 degrees) comes about 75 minutes before Syuruk near the equator; Isyak (17
        // degrees) about 70 minutes after Maghrib.
        assertTrue(rows.toString(), Math.abs(minutes(rows.get(1)) - minutes(rows.get(0)) - 75) <= 6);
        assertTrue(rows.toString(), Math.abs(minutes(rows.get(5)) - minutes(rows.get(4)) - 70) <= 6);
    }

    @Test
    public void hanafiAndFajrOffsetMoveAsarAndSubuh() {
        locate(3.139, 101.687);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> rows(activity).size() == 6);
        List<String> before = rows(activity);

        prefs().edit().putString("juricticKey", "2").putString("fajrKey", "2").commit();
        activity.findViewById(R.id.refreshButton).performClick();
        idleUntil(() -> !rows(activity).equals(before));

        List<String> after = rows(activity);
        // Minutes of the day wrap: in the device's time zone a time may pass midnight.
        assertEquals((minutes(before.get(0)) + 2) % 1440, minutes(after.get(0)));
        // Hanafi Asr (shadow twice the length) comes about an hour after Shafii's near the equator.
        int later = (minutes(after.get(3)) - minutes(before.get(3)) + 1440) % 1440;
        assertTrue(before.get(3) + " -> " + after.get(3), later > 40 && later < 90);
        assertEquals(before.get(2), after.get(2));
    }

    @Test
    public void aPlaceTheGeocoderDoesNotKnowShowsItsCoordinates() {
        locate(3.139, 101.687);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runAddressService(null);
        idleUntil(() -> text(activity, R.id.txtLocation).equals("Lat : 3.139 Lon : 101.687"));
    }

    @Test
    public void withoutALocationFixTheScreenShowsAndAsksForThePermission() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> rows(activity).size() == 6);
        assertEquals("Muslim World League (MWL)", text(activity, R.id.cal_method));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    private static List<String> compute(int method, int juristic, int highLats, double latitude, int year, int month, int day) {
        SolatTimes solatTimes = new SolatTimes();
        solatTimes.setCalcMethod(method);
        solatTimes.setAsrJuristic(juristic);
        solatTimes.setAdjustHighLats(highLats);
        return new ArrayList<>(solatTimes.getPrayerTimes(new GregorianCalendar(year, month - 1, day), latitude, 0, 0));
    }

    private static int minutesOf(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    private static void assertNear(String expected, String actual) {
        assertTrue("expected " + expected + " got " + actual, Math.abs(minutesOf(expected) - minutesOf(actual)) <= 1);
    }

    /**
     * At the equator on the March equinox the sun's hour angle at a depression d is 90 + d
     * degrees, and the equation of time is about -7.4 minutes: noon 12:07, Fajr (18) 12:07 - 7h12,
     * Sunrise (0.833) 12:07 - 6h03, Asr (altitude 45, Shafii) 12:07 + 3h, Isha (17) 12:07 + 7h08.
     * Hanafi's Asr is at altitude atan(1/2) = 26.57, hour angle 63.43: 12:07 + 4h14.
     */
    @Test
    public void methodAnglesMatchTheHandCheckAtTheEquatorOnTheEquinox() {
        SolatTimes s = new SolatTimes();
        List<String> mwl = compute(s.MWL, s.Shafii, s.None, 0, 2026, 3, 20);
        assertNear("04:55", mwl.get(0));
        assertNear("06:04", mwl.get(1));
        assertNear("12:07", mwl.get(2));
        assertNear("15:07", mwl.get(3));
        assertNear("18:11", mwl.get(4));
        assertEquals(mwl.get(4), mwl.get(5));
        assertNear("19:15", mwl.get(6));

        assertNear("16:21", compute(s.MWL, s.Hanafi, s.None, 0, 2026, 3, 20).get(3));
        // Makkah: Isha 90 minutes after Maghrib; Jafari: Maghrib at 4 degrees, 12:07 + 6h16
        assertEquals(minutesOf(mwl.get(5)) + 90, minutesOf(compute(s.Makkah, s.Shafii, s.None, 0, 2026, 3, 20).get(6)));
        assertNear("18:23", compute(s.Jafari, s.Shafii, s.None, 0, 2026, 3, 20).get(5));
    }

    @Test
    public void highLatitudeRulesGiveTimesWhereTwilightNeverEnds() {
        SolatTimes s = new SolatTimes();
        // At 60 N in June the sun never sinks 18 degrees: no Fajr or Isha without a rule.
        List<String> none = compute(s.MWL, s.Shafii, s.None, 60, 2026, 6, 21);
        assertEquals("-----", none.get(0));
        assertEquals("-----", none.get(6));
        // Middle of the night: Fajr at sunrise less half the night.
        List<String> midnight = compute(s.MWL, s.Shafii, s.MidNight, 60, 2026, 6, 21);
        int night = minutesOf(midnight.get(1)) + 1440 - minutesOf(midnight.get(4));
        assertTrue(midnight.toString(), Math.abs(minutesOf(midnight.get(1)) - minutesOf(midnight.get(0)) - night / 2) <= 1);
        // One seventh of the night, and angle based (18/60 of it): Fajr closer to sunrise.
        List<String> seventh = compute(s.MWL, s.Shafii, s.OneSeventh, 60, 2026, 6, 21);
        assertTrue(seventh.toString(), Math.abs(minutesOf(seventh.get(1)) - minutesOf(seventh.get(0)) - night / 7) <= 1);
        List<String> angle = compute(s.MWL, s.Shafii, s.AngleBased, 60, 2026, 6, 21);
        assertTrue(angle.toString(), Math.abs(minutesOf(angle.get(1)) - minutesOf(angle.get(0)) - night * 18 / 60) <= 1);
    }
}
