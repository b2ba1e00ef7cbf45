/*
 * Arms a single alarm for the prayer schedule: setAlarm picks the earliest upcoming reminder,
 * prayer or midnight event from today's stored times and arms it, with the event's job id and time
 * as extras. When the alarm fires, onReceive hands the job id to Util.scheduleJob. After a
 * reminder it re-arms from the reminder's own time, so the prayer it announced comes next.
 */
package com.oblatra.waktusolatmalaysia.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.oblatra.waktusolatmalaysia.db.KodDatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Arms one alarm for the next event of the day and, when it fires, schedules that event's job.
 * The Isyak alarm goes to IsyakReceiver instead.
 */
public class UtamaReceiver extends BroadcastReceiver {
    private static final String EXTRA_JOB = "job";
    private static final String EXTRA_AT = "at";
    /**
     * Kept in the same order as the five prayers in setAlarm, Subuh to Isyak, so REMINDER_JOBS[i]
     * is the reminder for waktu[i].
     */
    private static final int[] REMINDER_JOBS = {Util.JOB_FAJR_REMINDER, Util.JOB_DHUHR_REMINDER, Util.JOB_ASR_REMINDER,
            Util.JOB_MAGHRIB_REMINDER, Util.JOB_ISYAA_REMINDER};

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra is treated as the midnight event.
        int job = intent.getIntExtra(EXTRA_JOB, Util.JOB_MIDNIGHT);
        Util.scheduleJob(context, job);
        // A reminder's job arms no alarm: arm the next event after the reminder, its prayer.
        if (Arrays.stream(REMINDER_JOBS).anyMatch(reminderJob -> reminderJob == job)) {
            // Re-arming from the stored alarm time rather than from now means a reminder that
            // fires late, after its prayer time has passed, still arms that prayer, and
            // AlarmManager fires a past time at once.
            setAlarm(context, intent.getLongExtra(EXTRA_AT, System.currentTimeMillis()));
        }
    }

    /**
     * The next of today's reminders (the prayer time less its reminder minutes, when above 0), the
     * prayer times that have a job, and just after midnight. Only keys "1", "9" and "10" have
     * stored times; without them the midnight alarm is the one armed.
     */
    public void setAlarm(Context context) {
        setAlarm(context, System.currentTimeMillis());
    }

    /** The next event after the given time. */
    private void setAlarm(Context context, long after) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String calculationKey = prefs.getString("calculationKey", "1");

        // Tomorrow at 00:01 is both the fallback and the upper bound: any event chosen must come
        // before it.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DATE, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 1);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long alarmAt = midnight.getTimeInMillis();
        int job = Util.JOB_MIDNIGHT;

        if (calculationKey.equals("1") || calculationKey.equals("9") || calculationKey.equals("10")) {
            String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
            KodDatabaseHandler db = new KodDatabaseHandler(context);
            String[] waktu = {db.getSubuh(today), db.getZohor(today), db.getAsar(today), db.getMaghrib(today), db.getIsyak(today)};
            db.close();
            String[] reminderKeys = {"reminderfajrKey", "reminderdhuhrKey", "reminderasrKey", "remindermaghribKey", "reminderisyaaKey"};
            // Zohor has no job of its own
            int[] prayerJobs = {Util.JOB_SUBUH, -1, Util.JOB_ASAR, Util.JOB_MAGHRIB, Util.JOB_ISYAK};

            for (int i = 0; i < waktu.length; i++) {
                // A time of exactly 00:00 adds no event for that prayer, its reminder included.
                if (waktu[i].equals("00:00")) {
                    continue;
                }
                String[] parts = waktu[i].split(":");
                Calendar prayer = Calendar.getInstance();
                prayer.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                prayer.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
                prayer.set(Calendar.SECOND, 0);
                prayer.set(Calendar.MILLISECOND, 0);
                int reminder = Integer.parseInt(prefs.getString(reminderKeys[i], "0"));

                // Each prayer offers two candidates: with Asar at 16:34 and a reminder of 10,
                // these are 16:24 for the reminder job and 16:34 for JOB_ASAR.
                long[] times = {prayer.getTimeInMillis() - reminder * 60000L, prayer.getTimeInMillis()};
                int[] jobs = {reminder > 0 ? REMINDER_JOBS[i] : -1, prayerJobs[i]};
                for (int k = 0; k < times.length; k++) {
                    // A job of -1 drops the candidate. The strict comparisons keep the earliest
                    // candidate later than after and earlier than midnight, so at 12:00 with no
                    // reminders Zohor at 13:10 is passed over and Asar at 16:34 wins.
                    if (jobs[k] >= 0 && times[k] > after && times[k] < alarmAt) {
                        alarmAt = times[k];
                        job = jobs[k];
                    }
                }
            }
        }

        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Both intents use request code 0 but name different receivers, so they stay separate.
        // FLAG_UPDATE_CURRENT rewrites the extras of an existing UtamaReceiver intent with the new
        // job and time.
        PendingIntent utamaIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, UtamaReceiver.class).putExtra(EXTRA_JOB, job).putExtra(EXTRA_AT, alarmAt), flags);
        PendingIntent isyakIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, IsyakReceiver.class), flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling both first drops whichever alarm was pending, since the new one may go to the
        // other receiver.
        alarmManager.cancel(utamaIntent);
        alarmManager.cancel(isyakIntent);
        PendingIntent operation = job == Util.JOB_ISYAK ? isyakIntent : utamaIntent;
        if (prefs.getBoolean("switchAlarmClock", false)) {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmAt, null), operation);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmAt, operation);
        }
    }
}
