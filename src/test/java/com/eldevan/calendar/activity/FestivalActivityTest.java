/*
 * Drives FestivalActivity, a tab host whose three tabs list traditional festivals, the 24 solar
 * terms and Western festivals. showTab switches tabs and lays out the list so its rows exist as
 * children. tap clicks a row and returns the DetailActivity intent it starts, and that intent then
 * builds a DetailActivity to check its text, the Find button and back. The tests also check that
 * only the selected tab's label is white.
 */
package com.eldevan.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FestivalActivityTest {

    /**
     * The host for the current test; tap reads the tab activity from it.
     */
    private FestivalActivity mHost;

    /** Shows tab {@code tab} and returns its list, laid out so its rows exist. */
    private ListView showTab(int tab) {
        // The list is measured and laid out at 480x8000 px, tall enough for every row to be
        // created so that getChildAt can reach them all.
        mHost.getTabHost().setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = mHost.getLocalActivityManager().getCurrentActivity();
        ListView list = (ListView) page.findViewById(R.id.festival_list);
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps row {@code pos} and returns the intent it started. */
    private Intent tap(ListView list, int pos) {
        // The intent comes from the embedded tab activity that owns the list, not from the host.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        Intent started = shadowOf(mHost.getLocalActivityManager().getCurrentActivity())
                .getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * The festival dates in the intents are whole days in this format.
     */
    private static Date date(String s) throws Exception {
        return new SimpleDateFormat("yyyy.MM.dd").parse(s);
    }

    @Test
    public void traditionalRowOpensDetailWhoseFindAndBackWork() throws Exception {
        mHost = Robolectric.buildActivity(FestivalActivity.class).setup().get();
        // The host's title shows the current year followed by 年.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年",
                text(mHost.getWindow().getDecorView(), R.id.tv_top_center));

        ListView list = showTab(0);
        assertEquals(13, list.getCount());
        View row = list.getChildAt(3);
        assertEquals("春节", text(row, R.id.trad_festival_name));
        assertEquals("正月初一", text(row, R.id.sun_festival_name));
        // The Gregorian date of each row, like the date in the intent, belongs to a fixed year:
        // this row and the tapped intent both give 2015-02-19.
        assertEquals("02月19日", text(row, R.id.nong_festival_name));
        assertEquals("重阳节", text(list.getChildAt(12), R.id.trad_festival_name));

        Intent intent = tap(list, 3);
        Date day = date("2015.2.19");
        assertEquals(day, intent.getSerializableExtra("mDate"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals(detail.getString(R.string.detail_day), text(root, R.id.tv_top_center));
        assertEquals("春节", text(root, R.id.trad_detail_name));
        assertEquals("正月初一", text(root, R.id.sun_detail_name));
        // The detail text is the festival's string resource with four tab characters in front.
        assertEquals("\t\t\t\t" + detail.getString(R.string.chujie), text(root, R.id.detail_content));

        // Find: the calendar's day tab on the festival's date.
        detail.findViewById(R.id.find_detail_name).performClick();
        Intent find = shadowOf(detail).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), find.getComponent().getClassName());
        assertEquals(day, find.getSerializableExtra("today"));
        assertEquals(0, find.getIntExtra("currentTab", -1));
        // Find starts the calendar on the festival's date, tab 0, but leaves the detail open.
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.activity_top_back).performClick();
        assertTrue(detail.isFinishing());

        // Back on the host ends the festival screen itself.
        mHost.findViewById(R.id.activity_top_back).performClick();
        assertTrue(mHost.isFinishing());
    }

    @Test
    public void solarTermsAndWestTabsListTheirRowsAndHighlightTheTab() throws Exception {
        mHost = Robolectric.buildActivity(FestivalActivity.class).setup().get();
        // The color of a tab label that is not selected; the selected one is white.
        int dark = mHost.getResources().getColor(R.color.tab_color);
        TextView tradTab = (TextView) mHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_name);
        TextView solarTab = (TextView) mHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_name);
        assertEquals(mHost.getString(R.string.solar_terms), solarTab.getText().toString());

        ListView list = showTab(1);
        assertEquals(Color.WHITE, solarTab.getCurrentTextColor());
        assertEquals(dark, tradTab.getCurrentTextColor());
        // One row per solar term, from 立春 at index 0 to 大寒 at index 23.
        assertEquals(24, list.getCount());
        assertEquals("立春", text(list.getChildAt(0), R.id.trad_festival_name));
        assertEquals("大寒", text(list.getChildAt(23), R.id.trad_festival_name));
        View row = list.getChildAt(12);
        assertEquals("立秋", text(row, R.id.trad_festival_name));
        assertEquals("08月08日", text(row, R.id.nong_festival_name));

        // 立秋 opens its own text, not 立夏's.
        Intent intent = tap(list, 12);
        // The detail text is passed as the string form of a resource id; tapping 立秋 must send 立秋's
        // id.
        assertEquals(String.valueOf(R.string.liqiu), intent.getStringExtra("lunarDetail"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        String content = text(detail.getWindow().getDecorView(), R.id.detail_content);
        assertTrue(content.contains(detail.getString(R.string.liqiu)));
        assertFalse(content.contains(detail.getString(R.string.lixia)));

        // West rows carry no lunar month, so the detail hides that view.
        list = showTab(2);
        assertEquals(Color.WHITE, ((TextView) mHost.getTabWidget().getChildAt(2)
                .findViewById(R.id.tab_name)).getCurrentTextColor());
        assertEquals(dark, solarTab.getCurrentTextColor());
        String[] names = { "情人节", "愚人节", "复活节", "母亲节", "父亲节", "感恩节" };
        String[] dates = { "02月14日", "04月01日", "04月05日", "05月10日", "06月21日", "11月26日" };
        assertEquals(6, list.getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.trad_festival_westname));
            assertEquals(dates[i], text(list.getChildAt(i), R.id.sun_festival_westname));
        }
        intent = tap(list, 5);
        // A Western row sends no lunarMonth extra, and the detail then hides sun_detail_name.
        assertNull(intent.getStringExtra("lunarMonth"));
        assertEquals(date("2015.11.26"), intent.getSerializableExtra("mDate"));
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("感恩节", text(root, R.id.trad_detail_name));
        assertEquals(View.GONE, root.findViewById(R.id.sun_detail_name).getVisibility());
        assertEquals("\t\t\t\t" + detail.getString(R.string.ganenjie), text(root, R.id.detail_content));

        // Back to the first tab: its id ends in a space, and still lights tab 0.
        showTab(0);
        assertEquals(Color.WHITE, tradTab.getCurrentTextColor());
    }
}
