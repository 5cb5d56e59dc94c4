package com.eldevan.common.widget.datetimepicker;

import com.nlf.calendar.Lunar;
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
}
