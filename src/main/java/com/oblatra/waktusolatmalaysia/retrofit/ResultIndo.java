package com.oblatra.waktusolatmalaysia.retrofit;

/**
 * One day of an Indonesian city: the day row of a zone, with the city's name.
 */
public class ResultIndo extends Result {
    private String city;

    public String getCity() {
        return city;
    }
}
