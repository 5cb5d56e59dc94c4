package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the Umeng analytics service, which can't be had here: it keeps the last event id. */
public class MobclickAgent {
    public static String lastEvent;

    public static void onEvent(Context context, String eventId) {
        lastEvent = eventId;
    }
}
