/*
 * Lists twenty-four named entries in a ListView, each row showing a name, a lunar-date label and a
 * month-day date, and opens DetailActivity for the tapped row. Four parallel arrays are read at
 * the same index by the adapter, so they must keep the same order and at least the length of the
 * name array, which sets the row count. getView stores the parsed Date and a string resource id as
 * tags on the row's views. The click listener set in onStart reads those tags and texts back from
 * the tapped row to fill the Intent extras.
 */
package com.eldevan.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.calendar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SolarTermsActivity extends Activity {

	private ListView mFestival;

	/**
	 * Row names; getCount uses this length, so the other three arrays need an entry at every
	 * position it covers.
	 */
	private String[] mTrabName = { "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
			"立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分",
			"寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒" };

	/**
	 * Lunar-date label for each row, shown in the view held as sun_festival_name.
	 */
	private String[] mTrabNongname = { "腊月十六", "正月初一", "正月十六", "二月初二", "二月十七",
			"三月初二", "三月十八", "四月初四", "四月二十", "五月初七", "五月廿二", "六月初八", "六月廿四",
			"七月初十", "七月廿六", "八月十一", "八月廿六", "九月十二", "九月廿七", "十月十一", "十月廿六",
			"十一月十二", "十一月廿七", "腊月十一" };

	/**
	 * Parsed with mFormat; a one-digit month or day is accepted when parsing and is printed as two
	 * digits by mFormatMonth.
	 */
	private String[] mFestivalDate = { "2015.2.4", "2015.2.19", "2015.3.6",
			"2015.3.21", "2015.4.5", "2015.4.20", "2015.5.6", "2015.5.21",
			"2015.6.6", "2015.6.22", "2015.7.7", "2015.7.23", "2015.8.8",
			"2015.8.23", "2015.9.8", "2015.9.23", "2015.10.8", "2015.10.24",
			"2015.11.8", "2015.11.22", "2015.12.7", "2015.12.22",
			"2016.1.6", "2016.1.20" };

	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd");

	private SimpleDateFormat mFormatMonth = new SimpleDateFormat("MM月dd日");

	/**
	 * String resource ids, handed to DetailActivity as the decimal text of the id rather than the
	 * resolved string.
	 */
	private int[] mFestivalDetail = { R.string.lichu, R.string.yushui,
			R.string.jingzhe, R.string.chunfen, R.string.qingming,
			R.string.geyu, R.string.lixia, R.string.xiaoman, R.string.mangzhong,
			R.string.xiazhi, R.string.xiaoshu, R.string.dashu, R.string.liqiu,
			R.string.chushu, R.string.bailu, R.string.qiufen, R.string.hanlu,
			R.string.shuangjiang, R.string.lidong, R.string.xiaoxue,
			R.string.daxue, R.string.dongzhi, R.string.xiaohan, R.string.dahan };

	/**
	 * Rows are recycled: the holder and the fixed row height are set up only for a freshly
	 * inflated view, while every call rebinds the texts and tags.
	 */
	BaseAdapter mSolarTerms = new BaseAdapter() {

		ViewHolder holder = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated without a parent, so the layout params of the XML root are not applied;
				// the params set below give each row full width and a fixed height from a
				// dimension resource.
				convertView = getLayoutInflater().inflate(
						R.layout.tradition_festival_item, null);
				holder = new ViewHolder();
				holder.trad_festival_name = (TextView) convertView
						.findViewById(R.id.trad_festival_name);
				holder.sun_festival_name = (TextView) convertView
						.findViewById(R.id.sun_festival_name);
				holder.nong_festival_name = (TextView) convertView
						.findViewById(R.id.nong_festival_name);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(R.dimen.activity_software_imageheight));
				convertView.setLayoutParams(params);
				convertView.setTag(holder);
			}

			// Re-read from the tag so a recycled view binds through its own holder, not the one
			// left from the last inflation.
			holder = (ViewHolder) convertView.getTag();

			// Every setter sits inside the try, so if a date string fails to parse, the row keeps
			// whatever texts and tags it had before.
			try {
				Date date = mFormat.parse(mFestivalDate[position]);
				holder.trad_festival_name.setText(mTrabName[position]);
				// The id is stored as a String tag; the click listener turns it back into text
				// with toString for the lunarDetail extra.
				holder.trad_festival_name.setTag(mFestivalDetail[position] + "");
				holder.sun_festival_name.setText(mTrabNongname[position]);
				holder.nong_festival_name.setText(mFormatMonth.format(date));
				// Keeping the Date object in the tag lets the click handler pass it as a
				// Serializable without parsing again.
				holder.nong_festival_name.setTag(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position; nothing here relies on the item object.
			return position;
		}

		@Override
		public int getCount() {
			return mTrabName.length;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.festival);
		mFestival = (ListView) findViewById(R.id.festival_list);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the adapter and listener are attached again each time the
		// activity becomes visible; mFestival must already have been found in onCreate.
		mFestival.setAdapter(mSolarTerms);
		mFestival.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads values back from the tapped row's views, which hold what getView last
				// bound for that position.
				TextView tv1 = (TextView) view.findViewById(R.id.trad_festival_name);
				TextView tv2 = (TextView) view.findViewById(R.id.sun_festival_name);
				TextView tv3 = (TextView) view.findViewById(R.id.nong_festival_name);

				Intent intent = new Intent(SolarTermsActivity.this,
						DetailActivity.class);
				Bundle bundle = new Bundle();
				// The four keys mDate, lunarName, lunarDetail and lunarMonth carry the row's data
				// to DetailActivity.
				bundle.putSerializable("mDate", (Date) tv3.getTag());
				bundle.putString("lunarName",tv1.getText().toString());
				bundle.putString("lunarDetail", tv1.getTag().toString());
				bundle.putString("lunarMonth", tv2.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Caches a row's three TextViews so findViewById runs once per inflated view.
	 */
	static class ViewHolder {
		private TextView trad_festival_name;// 传统节假日
		private TextView nong_festival_name;// 阳历日期
		private TextView sun_festival_name;// 阴历日期
	}
}
