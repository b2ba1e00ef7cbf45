package com.oblatra.waktusolatmalaysia.activity;

import android.app.Activity;

/**
 * A screen opened from the home screen under its title. Its content is not part of this source.
 */
public class CalendarTrakerPuasaActivity extends Activity {
}
