/*
 * Carries one day's row from the prayer-time server, reached through Value's result list. Every
 * field is a string, so callers split the HH:mm times and the dd-MM-yyyy date themselves.
 */
package com.oblatra.waktusolatmalaysia.retrofit;

/**
 * One day of a JAKIM zone: tarikh as dd-MM-yyyy, hari the Hijri date, the times as HH:mm.
 */
public class Result {
    /**
     * The class itself never assigns these fields, so each holds whatever the response put in it,
     * or null.
     */
    private String tarikh;
    private String hari;
    private String imsak;
    private String subuh;
    private String terbit;
    private String dhuha;
    private String zohor;
    private String asar;
    private String maghrib;
    private String isyak;

    public String getTarikh() {
        return tarikh;
    }

    public String getHari() {
        return hari;
    }

    public String getImsak() {
        return imsak;
    }

    public String getSubuh() {
        return subuh;
    }

    public String getTerbit() {
        return terbit;
    }

    public String getDhuha() {
        return dhuha;
    }

    public String getZohor() {
        return zohor;
    }

    public String getAsar() {
        return asar;
    }

    public String getMaghrib() {
        return maghrib;
    }

    public String getIsyak() {
        return isyak;
    }
}
