/*
 * Turns millisecond timestamps and {year, month, day} arrays into display strings and day counts,
 * mostly in Chinese or from string resources. Relative labels such as the chat time and the
 * message list time compare the timestamp's calendar day with today's, and go through isYesterday
 * or diffDays to choose a form. Birthday and event checks compare date arrays field by field,
 * first converting today to lunar with LunarSolar when the input date is lunar. getYearMonthDay
 * builds the date strings that diffDays parses to count whole days. No state is shared between
 * calls: each method creates its own SimpleDateFormat, which uses the default time zone everywhere
 * except diffDays.
 */
package com.eldevan.common.tool;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;

import com.eldevan.common.R;
import com.eldevan.common.widget.datetimepicker.LunarSolar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p>文件名称: TimeUtil.java</p>
 * 
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
@TargetApi(9)
public class TimeUtil {
	// Day-only pattern; parsing a date formatted with it gives that day's local midnight, which
	// isYesterday relies on.
	public static final String TIME_FORMAT = "yyyy-MM-dd";

	public static long getCurrentTime() {
		return Calendar.getInstance().getTimeInMillis();
	}

    /**
     * 获取当前时间
     * @return 返回当前时间的小时分钟
     */
    public static String getTime(){
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
    
    /**
     * 获取当前时间
     * @return 返回当前时间的小时
     */
    public static int getHour(){
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		String time = sdf.format(new Date(System.currentTimeMillis()));
		int currentHour;
		try {
			// "HH" gives 00 to 23; if parsing fails, 12 is used instead.
			currentHour = Integer.parseInt(time);
		} catch (Exception e) {
			e.printStackTrace();
			currentHour = 12;
		}
		return currentHour;
	}
    
    /**
     * 获取目标时间
     * @return 返回某个时间的小时数
     */
	public static int getHour(long time){
		// Reads the hour of the given timestamp in the default time zone; getDayPeriod uses it for
		// the AM, PM or night label.
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		String hour = sdf.format(new Date(time));
		int currentHour;
		try {
			currentHour = Integer.parseInt(hour);
		} catch (Exception e) {
			e.printStackTrace();
			currentHour = 12;
		}
		return currentHour;
	}
    
	// Returns 0 when oldTime is before today's midnight by at most one day, -1 when it is at or
	// after today's midnight, and 1 when it is earlier. A null newTime means now; oldTime must not
	// be null.
	public static int isYesterday(Date oldTime, Date newTime) throws ParseException {
		if (newTime == null) {
			newTime = new Date();
		}
		// 将下面的 理解成  yyyy-MM-dd 00：00：00 更好理解点  
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
		String todayStr = format.format(newTime);
		// Round-tripping through the day-only pattern drops the time, leaving the local midnight
		// that starts newTime's day.
		Date today = format.parse(todayStr);
		//昨天 86400000=24*60*60*1000 一天  
		if ((today.getTime() - oldTime.getTime()) > 0 && (today.getTime() - oldTime.getTime()) <= 86400000) {
			return 0;
		} else if ((today.getTime() - oldTime.getTime()) <= 0) { // 至少是今天
			return -1;
		} else {
			//至少是前天  
			return 1;
		}
	}
	
	/** 
     * 取得当前时间 
     * @return yyyy-MM-dd HH:mm:ss 格式的字串 
     */  
	public static String getCurrentFormatTime() {  
    	Date dateCompare = new Date();
    	SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sfd.format(dateCompare);  
    }
    
    // timeOriginal must be a millisecond count as text. It returns "HH:mm" for today, "昨天 " for
    // yesterday, "MM-dd" for another day of this year, and only "yyyy" for another year.
    public static String getFormatTime_MmsMainList(String timeOriginal) {  
    	String s = "";
    	Date dateCurrent = new Date(System.currentTimeMillis());
    	String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(dateCurrent);
    	SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	Date dateCompare = new Date(Long.parseLong(timeOriginal));
    	String timeCompare = sfd.format(dateCompare);
    	
    	if (timeCompare.startsWith(currentTime)) {
    		// timeCompare is "yyyy-MM-dd HH:mm", so skipping the 10-character date and its space
    		// leaves "HH:mm".
    		s = timeCompare.substring(currentTime.length() + 1);
    	} else {
    		try {
	    		// A timestamp on a later day returns -1 here, so it falls through to the year
	    		// check and gets the MM-dd or yyyy form.
	    		if (TimeUtil.isYesterday(dateCompare, dateCurrent) == 0) {
	    			s = "昨天 ";
	    		} else {
	    			SimpleDateFormat sd = new SimpleDateFormat("yyyy");
	    			String currentY = sd.format(dateCurrent);
	    			if (timeCompare.startsWith(currentY)) {
	    				SimpleDateFormat sdMMDD = new SimpleDateFormat("MM-dd");
	    				s = sdMMDD.format(dateCompare);
	    			} else {
	    				s = sd.format(dateCompare);
	    			}
	    		}
    		} catch (ParseException e) {
				e.printStackTrace();
				// Fallback on a parse failure: the yyyy-MM-dd part before the space.
				s = timeCompare.substring(0, timeCompare.indexOf(" "));
			}
    	}
    	return s;  
    }  
	
	public static String getTime(String date) {
		String s = "";
		try {
			long nd = 1000 * 24 * 60 * 60;
			long nh = nd / 24;
			long nm = 60 * 1000;
			// Elapsed time since the timestamp; the largest unit reached wins, and a month is 30
			// days. For example, 90 minutes gives hour 1 and "1小时前", and 45 days gives mon 1 and
			// "1个月前". A future timestamp gives negative values and "刚刚"; text that is not a number
			// leaves "".
			long l = System.currentTimeMillis() - Long.valueOf(date);
			long hour = l / (nh);
			long min = l / (nm);
			long day = l / nd;
			long mon = day / 30;
			s = mon >= 1 ? (mon + "个月前") : (day >= 1 ? (day + "天前")
					: (hour >= 1 ? (hour + "小时前")
							: (min >= 1 ? (min + "分钟前") : "刚刚")));
		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * 把一个毫秒型的时间转换为日期格式的字串，然后和现在进行比较。如果跨天了返回true，否则返回false
	 * 
	 * @param value
	 * @return
	 */
	public static boolean compareTime(String value) {
		boolean result = true;

		// An empty string counts as a new day and returns true.
		if (value.length() != 0) {
			Calendar current = Calendar.getInstance();

			int year = current.get(Calendar.YEAR);
			int day = current.get(Calendar.DAY_OF_YEAR);

			current.setTimeInMillis(Long.valueOf(value));

			int latest_year = current.get(Calendar.YEAR);
			int latest_day = current.get(Calendar.DAY_OF_YEAR);

			// false only when the timestamp's year and day-of-year are both at least today's. A
			// timestamp from today gives false, and an earlier day of this year gives true.
			if (latest_year >= year && latest_day >= day) {
				result = false;
			}
		}

		return result;
	}
	
	public static String getDifferDay(long date) {
		String s = "估计穿越了吧！";
		try {
			long nd = 1000 * 24 * 60 * 60;
			long nh = nd / 24;
			long nm = 60 * 1000;
			// Time remaining until date. For example, 25 hours ahead gives day 1 and "1天后", and
			// any past time gives "刚刚".
			long l = date - System.currentTimeMillis();
			long hour = l / (nh);
			long min = l / (nm);
			long day = l / nd;
			s = day >= 1 ? (day + "天后") : (hour >= 1 ? (hour + "小时后") : (min >= 1 ? (min + "分钟后") : "刚刚"));
		} catch (Exception e) {
		}
		return s;
	}
	
	/**
	 * 获取会话Activity界面起上右角的时间显示
	 * @param context
	 * @param timestamp
	 * @return
	 */
    public static String getChatTime(Context context, long timestamp) {
        String result = null;
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
        Date today = new Date(System.currentTimeMillis());
        Date otherDay = new Date(timestamp);
        // The calendar days between the two dates. 0 gives the short form, 1 gives the yesterday
        // string, and any other value, including a later day, gives the MM-dd form.
        int days = (int) diffDays(sdf.format(otherDay), sdf.format(today));

        switch (days) {
        case 0:
            result = getFormatTime(context, timestamp, false);
            break;
        case 1:
            // The resource takes the short AM/PM form as its format argument.
            result = context.getString(R.string.time_yesterday, getFormatTime(context, timestamp, false));
            break;
        default:
            result = getFormatTime(context, timestamp, true);
            break;
        }

        return result;
    }
	
	public static String getFormatTime(Context context, long time, boolean longTime) {
		String formatStr;
		if(longTime) {
			formatStr = "MM-dd HH:mm";
		} else {
			formatStr = "HH:mm";
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
		// The long form has no day-period label; the short form puts the label from getDayPeriod
		// before the time with a space.
		return longTime ? dateFormat.format(new Date(time)) : getDayPeriod(context, time) + " " + dateFormat.format(new Date(time));
	}
	
	private static String getDayPeriod(Context context, long time) {
		int hour = getHour(time);
		
		// Hours 0 to 11 are morning, 12 to 17 afternoon, and 18 to 23 night.
		if (hour >= 0 && hour < 12) {
			return context.getString(R.string.day_am);
		} else if (hour >= 12 && hour < 18) {
			return context.getString(R.string.day_pm);
		} else if (hour >= 18 && hour <= 23) {
			return context.getString(R.string.day_night);
		}

		return null;
	}
	
	/**
	 * 计算倒数生日是否有效
	 * @param todayInt 现在日期
	 * @param dateInt 判断生日
	 * @param isLunar 是否农历
	 * @return
	 */
	public static boolean getBirthdayEffective(int[] todayInt, int[] dateInt,boolean isLunar) {
		boolean result = false;
		int[] today = todayInt;

		if (isLunar) {
			today = LunarSolar.solarToLunar(todayInt[0], todayInt[1],
					todayInt[2]);
		}

		if (dateInt[0] <= today[0]) {
			if (dateInt[0] == today[0]) {
				if (dateInt[1] <= today[1]) {
					if (dateInt[1] == today[1]) {
						if (dateInt[2] <= today[2]) {
							result = true;
						}
					} else {
						result = true;
					}
				}
			} else {
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * 计算非倒数日
	 * @param todayInt 现在日期
	 * @param dateInt 判断生日
	 * @param isLunar 是否农历 true (农历)
	 * @return
	 */
	public static boolean getMatterEffective(int[] todayInt, int[] dateInt,boolean isLunar) {
		
		boolean result = false;
		int[] today = todayInt;

		if (isLunar) {
			today = LunarSolar.solarToLunar(todayInt[0], todayInt[1],
					todayInt[2]);
		}

		// Mirror of getBirthdayEffective: true when dateInt is on or after today, so today itself
		// counts.
		if (dateInt[0] >= today[0]) {
			if (dateInt[0] == today[0]) {
				if (dateInt[1] >= today[1]) {
					if (dateInt[1] == today[1]) {
						if (dateInt[2] >= today[2]) {
							result = true;
						}
					} else {
						result = true;
					}
				}
			} else {
				result = true;
			}
		}

		return result;
	}

	/**
	 * 农历、新历转换 判断倒数天数
	 * @param today  表示年月日
	 * @param birthday  表示生日的年月日
	 * @param isLunar 是否是农历
	 * @return 年龄与距下个生日的天数
	 */
	public static int[] getBirthdayDays(int[] today, int[] birthday, boolean isLunar) {
		// days[0] is the age reached at the next birthday, and days[1] is the number of days until
		// it. For example, with today {Y,6,10} and birthday {B,3,1}, the birthday has passed, so
		// the next one is Y+1-3-1 and the age is Y-B+1. When the birthday is today, the day test
		// is not greater, so it stays in this year with days[1] 0 and age Y-B.
		int[] days = new int[2];

		if (isLunar) {
			int[] lunarTodayInt = LunarSolar.solarToLunar(today[0], today[1], today[2]);
			// Lunar age is counted from the lunar year of today.
			days[0] = lunarTodayInt[0] - birthday[0];// 年龄

			String solarToday = null;
			String solarBirthday = null;
			solarToday = getYearMonthDay(today[0], today[1], today[2]);
			if (lunarTodayInt[1] > birthday[1]) {
				solarBirthday = getSolarYearMonthDay(today, lunarTodayInt[0] + 1, birthday[1], birthday[2]);
				days[0] += 1;
			} else if (lunarTodayInt[1] == birthday[1]) {
				if (lunarTodayInt[2] > birthday[2]) {
					solarBirthday = getSolarYearMonthDay(today, lunarTodayInt[0] + 1, birthday[1], birthday[2]);
					days[0] += 1;
				} else {
					solarBirthday = getSolarYearMonthDay(today, lunarTodayInt[0], birthday[1], birthday[2]);
				}
			} else {
				solarBirthday = getSolarYearMonthDay(today, lunarTodayInt[0], birthday[1], birthday[2]);
			}
			
			// The lunar birthday is turned into its solar date, so both strings are solar dates.
			days[1] = (int) diffDays(solarToday, solarBirthday);
		} else {
			days[0] = today[0] - birthday[0];

			String solarToday = null;
			String solarBirthday = null;
			solarToday = getYearMonthDay(today[0], today[1], today[2]);

			if (today[1] > birthday[1]) {
				// SimpleDateFormat is lenient by default, so a day that does not exist, such as
				// 2-29 in a common year, rolls into the next month when diffDays parses it.
				solarBirthday = getYearMonthDay(today[0] + 1, birthday[1], birthday[2]);
				days[0] += 1;
			} else if (today[1] == birthday[1]) {
				if (today[2] > birthday[2]) {
					solarBirthday = getYearMonthDay(today[0] + 1, birthday[1], birthday[2]);
					days[0] += 1;
				} else {
					solarBirthday = getYearMonthDay(today[0], birthday[1], birthday[2]);
				}
			} else {
				solarBirthday = getYearMonthDay(today[0], birthday[1], birthday[2]);
			}

			days[1] = (int) diffDays(solarToday, solarBirthday);
		}

		return days;
	}

	/**
	 * 判断两个时间的相差天数
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 两个时间会差天数
	 */
	public static long diffDays(String startTime,String endTime){
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		// Dates are read as UTC midnights, so every day is a whole day long, summer time or not.
		sd.setTimeZone(TimeZone.getTimeZone("UTC"));
		long nd = 1000*24*60*60; // 一天的毫秒数
		long diff;
		long day = 0;
		try {
			// Unpadded strings such as "Y-3-5" from getYearMonthDay still parse here. On a parse
			// failure 0 is returned. Division truncates toward zero.
			diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();// 获得两个时间的毫秒时间差异
			// Example: "Y-1-1" to "Y-1-3" is 2 days, and a reversed order gives -2.
			day = diff / nd;// 计算差多少天
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return day;
	}

	/**
	 * 拼接出一个 格式 yyyy-MM-dd
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @return yyyy-MM-dd
	 */
	public static String getYearMonthDay(int year,int month,int day){
		// No zero padding, so (Y,3,5) gives "Y-3-5"; diffDays still parses it.
		return String.valueOf(year) + "-"+ String.valueOf(month)+ "-"+ String.valueOf(day);
	}
	
	/**
	 * The solar date of a lunar one, as getYearMonthDay gives it; today is the solar date of now.
	 */
	private static String getSolarYearMonthDay(int[] today, int year, int month, int day) {
		// lunarToSolar also receives today's solar date.
		int[] solar = LunarSolar.lunarToSolar(year, month, day, today);
		return getYearMonthDay(solar[0], solar[1], solar[2]);
	}

	/**
	 * 拼接出一个 格式 yyyy-MM-dd
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @return yyyy-MM-dd
	 */
	public static String getYearMonthDay(int year,String month,String day){
		// The month and day strings are inserted as given.
		return String.valueOf(year) + "-"+ month+ "-"+ day;
	}
	
	// Gives {current year, month, day of month} for the many-th Sunday of the 1-based month. many
	// starts at 1.
	public static int[] getEveryMonthSunDay(int month, int many){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        cal.set(year, month - 1, 1);
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar.SUNDAY is 1, so when the month starts on a Sunday, only whole weeks are added.
        if (weekDay == 1) {
            int sumDay = (many - 1) * 7;
            cal.add(Calendar.DATE, sumDay);
        } else {
            // Days to the first Sunday are 7 - (weekDay - 1). For example, a month starting on
            // Wednesday (4) with many 1 adds 4 days and lands on the 5th.
            int sumDay = (7 - (weekDay - 1) + (many - 1) * 7);
            cal.add(Calendar.DATE, sumDay);
        }
        
        return new int[]{year, month, cal.get(Calendar.DAY_OF_MONTH)};
    }
	
}
