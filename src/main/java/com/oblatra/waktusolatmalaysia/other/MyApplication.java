/*
 * Shows a full-screen app-open ad when the app comes to the foreground and keeps one loaded ad
 * ready for the next time. The Application records the most recently started activity and observes
 * the process lifecycle, so each process ON_START asks the inner manager to show an ad over that
 * activity. The manager holds at most one ad, starts no new load while one is running or a fresh
 * ad is held, and treats an ad loaded four or more hours ago as unavailable. Before showing, it
 * compares now with a time kept through KodDatabaseHandler and skips the ad when under a minute
 * has passed within the same hour. After an ad is shown it stores the current time, sets the other
 * stored value to "2" and asks for the next ad. The ad and AppLovin SDKs are started once in
 * onCreate.
 */
package com.oblatra.waktusolatmalaysia.other;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.oblatra.waktusolatmalaysia.db.KodDatabaseHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String TAG = "MyApplication";
    private AppOpenAdManager appOpenAdManager;
    /**
     * Activity that ads are shown over; null until the first activity starts, and left unchanged
     * while an ad is on screen.
     */
    private Activity currentActivity;
    /**
     * Parts of the time elapsed between the stored time and now, rewritten on each show attempt
     * and used to choose between showing and skipping.
     */
    long diffDays;
    long diffHours;
    long diffMinutes;
    long diffSeconds;

    /**
     * Called when a shown ad is dismissed or fails to show, when no fresh ad is held, and when the
     * ad is skipped as too soon.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    private class AppOpenAdManager {
        private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
        private static final String LOG_TAG = "AppOpenAdManager";
        private AppOpenAd appOpenAd = null;
        /**
         * Stops overlapping load requests; cleared by both load callbacks.
         */
        private boolean isLoadingAd = false;
        /**
         * True from just before show() until the dismiss or failure callback runs.
         */
        private boolean isShowingAd = false;
        /**
         * Milliseconds at the last successful load, the base of the four-hour freshness check.
         */
        private long loadTime = 0;

        /**
         * Both outcomes clear isLoadingAd so a later loadAd can try again; a failed load leaves
         * appOpenAd as it was.
         */
        private class OpenAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
            OpenAdLoadCallback() {
            }

            public void onAdLoaded(AppOpenAd ad) {
                AppOpenAdManager.this.appOpenAd = ad;
                AppOpenAdManager.this.isLoadingAd = false;
                AppOpenAdManager.this.loadTime = new Date().getTime();
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AppOpenAdManager.this.isLoadingAd = false;
            }
        }

        public AppOpenAdManager() {
        }

        /**
         * The result arrives later in OpenAdLoadCallback, so isAdAvailable stays false until
         * onAdLoaded runs.
         */
        private void loadAd(Context context) {
            if (!this.isLoadingAd && !isAdAvailable()) {
                this.isLoadingAd = true;
                AppOpenAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new OpenAdLoadCallback());
            }
        }

        /**
         * Used by the foreground hook, where nothing needs to follow the ad.
         */
        private void showAdIfAvailable(final Activity activity) {
            showAdIfAvailable(activity, new OnShowAdCompleteListener() {
                public void onShowAdComplete() {
                    // Empty because the user will go back to the activity that shows the ad.
                }
            });
        }

        /**
         * Does nothing while an ad is on screen; with a fresh ad, the stored time decides whether
         * to show, and otherwise the caller is told at once and a load starts.
         */
        private void showAdIfAvailable(final Activity activity, final OnShowAdCompleteListener onShowAdCompleteListener) {
            if (!this.isShowingAd) {
                if (isAdAvailable()) {
                    Date date;
                    long diff;
                    KodDatabaseHandler kodDatabaseHandler = new KodDatabaseHandler(MyApplication.this.getApplicationContext());
                    String openads = kodDatabaseHandler.getOpenads();
                    String openadsDate = kodDatabaseHandler.getOpenadsDate();
                    // Fewer than two parts means the stored value has no time part.
                    String[] split = openadsDate.split(" ");
                    DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    // Now is written in the same pattern as the stored time, so both parse the
                    // same way and subtract to milliseconds.
                    String format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
                    // Stored date without a time part gets midnight appended
                    if (split.length < 2) {
                        openadsDate = openadsDate + " 00:00:00";
                        kodDatabaseHandler.updateOpenadsDate(openadsDate);
                    }
                    try {
                        date = simpleDateFormat.parse(openadsDate);
                        Date parse = simpleDateFormat.parse(format);
                        // Example: stored 10:00:00 and now 10:01:30 on the same day give diff
                        // 90000, so seconds 30, minutes 1, hours 0, days 0, and the branch that
                        // shows the ad at minutes > 0 is taken.
                        diff = parse.getTime() - date.getTime();
                        // Remainders keep diff's sign, so a stored time under an hour ahead of now
                        // leaves minutes at zero or below and the ad is skipped.
                        MyApplication.this.diffSeconds = (diff / 1000) % 60;
                        MyApplication.this.diffMinutes = (diff / 60000) % 60;
                        MyApplication.this.diffHours = (diff / 3600000) % 24;
                        MyApplication.this.diffDays = diff / 86400000;
                        // Show the ad only if at least a minute has passed since it was last shown
                        if (MyApplication.this.diffDays != 0) {
                            // On dismissal or failure the ad is released, isShowingAd cleared, the
                            // caller told and a replacement requested; each showing branch sets
                            // these same callbacks.
                            this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                public void onAdDismissedFullScreenContent() {
                                    AppOpenAdManager.this.appOpenAd = null;
                                    AppOpenAdManager.this.isShowingAd = false;
                                    onShowAdCompleteListener.onShowAdComplete();
                                    AppOpenAdManager.this.loadAd(activity);
                                }

                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    AppOpenAdManager.this.appOpenAd = null;
                                    AppOpenAdManager.this.isShowingAd = false;
                                    onShowAdCompleteListener.onShowAdComplete();
                                    AppOpenAdManager.this.loadAd(activity);
                                }

                                public void onAdShowedFullScreenContent() {
                                }
                            });
                            // Set before show() so the ad's own activity start does not replace
                            // currentActivity and a second ON_START does nothing.
                            this.isShowingAd = true;
                            this.appOpenAd.show(activity);
                            kodDatabaseHandler.updateOpenadsDate(format);
                            kodDatabaseHandler.updateOpenads("2");
                            // Starts no request here, since appOpenAd is still held and fresh; the
                            // real reload comes from the dismiss or failure callback after it
                            // clears appOpenAd.
                            loadAd(activity);
                        } else if (MyApplication.this.diffHours == 0) {
                            if (MyApplication.this.diffMinutes > 0) {
                                kodDatabaseHandler.updateOpenads("2");
                                kodDatabaseHandler.updateOpenadsDate(format);
                                this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    public void onAdDismissedFullScreenContent() {
                                        AppOpenAdManager.this.appOpenAd = null;
                                        AppOpenAdManager.this.isShowingAd = false;
                                        onShowAdCompleteListener.onShowAdComplete();
                                        AppOpenAdManager.this.loadAd(activity);
                                    }

                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        AppOpenAdManager.this.appOpenAd = null;
                                        AppOpenAdManager.this.isShowingAd = false;
                                        onShowAdCompleteListener.onShowAdComplete();
                                        AppOpenAdManager.this.loadAd(activity);
                                    }

                                    public void onAdShowedFullScreenContent() {
                                    }
                                });
                                this.isShowingAd = true;
                                this.appOpenAd.show(activity);
                                kodDatabaseHandler.updateOpenadsDate(format);
                                kodDatabaseHandler.updateOpenads("2");
                                loadAd(activity);
                            } else {
                                onShowAdCompleteListener.onShowAdComplete();
                                loadAd(activity);
                                // No ad shown: the stored time stays that of the last shown ad.
                                kodDatabaseHandler.close();
                                return;
                            }
                        } else {
                            this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                public void onAdDismissedFullScreenContent() {
                                    AppOpenAdManager.this.appOpenAd = null;
                                    AppOpenAdManager.this.isShowingAd = false;
                                    onShowAdCompleteListener.onShowAdComplete();
                                    AppOpenAdManager.this.loadAd(activity);
                                }

                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    AppOpenAdManager.this.appOpenAd = null;
                                    AppOpenAdManager.this.isShowingAd = false;
                                    onShowAdCompleteListener.onShowAdComplete();
                                    AppOpenAdManager.this.loadAd(activity);
                                }

                                public void onAdShowedFullScreenContent() {
                                }
                            });
                            this.isShowingAd = true;
                            this.appOpenAd.show(activity);
                            kodDatabaseHandler.updateOpenadsDate(format);
                            kodDatabaseHandler.updateOpenads("2");
                            loadAd(activity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after a shown ad and after a parse failure. The stored time is reset to
                    // now, which lets the next attempt parse it.
                    kodDatabaseHandler.updateOpenadsDate(format);
                    kodDatabaseHandler.updateOpenads("2");
                    kodDatabaseHandler.close();
                    loadAd(activity);
                    return;
                }
                // No fresh ad is held: the caller continues at once and a load is started.
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
            }
        }

        private boolean isAdAvailable() {
            // A stale ad counts as absent, so loadAd will fetch a new one over it.
            return this.appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        private boolean wasLoadTimeLessThanNHoursAgo(long hours) {
            // For hours = 4 the limit is 3600000 * 4 = 14400000 ms.
            return new Date().getTime() - this.loadTime < 3600000 * hours;
        }
    }

    /**
     * Entry point for activities that need to act after the ad closes or is skipped.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        this.appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    /**
     * Runs before any activity starts, so appOpenAdManager exists before onActivityStarted or the
     * foreground hook read it.
     */
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.appOpenAdManager = new AppOpenAdManager();
        // The mediation provider is set on the instance before initializeSdk is called.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
            }
        });
    }

    /**
     * Fires when the process as a whole comes to the foreground, not for each activity start, and
     * shows over whichever activity was recorded last.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        this.appOpenAdManager.showAdIfAvailable(this.currentActivity);
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * The ad's own activity is not recorded while it shows, so later ads still go to an app
     * activity.
     */
    public void onActivityStarted(Activity activity) {
        if (!this.appOpenAdManager.isShowingAd) {
            this.currentActivity = activity;
        }
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
