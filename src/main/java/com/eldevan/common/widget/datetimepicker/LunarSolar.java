package com.eldevan.common.widget.datetimepicker;

// SKELETON: to be written (issue 3)
public class LunarSolar {
	public static int[] solarToLunar(int year, int month, int day) { return new int[] { year, month, day }; }
}
