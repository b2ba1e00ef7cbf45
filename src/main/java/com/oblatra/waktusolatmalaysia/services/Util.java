/*
 * Turns an event index into a JobScheduler job that may start at once; the job id and the index
 * into JOBS are the same number.
 */
package com.oblatra.waktusolatmalaysia.services;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * Schedules the job for an alarm's event through the platform JobScheduler. The job id is the
 * event's index in JOBS.
 */
public class Util {
    /**
     * Each constant is the position of its service in JOBS, so the two lists must keep the same
     * order; JOB_SUBUH = 1 picks JobServiceSubuh.
     */
    static final int JOB_FAJR_REMINDER = 0;
    static final int JOB_SUBUH = 1;
    static final int JOB_DHUHR_REMINDER = 2;
    static final int JOB_ASR_REMINDER = 3;
    static final int JOB_ASAR = 4;
    static final int JOB_MAGHRIB_REMINDER = 5;
    static final int JOB_MAGHRIB = 6;
    static final int JOB_ISYAA_REMINDER = 7;
    static final int JOB_ISYAK = 8;
    static final int JOB_MIDNIGHT = 9;
    private static final Class<?>[] JOBS = {JobFajrReminderService.class, JobServiceSubuh.class, JobDhuhrReminderService.class,
            JobAsrReminderService.class, JobServiceAsar.class, JobMaghribReminderService.class, JobServiceMaghrib.class,
            JobIsyaaReminderService.class, JobServiceIsyak.class, JobServiceMidnight.class};

    public static void scheduleJob(Context context, int jobId) {
        // A deadline of 0 lets the job start with no wait. Scheduling again under an id that is
        // already pending replaces that job, so each event has at most one pending job.
        JobInfo job = new JobInfo.Builder(jobId, new ComponentName(context, JOBS[jobId]))
                .setOverrideDeadline(0)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    public static void scheduleJobIsyak(Context context) {
        scheduleJob(context, JOB_ISYAK);
    }
}
