package com.eldevan.common.ui;

import android.app.Activity;

// SKELETON: to be written (issue 7)
public class AboutActivity extends Activity {
	public static final String EXTRA_APP_ICON = "app_icon";
	public static final String EXTRA_APP_NAME = "app_name";
	public static final String EXTRA_UMENG_CHANNEL = "umeng_channel";
	public static final String EXTRA_APP_PACKAGENAME = "app_packagename";
}
