/*
 * Reads the zone code saved under downloadTypeZon, "NA" when unset, and maps it to place names
 * through SplitWaktu.lokasiJakim. The preference is reread on every call.
 */
package com.oblatra.waktusolatmalaysia.db;

import android.content.Context;
import android.preference.PreferenceManager;

import com.oblatra.waktusolatmalaysia.other.SplitWaktu;

/**
 * The place names of the JAKIM zone chosen in downloadTypeZon.
 */
public class LokasiKawasanMalaysia {
    private final Context mContext;

    public LokasiKawasanMalaysia(Context context) {
        mContext = context;
    }

    public String lokasi() {
        String zon = PreferenceManager.getDefaultSharedPreferences(mContext).getString("downloadTypeZon", "NA");
        return new SplitWaktu(mContext).lokasiJakim(zon);
    }
}
