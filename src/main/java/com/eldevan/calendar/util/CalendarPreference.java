/*
 * Stores and reads two calendar settings in a private SharedPreferences file through one shared
 * instance. The first is the day the update prompt was last acknowledged, and the second is
 * whether the install package may download automatically over Wi-Fi. Each save commits at once
 * through the single editor created in the constructor.
 */
package com.eldevan.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 日历设置信息保存读取辅助类（单例）
 * 
 */
public class CalendarPreference {

	public static final String USER_LEARNED_UPDATE = "userlearn_update";
	// 是否在wifi下自动下载日历安装包

	public static final String WIFI_AUTO_DOWN = "WifiAutoDown";

	// 设置保存文件名
	public static String PREFERENCE_NAME = "calendar_preference";
	private SharedPreferences mSharedPref = null;
	private SharedPreferences.Editor mEditor;
	private static CalendarPreference sInstance  = null;
	private CalendarPreference(Context context) {
		mSharedPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);	
		mEditor = mSharedPref.edit();
	}
	/**
	 * Only the first caller's context opens the file; once the instance exists, contexts passed
	 * later are ignored.
	 */
	public static synchronized CalendarPreference getInstance(Context context){
		if(sInstance == null){
			sInstance = new CalendarPreference(context);
		}
		return sInstance;
	}

	public void saveUserLearnedTodaysUpdatePrompt(int day){
		mEditor.putInt(USER_LEARNED_UPDATE, day);
		mEditor.commit();		
	}
	
	/**
	 * With nothing saved the stored day reads as -1, so a call with day -1 returns true even
	 * before any save.
	 */
	public boolean isUserLearnedTodaysUpdatePrompt(int day){
		int userDay = mSharedPref.getInt(USER_LEARNED_UPDATE, -1);
		if(userDay == day){
			return true;
		}else{
			return false;
		}
	}
	
	public void saveDownCalendarApk(boolean isAuto){
		mEditor.putBoolean(WIFI_AUTO_DOWN, isAuto);
		mEditor.commit();
	}
	
	public boolean getDownCalendarApk(){
		return mSharedPref.getBoolean(WIFI_AUTO_DOWN, true);
	}
}
