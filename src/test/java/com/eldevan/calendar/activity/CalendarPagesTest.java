/*
 * Drives CalendarActivity, the tab host holding the day, week and month activities, and checks
 * each tab's pages, its navigation and the once-a-day update check. The date a tab opens on is
 * passed through the tag on the title view: startOn sets it after launch, and switching tabs makes
 * the next tab read it. tab() returns the embedded activity on show, and page() returns the day
 * tab's visible flipper page. Every step that posts work is followed by idle() so that views are
 * settled before they are read.
 */
package com.eldevan.calendar.activity;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.eldevan.calendar.R;
import com.eldevan.calendar.util.CalendarPreference;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarPagesTest {

    /**
     * Kept so that start() can be called more than once in a test, each call replacing the
     * launched host.
     */
    private ActivityController<CalendarActivity> controller;
    /**
     * The launched activity, used to reach its TabHost, its LocalActivityManager and the title
     * view.
     */
    private CalendarActivity host;

    /**
     * Launches a fresh host with no extras, so it opens on today's day tab, and lets posted work
     * run.
     */
    private void start() {
        controller = Robolectric.buildActivity(CalendarActivity.class).setup();
        host = controller.get();
        idle();
    }

    /**
     * Runs all tasks queued on the main looper without advancing the clock past them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher with the date in the title's tag, which hands it on to the next tab. */
    private void startOn(String date) throws Exception {
        // The tag is set only after the launch, so the tab shown at launch still uses today; only
        // a later tab switch uses the date.
        start();
        host.findViewById(R.id.tv_top_center).setTag(new SimpleDateFormat("yyyy-MM-dd").parse(date));
    }

    /** Starts the launcher and shows the day tab on the date. */
    private void openDay(String date) throws Exception {
        startOn(date);
        // Leaving the day tab and coming back makes the day activity reopen and read the tag;
        // setting tab 0 alone would change nothing, because it is already current.
        host.getTabHost().setCurrentTab(1);
        host.getTabHost().setCurrentTab(0);
        idle();
    }

    /**
     * The activity embedded for the current tab, not the host.
     */
    private Activity tab() {
        return host.getLocalActivityManager().getCurrentActivity();
    }

    /** The day tab's page on show. */
    private View page() {
        // The day tab keeps its pages in a ViewFlipper, so a read must use the page on show; the
        // other page holds the previous or next date.
        return ((ViewFlipper) tab().findViewById(R.id.day_main_flipper)).getCurrentView();
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    /**
     * The host's title, which the tabs rewrite as "yyyy年MM月" for the month they show.
     */
    private String title() {
        return ((TextView) host.findViewById(R.id.tv_top_center)).getText().toString();
    }

    @Test
    public void launcherOpensOnTodayAndFlingsBetweenDays() {
        start();
        Calendar today = Calendar.getInstance();
        assertTrue(tab() instanceof DayActivity);
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(R.id.day_yanghao));
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(today.getTime()), title());
        assertTrue(text(R.id.day_week).startsWith("星期"));
        // Each ".." matches exactly two characters, so the lunar month and day both have to be
        // two-character names.
        assertTrue(text(R.id.day_yr).matches("..月 ..日"));
        assertFalse(text(R.id.activity_day_grid_yi).isEmpty());
        assertFalse(text(R.id.activity_day_grid_ji).isEmpty());

        DayActivity day = (DayActivity) tab();
        long now = SystemClock.uptimeMillis();
        // A fling from x=400 to x=100 with negative x velocity moves to the next day. Two flings
        // the other way then go back two days: today + 1 - 2 is yesterday.
        day.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0), -2000, 0);
        today.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(R.id.day_yanghao));
        day.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 100, 0), 2000, 0);
        day.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 100, 0), 2000, 0);
        today.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(R.id.day_yanghao));
    }

    @Test
    public void dayPageShowsFestivalAndAlmanacOfTheDate() throws Exception {
        openDay("2026-02-17");
        assertEquals("17", text(R.id.day_yanghao));
        assertEquals("正月初一", text(R.id.day_nonghao));
        assertTrue(text(R.id.day_jl).contains("春节"));
        // 宜 from huangli.db3, a line break after every third word
        assertTrue(text(R.id.activity_day_grid_yi).startsWith("祭祀 塞穴 结网\n破土"));
        assertEquals("嫁娶 入宅", text(R.id.activity_day_grid_ji));
    }

    @Test
    public void dayWithoutAlmanacRowShowsNoYiJi() throws Exception {
        // huangli.db3 ends on 2049-12-31; the second flip shows the first page again
        openDay("2049-12-30");
        assertFalse(text(R.id.activity_day_grid_yi).isEmpty());
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            ((DayActivity) tab()).onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0),
                    MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0), -2000, 0);
        }
        assertEquals("1", text(R.id.day_yanghao));
        assertEquals("", text(R.id.activity_day_grid_yi));
        assertEquals("", text(R.id.activity_day_grid_ji));
    }

    /**
     * Needs real graphics and a fixed 360x640dp xhdpi screen so that the layout gives true
     * positions and heights.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void dayPageListsFitTheirRows() throws Exception {
        // 2026-12-16: four lines of 宜, two of 忌
        openDay("2026-12-16");
        View page = page();
        for (int id : new int[] {R.id.activity_day_grid_yi, R.id.activity_day_grid_ji}) {
            View list = page.findViewById(id);
            // Each list must lie fully inside its parent: it must not start above the parent's
            // top, and its bottom must not pass the parent's height.
            assertTrue(list.getTop() >= 0);
            assertTrue(list.getBottom() <= ((View) list.getParent()).getHeight());
        }
    }

    @Test
    public void weekTabShowsMondayToSundayAndOpensTheTappedDay() {
        start();
        host.getTabHost().setCurrentTab(1);
        idle();
        WeekActivity week = (WeekActivity) tab();
        GridView grid = (GridView) week.findViewById(R.id.gv_week);
        // Eight cells: index 0 is not a day, and indices 1 to 7 run from Monday to Sunday, as the
        // next checks show.
        assertEquals(8, grid.getAdapter().getCount());
        View monday = grid.getAdapter().getView(1, null, grid);
        assertEquals("星期一", ((TextView) monday.findViewById(R.id.tv_week_item_weekday)).getText());
        View sunday = grid.getAdapter().getView(7, null, grid);
        assertEquals("星期日", ((TextView) sunday.findViewById(R.id.tv_week_item_weekday)).getText());
        assertFalse(((TextView) sunday.findViewById(R.id.tv_week_item_nong)).getText().toString().isEmpty());
        // Each day cell's tag holds its Date, which the later steps use to measure how far the
        // week moved.
        Date thisMonday = (Date) monday.getTag();

        // In the week tab, butjq moves forward a week and butxq moves back one. One forward and
        // two back should end a week before the start.
        week.findViewById(R.id.butjq_fl_almanac).performClick();
        Date nextMonday = (Date) grid.getAdapter().getView(1, null, grid).getTag();
        // Dividing by 86400000 ms per day and rounding absorbs a one-hour daylight-saving shift: 7
        // days minus an hour is 6.96, which rounds to 7.
        assertEquals(7, Math.round((nextMonday.getTime() - thisMonday.getTime()) / 86400000f));
        week.findViewById(R.id.butxq_fl_almanac).performClick();
        week.findViewById(R.id.butxq_fl_almanac).performClick();
        Date lastMonday = (Date) grid.getAdapter().getView(1, null, grid).getTag();
        assertEquals(-7, Math.round((lastMonday.getTime() - thisMonday.getTime()) / 86400000f));
        // butys returns to the current week; cell 3 is Wednesday, Monday plus 2 days, allowed to
        // be off by up to an hour.
        week.findViewById(R.id.butys_fl_almanac).performClick();
        View cell = grid.getAdapter().getView(3, null, grid);
        assertEquals(thisMonday.getTime() + 2 * 86400000L, ((Date) cell.getTag()).getTime(), 3600000L);

        // Tapping a day cell switches the host to the day tab on that cell's date.
        grid.performItemClick(cell, 3, 3);
        idle();
        assertTrue(tab() instanceof DayActivity);
        assertEquals(String.valueOf(((Date) cell.getTag()).getDate()), text(R.id.day_yanghao));
    }

    /** The Monday that the week tab shows after opening on the date. */
    private Date weekShownFor(Date date) {
        start();
        host.findViewById(R.id.tv_top_center).setTag(date);
        host.getTabHost().setCurrentTab(1);
        idle();
        GridView grid = (GridView) tab().findViewById(R.id.gv_week);
        Date monday = (Date) grid.getAdapter().getView(1, null, grid).getTag();
        // The deprecated Date(year, month, day) constructor drops the time of day; getYear() is
        // already offset by 1900, so it can be passed back directly.
        return new Date(monday.getYear(), monday.getMonth(), monday.getDate());
    }

    @Test
    public void weekTabOpensOnTheWeekOfTheDate() {
        // the week runs Monday to Sunday, whatever the dates' clock times
        Calendar day = Calendar.getInstance();
        // Steps back from today to the most recent Monday, or stays on today if it is a Monday.
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Date's constructor counts years from 1900, hence the subtraction.
        Date thisMonday = new Date(day.get(Calendar.YEAR) - 1900, day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        // 23:59 on the Monday, and then the Sunday six days later, must both still map to this
        // week's Monday.
        assertEquals(thisMonday, weekShownFor(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(thisMonday, weekShownFor(day.getTime()));
        // Adding the extra hour and then resetting hours to 0 lands on the next Monday at midnight
        // even when a daylight-saving change falls in the week.
        Date nextMonday = new Date(thisMonday.getTime() + 7 * 86400000L + 3600000L);
        nextMonday.setHours(0);
        assertEquals(nextMonday, weekShownFor(nextMonday));
    }

    @Test
    public void monthTabShowsTheGridAndOpensTheTappedDay() throws Exception {
        startOn("2025-10-15");
        host.getTabHost().setCurrentTab(2);
        idle();
        MonthActivity month = (MonthActivity) tab();
        assertEquals("2025年10月", title());
        GridView grid = (GridView) month.findViewById(R.id.gv_month_day);
        // 42 cells are six rows of seven days, so any month fits with leading and trailing days.
        assertEquals(42, grid.getAdapter().getCount());
        // 1 October 2025 is a Wednesday: the grid starts on Sunday 28 September
        View first = grid.getAdapter().getView(3, null, grid);
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_month_item_day)).getText());
        assertTrue(((TextView) first.findViewById(R.id.tv_month_item_nong)).getText().toString().contains("国庆"));
        // Index 8 is five cells after the 1st, which is 6 October.
        View midAutumn = grid.getAdapter().getView(8, null, grid);
        assertEquals("中秋节", ((TextView) midAutumn.findViewById(R.id.tv_month_item_nong)).getText());
        // Days outside the shown month are drawn in the no_month color.
        assertEquals(month.getResources().getColor(R.color.no_month),
                ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_month_item_day)).getCurrentTextColor());
        GridView titles = (GridView) month.findViewById(R.id.gv_month_week);
        assertEquals("日", ((TextView) titles.getAdapter().getView(0, null, titles)).getText());

        // As in the week tab, butjq moves forward a month and butxq moves back one: October +1 -2
        // gives September.
        month.findViewById(R.id.butjq_fl_almanac).performClick();
        assertEquals("2025年11月", title());
        month.findViewById(R.id.butxq_fl_almanac).performClick();
        month.findViewById(R.id.butxq_fl_almanac).performClick();
        assertEquals("2025年09月", title());
        // 31 August leads September; in June 2025, which starts on a Sunday, that cell is the 1st
        View lead = grid.getAdapter().getView(0, null, grid);
        // A leading day from another month is disabled so that it cannot be tapped.
        assertFalse(lead.isEnabled());
        for (int i = 0; i < 3; i++) {
            month.findViewById(R.id.butxq_fl_almanac).performClick();
        }
        assertEquals("2025年06月", title());
        // Passing the old view as convertView checks that a reused cell is enabled again once it
        // holds a day of the shown month.
        assertTrue(grid.getAdapter().getView(0, lead, grid).isEnabled());

        // Reuses the midAutumn view from October, but at position 8; the day tab is expected to
        // open on 八月十五.
        grid.performItemClick(midAutumn, 8, 8);
        idle();
        assertTrue(tab() instanceof DayActivity);
        assertEquals("八月十五", text(R.id.day_nonghao));
    }

    @Test
    public void buttonsOpenSettingsAlmanacAndFestivals() {
        start();
        // The host's right button opens the settings screen.
        host.findViewById(R.id.top_relactiv_right).performClick();
        assertEquals(SettingMain.class.getName(), shadowOf((Activity) host).getNextStartedActivity().getComponent().getClassName());
        Activity day = tab();
        // In the day tab, butxq opens the almanac with the date under "today" and butjq opens the
        // festival list, unlike in the week and month tabs.
        day.findViewById(R.id.butxq_fl_almanac).performClick();
        android.content.Intent almanac = shadowOf(day).getNextStartedActivity();
        assertEquals(AlmanacInfoActivity.class.getName(), almanac.getComponent().getClassName());
        assertTrue(almanac.getSerializableExtra("today") instanceof Date);
        day.findViewById(R.id.butjq_fl_almanac).performClick();
        assertEquals(FestivalActivity.class.getName(), shadowOf(day).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckRunsOnceADayAsThePreferenceSays() {
        // The update check is ruled by two stored preferences: the day it was last shown, and
        // whether the check is silent.
        CalendarPreference preference = CalendarPreference.getInstance(RuntimeEnvironment.getApplication());
        // -1 marks no day as done, so the first launch checks for updates.
        preference.saveUserLearnedTodaysUpdatePrompt(-1);
        preference.saveDownCalendarApk(true);
        // lastCheck records the kind of the last update request; clearing it shows whether a
        // launch made one.
        UmengUpdateAgent.lastCheck = null;
        start();
        // The check is not made during setup; it is posted with a delay that the 500 ms idle below
        // covers.
        assertNull(UmengUpdateAgent.lastCheck);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("silent", UmengUpdateAgent.lastCheck);

        // A second launch on the same day must not check again, since the first launch recorded
        // today.
        UmengUpdateAgent.lastCheck = null;
        start();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertNull(UmengUpdateAgent.lastCheck);

        // Resetting the day and clearing the flag makes the next launch check again, this time
        // with a prompt.
        preference.saveUserLearnedTodaysUpdatePrompt(-1);
        preference.saveDownCalendarApk(false);
        start();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("prompt", UmengUpdateAgent.lastCheck);
    }
}
