/*
 * Fills the about page from the launching intent: the icon resource id, the display name, and the
 * versionName the package manager reports for the given package. A missing icon extra gives
 * resource id 0, and a missing name gives null.
 */
package com.eldevan.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.common.R;

/**
 * About page: the icon, name and installed version of the app named by the extras.
 */
public class AboutActivity extends Activity {
	/** A drawable resource id. */
	public static final String EXTRA_APP_ICON = "app_icon";
	public static final String EXTRA_APP_NAME = "app_name";
	public static final String EXTRA_UMENG_CHANNEL = "umeng_channel";
	/** The package whose versionName is shown. */
	public static final String EXTRA_APP_PACKAGENAME = "app_packagename";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_about);
		Intent intent = getIntent();
		ImageView icon = (ImageView) findViewById(R.id.aboutAppIcon);
		icon.setImageResource(intent.getIntExtra(EXTRA_APP_ICON, 0));
		TextView name = (TextView) findViewById(R.id.aboutAppName);
		name.setText(intent.getStringExtra(EXTRA_APP_NAME));
		TextView version = (TextView) findViewById(R.id.settingsAboutAppVersion);
		try {
			// Flags 0 ask only for basic package info, which is enough for versionName.
			version.setText(getPackageManager().getPackageInfo(
					intent.getStringExtra(EXTRA_APP_PACKAGENAME), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// an unknown package leaves the version empty
		}
	}
}
