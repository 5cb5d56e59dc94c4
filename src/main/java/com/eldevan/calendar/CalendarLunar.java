/*
 * Keeps one process-wide instance that holds the lunar month and day name arrays, plus a current
 * solar date and its lunar counterpart. setDateInfo must run before the name, term, festival and
 * getDateInfo getters, because they all read that stored date. findFestival, getGanzhiString and
 * getWeekdayOfMonth build their own dates from their arguments and leave the stored date
 * untouched. Month arguments are zero-based everywhere except in getDaysOfMonth.
 */
package com.eldevan.calendar;

import android.content.Context;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The lunar date, ganzhi, solar term and festivals of a solar date, worked out by the lunar
 * library (com.nlf.calendar). Month and day names come from R.array.LunarMonths and LunarDays.
 */
public class CalendarLunar {

	/**
	 * Created on the first getInstance call; later calls ignore their context.
	 */
	private static CalendarLunar sInstance;

	/**
	 * Indexed by lunar month minus one, so it must hold at least twelve names, first month first.
	 */
	private String[] mMonthNames;
	/**
	 * Indexed by lunar day minus one, so it needs thirty names.
	 */
	private String[] mDayNames;
	private Solar mSolar;
	private Lunar mLunar;

	private CalendarLunar(Context context) {
		mMonthNames = context.getResources().getStringArray(R.array.LunarMonths);
		mDayNames = context.getResources().getStringArray(R.array.LunarDays);
	}

	public static CalendarLunar getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CalendarLunar(context);
		}
		return sInstance;
	}

	/**
	 * The solar date, month zero-based, that the getters below describe.
	 */
	public void setDateInfo(int year, int month, int day) {
		mSolar = Solar.fromYmd(year, month + 1, day);
		mLunar = mSolar.getLunar();
	}

	/**
	 * A leap month is negative in the library and is shown with 闰.
	 */
	public String getLunarMonthString() {
		int month = mLunar.getMonth();
		// For example, a library month of -2 gives 闰 followed by mMonthNames[1].
		return (month < 0 ? "闰" : "") + mMonthNames[Math.abs(month) - 1];
	}

	public String getLunarDayString() {
		return mDayNames[mLunar.getDay() - 1];
	}

	public String getSolarTermString() {
		return mLunar.getJieQi();
	}

	public String getSolarfestivalString() {
		return join(mSolar.getFestivals());
	}

	/**
	 * The lunar festivals, the solar ones and the solar term of the date.
	 */
	public String findFestival(Context context, Date date) {
		Solar solar = Solar.fromDate(date);
		Lunar lunar = solar.getLunar();
		List<String> names = new ArrayList<String>(lunar.getFestivals());
		names.addAll(solar.getFestivals());
		// getJieQi is empty on most days, which leaves a trailing space after the join; trim
		// removes it, so 2025-10-06 gives "中秋节 世界住房日".
		names.add(lunar.getJieQi());
		return join(names).trim();
	}

	/**
	 * [0] the grid text: a festival (lunar first) or solar term, else the lunar day, or the month's
	 * name on its first day; [1] "1" when [0] is a festival or term, else "0".
	 */
	public String[] getDateInfo() {
		// Lunar festivals are checked before solar ones, and both before the solar term, so a date
		// that is both a festival and a term shows only the festival.
		String festival = first(mLunar.getFestivals());
		if (festival.length() == 0) {
			festival = first(mSolar.getFestivals());
		}
		if (festival.length() == 0) {
			festival = getSolarTermString();
		}
		if (festival.length() > 0) {
			return new String[] { festival, "1" };
		}
		return new String[] { mLunar.getDay() == 1 ? getLunarMonthString() : getLunarDayString(), "0" };
	}

	/**
	 * type 0 the year's ganzhi, 1 the day's, 2 the month's; month zero-based.
	 */
	public String getGanzhiString(int year, int month, int day, int type) {
		Lunar lunar = Solar.fromYmd(year, month + 1, day).getLunar();
		if (type == 0) {
			return lunar.getYearInGanZhi();
		} else if (type == 1) {
			return lunar.getDayInGanZhi();
		}
		// Any type other than 0 or 1 falls through to the month.
		return lunar.getMonthInGanZhi();
	}

	public boolean isLeapYear(int year) {
		return SolarUtil.isLeapYear(year);
	}

	/**
	 * Days of a solar month, month one-based.
	 */
	public int getDaysOfMonth(boolean leapYear, int month) {
		if (month == 2) {
			return leapYear ? 29 : 28;
		}
		return SolarUtil.DAYS_OF_MONTH[month - 1];
	}

	/**
	 * The weekday of the 1st, Sunday 0; month zero-based.
	 */
	public int getWeekdayOfMonth(int year, int month) {
		return Solar.fromYmd(year, month + 1, 1).getWeek();
	}

	private static String join(List<String> names) {
		return String.join(" ", names);
	}

	private static String first(List<String> names) {
		return names.isEmpty() ? "" : names.get(0);
	}
}
