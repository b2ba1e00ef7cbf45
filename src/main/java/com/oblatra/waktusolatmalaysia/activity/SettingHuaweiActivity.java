package com.oblatra.waktusolatmalaysia.activity;

/**
 * The settings screen opened when Google Play services are missing; the same as SettingActivity.
 */
public class SettingHuaweiActivity extends SettingActivity {
}
