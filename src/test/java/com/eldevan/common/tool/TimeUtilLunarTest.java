/*
 * Checks TimeUtil's lunar birthday helpers with solar today dates and lunar dates, both given as
 * {year, month, day}, with true as the last argument. getBirthdayEffective tells whether the lunar
 * month and day fall on today. getMatterEffective accepts a date ahead of today and rejects one
 * already past. getBirthdayDays returns {age, days until the next birthday}, also for a day the
 * month lacks.
 */
package com.eldevan.common.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The lunar birthday countdown: today's solar date goes through LunarSolar and is compared with
 * a lunar birthday.
 */
public class TimeUtilLunarTest {

	// 2026-02-17 is 正月初一 of 2026.
	private static final int[] TODAY = { 2026, 2, 17 };

	@Test
	public void lunarBirthdayCountdown() {
		// The matter check accepts tomorrow, 1-2, and rejects a date in the previous lunar year.
		assertTrue(TimeUtil.getBirthdayEffective(TODAY, new int[] { 2026, 1, 1 }, true));
		assertFalse(TimeUtil.getBirthdayEffective(TODAY, new int[] { 2026, 1, 2 }, true));
		assertTrue(TimeUtil.getMatterEffective(TODAY, new int[] { 2026, 1, 2 }, true));
		assertFalse(TimeUtil.getMatterEffective(TODAY, new int[] { 2025, 12, 29 }, true));
		// Born 2000 on 正月十五: 26 this year, 14 days to go.
		assertArrayEquals(new int[] { 26, 14 },
				TimeUtil.getBirthdayDays(TODAY, new int[] { 2000, 1, 15 }, true));
		// 二月 of 2026 has 29 days: a 二月三十 birthday falls on 廿九, 2026-04-16.
		assertArrayEquals(new int[] { 26, 58 },
				TimeUtil.getBirthdayDays(TODAY, new int[] { 2000, 2, 30 }, true));
	}

	/**
	 * The age is the one reached on the coming birthday: the 1990 birthday already passed in 2025,
	 * so it falls in 2026 and gives 36, not 35.
	 */
	@Test
	public void passedBirthdayAndLeapMonth() {
		// 2025-10-06 is 八月十五: a 八月初十 birthday comes next year, on 2026-09-20.
		assertArrayEquals(new int[] { 36, 349 },
				TimeUtil.getBirthdayDays(new int[] { 2025, 10, 6 }, new int[] { 1990, 8, 10 }, true));
		// 2023-03-22 is 闰二月初一, compared as month 2.
		assertTrue(TimeUtil.getBirthdayEffective(new int[] { 2023, 3, 22 }, new int[] { 2023, 2, 1 }, true));
		// Born in 2000 with the birthday today: the age is 2023 - 2000 = 23 and 0 days remain.
		assertArrayEquals(new int[] { 23, 0 },
				TimeUtil.getBirthdayDays(new int[] { 2023, 3, 22 }, new int[] { 2000, 2, 1 }, true));
	}
}
