/*
 * Robolectric shadow for Activity that lets an activity embedded by a LocalActivityManager find
 * its hosting activity through getParent. It keeps ShadowActivity's answer when there is one, and
 * only when that is null reads the real object's mParent field.
 */
package com.eldevan.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host: a tab's activity finds its TabActivity through the real mParent field. */
@Implements(Activity.class)
public class ShadowHostActivity extends ShadowActivity {
    /**
     * Set by Robolectric to the activity this shadow belongs to; mParent is read from it.
     */
    @RealObject
    private Activity realActivity;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}
