/*
 * Reads the city code saved under downloadTypeIndoKota, "NA" when unset, and maps it to a display
 * name through SplitWaktu.lokasiIndo. The preference is reread on every call.
 */
package com.oblatra.waktusolatmalaysia.db;

import android.content.Context;
import android.preference.PreferenceManager;

import com.oblatra.waktusolatmalaysia.other.SplitWaktu;

/**
 * The name of the Indonesian city chosen in downloadTypeIndoKota.
 */
public class LokasiIndoFile {
    private final Context mContext;

    public LokasiIndoFile(Context context) {
        mContext = context;
    }

    public String lokasi() {
        String kota = PreferenceManager.getDefaultSharedPreferences(mContext).getString("downloadTypeIndoKota", "NA");
        return new SplitWaktu(mContext).lokasiIndo(kota);
    }
}
