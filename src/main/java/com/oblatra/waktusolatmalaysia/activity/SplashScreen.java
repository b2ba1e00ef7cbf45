/*
 * Forwards at once to MainActivity and finishes itself, so Back from MainActivity does not return
 * here.
 */
package com.oblatra.waktusolatmalaysia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens MainActivity and finishes.
 */
public class SplashScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
