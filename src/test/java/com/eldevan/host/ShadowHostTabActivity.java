package com.eldevan.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host: lets the framework's own TabActivity run. */
@Implements(TabActivity.class)
public class ShadowHostTabActivity extends ShadowActivity {
}
