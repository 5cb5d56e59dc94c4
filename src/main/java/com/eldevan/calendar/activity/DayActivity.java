/*
 * Shows one day of the calendar on a two-page ViewFlipper: solar date, lunar date, ganzhi,
 * festival or solar term, and the day's 宜 and 忌 read from the BriefHuangLi table. onResume takes
 * the date from the tag on the parent activity's top title view, and addData writes it back there
 * after filling a page, so that tag is the date state shared with the parent. A horizontal fling
 * of more than 100 px flips the page, moves mDate one day forward or back, rebinds nextLunar to
 * the page now shown and refills it through referenceUI. The database opened in onCreate stays
 * open until onDestroy, and three buttons open the almanac detail, an external app (or a download
 * dialog when it is not installed) and the festival tabs.
 */
package com.eldevan.calendar.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.eldevan.calendar.CalendarControl;
import com.eldevan.calendar.CalendarLunar;
import com.eldevan.calendar.R;
import com.eldevan.common.network.UpdateManager;
import com.eldevan.common.ui.BaseActivity;
import com.eldevan.common.widget.CommonDownloadDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 今天界面
 * 
 */
public class DayActivity extends BaseActivity implements OnTouchListener,
		OnGestureListener {

	private LinearLayout mLlMain;

	private Resources mResources;
	private CalendarLunar mCalendarLunar;
	private GestureDetector mGestureDetector;
	private ViewFlipper mFlipper;

	/**
	 * Opened once in onCreate and closed in onDestroy; every addData query runs on it.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Holds the cursor of the latest query; addData closes it in its finally block, and onDestroy
	 * closes it again if it is still set.
	 */
	private Cursor mCursor;
	/**
	 * Day shown on the current page. onFling changes this object in place with setTime, and
	 * addData stores this same object back in the parent's title tag.
	 */
	private Date mDate;
	/**
	 * Only used in referenceUI to copy mDate before its time is passed to addData.
	 */
	private Calendar mNewCalendar = Calendar.getInstance();
	private SimpleDateFormat mSlFormatYear = new SimpleDateFormat("yyyy");
	private SimpleDateFormat mSlFormatMonth = new SimpleDateFormat("MM");
	private SimpleDateFormat mSlFormatDate = new SimpleDateFormat("yyyy-MM-dd");
	// 根据星期获得数字
	private int[] titles = new int[] { R.string.Sun, R.string.Mon, R.string.Tue,
			R.string.Wed, R.string.Thu, R.string.Fri, R.string.Sat };

	private FrameLayout mButxq_fl_almanac, mButys_fl_almanac, mButjq_fl_almanac;

	/**
	 * Package and activity that the second almanac button launches; the same package is the one
	 * looked up and offered for download when absent.
	 */
	public static final String PACKAGE = "com.eldevan.newscenter";
	public static final String ACTIVITY_PATH = "com.eldevan.newscenter.NewsPagerActivity";
	public static final String APK = "doctorold20140506.apk";
	public static final String APK_SUFFIX = ".apk";
	/**
	 * These are column indexes into "select Y,Ji", so they must follow that column order.
	 */
	private static final int CELL_YI = 0;
	private static final int CELL_JI = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_main_calendar);
		// The activity is both touch listener and gesture listener: onTouch forwards every event
		// from the flipper and the main layout to this detector.
		mGestureDetector = new GestureDetector(this);

		mResources = getResources();
		mCalendarLunar = CalendarLunar.getInstance(this);
		mDatabase = CalendarControl.openDatabase(DayActivity.this);

		mLlMain = (LinearLayout) findViewById(R.id.ll_day_main);
		mFlipper = (ViewFlipper) findViewById(R.id.day_main_flipper);

		// Two page holders: preLunar is bound to flipper child 0 and nextLunar to child 1, but
		// onFling rebinds nextLunar to whichever child is shown, so after two flings both can hold
		// the views of child 0.
		nextLunar = new LunarView();
		preLunar = new LunarView();

		mFlipper.setOnTouchListener(this);
		mLlMain.setOnTouchListener(this);

		mLlMain.setFocusable(true);
		mLlMain.setClickable(true);
		mLlMain.setLongClickable(true);
		mGestureDetector.setIsLongpressEnabled(true);

		initView(preLunar, mFlipper.getChildAt(0));
		initView(nextLunar, mFlipper.getChildAt(1));

		mButxq_fl_almanac = (FrameLayout) findViewById(R.id.butxq_fl_almanac);
		mButys_fl_almanac = (FrameLayout) findViewById(R.id.butys_fl_almanac);
		mButjq_fl_almanac = (FrameLayout) findViewById(R.id.butjq_fl_almanac);

		// Passes the current mDate under the key "today" to AlmanacInfoActivity.
		mButxq_fl_almanac.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("today", mDate);
				intent.putExtras(bundle);
				intent.setClass(DayActivity.this, AlmanacInfoActivity.class);
				startActivity(intent);
			}
		});

		mButys_fl_almanac.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// A NameNotFoundException here means the package is not found; the catch then
					// shows the download dialog instead of launching it.
					ApplicationInfo applicationInfo = getPackageManager()
							.getApplicationInfo(PACKAGE,
									PackageManager.GET_UNINSTALLED_PACKAGES);
					if (applicationInfo != null) {
						Intent intent = new Intent();
						ComponentName component = new ComponentName(PACKAGE,
								ACTIVITY_PATH);
						intent.setComponent(component);
						startActivity(intent);
					}
				} catch (NameNotFoundException e) {
					CommonDownloadDialog appDlg = new CommonDownloadDialog(
							DayActivity.this, PACKAGE);
					appDlg.setTipStr(getString(R.string.loadchunfenginfo));
					appDlg.show();
				}
			}
		});
		mButjq_fl_almanac.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DayActivity.this, FestivalActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the date the parent keeps as the tag of its title view; when no tag is set yet,
		// today is used.
		mDate = (Date) ((TextView) getParent().findViewById(R.id.tv_top_center)).getTag();
		if (mDate == null) {
			mDate = new Date();
		}
		// Refills the holder bound to the visible child at creation: index 0 uses preLunar, any
		// other index uses nextLunar.
		if (getCurrentViewId() == 0) {
			referenceUI(preLunar);
		} else {
			referenceUI(nextLunar);
		}
	}

	/**
	 * 更新界面数据
	 */
	public void referenceUI(LunarView lunar) {
		// addData receives the same instant as mDate, so its date argument and mDate name the same
		// day.
		mNewCalendar.setTime(mDate);
		addData(lunar, mNewCalendar.getTime());
	}

	private void addData(LunarView lunar, Date date) {
		// Date.getYear counts from 1900 and getMonth from 0, so these are the full year, a 0-based
		// month and the day of the month, passed as they are to CalendarLunar.
		int solar_year = date.getYear() + 1900;
		int solar_month = date.getMonth();
		int solar_date = date.getDate();

		// Title text is the year, the year resource, the two-digit month and the month resource;
		// it is set on the parent's title view.
		String solarYear = new StringBuilder(mSlFormatYear.format(date))
				.append(getResources().getString(R.string.year))
				.append(mSlFormatMonth.format(date))
				.append(getResources().getString(R.string.month)).toString();
		// getDay returns 0 for Sunday up to 6 for Saturday, which matches the order of titles.
		String solarWeek = new StringBuilder(getResources().getString(R.string.weektext))
				.append(getResources().getString(titles[date.getDay()]))
				.toString();
		TextView tv_top = (TextView) getParent().findViewById(
				R.id.tv_top_center);
		tv_top.setText(solarYear);
		// 拿日历的农历对象的农历信息
		mCalendarLunar.setDateInfo(date.getYear() + 1900, date.getMonth(),
				date.getDate());
		// 干支
		String dayGZ = mCalendarLunar.getGanzhiString(solar_year, solar_month,
				solar_date, 1);

		lunar.mDay_solarhao
				.setText(String.valueOf(solar_date));
		// 节日判断
		lunar.mDay_jr
				.setText(mCalendarLunar.getSolarfestivalString().length() > 0 ? mCalendarLunar
						.getSolarfestivalString() : mCalendarLunar
						.getSolarTermString());
		// The fourth argument selects which ganzhi text CalendarLunar returns: the one for 2 is
		// followed by the month resource, then a space, then the one for 1 with the day_date
		// resource.
		lunar.mDay_yr.setText(new StringBuilder(mCalendarLunar
				.getGanzhiString(solar_year, solar_month, solar_date, 2))
				.append(mResources.getString(R.string.month)).append(" ")
				.append(dayGZ.trim())
				.append(mResources.getString(R.string.day_date)).toString());
		// A non-empty festival or solar term line colours all six text views nong_jie, otherwise
		// black. The weekend check below runs afterwards and overrides either, so a Saturday
		// festival shows in day_color.
		if (lunar.mDay_jr.getText().toString().length() > 0) {
			lunar.mDay_solarhao.setTextColor(getResources().getColor(
					R.color.nong_jie));
			lunar.mDay_jr
					.setTextColor(getResources().getColor(R.color.nong_jie));
			lunar.mDay_yr
					.setTextColor(getResources().getColor(R.color.nong_jie));
			lunar.mDay_jl
					.setTextColor(getResources().getColor(R.color.nong_jie));
			lunar.mDay_Lunarhao.setTextColor(getResources().getColor(
					R.color.nong_jie));
			lunar.mDay_week.setTextColor(getResources().getColor(
					R.color.nong_jie));
		} else {
			lunar.mDay_solarhao.setTextColor(getResources().getColor(
					R.color.black));
			lunar.mDay_jr
					.setTextColor(getResources().getColor(R.color.black));
			lunar.mDay_yr
					.setTextColor(getResources().getColor(R.color.black));
			lunar.mDay_jl
					.setTextColor(getResources().getColor(R.color.black));
			lunar.mDay_Lunarhao.setTextColor(getResources()
					.getColor(R.color.black));
			lunar.mDay_week.setTextColor(getResources().getColor(R.color.black));
		}
		if (date.getDay() == 6 || date.getDay() == 0) {
			lunar.mDay_solarhao.setTextColor(getResources().getColor(
					R.color.day_color));
			lunar.mDay_jr.setTextColor(getResources()
					.getColor(R.color.day_color));
			lunar.mDay_yr
					.setTextColor(getResources().getColor(R.color.day_color));
			lunar.mDay_jl
					.setTextColor(getResources().getColor(R.color.day_color));
			lunar.mDay_Lunarhao.setTextColor(getResources().getColor(
					R.color.day_color));
			lunar.mDay_week
					.setTextColor(getResources().getColor(R.color.day_color));
		}
		lunar.mDay_Lunarhao
				.setText(new StringBuilder(mCalendarLunar.getLunarMonthString())
						.append(mCalendarLunar.getLunarDayString()).toString());
		lunar.mDay_week.setText(solarWeek);

		// 获取节日
		lunar.mDay_jl.setText(mCalendarLunar.findFestival(this, mDate));

		// A findFestival result of two characters or fewer hides the festival/term line; a
		// three-character name shows it.
		if (lunar.mDay_jl.getText().length() <= 2) {// 如果返回值为空，显示“节日”为隐藏
			lunar.mDay_jr.setVisibility(View.GONE);
		} else {
			lunar.mDay_jr.setVisibility(View.VISIBLE);
		}

		// 查询当天的宜、忌
		String search = "select Y,Ji from BriefHuangLi  where _Date = '"
				+ mSlFormatDate.format(mDate) + "'";
		// The row is matched on _Date with mDate formatted as yyyy-MM-dd, and only the first row
		// is read.
		mCursor = null;
		// The same views are reused on every flip, so they are cleared first: a day with no row
		// shows no 宜 and 忌 instead of those of the previously shown day.
		lunar.mDay_yi.setText("");
		lunar.mDay_ji.setText("");
		try {
			mCursor = mDatabase.rawQuery(search, null);

			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();

				String yi = mCursor.getString(CELL_YI);
				// Entries longer than 36 characters are cut to their first 20 before line
				// breaking: a 40-character entry keeps characters 0 to 19, while a 36-character
				// one is kept whole. ji below follows the same rule.
				if (yi.length() > 36) {
					lunar.mDay_yi.setText(changeChar(yi.substring(0, 20)));
				} else {
					lunar.mDay_yi.setText(changeChar(yi));
				}
				lunar.mDay_yi.setTextColor(getResources().getColor(
						R.color.nong_jie));

				String ji = mCursor.getString(CELL_JI);
				if (ji.length() > 36) {
					lunar.mDay_ji.setText(changeChar(ji.substring(0, 20)));
				} else {
					lunar.mDay_ji.setText(changeChar(ji));
				}
				lunar.mDay_ji
						.setTextColor(getResources().getColor(R.color.nong_ji));
			}
		} catch (Exception e) {
			// Any failure is only logged. Views set before the failure keep their new values, and
			// the rest stay cleared.
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		((TextView) getParent().findViewById(R.id.tv_top_center)).setTag(mDate);
	}

	/**
	 * <b>Description:</b>判断是哪个View
	 * 
	 * @return 当前显示的子View的下标，0是mFlipper.getChildAt(0)，1是mFlipper.getChildAt(1)
	 */

	public int getCurrentViewId() {
		// Searches from index count down to 1; index 0 is never compared and is the result
		// whenever none of those match, so a two-child flipper yields 1 only when child 1 is
		// shown.
		int count = mFlipper.getChildCount();
		int id = 0;
		for (int i = count; i > 0; i--) {
			if (mFlipper.getCurrentView() == mFlipper.getChildAt(i)) {
				id = i;
				break;
			}
		}
		return id;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database opened in onCreate and any cursor left set by the last query.
		if (mDatabase != null) {
			mDatabase.close();
		}
		if (mCursor != null) {
			mCursor.close();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the GestureDetector keep tracking the gesture so that it
		// can report onFling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Only horizontal distance is checked, against 100 px. A finger moving left by more than
		// 100 shows the next child and the next day; moving right by more than 100 shows the
		// previous child and day. Velocity and vertical movement are ignored.
		if (e1.getX() - e2.getX() > 100) {
			mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_in));
			mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out));
			mFlipper.showNext();
			// 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, well within int range.
			mDate.setTime(mDate.getTime() + 1000 * 60 * 60 * 24);
			// The holder is rebound to the child now shown before it is refilled, because the
			// flipper alternates between its two children.
			initView(nextLunar, mFlipper.getCurrentView());
			referenceUI(nextLunar);
		} else if (e2.getX() - e1.getX() > 100) {
			mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in));
			mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out));

			mFlipper.showPrevious();
			mDate.setTime(mDate.getTime() - 1000 * 60 * 60 * 24);
			initView(nextLunar, mFlipper.getCurrentView());
			referenceUI(nextLunar);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// This checks resultCode, not requestCode. Only RESULT_FIRST_USER starts the download;
		// RESULT_OK (-1) does nothing.
		switch (resultCode) {
		case RESULT_FIRST_USER:
			UpdateManager updateManager = new UpdateManager(this);
			updateManager.setApkName(APK);
			updateManager.setPackageName(PACKAGE);
			// The saved file name is the health string plus ".apk", while APK is set separately as
			// the apk name.
			updateManager
					.setSaveFileName(new StringBuilder(getResources().getString(
							R.string.health)).append(APK_SUFFIX).toString());
			updateManager.beginDownload();
			break;
		default:
			break;
		}

	}

	/**
	 * Holds the eight text views of one flipper page, so addData can fill either page the same
	 * way.
	 */
	public class LunarView {
		private TextView mDay_yi, mDay_ji, mDay_solarhao, mDay_jr, mDay_yr,
				mDay_jl, mDay_Lunarhao, mDay_week;
	}

	/**
	 * Points every field of the holder at the views inside the given page; called for both
	 * children in onCreate and again on each fling.
	 */
	public void initView(LunarView lunar, View view) {
		lunar.mDay_yi = (TextView) view.findViewById(R.id.activity_day_grid_yi);
		lunar.mDay_ji = (TextView) view.findViewById(R.id.activity_day_grid_ji);

		lunar.mDay_solarhao = (TextView) view.findViewById(R.id.day_yanghao);
		lunar.mDay_jr = (TextView) view.findViewById(R.id.day_jr);
		lunar.mDay_yr = (TextView) view.findViewById(R.id.day_yr);
		lunar.mDay_jl = (TextView) view.findViewById(R.id.day_jl);
		lunar.mDay_Lunarhao = (TextView) view.findViewById(R.id.day_nonghao);
		lunar.mDay_week = (TextView) view.findViewById(R.id.day_week);
	}

	/**
	 * <b>Description:</b>每三个词换一行
	 */
	private String changeChar(String str) {
		// Every third space becomes a newline, giving three words per line: "a b c d e" becomes "a
		// b c\nd e". The count cycles 1, 2, 0 over spaces only, and existing newlines do not reset
		// it.
		char[] ch = str.toCharArray();
		int count = 0;// 每第三个空格替换为换行
		for (int i = 0; i < ch.length; i++) {
			if (ch[i] == ' ') {
				count++;
				count = count % 3;
				if (count == 0) {
					ch[i] = '\n';
				}
			}
		}
		return String.valueOf(ch);
	}

	private LunarView nextLunar, preLunar;
}
