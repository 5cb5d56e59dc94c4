/*
 * Runs under Robolectric so the real string arrays load into the shared CalendarLunar instance;
 * each check sets its own date first, so the order of tests does not matter. Month arguments are
 * zero-based throughout, matching both setDateInfo and GregorianCalendar, so lunarDate(2026, 1,
 * 17) means 17 February 2026.
 */
package com.eldevan.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarLunarTest {

	private CalendarLunar mLunar;

	@Before
	public void setUp() {
		mLunar = CalendarLunar.getInstance(RuntimeEnvironment.getApplication());
	}

	// As the pages join them: month name then day name, month zero-based.
	private String lunarDate(int year, int month, int day) {
		mLunar.setDateInfo(year, month, day);
		return mLunar.getLunarMonthString() + mLunar.getLunarDayString();
	}

	@Test
	public void lunarDate() {
		// 17 February 2026 is the first day of the lunar year; 2025-10-06 is the fifteenth of the
		// eighth month.
		assertEquals("正月初一", lunarDate(2026, 1, 17));
		assertEquals("八月十五", lunarDate(2025, 9, 6));
		// Named as the app's own lists: 十一月, 腊月, 三十, and 闰 for a leap month.
		assertEquals("十一月十五", lunarDate(2026, 11, 23));
		assertEquals("腊月三十", lunarDate(2024, 1, 9));
		// 2023-03-22 falls in a leap month, so the library month is negative and the 闰 prefix must
		// appear.
		assertEquals("闰二月初一", lunarDate(2023, 2, 22));
	}

	@Test
	public void ganzhiWithAnimal() {
		// AlmanacInfoActivity looks the year's second character up in lunar_Dizhi for the animal.
		String year = mLunar.getGanzhiString(2026, 1, 17, 0);
		assertEquals("丙午", year);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Works only while lunar_Dizhi and lunar_animal list their entries in the same order,
		// since the index found in one is used in the other.
		int i = Arrays.asList(res.getStringArray(R.array.lunar_Dizhi)).indexOf(year.substring(1));
		assertEquals("马", res.getStringArray(R.array.lunar_animal)[i]);
		// Type 1 asks for the day's ganzhi, here of 1 October 1949.
		assertEquals("甲子", mLunar.getGanzhiString(1949, 9, 1, 1));
		assertEquals("庚寅", mLunar.getGanzhiString(2026, 1, 17, 2));
	}

	@Test
	public void solarTerm() {
		mLunar.setDateInfo(2026, 11, 22);
		assertEquals("冬至", mLunar.getSolarTermString());
		mLunar.setDateInfo(2026, 11, 23);
		// The term is reported only on its own day; the next day gives an empty string.
		assertEquals("", mLunar.getSolarTermString());
	}

	@Test
	public void festival() {
		mLunar.setDateInfo(2026, 1, 17);
		assertEquals("", mLunar.getSolarfestivalString());
		// A null context is enough, as findFestival builds everything from the Date.
		assertEquals("春节", mLunar.findFestival(null, new GregorianCalendar(2026, 1, 17).getTime()));
		assertEquals("中秋节 世界住房日", mLunar.findFestival(null, new GregorianCalendar(2025, 9, 6).getTime()));
		mLunar.setDateInfo(1949, 9, 1);
		assertEquals("国庆节", mLunar.getSolarfestivalString());
		assertEquals("国庆节", mLunar.findFestival(null, new GregorianCalendar(1949, 9, 1).getTime()));
		assertEquals("冬至", mLunar.findFestival(null, new GregorianCalendar(2026, 11, 22).getTime()));
		// With no festival and no term, only the empty term is in the list, so the result is an
		// empty string.
		assertEquals("", mLunar.findFestival(null, new GregorianCalendar(2026, 11, 23).getTime()));
	}

	private String[] cell(int year, int month, int day) {
		mLunar.setDateInfo(year, month, day);
		return mLunar.getDateInfo();
	}

	@Test
	public void gridCell() {
		assertArrayEquals(new String[] { "春节", "1" }, cell(2026, 1, 17));
		assertArrayEquals(new String[] { "国庆节", "1" }, cell(1949, 9, 1));
		assertArrayEquals(new String[] { "冬至", "1" }, cell(2026, 11, 22));
		// 2026-03-20 is both 春分 and the lunar 龙头节: the festival wins.
		assertArrayEquals(new String[] { "龙头节", "1" }, cell(2026, 2, 20));
		// The first day of a lunar month shows the month's name, other days the day's.
		assertArrayEquals(new String[] { "二月", "0" }, cell(2026, 2, 19));
		assertArrayEquals(new String[] { "闰二月", "0" }, cell(2023, 2, 22));
		// 2026-12-23 is the fifteenth, not a first day, so the day's name is shown with flag 0.
		assertArrayEquals(new String[] { "十五", "0" }, cell(2026, 11, 23));
	}

	@Test
	public void monthHelpers() {
		assertTrue(mLunar.isLeapYear(2024));
		assertTrue(mLunar.isLeapYear(2000));
		// 1900 is divisible by 100 but not by 400, so it is not a leap year, while 2000 is.
		assertFalse(mLunar.isLeapYear(1900));
		assertEquals(29, mLunar.getDaysOfMonth(true, 2));
		assertEquals(28, mLunar.getDaysOfMonth(false, 2));
		// April has 30 days whatever the leap flag says.
		assertEquals(30, mLunar.getDaysOfMonth(false, 4));
		assertEquals(31, mLunar.getDaysOfMonth(true, 12));
		// 2026-02-01 is a Sunday, 2025-10-01 a Wednesday.
		assertEquals(0, mLunar.getWeekdayOfMonth(2026, 1));
		assertEquals(3, mLunar.getWeekdayOfMonth(2025, 9));
	}
}
