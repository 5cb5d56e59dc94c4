package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for the Umeng feedback service, which can't be had here: it only counts the times its
 * feedback screen was asked for.
 */
public class FeedbackAgent {
    public static int opened;

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
        opened++;
    }
}
