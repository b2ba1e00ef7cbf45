package com.oblatra.waktusolatmalaysia.other;

/**
 * The Hijri date of a Gregorian date, by the arithmetic (tabular) Islamic calendar.
 */
public class Hijri {
    private static final String[] BULAN = {"Muharram", "Safar", "Rabiulawal", "Rabiulakhir", "Jamadilawal", "Jamadilakhir",
            "Rejab", "Syaaban", "Ramadan", "Syawal", "Zulkaedah", "Zulhijjah"};

    /**
     * Returns {day, month name, month number, year} for the Gregorian date shifted by adjust days.
     */
    public String[] isToString(int year, int month, int day, int adjust) {
        // Julian day number of the Gregorian date
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        int jdn = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045 + adjust;

        // Days since the Hijri epoch, split into 30-year cycles of 10631 days
        int l = jdn - 1948440 + 10632;
        int n = (l - 1) / 10631;
        l = l - 10631 * n + 354;
        int j = ((10985 - l) / 5316) * ((50 * l) / 17719) + (l / 5670) * ((43 * l) / 15238);
        l = l - ((30 - j) / 15) * ((17719 * j) / 50) - (j / 16) * ((15238 * j) / 43) + 29;
        int hMonth = (24 * l) / 709;
        int hDay = l - (709 * hMonth) / 24;
        int hYear = 30 * n + j - 30;
        return new String[]{String.valueOf(hDay), BULAN[hMonth - 1], String.valueOf(hMonth), String.valueOf(hYear)};
    }
}
