package com.eldevan.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host: lets the framework's own TabHost start each tab's activity. */
@Implements(TabHost.class)
public class ShadowHostTabHost extends ShadowViewGroup {
}
