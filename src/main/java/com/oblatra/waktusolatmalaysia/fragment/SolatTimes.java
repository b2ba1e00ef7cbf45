package com.oblatra.waktusolatmalaysia.fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Prayer times computed from the sun's position for a date and place: Fajr and Isha at a twilight
 * angle (or Isha a number of minutes after Maghrib), Sunrise and Sunset at 0.833 degrees below the
 * horizon, Dhuhr at solar noon, Asr when a shadow is 1 (Shafii) or 2 (Hanafi) times an object's
 * length beyond its noon shadow, and Maghrib at sunset or at a twilight angle.
 */
public class SolatTimes {
    // Calculation methods
    public final int Jafari = 0;
    public final int Karachi = 1;
    public final int ISNA = 2;
    public final int MWL = 3;
    public final int Makkah = 4;
    public final int Egypt = 5;
    public final int Tehran = 6;
    public final int Jakim = 7;

    // Asr: the shadow factor less one
    public final int Shafii = 0;
    public final int Hanafi = 1;

    // Rules for latitudes where the twilight angles are not reached
    public final int None = 0;
    public final int MidNight = 1;
    public final int OneSeventh = 2;
    public final int AngleBased = 3;

    public final int Time24 = 0;

    // Per method: Fajr angle, Maghrib as angle (0) or minutes after sunset (1) and its value, Isha
    // as angle (0) or minutes after Maghrib (1) and its value.
    private static final double[][] METHOD_PARAMS = {
            {16, 0, 4, 0, 14},      // Jafari (Ithna Ashari)
            {18, 1, 0, 0, 18},      // University of Islamic Sciences, Karachi
            {15, 1, 0, 0, 15},      // Islamic Society of North America
            {18, 1, 0, 0, 17},      // Muslim World League
            {18.5, 1, 0, 1, 90},    // Umm al-Qura, Makkah
            {19.5, 1, 0, 0, 17.5},  // Egyptian General Authority of Survey
            {17.7, 0, 4.5, 0, 14},  // Institute of Geophysics, University of Tehran
            {20, 1, 0, 0, 18},      // JAKIM
    };

    private int calcMethod;
    private int asrJuristic;
    private int adjustHighLats;
    private int[] offsets = new int[7];
    private double latitude;
    private double longitude;
    private double timeZone;
    private double jDate;

    /**
     * The device's standard offset from UTC in hours.
     */
    public double getBaseTimeZone() {
        return TimeZone.getDefault().getRawOffset() / 3600000.0;
    }

    /**
     * Time24 ("HH:mm") is the only format.
     */
    public void setTimeFormat(int timeFormat) {
    }

    public void setCalcMethod(int method) {
        calcMethod = method;
    }

    public void setAsrJuristic(int juristic) {
        asrJuristic = juristic;
    }

    public void setAdjustHighLats(int rule) {
        adjustHighLats = rule;
    }

    /**
     * Minutes added to each of the seven times, in the order of getTimeNames.
     */
    public void tune(int[] offsetTimes) {
        offsets = Arrays.copyOf(offsetTimes, 7);
    }

    public ArrayList<String> getTimeNames() {
        return new ArrayList<>(Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"));
    }

    /**
     * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and Isha as "HH:mm" for the calendar's date, or
     * "-----" where a time does not occur.
     */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double tZone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZone = tZone;
        jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH))
                - longitude / (15 * 24);

        double[] params = METHOD_PARAMS[calcMethod];
        // First guesses in hours; one pass from them is within a minute
        double[] t = {5, 6, 12, 13, 18, 18, 18};
        for (int i = 0; i < 7; i++) {
            t[i] /= 24;
        }
        double[] times = {
                sunAngleTime(params[0], t[0], true),
                sunAngleTime(0.833, t[1], true),
                midDay(t[2]),
                asrTime(1 + asrJuristic, t[3]),
                sunAngleTime(0.833, t[4], false),
                sunAngleTime(params[2], t[5], false),
                sunAngleTime(params[4], t[6], false)};

        for (int i = 0; i < 7; i++) {
            times[i] += timeZone - longitude / 15;
        }
        if (params[1] == 1) {
            times[5] = times[4] + params[2] / 60;
        }
        if (params[3] == 1) {
            times[6] = times[5] + params[4] / 60;
        }
        if (adjustHighLats != None) {
            adjustHighLatTimes(times, params);
        }

        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            result.add(floatToTime24(times[i] + offsets[i] / 60.0));
        }
        return result;
    }

    /**
     * Keeps Fajr, Maghrib and Isha within the rule's portion of the night (sunset to sunrise).
     */
    private void adjustHighLatTimes(double[] times, double[] params) {
        double night = fixHour(times[1] - times[4]);

        double fajrDiff = nightPortion(params[0]) * night;
        if (Double.isNaN(times[0]) || fixHour(times[1] - times[0]) > fajrDiff) {
            times[0] = times[1] - fajrDiff;
        }
        double ishaDiff = nightPortion(params[3] == 0 ? params[4] : 18) * night;
        if (Double.isNaN(times[6]) || fixHour(times[6] - times[4]) > ishaDiff) {
            times[6] = times[4] + ishaDiff;
        }
        double maghribDiff = nightPortion(params[1] == 0 ? params[2] : 4) * night;
        if (Double.isNaN(times[5]) || fixHour(times[5] - times[4]) > maghribDiff) {
            times[5] = times[4] + maghribDiff;
        }
    }

    private double nightPortion(double angle) {
        if (adjustHighLats == AngleBased) {
            return angle / 60;
        }
        if (adjustHighLats == MidNight) {
            return 1.0 / 2;
        }
        return 1.0 / 7;
    }

    /**
     * {declination, equation of time in hours} of the sun at a Julian date.
     */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15;
        double eqt = q / 15 - fixHour(ra);
        double decl = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
        return new double[]{decl, eqt};
    }

    private double midDay(double t) {
        return fixHour(12 - sunPosition(jDate + t)[1]);
    }

    /**
     * The time the sun is the angle below the horizon, before noon when ccw, else after.
     */
    private double sunAngleTime(double angle, double t, boolean ccw) {
        double decl = sunPosition(jDate + t)[0];
        double noon = midDay(t);
        double hourAngle = Math.toDegrees(Math.acos((-dsin(angle) - dsin(decl) * dsin(latitude))
                / (dcos(decl) * dcos(latitude)))) / 15;
        return noon + (ccw ? -hourAngle : hourAngle);
    }

    private double asrTime(int factor, double t) {
        double decl = sunPosition(jDate + t)[0];
        double altitude = Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(latitude - decl))))));
        return sunAngleTime(-altitude, t, false);
    }

    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    private static String floatToTime24(double time) {
        if (Double.isNaN(time)) {
            return "-----";
        }
        time = fixHour(time + 0.5 / 60);
        int hours = (int) Math.floor(time);
        int minutes = (int) Math.floor((time - hours) * 60);
        return String.format(Locale.US, "%02d:%02d", hours, minutes);
    }

    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360.0);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double a) {
        a = a - 24 * Math.floor(a / 24.0);
        return a < 0 ? a + 24 : a;
    }
}
