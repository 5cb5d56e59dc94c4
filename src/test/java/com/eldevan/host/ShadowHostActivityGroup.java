package com.eldevan.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host: lets the framework's own ActivityGroup run. */
@Implements(ActivityGroup.class)
public class ShadowHostActivityGroup extends ShadowActivity {
}
