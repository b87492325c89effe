/*
 * Application subclass that sets up process-wide services at startup and watches activity
 * lifecycles. onCreate stores the instance for static lookups, then sets up the downloader, the
 * language, the lifecycle callbacks, the two notification channels and the analytics and ad SDKs,
 * in that order. The lifecycle callbacks count started activities to tell when the app goes to the
 * background and when it comes back. They use AdManager's static flag to decide whether to open
 * SplashActivity on return. They also keep one overlay view per activity in activityViews, which
 * updateActivityOverlay adds or removes according to the day-mode setting.
 */
package com.lanvitro.noenemy;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.core.AdManager;
import app.core.WindowUtil;
import app.prefs.AppSettings;
import app.prefs.LanguageUtils;

import com.liulishuo.filedownloader.FileDownloader;
import com.tradplus.ads.open.TradPlusSdk;
import com.umeng.commonsdk.UMConfigure;
import com.lanvitro.noenemy.ui.activity.SplashActivity;
import com.wudixs.godrdsuinvin.R;

import java.util.Arrays;
import java.util.WeakHashMap;

public class RootApp extends MultiDexApplication {
    /**
     * Set in onCreate and null before that, so getStringById and any other static access through
     * it fail if called earlier.
     */
    public static RootApp instance;

    public static String getStringById(int id) {
        return instance.getResources().getString(id);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files while the base context is attached, so classes in them
        // can load by the time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup calls below, so anything they reach can already use
        // RootApp.instance.
        instance = this;
        FileDownloader.setup(this);
        LanguageUtils.setLanguage(this, AppSettings.getLanguage());
        // Registered before any activity exists, so the first onActivityCreated and
        // onActivityStarted are already counted.
        registerActivityCallbacks();
        // NotificationChannel exists only from API 26; older versions create no channels and need
        // none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notifications posted elsewhere must use the IDs "CHANNELCHAPTER" and "ttsnow". Both
            // channels are low importance, with lights, vibration and sound turned off.
            NotificationChannel downloadChannel = new NotificationChannel("CHANNELCHAPTER", getString(R.string.channeldownload), NotificationManager.IMPORTANCE_LOW);
            downloadChannel.enableLights(false);
            downloadChannel.enableVibration(false);
            downloadChannel.setSound(null, null);
            NotificationChannel ttsChannel = new NotificationChannel("ttsnow", getString(R.string.talktitle), NotificationManager.IMPORTANCE_LOW);
            ttsChannel.enableLights(false);
            ttsChannel.enableVibration(false);
            ttsChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannels(Arrays.asList(downloadChannel, ttsChannel));
            }
        }
        initUmeng();
        initTradPlus();
    }

    public final void initUmeng(){
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "umeng");
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public final void initTradPlus(){
        // The server choice is made before initSdk, and the mediation id comes from a string
        // resource.
        TradPlusSdk.setCnServer(false);
        TradPlusSdk.initSdk(this, getString(R.string.mediation_id));
    }

    public SharedPreferences getPrefs() {
        // The file name is the package name plus "sp", so for a package "a.b" the name is "a.bsp".
        return getSharedPreferences(getPackageName() + "sp", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Maps each activity to the overlay view added to it, at most one per activity. Weak keys let
     * the entry of a destroyed activity drop out once the activity is collected.
     */
    public WeakHashMap<Activity, View> activityViews = new WeakHashMap<>();

    /**
     * Brings one activity's overlay in line with AppSettings.isDayMode(). When it is true, an
     * overlay is added only if none is stored; when it is false, a stored overlay is removed and
     * forgotten. Null is ignored. Because it runs on each activity start, a setting change shows
     * when an activity is next started.
     */
    public void updateActivityOverlay(Activity activity) {
        if (activity == null)
            return;
        if (AppSettings.isDayMode()) {
            if (!activityViews.containsKey(activity)) {
                View view = WindowUtil.createOverlay(activity);
                activityViews.put(activity, view);
            }
        } else {
            if (activityViews.containsKey(activity)) {
                View view = activityViews.get(activity);
                WindowUtil.removeOverlay(activity, view);
                activityViews.remove(activity);
            }
        }
    }

    /**
     * Number of activities started but not yet stopped; 0 means no activity is visible.
     */
    public int activityCount;

    public final void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each newly created activity clears the flag, including SplashActivity itself and
                // the first screen of a fresh launch, so no splash opens on top of it.
                AdManager.initialized = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 启动计数
                activityCount += 1;
                // 如果启动计数为 1，说明是第一个启动的 Activity，即应用程序从后台回到前台
                if (activityCount == 1) {
                    // Trace: on launch, the first activity's create clears the flag and its start
                    // makes the count 1, so no splash. Going home stops it, the count hits 0 and
                    // the flag is set. On return, the start makes the count 1 with the flag set,
                    // so SplashActivity opens if canShowInterstitial allows.
                    if (AdManager.initialized && AdManager.getInstance().canShowInterstitial(activity)){
                        Intent intent = new Intent(activity, SplashActivity.class);
                        activity.startActivity(intent);
                    }
                }
                // Runs on every start, not only the first, so each activity's overlay is refreshed
                // whenever it becomes visible.
                updateActivityOverlay(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 启动计数减一
                activityCount -= 1;

                // 如果启动计数为 0，说明没有任何 Activity 处于可见状态，即应用程序从前台回到后台
                if (activityCount == 0) {
                    // Arms the splash check for the next return to the foreground and resets
                    // AdManager's showWhenLoaded flag.
                    AdManager.initialized = true;
                    AdManager.getInstance().showWhenLoaded = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the map entry is dropped here; WindowUtil.removeOverlay is not called.
                if (activityViews.containsKey(activity)) {
                    activityViews.remove(activity);
                }
            }
        });
    }

}
