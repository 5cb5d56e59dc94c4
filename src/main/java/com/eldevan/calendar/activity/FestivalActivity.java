/*
 * Hosts three tabs, traditional festivals, solar terms and western festivals, each showing its own
 * activity inside a TabHost, under a header with the current year. addTextView stores each tab's
 * label in mTabWidgetView in the order the tabs are added, so list index and tab index match.
 * onTabChanged relies on this to swap dark and light backgrounds and text colours, with
 * mCurrentTab remembering the previously lit tab. onNewIntent replaces the stored intent so that
 * onStart selects the tab given by the latest "currentTab" extra, 0 by default.
 */
package com.eldevan.calendar.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 节日
 * 
 */
public class FestivalActivity extends TabActivity implements
		OnTabChangeListener {

	private List<TextView> mTabWidgetView;
	private TabHost tabHost;
	private Resources mResources;
	private TabWidget tabWidget;

	// Tabhost的TAG名字
	private static final String TRADITIONAL_FESTIVAL = "traditional_festival ";
	/**
	 * Tab tags. onTabChanged compares against these exact strings, including the trailing space in
	 * the first, and treats any unmatched tag as the third tab.
	 */
	private static final String SOLAR_TERMS = "solar_terms";
	private static final String WEST_FESTIVAL = "west_festival";

	private View mTradFest, mSolarTerm, mWestFest;

	private int mCurrentTab = 0;// 保存上一Tab页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tabhost);
		mResources = getResources();
		setTop();
		tabHost = getTabHost();

		tabWidget = tabHost.getTabWidget();
		mTabWidgetView = new ArrayList<TextView>();
		initWidget();

	   // Registered after the tabs are added, so nothing that happens while adding them reaches
	   // onTabChanged; initWidget sets the first tab's colours itself.
	   tabHost.setOnTabChangedListener(this);
	}
	

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

	@Override
	protected void onStart() {
		super.onStart();
		  // Read on every start, not only at creation, so an intent delivered through onNewIntent
		  // takes effect when the activity comes back.
		  int currentTab = getIntent().getIntExtra("currentTab", 0);
		  tabHost.setCurrentTab(currentTab);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Resets the previously lit tab first and then lights the new one; if the same tab is
		// reported again, it ends up lit.
		tabWidget.getChildAt(mCurrentTab).setBackgroundResource(
				R.drawable.calendar_top_bar_dark);
		mTabWidgetView.get(mCurrentTab).setTextColor(
				getResources().getColor(R.color.tab_color));

		if (TRADITIONAL_FESTIVAL.equals(tabId)) {
			tabWidget.getChildAt(0).setBackgroundResource(
					R.drawable.calendar_top_bar_light);
			mTabWidgetView.get(0).setTextColor(Color.WHITE);
			mCurrentTab = 0;
		} else if (SOLAR_TERMS.equals(tabId)) {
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
	 * <b>Description:</b> 设置区域
	 * <p>
	 */
	@SuppressWarnings("deprecation")
	public void setTop() {
		Date date = new Date();
		int year = date.getYear() + 1900;
		TextView tv_top = (TextView) findViewById(R.id.tv_top_center);
		// getYear counts from 1900, so adding 1900 gives the full year, shown before the day_year
		// resource.
		tv_top.setText(year + getResources().getString(R.string.day_year));
		FrameLayout activity_top_back = (FrameLayout) findViewById(R.id.activity_top_back);
		activity_top_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FestivalActivity.this.finish();
			}
		});
		RelativeLayout top_relactiv_right = (RelativeLayout) findViewById(R.id.top_relactiv_right);
		top_relactiv_right.setBackgroundResource(R.color.alpha_tran);
		top_relactiv_right.setVisibility(View.INVISIBLE);
	}

	public void addTextView(View view, String value) {
		TextView tv = (TextView) view.findViewById(R.id.tab_name);
		tv.setText(value);
		// The size is read as a pixel dimension and applied in px, so it is not scaled a second
		// time.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources
				.getDimensionPixelSize(R.dimen.activity_textsize));
		// Appended in call order; initWidget's order of 0, 1, 2 is what the indexes in
		// onTabChanged rely on.
		mTabWidgetView.add(tv);
	}

	public void initWidget() {

		mTradFest = getLayoutInflater().inflate(R.layout.tabwidget_item, null);
		// Only the first tab starts light and the others start dark, matching tab 0 being the one
		// shown first.
		mTradFest.setBackgroundResource(R.drawable.calendar_top_bar_light);
		// 加载文本
		addTextView(mTradFest,
				mResources.getString(R.string.traditional_festival));
		// 加载子tab页面
		tabHost.addTab(tabHost
				.newTabSpec(TRADITIONAL_FESTIVAL)
				.setIndicator(mTradFest)

				.setContent(new Intent(this, TrabFestivalActivity.class)));

		mSolarTerm = getLayoutInflater().inflate(R.layout.tabwidget_item, null);
		mSolarTerm.setBackgroundResource(R.drawable.calendar_top_bar_dark);
		addTextView(mSolarTerm, mResources.getString(R.string.solar_terms));

		tabHost.addTab(tabHost.newTabSpec(SOLAR_TERMS)
				.setIndicator(mSolarTerm)
				.setContent(new Intent(this, SolarTermsActivity.class)));

		mWestFest = getLayoutInflater().inflate(R.layout.tabwidget_item, null);
		mWestFest.setBackgroundResource(R.drawable.calendar_top_bar_dark);
		addTextView(mWestFest, mResources.getString(R.string.west_festival));
		tabHost.addTab(tabHost.newTabSpec(WEST_FESTIVAL)
				.setIndicator(mWestFest)
				.setContent(new Intent(this, WestFestivalActivity.class)));

		// 第一次进入时 设定默认颜色
		mTabWidgetView.get(0).setTextColor(Color.WHITE);
	}
}
