/*
 * Shows the almanac for one day: the solar date, the lunar month and day, the year, month and day
 * ganzhi with the zodiac animal, a twelve-cell grid of per-hour strings, and five detail fields.
 * onCreate binds the views, fills the two fixed grids from resource arrays and reads the date from
 * the "today" extra. onStart calls addData and wires the date picker, which parses the chosen date
 * and calls addData again. addData takes lunar values from CalendarLunar and queries DetailHuangLi
 * and BriefHuangLi by the yyyy-MM-dd date. The anonymous adapter reads mLunar_Dizhixiu,
 * mLunar_Dizhi and mDate, so addData refreshes mLunar_Dizhixiu before it sets the adapter.
 */
package com.eldevan.calendar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.calendar.CalendarControl;
import com.eldevan.calendar.CalendarLunar;
import com.eldevan.calendar.R;
import com.eldevan.common.widget.datetimepicker.DialogDatePicker;
import com.eldevan.common.widget.datetimepicker.DialogDatePicker.OnClickOKListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 天文历法页面
 */
public class AlmanacInfoActivity extends Activity {
	/**
	 * Caches one grid cell's views and is stored as that cell's tag, so a recycled cell skips
	 * findViewById.
	 */
	static class ViewHolder {
		LinearLayout contentView;
		TextView grid_lunarDizhi1, grid_lunarDizhi2;
	}

	private Resources mResources;
	/**
	 * 日期截面
	 */
	private LinearLayout mSearch_day_almanac;
	/**
	 * 阳历
	 */
	private TextView mAlmanacYang;
	/**
	 * 阴历
	 */
	private TextView mAlmanacNong;
	/**
	 * 阴历干支属相
	 */
	private TextView mAlmanacZhiGan;
	/**
	 * 宜忌项
	 */
	private GridView mAlmanac_lucky;
	/**
	 * 方位吉神
	 */
	private GridView mAlmanac_fangwei2;
	/**
	 * 方位横坐标
	 */
	private GridView mAlmanac_shengui;
	/**
	 * 数据库
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * 取宜忌字符串
	 */
	private String[] mLunar_Dizhixiu;
	/**
	 * 取地支属相字符串
	 */
	private String[] mLunar_Dizhi;
	/**
	 * 取属相字符串
	 */
	private String[] mLunar_animal;

	private String mAnimal;
	private CalendarLunar mCalendarLunar;

	/**
	 * Parses the picker's date string and also builds the key for both queries, so both must use
	 * the same yyyy-MM-dd form.
	 */
	private SimpleDateFormat mSdFormat = new SimpleDateFormat("yyyy-MM-dd");
	private Date mDate;
	/**
	 * Shared by the two queries in addData; the first cursor is closed before the second query is
	 * assigned.
	 */
	private Cursor mCursor;

	private TextView mFontTaishen;
	private TextView mFontXingxiu;
	private TextView mFontPengzu;
	private TextView mFontChongsha;
	private TextView mFontWuxing;

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_almanac);

		mResources = getResources();
		mCalendarLunar = CalendarLunar.getInstance(this);
		// openDatabase copies the bundled raw database on first use and returns null if any step
		// throws.
		mDatabase = CalendarControl.openDatabase(this);
		mLunar_Dizhixiu = mResources
				.getStringArray(R.array.lunar_Dizhi_xiongji);

		mAlmanac_lucky = (GridView) findViewById(R.id.almanac_grid);
		mAlmanac_shengui = (GridView) findViewById(R.id.almanac_grid1);
		mAlmanac_fangwei2 = (GridView) findViewById(R.id.almanac_grid2);
		mLunar_Dizhi = mResources.getStringArray(R.array.lunar_Dizhi);
		mLunar_animal = mResources.getStringArray(R.array.lunar_animal);

		mSearch_day_almanac = (LinearLayout) findViewById(R.id.search_day_almanac);
		mAlmanacYang = (TextView) findViewById(R.id.almanac_year_month_day_yang);
		mAlmanacNong = (TextView) findViewById(R.id.almanac_month_day_nong);
		mAlmanacZhiGan = (TextView) findViewById(R.id.almanac_what_year_month_day);

		mFontTaishen = (TextView) findViewById(R.id.font_taishen);
		mFontXingxiu = (TextView) findViewById(R.id.font_xingxiu);
		mFontPengzu = (TextView) findViewById(R.id.font_pengzu);
		mFontChongsha = (TextView) findViewById(R.id.font_chongsha);
		mFontWuxing = (TextView) findViewById(R.id.font_wuhang);
		// 方位横坐标网格
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.activity_almanac_azimuth_item,
				mResources.getStringArray(R.array.day_almanac_shengui));
		mAlmanac_shengui.setAdapter(adapter1);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				R.layout.activity_almanac_azimuth_item,
				mResources.getStringArray(R.array.day_almanac_fangwei));
		mAlmanac_fangwei2.setAdapter(adapter2);

		setTop();
		// Must be set here because onStart passes mDate to addData; the launching intent must
		// carry extras.
		mDate = (Date) getIntent().getExtras().get("today");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen returns to the foreground, so the data is reloaded and
		// the click listener is set again.
		addData(mDate);
		// 选择日期
		mSearch_day_almanac.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final DialogDatePicker datePicker = new DialogDatePicker(
						AlmanacInfoActivity.this);
				datePicker.show(AlmanacInfoActivity.this);
				datePicker.setOnClickOKListener(mResources
						.getString(R.string.week_Determine),
						new OnClickOKListener() {
							@Override
							public void onClickOkListener() {
								try {
									// On a ParseException mDate and the display stay as they were,
									// and the dialog is still dismissed.
									mDate = mSdFormat.parse(datePicker.getDateString());
									addData(mDate);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								datePicker.dismiss();
							}
						});
			}
		});
	}

	public void setTop() {
		TextView tv_top = (TextView) findViewById(R.id.tv_top_center);
		tv_top.setText(mResources.getString(R.string.day_huangli));
		FrameLayout activity_top_back = (FrameLayout) findViewById(R.id.activity_top_back);
		activity_top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back opens CalendarActivity on tab 0 with the shown date instead of finishing;
				// CalendarActivity reads both extras in onStart.
				Intent intent = new Intent(AlmanacInfoActivity.this,
						CalendarActivity.class);
				intent.putExtra("currentTab", 0);
				intent.putExtra("today", mDate);
				startActivity(intent);
			}
		});
		RelativeLayout top_relactiv_right = (RelativeLayout) findViewById(R.id.top_relactiv_right);
		// INVISIBLE hides the right-hand button but keeps its space in the title bar.
		top_relactiv_right.setVisibility(View.INVISIBLE);
	}

	/**
	 * 根据日期查相关信息
	 * 
	 * @param date
	 */
	@SuppressWarnings("deprecation")
	private void addData(Date date) {
		// getYear counts from 1900 and getMonth from 0, so the month is shown as solar_month + 1
		// but passed zero-based to CalendarLunar.
		int solar_year = date.getYear() + 1900;
		int solar_month = date.getMonth();
		int solar_date = date.getDate();

		mAlmanacYang.setText(solar_year + mResources.getString(R.string.year)
				+ (solar_month + 1) + mResources.getString(R.string.month)
				+ solar_date + mResources.getString(R.string.day_date));
		mCalendarLunar.setDateInfo(solar_year, solar_month, solar_date);

		// 类型 0: 年, 1: 日, 2: 月
		String dayGZ = mCalendarLunar.getGanzhiString(solar_year, solar_month,
				solar_date, 1);
		dayGZ = dayGZ.trim();
		String year_nong = mCalendarLunar.getGanzhiString(solar_year,
				solar_month, solar_date, 0);
		// Drops the first character of the year ganzhi; the rest is looked up in mLunar_Dizhi, and
		// the animal at the same index in mLunar_animal is shown.
		mAnimal = year_nong.substring(1);

		mAlmanacNong.setText(mResources.getString(R.string.lunar)
				+ mCalendarLunar.getLunarMonthString()
				+ mCalendarLunar.getLunarDayString());

		mAlmanacZhiGan
				.setText(year_nong
						+ mLunar_animal[findIndex(mAnimal, mLunar_Dizhi)]
						+ mResources.getString(R.string.day_year)
						+ " "
						+ mCalendarLunar.getGanzhiString(solar_year,
								solar_month, solar_date,
								2)
						+ mResources.getString(R.string.month)
						+ " "
						+ dayGZ
						+ mResources.getString(R.string.day_date));

		// 数据库查询
		String searchJX = "select JX0,JX1,JX2,JX3,JX4,JX5,JX6,JX7,JX8,JX9,JX10,JX11 from DetailHuangLi  where _Date = '"
				+ mSdFormat.format(mDate) + "'";
		// Both queries key on mSdFormat.format(mDate) in yyyy-MM-dd form. Every caller sets mDate
		// to the date it passes in, so this matches the date parameter.
		mCursor = mDatabase.rawQuery(searchJX, null);

		// With no row for the date, mLunar_Dizhixiu holds the resource array values, not the
		// strings of the previously shown date.
		mLunar_Dizhixiu = mResources.getStringArray(R.array.lunar_Dizhi_xiongji);
		// JX0 to JX11 are copied in select-list order into the twelve cells; the CELL_YORJI
		// constants are those column positions.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			mLunar_Dizhixiu[0] = mCursor.getString(CELL_YORJI0);
			mLunar_Dizhixiu[1] = mCursor.getString(CELL_YORJI1);
			mLunar_Dizhixiu[2] = mCursor.getString(CELL_YORJI2);
			mLunar_Dizhixiu[3] = mCursor.getString(CELL_YORJI3);
			mLunar_Dizhixiu[4] = mCursor.getString(CELL_YORJI4);
			mLunar_Dizhixiu[5] = mCursor.getString(CELL_YORJI5);
			mLunar_Dizhixiu[6] = mCursor.getString(CELL_YORJI6);
			mLunar_Dizhixiu[7] = mCursor.getString(CELL_YORJI7);
			mLunar_Dizhixiu[8] = mCursor.getString(CELL_YORJI8);
			mLunar_Dizhixiu[9] = mCursor.getString(CELL_YORJI9);
			mLunar_Dizhixiu[10] = mCursor.getString(CELL_YORJI10);
			mLunar_Dizhixiu[11] = mCursor.getString(CELL_YORJI11);
		}

		// Setting the adapter again makes the grid redraw with the new strings.
		mAlmanac_lucky.setAdapter(adapter);

		// 查询太岁相关信息
		String search = "select * from BriefHuangLi  where _Date = '"
				+ mSdFormat.format(mDate) + "'";
		if (mCursor != null) {
			mCursor.close();
		}
		mCursor = null;
		// Cleared first, so a date with no row shows none of the previous date's values.
		mFontTaishen.setText("");
		mFontXingxiu.setText("");
		mFontPengzu.setText("");
		mFontChongsha.setText("");
		mFontWuxing.setText("");
		try {
			mCursor = mDatabase.rawQuery(search, null);
			// Columns are read by position from select *, so these indexes depend on the table's
			// column order: 1, 7, 4, 3 and 2.
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				// 太岁
				mFontTaishen.setText(mCursor.getString(1));
				// 星宿吉凶判断
				String str = mCursor.getString(7);
				// Longer values are cut to their first 8 characters.
				if (str.length() > 8) {
					str = str.substring(0, 8);
				}
				mFontXingxiu.setText(str);// 星宿吉凶

				// 彭祖语
				mFontPengzu.setText(mCursor.getString(4));
				// 冲煞
				mFontChongsha.setText(mCursor.getString(3));
				// 五行
				mFontWuxing.setText(mCursor.getString(2));

			}
		} catch (Exception e) {
			// Any exception from the query leaves the five fields empty; finally still closes the
			// cursor, while mCursor keeps its reference.
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
	}

	/**
	 * Returns the index of the first element equal to animal_name, or the array length when none
	 * matches.
	 */
	public int findIndex(String animal_name, String[] animal_array) {
		int array_length = animal_array.length;
		int i = 0;
		for (; i < array_length; i++) {
			if (animal_array[i].equals(animal_name))
				break;
		}
		return i;
	}

	/**
	 * The cell count is the length of mLunar_Dizhixiu, and each cell also reads mLunar_Dizhi at
	 * the same position, so that array needs at least as many entries.
	 */
	BaseAdapter adapter = new BaseAdapter() {

		private ViewHolder holder;

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not a data item.
			return position;
		}

		@Override
		public int getCount() {
			return mLunar_Dizhixiu.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.activity_almanac_lucky_item, null);
				holder.contentView = (LinearLayout) convertView
						.findViewById(R.id.almanac_content);

				holder.grid_lunarDizhi1 = (TextView) convertView
						.findViewById(R.id.grid_lunarDizhi1);
				holder.grid_lunarDizhi2 = (TextView) convertView
						.findViewById(R.id.grid_lunarDizhi2);
				convertView.setTag(holder);
			}
			// Reads the holder from the tag for both freshly inflated and recycled cells.
			holder = (ViewHolder) convertView.getTag();

			holder.grid_lunarDizhi1.setText(mLunar_Dizhi[position]);
			holder.grid_lunarDizhi2.setText(mLunar_Dizhixiu[position]);

			// Highlights the 时辰 of mDate's time; each runs from an odd hour to the next. For
			// example, 13:xx gives (13 + 1) / 2 = 7 (未), 23:xx wraps to 0 (子).
			// A date parsed from the picker has hour 0, so it highlights cell 0.
			if (((mDate.getHours() + 1) / 2) % 12 == position) {
				holder.grid_lunarDizhi1.setTextColor(mResources
						.getColor(R.color.white));
				holder.grid_lunarDizhi2.setTextColor(mResources
						.getColor(R.color.white));
				// SDK levels above 12 get the drawable background; older ones get a plain colour.
				if (Build.VERSION.SDK_INT > 12) {
					holder.contentView
							.setBackgroundResource(R.drawable.activity_almanac_item);
				} else {
					holder.contentView
							.setBackgroundColor(getResources().getColor(
									R.color.almanac_color));
				}
			}
			return convertView;
		}
	};

	/**
	 * Column positions within the JX0 to JX11 select list of the DetailHuangLi query.
	 */
	private static final int CELL_YORJI0 = 0;
	private static final int CELL_YORJI1 = 1;
	private static final int CELL_YORJI2 = 2;
	private static final int CELL_YORJI3 = 3;
	private static final int CELL_YORJI4 = 4;
	private static final int CELL_YORJI5 = 5;
	private static final int CELL_YORJI6 = 6;
	private static final int CELL_YORJI7 = 7;
	private static final int CELL_YORJI8 = 8;
	private static final int CELL_YORJI9 = 9;
	private static final int CELL_YORJI10 = 10;
	private static final int CELL_YORJI11 = 11;
}
