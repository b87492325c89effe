package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for UMeng's event analytics (see UMConfigure): an event is written to the log under the
 * tag "MobclickAgent" instead of being sent to UMeng.
 */
public class MobclickAgent {
    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Log.i("MobclickAgent", eventId + " " + params);
    }
}
