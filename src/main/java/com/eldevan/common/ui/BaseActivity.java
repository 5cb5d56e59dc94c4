package com.eldevan.common.ui;

import android.app.Activity;

/**
 * The activity that the app's screens extend.
 */
public class BaseActivity extends Activity {
}
