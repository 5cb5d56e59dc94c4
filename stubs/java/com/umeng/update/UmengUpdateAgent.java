package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service, which can't be had here. It records the settings and
 * which check ran last, and checks nothing.
 */
public class UmengUpdateAgent {
    public static boolean autoPopup, deltaUpdate, onlyWifi;
    /** "silent" or "prompt": the kind of the last check asked for, null before the first. */
    public static String lastCheck;

    public static void setDefault() {
        autoPopup = false;
        deltaUpdate = false;
        onlyWifi = false;
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    public static void setUpdateOnlyWifi(boolean wifi) {
        onlyWifi = wifi;
    }

    public static void silentUpdate(Context context) {
        lastCheck = "silent";
    }

    public static void update(Context context) {
        lastCheck = "prompt";
    }
}
