/*
 * Shows one Monday-to-Sunday week in a GridView inside a tab host, with controls to step back a
 * week, return to the current week and step forward. mWeekNum counts weeks before the start date
 * taken in onCreate; positive means earlier and negative means later. Each change rebuilds the
 * seven dates with dateToWeek, updates the parent's title through setTop and hands the list to
 * WeekGridVieAdapter. The parent's tv_top_center view is shared state: its tag holds the selected
 * Date, which onResume turns back into a week offset and which a tapped cell overwrites, and its
 * text shows the week's year and month.
 */
package com.eldevan.calendar.activity;

import android.app.TabActivity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.eldevan.calendar.CalendarLunar;
import com.eldevan.calendar.R;
import com.eldevan.calendar.adapter.WeekGridVieAdapter;
import com.eldevan.calendar.util.Helper;
import com.eldevan.common.tool.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekActivity extends com.eldevan.common.ui.BaseActivity {

	/**
	 * 应用资源
	 */
	private Resources mResources;

	/**
	 * 用于修改mGridView高度,并没有任何其它操作
	 */
	private float mItemHeight;

	/**
	 * 标题上一周按钮
	 */
	private TextView mWeekUP;

	/**
	 *  标题当前周按钮
	 */
	private TextView mWeekMiddle;

	/**
	 *  标题下一周按钮
	 */
	private TextView mWeekNext;

	/**
	 * 日历
	 */
	private Calendar mCalendar;

	/**
	 * Only used to reach the default Display for the grid height calculation.
	 */
	private WindowManager mWindowManager;

	/**
	 * 初始化得到手机数据
	 */
	private Display mDisplay;

	/**
	 *  一周日历网格
	 */
	private GridView mGridView;

	/**
	 * 一周数据适配器
	 */
	private WeekGridVieAdapter mWeekGridVieAdapter;

	/**
	 * 上一周布局
	 */
	private FrameLayout mUpfL;

	/**
	 * 当前日期布局
	 */
	private FrameLayout mMiddleFL;

	/**
	 * 下一周日期布局
	 */
	private FrameLayout mDownfL;

	/**
	 * 当前周数
	 */
	private int mWeekNum = 0;

	/**
	 * 求标准格式时间
	 */
	private SimpleDateFormat mSdFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 求标准格式时间(到月)
	 */
	private SimpleDateFormat mSdFormatMonth = new SimpleDateFormat("yyyy-MM");

	/**
	 * 起始日期(创建时的当前时间)
	 */
	private Date mStartDate;

	/**
	 * 阴历类
	 */
	private CalendarLunar mCalendarLunar;

	/**
	 * 点击的日期
	 */
	private Date mDate;

	/**
	 * initData has to run before the grid is configured and before setTop, which writes to the
	 * title labels that initData finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.week_calendar);
		mResources = getResources();
		/**
		 *  初始化当前时间
		 */
		mCalendar = Calendar.getInstance();

		/**
		 *  得到窗口
		 */
		mWindowManager = getWindowManager();
		/**
		 *  初始化得到手机数据
		 */
		mDisplay = mWindowManager.getDefaultDisplay();
		/**
		 * 初始化控件
		 */
		initData();

		/**
		 * 得到焦点
		 */
		mGridView.setFocusable(true);

		/**
		 * 可以点击
		 */
		mGridView.setClickable(true);
		/**
		 * 允许长按
		 */
		mGridView.setLongClickable(true);
		
		mCalendarLunar = CalendarLunar.getInstance(this);
		// Every week offset is counted from this moment, and it is assigned nowhere else, so it
		// stays fixed while the activity lives.
		mStartDate = mCalendar.getTime();
		// 得到一周日历
		List<Date> weekDates = dateToWeek(mStartDate, mWeekNum);
		setTop(weekDates, mWeekNum);

		int top = mResources
				.getDimensionPixelSize(R.dimen.activity_top_tvwidth);
		int bottom = mResources
				.getDimensionPixelSize(R.dimen.activity_calendar_bottom);
		int status = Helper.getStatusHeight(this);
		int tabwidgetHeight = mResources
				.getDimensionPixelSize(R.dimen.activity_monthiten_width);
		int height = mResources
				.getDimensionPixelSize(R.dimen.activity_week_heigh);
		// The display, the status bar height and four dimension sizes go to Helper, and the result
		// is passed to the adapter as the cell height.
		mItemHeight = Helper.getItemHeight(mDisplay, top, bottom, status,
				tabwidgetHeight + height);

		// 设置适配器数据
		mWeekGridVieAdapter = new WeekGridVieAdapter(this, weekDates,
				mCalendarLunar, mItemHeight);
		mGridView.setAdapter(mWeekGridVieAdapter);

		// gridview单击
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tv_top = (TextView) getParent().findViewById(
						R.id.tv_top_center);
				// Copies the tapped cell's tag into the shared title view, where onResume reads it
				// back as the selected Date, then switches the parent to its first tab.
				tv_top.setTag(view.getTag());
				((TabActivity) getParent()).getTabHost().setCurrentTab(0);
			}
		});

		// 上一周单击
		mUpfL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Previous week: a larger offset reaches further back from mStartDate.
				mWeekNum += 1;
				List<Date> listDate = dateToWeek(mStartDate, mWeekNum);
				setTop(listDate, mWeekNum);
				mWeekGridVieAdapter.notifyDataSetChanged(listDate);
			}
		});

		// 本周单击
		mMiddleFL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zero is the week containing mStartDate, which is the creation time rather than a
				// fresh current time.
				mWeekNum = 0;
				List<Date> listDate = dateToWeek(mStartDate, mWeekNum);
				setTop(listDate, mWeekNum);
				mWeekGridVieAdapter.notifyDataSetChanged(listDate);

			}
		});

		// 下一周单击
		mDownfL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next week: negative offsets lie after mStartDate.
				mWeekNum -= 1;
				List<Date> listDate = dateToWeek(mStartDate, mWeekNum);
				setTop(listDate, mWeekNum);
				mWeekGridVieAdapter.notifyDataSetChanged(listDate);
			}
		});

	}

	/**
	 * Rebuilds the week around the Date held in the parent's title tag, which must already be a
	 * Date when this runs, or the cast or formatting fails.
	 */
	protected void onResume() {
		super.onResume();
		TextView tv_top = (TextView) getParent().findViewById(
				R.id.tv_top_center);
		mDate = (Date) tv_top.getTag();
		Date today = new Date();
		// Whole calendar days between the two dates, whatever their clock times.
		int daysFromToday = (int) TimeUtil.diffDays(mSdFormat.format(today), mSdFormat.format(mDate));
		int week = 0;
		// As in dateToWeek, Monday is 1 and Sunday 7, so the week runs Monday to Sunday.
		int weekday = today.getDay() == 0 ? 7 : today.getDay();

		// Example: today Wednesday (3) and mDate 10 days back gives (−10+3)/7−1 = −2, so mWeekNum
		// becomes 2. Five days ahead gives (5+3−8)/7+1 = 1, so mWeekNum becomes −1.
		if ((daysFromToday >= 0) && daysFromToday < (8 - weekday)) {
			// mDate lies between today and this Sunday; 8 − weekday is the number of days left in
			// the week counting today, for example 5 on a Wednesday.
			week = 0;
		} else if ((daysFromToday >= 0) && (daysFromToday >= (8 - weekday))) {
			week = (daysFromToday + weekday - 8) / 7 + 1;
		} else if (daysFromToday < 0 && Math.abs(daysFromToday) < weekday) {
			// Backward within this week: a Wednesday has two earlier days, so offsets −1 and −2
			// stay at week 0.
			week = 0;
		} else if (daysFromToday < 0 && Math.abs(daysFromToday) >= weekday) {
			// Java division truncates toward zero, so for a Wednesday −9 gives (−6)/7 = 0, and the
			// −1 puts last week's Monday at week −1.
			week = (daysFromToday + weekday) / 7 - 1;
		}

		// Flips the sign because dateToWeek treats positive offsets as earlier weeks.
		mWeekNum = week * (-1);

		List<Date> listDate = dateToWeek(mStartDate, mWeekNum);
		setTop(listDate, mWeekNum);
		mWeekGridVieAdapter.notifyDataSetChanged(listDate);
	}

	protected void onStart() {
		super.onStart();
	}

	// 初始化数据
	private void initData() {
		// 初始化
		mGridView = (GridView) findViewById(R.id.gv_week);

		// 上一周
		mUpfL = (FrameLayout) findViewById(R.id.butxq_fl_almanac);

		// 当前周
		mMiddleFL = (FrameLayout) findViewById(R.id.butys_fl_almanac);

		// 下一周
		mDownfL = (FrameLayout) findViewById(R.id.butjq_fl_almanac);

		// setTop fills the three title labels; the clicks themselves go to the FrameLayouts found
		// above.
		mWeekUP = (TextView) findViewById(R.id.publicbtn_1);

		mWeekMiddle = (TextView) findViewById(R.id.publicbtn_2);

		mWeekNext = (TextView) findViewById(R.id.publicbtn_3);

	}

	/**
	 * 计算相对于给定日期之后(负数)或之前(正数)若干周的星期一到星期日的日期对象
	 */
	public List<Date> dateToWeek(Date date, int weeknum) {
		int weekday = 0;
		int daysBack = 0;
		int dayBeforeMonday = 0;
		int day = 0;
		// The deprecated Date getters work in the default time zone, and getDay returns 0 to 6
		// with Sunday as 0.
		weekday = date.getDay();
		
		//从星期一到星期日，值依次为1，2，3，4，5，6，7
		if(weekday == 0){
			weekday = 7;
		}
		
		// Example: Wednesday the 10th (weekday 3). weeknum 0 gives dayBeforeMonday 7 and days 8–14.
		// weeknum −1 gives 10+4 = 14 and days 15–21.
		if (weeknum < 0) {
			// 获取该周星期一的前一天
			dayBeforeMonday = date.getDate()
					+ ((Math.abs(weeknum) - 1) * 7 + (7 - weekday));
		} else {
			// For weeknum ≥ 0, stepping back weekday days reaches the Sunday before this week's
			// Monday, then 7 more days per week; for Wednesday the 10th with weeknum 1 that is 10
			// − 10 = 0, giving days 1 to 7.
			daysBack = weeknum * 7 + weekday;
			dayBeforeMonday = date.getDate() - daysBack;
		}
		// 构造星期一到星期日的天数
		List<Date> list = new ArrayList<Date>();
		for (int i = 1; i <= 7; i++) {
			// Each entry starts from the current time and keeps its clock time; only the year,
			// month and day are overwritten.
			Date weekDayDate = new Date();
			weekDayDate.setMonth(date.getMonth());
			weekDayDate.setYear(date.getYear());
			weekDayDate.setDate(date.getDate());
			day = dayBeforeMonday + i;
			// Out-of-range days roll into adjacent months. For a Wednesday the 2nd,
			// dayBeforeMonday is −1 and setDate(0) gives the last day of the previous month.
			weekDayDate.setDate(day);
			// Index i − 1 fills positions 0 to 6 in order with Monday first, and setTop relies on
			// index 0 being Monday.
			list.add(i - 1, weekDayDate);
		}
		return list;
	}

	// 上一~下一周数据适配器数据改变
	public void weekAdapterData(int weekNum) {
		// Counts from mCalendar's time, which equals mStartDate because mCalendar is only read
		// after onCreate sets it.
		List<Date> weekDataList = dateToWeek(mCalendar.getTime(), weekNum);
		mWeekGridVieAdapter.notifyDataSetChanged(weekDataList);
	}

	/**
	 * 设置标题
	 */
	public void setTop(List<Date> listDate, int week) {

		mWeekUP.setText(mResources.getString(R.string.week_up));

		mWeekMiddle.setText(mResources.getString(R.string.week_middle));

		mWeekNext.setText(mResources.getString(R.string.week_down));

		// The title follows the week's Monday, so a week that crosses into the next month or year
		// shows the earlier one.
		Date date = listDate.get(0);
		// getYear counts from 1900 and getMonth from 0, hence the two offsets.
		int year = date.getYear() + 1900;
		int month = date.getMonth() + 1;
		TextView tv_top = (TextView) getParent().findViewById(
				R.id.tv_top_center);
		// Months below 10 are zero-padded, so 3 becomes 03 and 11 stays 11.
		tv_top.setText(year + mResources.getString(R.string.day_year)
				+ (month > 9 ? month : "0" + month)
				+ mResources.getString(R.string.day_moth));
	}
}
