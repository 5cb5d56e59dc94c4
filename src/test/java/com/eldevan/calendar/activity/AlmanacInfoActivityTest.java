/*
 * Drives AlmanacInfoActivity through Robolectric and checks what it shows for a given date. launch
 * puts the date in the "today" extra, builds the activity and drains the main looper. The text and
 * cells helpers read back the header fields and the twelve hour cells. pick opens the date dialog,
 * sets a date and confirms it. The tests cover the fixture day, a redraw after picking a date, a
 * date with no almanac row, the hour that wraps past 23:00, and the back button.
 */
package com.eldevan.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.eldevan.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class AlmanacInfoActivityTest {

	// 2026-02-17 13:30: 正月初一 of 丙午, a 壬戌 day, in the 未 hour
	private static final Date DAY = new GregorianCalendar(2026, 1, 17, 13, 30).getTime();

	/**
	 * Builds and sets up the activity from an intent carrying the date under "today", then returns
	 * it once pending main-thread work has run.
	 */
	private static AlmanacInfoActivity launch(Date date) {
		Intent intent = new Intent();
		intent.putExtra("today", date);
		AlmanacInfoActivity activity = Robolectric
				.buildActivity(AlmanacInfoActivity.class, intent).setup().get();
		// Work posted to the main looper during setup must run before the views are read, or the
		// fields would still hold their initial content.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The lucky grid's cells as shown: "子凶", ... */
	private static String cells(Activity activity) {
		// Reads the cells from the GridView's laid-out children, so it only sees cells that setup
		// has already attached.
		GridView grid = (GridView) activity.findViewById(R.id.almanac_grid);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			sb.append(((TextView) cell.findViewById(R.id.grid_lunarDizhi1)).getText())
					.append(((TextView) cell.findViewById(R.id.grid_lunarDizhi2)).getText())
					.append(' ');
		}
		// Each cell adds a trailing space, so trimming leaves the cells separated by single spaces
		// with none at the end.
		return sb.toString().trim();
	}

	/**
	 * The month is 0-based, as in DatePicker.updateDate: pick(activity, 2024, 5, 15) selects 15
	 * June. The dialog must be the one opened by the search button, and it must close once confirm
	 * is tapped.
	 */
	private static void pick(Activity activity, int year, int month, int day) {
		activity.findViewById(R.id.search_day_almanac).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		((DatePicker) dialog.findViewById(R.id.common_date_date)).updateDate(year, month, day);
		TextView ok = (TextView) dialog.findViewById(R.id.common_date_confirm);
		assertEquals("确定", ok.getText().toString());
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming has to both redraw the page and dismiss the dialog; both are checked after
		// the looper has run.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void showsTheDayWithItsHoursAndDetails() {
		AlmanacInfoActivity activity = launch(DAY);
		assertEquals("黄历", text(activity, R.id.tv_top_center));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.top_relactiv_right).getVisibility());
		assertEquals("2026年2月17日", text(activity, R.id.almanac_year_month_day_yang));
		assertEquals("农历正月初一", text(activity, R.id.almanac_month_day_nong));
		assertEquals("丙午马年 庚寅月 壬戌日", text(activity, R.id.almanac_what_year_month_day));

		// Each cell joins the branch name with its verdict, giving the twelve 时辰 in order from 子
		// to 亥.
		assertEquals("子凶 丑凶 寅吉 卯凶 辰吉 巳吉 午凶 未凶 申吉 酉吉 戌凶 亥吉", cells(activity));
		// 13:30 lies in 未, the eighth 时辰, and only that cell is highlighted
		GridView grid = (GridView) activity.findViewById(R.id.almanac_grid);
		for (int i = 0; i < 12; i++) {
			View cell = grid.getChildAt(i);
			TextView hour = (TextView) cell.findViewById(R.id.grid_lunarDizhi1);
			// Index 7 is 未. The test expects each 时辰 to start at an odd hour, so hour 13 gives (13
			// + 1) / 2 = 7. The current cell shows white text, and every other cell shows black
			// text with no background.
			assertEquals("cell " + i, i == 7 ? Color.WHITE : Color.BLACK, hour.getCurrentTextColor());
			View content = cell.findViewById(R.id.almanac_content);
			if (i == 7) {
				assertNotNull(content.getBackground());
			} else {
				assertNull("cell " + i, content.getBackground());
			}
		}

		// These detail fields come from the same almanac row as the grid, so they must all match
		// the launch date's 壬戌 day.
		assertEquals("仓库栖 外东南", text(activity, R.id.font_taishen));
		assertEquals("室吉", text(activity, R.id.font_xingxiu));
		assertEquals("壬不泱水更难提防 戌不吃犬作怪上床", text(activity, R.id.font_pengzu));
		assertEquals("冲(丙辰)龙 煞北", text(activity, R.id.font_chongsha));
		assertEquals("大海水", text(activity, R.id.font_wuhang));
	}

	@Test
	public void pickedDateRedrawsAndDateWithoutRowShowsNone() {
		AlmanacInfoActivity activity = launch(DAY);
		// Month 5 is June, so this selects 2024-06-15; the header below shows the 1-based month 6.
		pick(activity, 2024, 5, 15);
		assertEquals("2024年6月15日", text(activity, R.id.almanac_year_month_day_yang));
		assertEquals("碓磨栖 外东北", text(activity, R.id.font_taishen));
		assertEquals("钗钏金", text(activity, R.id.font_wuhang));
		assertEquals("庚不经络织机虚张 戌不吃犬作怪上床", text(activity, R.id.font_pengzu));
		// a picked date has hour 0, so 子 is now highlighted
		GridView grid = (GridView) activity.findViewById(R.id.almanac_grid);
		TextView zi = (TextView) grid.getChildAt(0).findViewById(R.id.grid_lunarDizhi1);
		// A date chosen in the dialog has no time of day, so hour 0 selects the first cell.
		assertEquals(Color.WHITE, zi.getCurrentTextColor());

		// 1990 has no rows: nothing of 2024-06-15 is shown for it
		pick(activity, 1990, 0, 1);
		// The Gregorian header still updates for a date that has no row, while the detail fields
		// are cleared rather than kept from the previous date.
		assertEquals("1990年1月1日", text(activity, R.id.almanac_year_month_day_yang));
		assertEquals("", text(activity, R.id.font_taishen));
		assertEquals("", text(activity, R.id.font_xingxiu));
		// With no row, every cell falls back to "-" as its verdict, and the hour names still show.
		assertEquals("子- 丑- 寅- 卯- 辰- 巳- 午- 未- 申- 酉- 戌- 亥-", cells(activity));
	}

	/**
	 * The test expects hour 23 to start a new 子: (23 + 1) / 2 = 12, which wraps to index 0. Cell 0
	 * is lit and cell 11 is not.
	 */
	@Test
	public void lateEveningWrapsToZi() {
		// 23:10 begins the next 子, not 亥
		GridView grid = (GridView) launch(new GregorianCalendar(2026, 1, 17, 23, 10).getTime())
				.findViewById(R.id.almanac_grid);
		TextView zi = (TextView) grid.getChildAt(0).findViewById(R.id.grid_lunarDizhi1);
		TextView hai = (TextView) grid.getChildAt(11).findViewById(R.id.grid_lunarDizhi1);
		assertEquals(Color.WHITE, zi.getCurrentTextColor());
		assertEquals(Color.BLACK, hai.getCurrentTextColor());
	}

	@Test
	public void backOpensTheDayTabOnTheDate() {
		AlmanacInfoActivity activity = launch(DAY);
		// Back does not just finish this activity: it starts CalendarActivity and hands it the
		// same date.
		activity.findViewById(R.id.activity_top_back).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
		// Tab 0 is the day tab; -1 is the default the test sees if the extra is missing.
		assertEquals(0, next.getIntExtra("currentTab", -1));
		assertEquals(DAY, next.getSerializableExtra("today"));
	}
}
