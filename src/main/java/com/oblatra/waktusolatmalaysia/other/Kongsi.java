/*
 * Holds the home screen's five prayer times, its date text and its method and location labels in
 * static fields, so a value written through any instance can be read through the static getters
 * without one. Writers need an object only because the setters are instance methods. Readers see
 * whatever the most recent set call stored, and null before the first.
 */
package com.oblatra.waktusolatmalaysia.other;

/**
 * The times on the home screen, set by HomeFragment and read by MainActivity's share. The values
 * are static, so every instance sees the last ones set.
 */
public class Kongsi {
    /**
     * Each field is null until its setter runs, so a share made before the home screen fills them
     * carries nulls.
     */
    private static String waktuSubuh;
    private static String waktuZohor;
    private static String waktuAsar;
    private static String waktuMaghrib;
    private static String waktuIsyak;
    private static String masehiHijrah;
    private static String methodCalculation;
    private static String methodLokasi;

    public static String getWaktuSubuh() {
        return waktuSubuh;
    }

    public void setWaktuSubuh(String waktu) {
        waktuSubuh = waktu;
    }

    public static String getWaktuZohor() {
        return waktuZohor;
    }

    public void setWaktuZohor(String waktu) {
        waktuZohor = waktu;
    }

    public static String getWaktuAsar() {
        return waktuAsar;
    }

    public void setWaktuAsar(String waktu) {
        waktuAsar = waktu;
    }

    public static String getWaktuMaghrib() {
        return waktuMaghrib;
    }

    public void setWaktuMaghrib(String waktu) {
        waktuMaghrib = waktu;
    }

    public static String getWaktuIsyak() {
        return waktuIsyak;
    }

    public void setWaktuIsyak(String waktu) {
        waktuIsyak = waktu;
    }

    public static String getMasehiHijrah() {
        return masehiHijrah;
    }

    public void setMasehiHijrah(String tarikh) {
        masehiHijrah = tarikh;
    }

    public static String getMethodCalculation() {
        return methodCalculation;
    }

    public void setMethodCalculation(String method) {
        methodCalculation = method;
    }

    public static String getMethodLokasi() {
        return methodLokasi;
    }

    public void setMethodLokasi(String lokasi) {
        methodLokasi = lokasi;
    }
}
