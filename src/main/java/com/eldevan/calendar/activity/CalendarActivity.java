/*
 * Hosts the day, week and month screens as three TabHost tabs, each launched from an Intent, under
 * a shared title bar. onCreate sets the title, builds the tabs, registers itself as the tab-change
 * listener and, after 500 ms, checks for an app update at most once per day of year through
 * CalendarPreference and UmengUpdateAgent. onStart reads "currentTab" and "today" from the latest
 * intent, which onNewIntent replaces, falls back to the date stored as the title view's tag, and
 * selects the tab. onTabChanged restyles the previous indicator dark and the new one light, using
 * mCurrentTab and mTabWidgetView.
 */
package com.eldevan.calendar.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.eldevan.calendar.R;
import com.eldevan.calendar.util.CalendarPreference;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历界面
 */
@SuppressWarnings("deprecation")
public class CalendarActivity extends TabActivity implements  OnTabChangeListener {
	// 传递当前为哪个界面的常量key
	private static final String TABCURRENT = "currentTab";
	// 传递日期的常量key
	private static final String TODAY = "today";
	// 日TAB标签
	private static final String DAY = "day";
	// 周TAB标签
	private static final String WEEK = "week";
	// 月TAB标签
	private static final String MONTH = "month";
	private TabHost tabHost;
	private TabWidget tabWidget;
	private View dayView;
	private View weekView;
	private View monthView;
	// 缓存当前TAB，便于背景变色
	private int mCurrentTab = 0;
	/**
	 * Filled by addTextView in the order the tabs are added, so index i is the label of tab i.
	 */
	private List<TextView> mTabWidgetView;
	private Resources mResources;
	private TextView tv_top;
	// 缓存每个界面传递过来的日期
	private Date mDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabhost);
		mResources = getResources();

		// 获取TabHost对象
		tabHost = getTabHost();
		tabWidget = tabHost.getTabWidget();
		mTabWidgetView = new ArrayList<TextView>();

		// 标题设置
		setTop();
		initWidget();
		// Registered after the tabs exist, so adding them does not call onTabChanged.
		tabHost.setOnTabChangedListener(this);

		// 延迟500ms，每天只检查一次更新
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CalendarPreference csp = CalendarPreference
						.getInstance(CalendarActivity.this);
				// The prompt is keyed on DAY_OF_YEAR (1 to 366), not the full date.
				final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
				if (!csp.isUserLearnedTodaysUpdatePrompt(today)) {
					// Saved before the check starts, so the check is not repeated the same day
					// even if it fails.
					csp.saveUserLearnedTodaysUpdatePrompt(today);
					boolean isWifiDown = csp.getDownCalendarApk();
					if (isWifiDown) {
						// 根据配置信息下载版本更新信息，并安装
						initUmengVersionCheck(CalendarActivity.this, isWifiDown);
					} else {
						// 根据配置信息選擇性弹出更新app提示，用户点击确定才下载安装
						initUmengVersionCheck(CalendarActivity.this, isWifiDown);
					}
				}
			}
		}, 500);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent in onStart would keep returning the first launch intent and
		// ignore new extras.
		this.setIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("family", getResources().getDisplayMetrics().toString());
		int currentTab = getIntent().getIntExtra(TABCURRENT, 0);
		mDate = (Date) getIntent().getSerializableExtra(TODAY);
		// When the intent has no date, the Date last stored on the title tag is reused; setTop
		// stores the creation time there.
		mDate = null == mDate ? (Date) tv_top.getTag() : mDate;

		tv_top.setTag(mDate);
		tabHost.setCurrentTab(currentTab);
	}

	@Override
	public void onTabChanged(String tabId) {

		// The previous tab is dimmed first; any tab id other than day or week is treated as the
		// month tab.
		tabWidget.getChildAt(mCurrentTab).setBackgroundResource(
				R.drawable.calendar_top_bar_dark);
		mTabWidgetView.get(mCurrentTab).setTextColor(
				getResources().getColor(R.color.tab_color));

		if (DAY.equals(tabId)) {
			tabWidget.getChildAt(0).setBackgroundResource(
					R.drawable.calendar_top_bar_light);
			mTabWidgetView.get(0).setTextColor(Color.WHITE);
			mCurrentTab = 0;
		} else if (WEEK.equals(tabId)) {
			tabWidget.getChildAt(1).setBackgroundResource(
					R.drawable.calendar_top_bar_light);
			mTabWidgetView.get(1).setTextColor(Color.WHITE);
			mCurrentTab = 1;
		} else {
			tabWidget.getChildAt(2).setBackgroundResource(
					R.drawable.calendar_top_bar_light);
			mTabWidgetView.get(2).setTextColor(Color.WHITE);
			mCurrentTab = 2;
		}
	}

	/**
	 * Used only for postDelayed; messages are ignored.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * 设置顶部相关布局
	 */
	public void setTop() {
		Date date = new Date();
		int year = date.getYear() + 1900;
		int month = date.getMonth() + 1;
		tv_top = (TextView) findViewById(R.id.tv_top_center);
		tv_top.setTag(date);
		// The month is zero-padded to two digits, so month 3 shows as "03".
		tv_top.setText(year + getResources().getString(R.string.day_year)
				+ (month > 9 ? month : "0" + month)
				+ getResources().getString(R.string.day_moth));
		FrameLayout activity_top_back = (FrameLayout) findViewById(R.id.activity_top_back);
		activity_top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 跳转设置界面
		RelativeLayout top_relactiv_right = (RelativeLayout) findViewById(R.id.top_relactiv_right);
		top_relactiv_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CalendarActivity.this,
						SettingMain.class));
			}
		});
	}

	/**
	 * TabHost中TabWidget的文本
	 * 
	 * @param view
	 * @param name
	 */
	public void addTextView(View view, String name) {
		TextView tab_name = (TextView) view.findViewById(R.id.tab_name);
		tab_name.setText(name);
		mTabWidgetView.add(tab_name);
	}

	/**
	 * 初始化TabWidget
	 */
	public void initWidget() {
		// 日TAB
		dayView = getLayoutInflater().inflate(R.layout.tabwidget_item, null);
		// Only the day tab's intent carries a date, the current time; the week and month intents
		// have no extras.
		Intent dayIntent = new Intent(this, DayActivity.class);
		Bundle dayBundle = new Bundle();
		dayBundle.putSerializable(TODAY, new Date());
		dayIntent.putExtras(dayBundle);
		dayView.setBackgroundResource(R.drawable.calendar_top_bar_light);
		addTextView(dayView, mResources.getString(R.string.dday));
		tabHost.addTab(tabHost.newTabSpec(DAY).setIndicator(dayView)
				.setContent(dayIntent));
		// 周TAB
		weekView = getLayoutInflater().inflate(R.layout.tabwidget_item, null);
		weekView.setBackgroundResource(R.drawable.calendar_top_bar_dark);
		addTextView(weekView, mResources.getString(R.string.wweek));
		tabHost.addTab(tabHost
				.newTabSpec(WEEK)
				.setIndicator(weekView)
				.setContent(new Intent(this, WeekActivity.class)));
		// 月TAB
		monthView = getLayoutInflater().inflate(R.layout.tabwidget_item, null);
		monthView.setBackgroundResource(R.drawable.calendar_top_bar_dark);
		addTextView(monthView, mResources.getString(R.string.mmonth));
		tabHost.addTab(tabHost
				.newTabSpec(MONTH)
				.setIndicator(monthView)
				.setContent(new Intent(this, MonthActivity.class)));
		// The first label starts white to match the day tab's light background and mCurrentTab =
		// 0.
		mTabWidgetView.get(0).setTextColor(Color.WHITE);
	}

	/**
	 * 初始化 umeng
	 * 
	 * @param context
	 * @param isWifiDown
	 */
	public static void initUmengVersionCheck(Context context, boolean isWifiDown) {
		// Defaults are restored before the options are set, and updates are limited to Wi-Fi;
		// isWifiDown picks silentUpdate or the prompting update.
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setDeltaUpdate(true);// 增量更新
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		// 根据配置信息下载版本更新信息，并安装
		if (isWifiDown) {
			UmengUpdateAgent
					.silentUpdate(context.getApplicationContext());
		} else {
			// 根据配置信息選擇性弹出更新app提示，用户点击确定才下载安装
			UmengUpdateAgent.update(context.getApplicationContext());
		}
	}
}
