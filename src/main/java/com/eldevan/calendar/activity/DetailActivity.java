/*
 * Shows the detail page of one festival or solar term from the starting intent's extras: a name,
 * an optional second name line, and text from a string resource whose id arrives as a decimal
 * string. Tapping the name row opens CalendarActivity on its first tab at the passed date, and the
 * header's back button finishes this activity.
 */
package com.eldevan.calendar.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.calendar.R;
import com.eldevan.common.ui.BaseActivity;

import java.util.Date;

/**
 * 节日，太阳的节气的详情显示
 * 
 */
public class DetailActivity extends BaseActivity {

	private TextView trad_detail_name,sun_detail_name,detail_content;
	private LinearLayout find_detail_name;
	private Resources mResources;
	private String mLunarName;
	private String mLunarMonth;
	private String mLunarDetail;
	private Date mDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before content is added, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_festival_detail);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Expects the extras to be present. lunarDetail must parse as an int, which is then used
		// as a string resource id. lunarMonth may be absent, and then its line is hidden.
		mDate = (Date) bundle.getSerializable("mDate");
		mLunarName = bundle.getString("lunarName");
		mLunarMonth = bundle.getString("lunarMonth");
		mLunarDetail = bundle.getString("lunarDetail");
		
		mResources = getResources();

		setTop();

		trad_detail_name = (TextView) findViewById(R.id.trad_detail_name);
		sun_detail_name = (TextView) findViewById(R.id.sun_detail_name);

		detail_content = (TextView) findViewById(R.id.detail_content);
		find_detail_name = (LinearLayout) findViewById(R.id.find_detail_name);

		trad_detail_name.setText(mLunarName);
		if (mLunarMonth != null) {
			sun_detail_name.setText(mLunarMonth);
		} else {
			sun_detail_name.setVisibility(View.GONE);
		}
		// Four tab characters indent the first line of the detail text.
		detail_content.setText("\t\t\t\t"
				+ mResources.getString(Integer.parseInt(mLunarDetail)));
		find_detail_name.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(DetailActivity.this,
										CalendarActivity.class);
								intent.putExtra("today", mDate);
								intent.putExtra("currentTab", 0);
								startActivity(intent);
							}
						});
	}

	/**
	 * 设置区域
	 */
	public void setTop() {
		// Sets up the shared header: the title becomes detail_day, back closes this activity, and
		// the right area is hidden with INVISIBLE, so it still takes up its space.
		TextView tv_top = (TextView) findViewById(R.id.tv_top_center);
		tv_top.setText(mResources.getString(R.string.detail_day));
		FrameLayout activity_top_back = (FrameLayout) findViewById(R.id.activity_top_back);
		activity_top_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DetailActivity.this.finish();

			}
		});
		RelativeLayout top_relactiv_right = (RelativeLayout) findViewById(R.id.top_relactiv_right);

		top_relactiv_right.setVisibility(View.INVISIBLE);
	}

}
