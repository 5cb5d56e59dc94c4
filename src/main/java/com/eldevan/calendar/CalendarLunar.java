package com.eldevan.calendar;

import android.content.Context;

import java.util.Date;

// SKELETON: to be written (issue 3)
public class CalendarLunar {
	public static CalendarLunar getInstance(Context context) { return new CalendarLunar(); }
	public void setDateInfo(int year, int month, int day) { }
	public String getLunarMonthString() { return ""; }
	public String getLunarDayString() { return ""; }
	public String getSolarTermString() { return ""; }
	public String getSolarfestivalString() { return ""; }
	public String findFestival(Context context, Date date) { return ""; }
	public String[] getDateInfo() { return new String[] { "", "0" }; }
	public String getGanzhiString(int year, int month, int day, int type) { return "甲子"; }
	public boolean isLeapYear(int year) { return false; }
	public int getDaysOfMonth(boolean leapYear, int month) { return 30; }
	public int getWeekdayOfMonth(int year, int month) { return 0; }
}
