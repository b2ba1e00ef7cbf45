package com.oblatra.waktusolatmalaysia.db;

import android.content.Context;

/**
 * Constructed by HomeFragment; it holds nothing more.
 */
public class LokasiMalaysiaFIle {
    public LokasiMalaysiaFIle(Context context) {
    }
}
