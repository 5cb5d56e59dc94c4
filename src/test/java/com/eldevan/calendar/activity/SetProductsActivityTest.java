/*
 * Checks that each row of SetProductsActivity starts the intended screen. click performs a row's
 * click and returns the next activity the activity started, and assertCalendar checks that an
 * intent targets CalendarActivity on a given tab. The about, recommendation and share rows are
 * checked by their targets and extras, the day, week and month rows by the tab they open, and the
 * date row through its picker dialog.
 */
package com.eldevan.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.eldevan.calendar.R;
import com.eldevan.common.downloadmgr.RecommendAppListUI;
import com.eldevan.common.ui.AboutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SetProductsActivityTest {
    /**
     * A fresh activity per test, built in setUp.
     */
    private SetProductsActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(SetProductsActivity.class).setup().get();
    }

    /**
     * Returns null if the click started no activity.
     */
    private Intent click(int id) {
        mActivity.findViewById(id).performClick();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    /**
     * The tab extra is read with a default of -1, so a missing extra fails the check.
     */
    private static void assertCalendar(Intent intent, int tab) {
        assertEquals(CalendarActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(tab, intent.getIntExtra(SetProductsActivity.TABCURRENT, -1));
    }

    @Test
    public void rowsOpenTheirPages() {
        // The about row shows its arrow with the icon_tip drawable.
        ImageView arrow = mActivity.findViewById(R.id.fl_products_software).findViewById(R.id.settingsview_arrowImg);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertEquals(R.drawable.icon_tip, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        // The about intent carries the icon, display name and package that AboutActivity shows.
        Intent about = click(R.id.fl_products_software);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(R.drawable.app_icon, about.getIntExtra(AboutActivity.EXTRA_APP_ICON, 0));
        assertEquals("万年历", about.getStringExtra(AboutActivity.EXTRA_APP_NAME));
        assertEquals("com.eldevan.calendar", about.getStringExtra(AboutActivity.EXTRA_APP_PACKAGENAME));
        assertEquals(RecommendAppListUI.class.getName(),
                click(R.id.tj_products_software).getComponent().getClassName());

        // Sharing wraps a plain-text send intent in a chooser titled 分享.
        Intent chooser = click(R.id.yy_products_software);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(mActivity.getString(R.string.share_content_for_calendar),
                send.getStringExtra(Intent.EXTRA_TEXT));

        // The three calendar rows open tabs 0, 1 and 2 in that order.
        assertCalendar(click(R.id.jr_products_software), 0);
        assertCalendar(click(R.id.bz_products_software), 1);
        assertCalendar(click(R.id.by_products_software), 2);
    }

    @Test
    public void pickADateKeptAtTodayOpensTheDayTabOnToday() throws Exception {
        // the framework's clock (the picker's start) set to now, as on a device
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Opens the date picker dialog, which starts at the framework clock's date.
        mActivity.findViewById(R.id.rq_products_software).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming without changing the picker must send today's date.
        picker.findViewById(R.id.common_date_confirm).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertCalendar(intent, 0);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and then parsing today cuts it to midnight, so the extra must be the date
        // with no time of day.
        assertEquals(day.parse(day.format(new Date())), intent.getSerializableExtra(SetProductsActivity.TODAY));
        assertFalse(picker.isShowing());
    }
}
