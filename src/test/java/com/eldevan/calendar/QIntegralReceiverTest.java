/*
 * Sends the action as an app-wide broadcast and runs the main looper until idle, so the receiver
 * declared in the manifest has handled it before the test looks at QihooIntegralInfo.lastShown.
 */
package com.eldevan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamead.QihooIntegralInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QIntegralReceiverTest {
    private static final String ACTION = "com.qihoo.gamead.QIntegralReceiver";

    @Before
    public void setUp() {
        // lastShown is static, so it is cleared before each test to keep an earlier display from
        // satisfying a later assertion.
        QihooIntegralInfo.lastShown = null;
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pointsBroadcastIsDisplayed() {
        send(new Intent(ACTION).putExtra("type", 2).putExtra("integral", 50));
        QihooIntegralInfo shown = QihooIntegralInfo.lastShown;
        assertNotNull(shown);
        assertEquals(2, shown.getType());
        assertEquals(50, shown.getIntegral());
    }

    @Test
    public void broadcastWithoutDataIsIgnored() {
        Intent intent = new Intent(ACTION);
        // The manifest's receiver gets it, and shows nothing.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent).size());
        send(intent);
        // Because exactly one receiver was shown to match, this null means the receiver ran and
        // skipped an intent that has no type or integral extras.
        assertNull(QihooIntegralInfo.lastShown);
    }
}
