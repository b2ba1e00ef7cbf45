/*
 * Builds the settings screen from R.xml.preferences and watches calculationKey. A new value of "1"
 * opens the downloadTypeZon list and "9" opens the downloadTypeIndoKota list. Any other value
 * opens nothing.
 */
package com.oblatra.waktusolatmalaysia.activity;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.oblatra.waktusolatmalaysia.R;
import com.oblatra.waktusolatmalaysia.other.MyListPref;
import com.oblatra.waktusolatmalaysia.other.MyListPrefIndo;

/**
 * The settings screen. Choosing method "1" opens the JAKIM zone list and method "9" the
 * Indonesian city list.
 */
public class SettingActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findPreference below searches only the preferences added here, so this call must come
        // first.
        addPreferencesFromResource(R.xml.preferences);
        findPreference("calculationKey").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Each cast must match how that key is declared in the XML, or it throws
                // ClassCastException.
                if ("1".equals(newValue)) {
                    ((MyListPref) findPreference("downloadTypeZon")).show();
                } else if ("9".equals(newValue)) {
                    ((MyListPrefIndo) findPreference("downloadTypeIndoKota")).show();
                }
                // Returning true accepts the change, so the new method is then stored.
                return true;
            }
        });
    }
}
