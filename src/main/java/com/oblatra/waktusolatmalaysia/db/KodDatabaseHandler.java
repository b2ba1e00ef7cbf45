/*
 * Stores downloaded prayer times in the SQLite table waktu, one row per date with zone code, day
 * name and nine times, plus a table named setting. getWaktu reads times by exact tarikh match and
 * falls back to "00:00", or "" for the day name, when no row matches. Every setting accessor first
 * calls getSetting, which inserts the default row if the table is empty. Setting updates have no
 * where clause and change every row.
 */
package com.oblatra.waktusolatmalaysia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The downloaded prayer times, one row a day keyed by tarikh (dd-MM-yyyy), and one settings row:
 * the zone last downloaded and the sequences and dates of the interstitial and app-open ads.
 */
public class KodDatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this drops both tables in onUpgrade, losing stored times and settings.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "waktusolat";
    private static final String TABLE_WAKTU = "waktu";
    private static final String TABLE_SETTING = "setting";
    // The jobs treat "00:00" as no time, so a date without a row answers it.
    private static final String NO_TIME = "00:00";

    public KodDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All columns are TEXT with no key or unique constraint, so one date can be stored twice.
        // getWaktu then returns whichever matching row the query yields first.
        db.execSQL("CREATE TABLE " + TABLE_WAKTU + " (kod TEXT, tarikh TEXT, hari TEXT, imsak TEXT, subuh TEXT, terbit TEXT,"
                + " dhuha TEXT, zohor TEXT, asar TEXT, maghrib TEXT, isyak TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SETTING + " (update_waktu_solat TEXT, interstitial TEXT, interstitial_date TEXT,"
                + " openads TEXT, openads_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops instead of migrating. getSetting recreates the default setting row on next use.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WAKTU);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTING);
        onCreate(db);
    }

    public void addContentPre(String kod, String tarikh, String hari, String imsak, String subuh, String terbit, String dhuha,
                              String zohor, String asar, String maghrib, String isyak) {
        ContentValues values = new ContentValues();
        values.put("kod", kod);
        values.put("tarikh", tarikh);
        values.put("hari", hari);
        values.put("imsak", imsak);
        values.put("subuh", subuh);
        values.put("terbit", terbit);
        values.put("dhuha", dhuha);
        values.put("zohor", zohor);
        values.put("asar", asar);
        values.put("maghrib", maghrib);
        values.put("isyak", isyak);
        // Each call adds a row and never replaces one for the same tarikh, so replacing downloaded
        // days means calling deleteContent first.
        getWritableDatabase().insert(TABLE_WAKTU, null, values);
    }

    public void deleteContent() {
        // A null where clause removes every day for all zone codes. The setting table is
        // untouched.
        getWritableDatabase().delete(TABLE_WAKTU, null, null);
    }

    /**
     * "notempty" when any day is stored, else "empty".
     */
    public String getTarikh() {
        // Counts rows rather than checking a date, so a table holding only past days still answers
        // "notempty".
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_WAKTU) > 0 ? "notempty" : "empty";
    }

    /**
     * Takes the first matching row only. A tarikh in any format other than dd-MM-yyyy, for example
     * with slashes, matches nothing and returns none.
     */
    private String getWaktu(String column, String tarikh, String none) {
        Cursor cursor = getReadableDatabase().query(TABLE_WAKTU, new String[]{column}, "tarikh = ?", new String[]{tarikh},
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : none;
        } finally {
            // Closed in finally so the cursor is released even if getString throws.
            cursor.close();
        }
    }

    public String getHari(String tarikh) {
        return getWaktu("hari", tarikh, "");
    }

    public String getImsak(String tarikh) {
        return getWaktu("imsak", tarikh, NO_TIME);
    }

    public String getSubuh(String tarikh) {
        return getWaktu("subuh", tarikh, NO_TIME);
    }

    public String getSyuruk(String tarikh) {
        return getWaktu("terbit", tarikh, NO_TIME);
    }

    public String getDhuha(String tarikh) {
        return getWaktu("dhuha", tarikh, NO_TIME);
    }

    public String getZohor(String tarikh) {
        return getWaktu("zohor", tarikh, NO_TIME);
    }

    public String getAsar(String tarikh) {
        return getWaktu("asar", tarikh, NO_TIME);
    }

    public String getMaghrib(String tarikh) {
        return getWaktu("maghrib", tarikh, NO_TIME);
    }

    public String getIsyak(String tarikh) {
        return getWaktu("isyak", tarikh, NO_TIME);
    }

    /**
     * Makes sure the settings row exists: no zone yet, both sequences at "1" and both dates today,
     * without a time.
     */
    public void getSetting() {
        SQLiteDatabase db = getWritableDatabase();
        // Guarded by count, so repeat calls insert at most one row. The dates use the same
        // dd-MM-yyyy format as tarikh.
        if (DatabaseUtils.queryNumEntries(db, TABLE_SETTING) == 0) {
            String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            ContentValues values = new ContentValues();
            values.put("update_waktu_solat", "");
            values.put("interstitial", "1");
            values.put("interstitial_date", today);
            values.put("openads", "1");
            values.put("openads_date", today);
            db.insert(TABLE_SETTING, null, values);
        }
    }

    private String getSettingValue(String column) {
        // Ensures the row exists first, so on a fresh database moveToFirst lands on the defaults
        // instead of an empty cursor.
        getSetting();
        Cursor cursor = getReadableDatabase().query(TABLE_SETTING, new String[]{column}, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    private void updateSettingValue(String column, String value) {
        getSetting();
        ContentValues values = new ContentValues();
        values.put(column, value);
        // The null where clause updates every row. The table holds one row as long as getSetting
        // is its only insert.
        getWritableDatabase().update(TABLE_SETTING, values, null, null);
    }

    /**
     * Empty string until updateUpdateWaktuSolat stores a zone code.
     */
    public String getUpdateWaktuSolat() {
        return getSettingValue("update_waktu_solat");
    }

    public void updateUpdateWaktuSolat(String kod) {
        updateSettingValue("update_waktu_solat", kod);
    }

    /**
     * Sequences and dates are stored and returned as text. This class does no arithmetic or date
     * comparison on them.
     */
    public String getInterstitial() {
        return getSettingValue("interstitial");
    }

    public void updateInterstitial(String seq) {
        updateSettingValue("interstitial", seq);
    }

    public String getInterstitialDate() {
        return getSettingValue("interstitial_date");
    }

    public void updateInterstitialDate(String date) {
        updateSettingValue("interstitial_date", date);
    }

    public String getOpenads() {
        return getSettingValue("openads");
    }

    public void updateOpenads(String seq) {
        updateSettingValue("openads", seq);
    }

    public String getOpenadsDate() {
        return getSettingValue("openads_date");
    }

    public void updateOpenadsDate(String date) {
        updateSettingValue("openads_date", date);
    }
}
