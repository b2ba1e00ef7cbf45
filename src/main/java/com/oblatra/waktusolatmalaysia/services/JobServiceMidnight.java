/*
 * Sets up the next prayer alarm without posting any notification. onStartJob reads
 * switchAlarmClock and calculationKey from the default SharedPreferences, calls
 * UtamaReceiver.setAlarm, and returns once that has run.
 */
package com.oblatra.waktusolatmalaysia.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class JobServiceMidnight extends JobService {

    private static final String TAG = "SyncService";
    String NOTIFICATION_CHANNEL_ID;
    String notification_name;

    @Override
    public boolean onStartJob(JobParameters params) {

        //sharePreference get value
        SharedPreferences prefbug = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String bahasaKey = prefbug.getString("bahasaKey", "2");
        String alertKey = prefbug.getString("alertKey", "3");
        boolean IconHideShow = prefbug.getBoolean("WIDGET_ACTIVE", false);
        boolean IconHideShowGreen = prefbug.getBoolean("WIDGET_ACTIVE_GREEN", false);
        Boolean switchMode = prefbug.getBoolean("switchAlarmClock", false);
        String calculationKey = prefbug.getString("calculationKey", "1");

        //setup alarm clock
        if (switchMode) {
            // With switchAlarmClock on, setAlarm runs only for calculation keys "1", "9" and "10",
            // so any other key leaves no alarm set by this job. With the switch off, setAlarm
            // always runs.
            if (calculationKey.equals("1") || calculationKey.equals("9") || calculationKey.equals("10")) {
                UtamaReceiver cannel2_alarm = new UtamaReceiver();
                cannel2_alarm.setAlarm(this);
            }
        } else {
            UtamaReceiver cannel2_alarm = new UtamaReceiver();
            cannel2_alarm.setAlarm(this);
        }

        // to let know the job is over
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks for a reschedule if the job is stopped mid-run. Here onStartJob
        // completes before returning false.
        return true;
    }

}
