/*
 * Both directions go through the library's Solar and Lunar types with one-based solar months.
 * lunarToSolar uses a nearby solar date to decide whether a month number means the leap month.
 */
package com.eldevan.common.widget.datetimepicker;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;

/**
 * Solar to lunar dates through the lunar library (com.nlf.calendar).
 */
public class LunarSolar {

	/**
	 * {lunar year, lunar month, lunar day}, months one-based; a leap month gives its month's
	 * number.
	 */
	public static int[] solarToLunar(int year, int month, int day) {
		Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
		return new int[] { lunar.getYear(), Math.abs(lunar.getMonth()), lunar.getDay() };
	}

	/**
	 * {solar year, month, day} of a lunar date as solarToLunar numbers it. The month is the
	 * ordinary one, or the leap one when the solar date near falls in it; a day past the month's
	 * end gives its last day.
	 */
	public static int[] lunarToSolar(int year, int month, int day, int[] near) {
		Lunar lunar = Solar.fromYmd(near[0], near[1], near[2]).getLunar();
		if (lunar.getYear() == year && Math.abs(lunar.getMonth()) == month) {
			// For example, near 2023-03-22 falls in leap 二月, library month -2, so a request for
			// 2023 month 2 takes -2 and converts from the leap month.
			month = lunar.getMonth();
		}
		day = Math.min(day, LunarMonth.fromYm(year, month).getDayCount());
		Solar solar = Lunar.fromYmd(year, month, day).getSolar();
		return new int[] { solar.getYear(), solar.getMonth(), solar.getDay() };
	}
}
