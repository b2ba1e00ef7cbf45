/*
 * Same as MyListPref: a list preference whose dialog show() opens from code with no saved state.
 */
package com.oblatra.waktusolatmalaysia.other;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class MyListPrefIndo extends ListPreference{
    public MyListPrefIndo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show()
    {
        showDialog(null);
    }
}
