package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service, which can't be had here. It takes the settings, records
 * which kind of check ran last, and checks nothing.
 */
public class UmengUpdateAgent {
    /** "silent" or "prompt": the kind of the last check asked for, null before the first. */
    public static String lastCheck;

    public static void setDefault() {
    }

    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateOnlyWifi(boolean wifi) {
    }

    public static void silentUpdate(Context context) {
        lastCheck = "silent";
    }

    public static void update(Context context) {
        lastCheck = "prompt";
    }
}
