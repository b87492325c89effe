package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for UMeng's analytics SDK set-up (com.umeng.umsdk:common). The served AAR's classes carry
 * no stack map frames, so no standard JVM, Robolectric included, loads them. Only the members RootApp
 * calls; it records the settings and sends nothing anywhere.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey, channel;
    public static boolean logEnabled, initialized;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        initialized = true;
    }
}
