package com.oblatra.waktusolatmalaysia.retrofit;

/**
 * One day of an Indonesian city: tarikh as dd-MM-yyyy, the city's name, the times as HH:mm.
 */
public class ResultIndo {
    private String tarikh;
    private String city;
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

    public String getCity() {
        return city;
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
