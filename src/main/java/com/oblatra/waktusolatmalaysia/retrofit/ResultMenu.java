/*
 * Holds the menu switches from Value's resultMenu list as raw strings, so a caller compares each
 * to "1". The class never assigns them, so a flag left unfilled stays null.
 */
package com.oblatra.waktusolatmalaysia.retrofit;

/**
 * The menu flags the status server holds, each "1" for on.
 */
public class ResultMenu {
    private String flag_iklaneka_my;
    private String flag_community_id;
    private String flag_overlay;
    private String flag_wstv;

    public String getFlag_iklaneka_my() {
        return flag_iklaneka_my;
    }

    public String getFlag_community_id() {
        return flag_community_id;
    }

    public String getFlag_overlay() {
        return flag_overlay;
    }

    public String getFlag_wstv() {
        return flag_wstv;
    }
}
