package com.qihoo.gamead;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the 360 ad service's points info, which can't be had here. It reads the
 * broadcast's extras "type" and "integral" and logs them.
 */
public class QihooIntegralInfo {
    public static QihooIntegralInfo lastShown;

    private final int type;
    private final int integral;

    private QihooIntegralInfo(int type, int integral) {
        this.type = type;
        this.integral = integral;
    }

    /** Null for a broadcast without extras. */
    public static QihooIntegralInfo parse(Context context, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return null;
        }
        return new QihooIntegralInfo(extras.getInt("type"), extras.getInt("integral"));
    }

    public void displayInfo() {
        Log.i("QihooIntegralInfo", "type=" + type + " integral=" + integral);
        lastShown = this;
    }

    public int getType() {
        return type;
    }

    public int getIntegral() {
        return integral;
    }
}
