/*
 * Shows thirteen festivals in a ListView, using the same row layout, binding and DetailActivity
 * hand-off as the solar-term list. Parallel arrays are read at one index, and the parsed Date and
 * a string resource id are kept as view tags that are read back on click. setDataAdapter
 * separately builds row maps from compact strings. It takes the year from the hosting activity's
 * title view and asks CalendarLunar for the lunar month and day. That method needs onCreate to
 * have set mCalendarLunar and a parent activity that holds tv_top_center.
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

import com.eldevan.calendar.CalendarLunar;
import com.eldevan.calendar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrabFestivalActivity extends Activity {

	/**
	 * Obtained in onCreate; only setDataAdapter uses it.
	 */
	private CalendarLunar mCalendarLunar;

	private ListView mFestival;

	/**
	 * Row names; getCount uses this length, so the lunar labels, date strings and detail ids must
	 * line up with it entry for entry.
	 */
	private String[] mTrabname = { "元旦", "腊八", "除夕", "春节", "元宵节", "清明节",
			"劳动节", "端午节", "建党节", "教师节", "中秋节", "国庆节", "重阳节" };

	private String[] mTrabNongname = { "十一月十一", "腊月初八", "腊月三十", "正月初一", "正月十五",
			"二月十七", "三月十三", "五月初五", "五月十六", "七月廿八", "八月十五", "八月十九", "九月初九" };

	/**
	 * Parsed with mFormat; single-digit month or day fields parse fine and are printed as two
	 * digits through mFormatMonth.
	 */
	private String[] mFestivalDate = { "2015.1.1", "2015.1.27", "2015.2.18",
			"2015.2.19", "2015.3.5", "2015.4.5", "2015.5.1", "2015.6.20",
			"2015.7.1", "2015.9.10", "2015.9.27", "2015.10.1", "2015.10.21" };

	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd");

	private SimpleDateFormat mFormatMonth = new SimpleDateFormat("MM月dd日");

	/**
	 * Resource ids, passed on as their decimal text rather than the resolved string.
	 */
	private int[] mFestivalDetail = { R.string.yuandan, R.string.labajie,
			R.string.chuxi, R.string.chujie, R.string.yuanxiaojie,
			R.string.qingmingjie, R.string.laodongjie, R.string.duanwujie,
			R.string.jiantangjie, R.string.jiaoshijie, R.string.zhongqiujie,
			R.string.guoqingjie, R.string.chongyangjie };

	/**
	 * Same recycling scheme as the row binding above: the holder and row height are built only for
	 * a new view, and every call rebinds the texts and tags.
	 */
	BaseAdapter mTrabFestival = new BaseAdapter() {

		ViewHolder holder = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// With a null parent the XML root's layout params are dropped, hence the explicit
				// full-width, fixed-height params below.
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

			// Taken from the tag on every call so a recycled row uses its own holder.
			holder = (ViewHolder) convertView.getTag();

			// A parse failure skips every setter, leaving the row's previous texts and tags in
			// place.
			try {
				Date date = mFormat.parse(mFestivalDate[position]);
				holder.trad_festival_name.setText(mTrabname[position]);
				holder.trad_festival_name.setTag(mFestivalDetail[position] + "");
				holder.sun_festival_name.setText(mTrabNongname[position]);
				holder.nong_festival_name.setText(mFormatMonth.format(date));
				// Keeping the Date object lets the click handler pass it without parsing again.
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
			return position;
		}

		@Override
		public int getCount() {
			return mTrabname.length;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.festival);
		mFestival = (ListView) findViewById(R.id.festival_list);
		mCalendarLunar = CalendarLunar.getInstance(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The adapter and listener are attached on every start; mFestival comes from onCreate.
		mFestival.setAdapter(mTrabFestival);
		mFestival.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Texts and tags come from the tapped row, as last bound by getView.
				TextView tv1 = (TextView) view.findViewById(R.id.trad_festival_name);
				TextView tv2 = (TextView) view.findViewById(R.id.sun_festival_name);
				TextView tv3 = (TextView) view.findViewById(R.id.nong_festival_name);
				Intent intent = new Intent(TrabFestivalActivity.this,
						DetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mDate", (Date) tv3.getTag());
				bundle.putString("lunarName",
						tv1.getText().toString());
				// The tag holds the resource id as a string, so lunarDetail carries that number,
				// not the resolved text.
				bundle.putString("lunarDetail", tv1.getTag().toString());
				bundle.putString("lunarMonth", tv2.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	static class ViewHolder {
		private TextView trad_festival_name;// 传统节假日
		private TextView nong_festival_name;// 阳历日期
		private TextView sun_festival_name;// 阴历日期
	}

	/**
	 * Expects each input string as four digits MMDD, a comma, then a name. For 0910,X it sets
	 * month 8 (zero-based) and day 10 on CalendarLunar for the title's year. It then stores X, a
	 * month-day label built from the two digit pairs with the month and day resource strings, and
	 * the lunar month and day strings.
	 */
	public List<Map<String, Object>> setDataAdapter(String[] strTrabFestivalDate,
			List<Map<String, Object>> listTrabFestivalDate) {
		int month = 0;
		int day = 0;
		// getParent must return the hosting activity; the year is the first four characters of its
		// title text, so that text has to start with a four-digit year.
		TextView tv_top = (TextView) getParent().findViewById(
				R.id.tv_top_center);
		int year = Integer.parseInt(tv_top.getText().toString().substring(0, 4));
		String[] str = null;
		for (int i = 0; i < strTrabFestivalDate.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			str = strTrabFestivalDate[i].split(",");
			// The month is passed zero-based, so the digits 01 become 0.
			month = Integer.parseInt(str[0].substring(0, 2)) - 1;
			day = Integer.parseInt(str[0].substring(2, 4));
			// Each entry's lunar strings are read only after setDateInfo has been given that
			// entry's date on the shared CalendarLunar, so these calls must keep this order.
			mCalendarLunar.setDateInfo(year, month, day);
			map.put("trab_name", str[1]);
			map.put("trab_sunname", str[0].substring(0, 2)
					+ getResources().getString(R.string.month)
					+ str[0].substring(2, 4)
					+ getResources().getString(R.string.day_date));
			map.put("trab_nongname", mCalendarLunar.getLunarMonthString()
					+ mCalendarLunar.getLunarDayString());
			// Appends to the caller's list rather than a new one, so calling again with the same
			// list adds the entries a second time.
			listTrabFestivalDate.add(map);
		}
		return listTrabFestivalDate;
	}
}
