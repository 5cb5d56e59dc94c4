/*
 * Feeds a week grid whose first cell is the day before the first date in mWeekDate, greyed out and
 * labelled with the Sunday string. After it come cells for the listed dates, each with the
 * Gregorian day, weekday name and lunar text from CalendarLunar. The constructor gives each cell a
 * quarter of the given height and derives three font sizes from that height, and
 * notifyDataSetChanged(List) swaps in new dates and redraws. The three TextView fields are looked
 * up again in every getView call and hold nothing between calls.
 */
package com.eldevan.calendar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.calendar.CalendarLunar;
import com.eldevan.calendar.R;
import com.eldevan.calendar.util.Helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekGridVieAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private CalendarLunar mCalendarLunar;
    private List<Date> mWeekDate;
    private TextView mTvWeekDay;//时间
    private TextView mTvWeek;//星期
    private TextView mTvWeekNong;//农历时间
    private Calendar mCalSelected = Calendar.getInstance();
    private int mSolar_day; //阳历时间
    private SimpleDateFormat mSlfFormatYear = new SimpleDateFormat("yyyy");
    private SimpleDateFormat mSlfFormatWeek = new SimpleDateFormat("EE");
    private SimpleDateFormat mSlfFormatMonth = new SimpleDateFormat("MM");
    private SimpleDateFormat mSlfFormatDay = new SimpleDateFormat("dd");
    private String[] mWeekDays;
    private Resources mResources;
    private float mTotalHeight;
    private float mHeight;
    private float mFontSizeDay, mFontSizeWeek, mFontSizeLunar, mFontSizeDayHeight, mFontSizeWeekHeight, mFontSizeLunarHeight;
    private float mFontsizeDay, mFontsizeWeek, mFontsizeLunar;


    public WeekGridVieAdapter(Context context, List<Date> weekDate, CalendarLunar calendar, float height) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mWeekDate = weekDate;
        mCalendarLunar = calendar;
        mResources = context.getResources();
        mWeekDays = mResources.getStringArray(R.array.Week);
        mTotalHeight = height;
        // Four rows share the height, so 400 px gives cells 100 px tall.
        mHeight = mTotalHeight / 4;
        mFontSizeDay = mResources.getDimension(R.dimen.activity_week_daysize);
        mFontSizeWeek = mResources.getDimension(R.dimen.activity_week_weeksize);
        mFontSizeLunar = mResources.getDimension(R.dimen.activity_week_nongsize);
        mFontSizeDayHeight = Helper.getFontSizeDayHeight(mHeight);
        mFontSizeWeekHeight = Helper.getFontSizeHeight(mHeight);
        mFontSizeLunarHeight = Helper.getFontSizeHeight(mHeight);
        // Each size pairs a dimension resource with a height-derived value through Helper and is
        // converted from px to sp because setTextSize(float) takes sp.
        mFontsizeDay = Helper.px2sp(mContext, (int) Helper.getFontSize(mFontSizeDayHeight, mFontSizeDay));
        mFontsizeWeek = Helper.px2sp(mContext, (int) Helper.getFontSize(mFontSizeWeekHeight, mFontSizeWeek));
        mFontsizeLunar = Helper.px2sp(mContext, (int) Helper.getFontSize(mFontSizeLunarHeight, mFontSizeLunar));
    }

    @Override
    public int getCount() {
        // One extra cell for the leading day before the week, so 7 dates give 8 cells at positions
        // 0 to 7.
        return (mWeekDate.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Cells expose their Date through the view tag instead of getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.week_calendar_item, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.round(mHeight));
            view.setLayoutParams(layoutParams);
        }
        if (position == 0) {
            view.setFocusable(true);
            // Steps back 86,400,000 ms, one 24-hour day, from the first listed date.
            Date dayBefore = new Date(mWeekDate.get(position).getTime() - (1 * 24 * 60 * 60 * 1000));
            // A recycled view may have shown a day of the week, maybe the selected one.
            view.setTag(dayBefore);
            view.setBackgroundResource(R.drawable.grid_background_item);
            mTvWeekDay = (TextView) view.findViewById(R.id.tv_week_item_day);
            mTvWeek = (TextView) view.findViewById(R.id.tv_week_item_weekday);
            mTvWeekNong = (TextView) view.findViewById(R.id.tv_week_item_nong);
            mCalendarLunar.setDateInfo(dayBefore.getYear() + 1900, dayBefore.getMonth(), dayBefore.getDate());
            mTvWeekDay.setText(dayBefore.getDate() + "");
            // The weekday label is fixed to the Sunday string rather than taken from mWeekDays.
            mTvWeek.setText(mResources.getString(R.string.week_Sunday));
            // The lunar strings reflect whichever date setDateInfo set last, so setDateInfo has to
            // come first.
            mTvWeekNong.setText(mCalendarLunar.getLunarMonthString() + mCalendarLunar.getLunarDayString());
            mTvWeekDay.setTextColor(mResources.getColor(R.color.no_month));
            mTvWeek.setTextColor(mResources.getColor(R.color.no_month));
            mTvWeekNong.setTextColor(mResources.getColor(R.color.no_month));
            mTvWeekDay.setTextSize(mFontsizeDay);
            mTvWeek.setTextSize(mFontsizeWeek);
            mTvWeekNong.setTextSize(mFontsizeLunar);
        } else if (position - 1 >= 7) {
            view.setFocusable(true);
        } else {
            // Cell positions are shifted by one from list indexes: position 1 shows the first
            // date.
            Date tDate = mWeekDate.get(position - 1);
            view.setTag(tDate);
            mTvWeekDay = (TextView) view.findViewById(R.id.tv_week_item_day);
            mTvWeek = (TextView) view.findViewById(R.id.tv_week_item_weekday);
            mTvWeekNong = (TextView) view.findViewById(R.id.tv_week_item_nong);
            // Formatting with "dd" and parsing drops the leading zero, so "07" becomes 7.
            mSolar_day = Integer.parseInt(mSlfFormatDay.format(tDate));
            mCalendarLunar.setDateInfo(tDate.getYear() + 1900, tDate.getMonth(), tDate.getDate());
            String[] lunar = mCalendarLunar.getDateInfo();
            mTvWeekDay.setText(mSolar_day + "");
            int weekday = tDate.getDay();
            // Date.getDay returns 0 for Sunday through 6 for Saturday, so the Week array needs
            // seven names starting with Sunday.
            mTvWeek.setText(mWeekDays[weekday]);
            mTvWeekNong.setText(mCalendarLunar.getLunarMonthString() + mCalendarLunar.getLunarDayString());
            mTvWeekDay.setTextSize(mFontsizeDay);
            mTvWeek.setTextSize(mFontsizeWeek);
            mTvWeekNong.setTextSize(mFontsizeLunar);

            // Comparing against "1" sends null or any other flag to the plain branch. On a
            // festival the getDateInfo text replaces the lunar month-day text, and all three
            // labels turn the festival colour.
            if ("1".equals(lunar[1])) {
                mTvWeekNong.setTextColor(mContext.getResources().getColor(R.color.nong_jie));
                mTvWeekNong.setText(lunar[0]);
                mTvWeek.setTextColor(mContext.getResources().getColor(R.color.nong_jie));
                mTvWeekDay.setTextColor(mContext.getResources().getColor(R.color.nong_jie));

            } else {
                mTvWeekNong.setTextColor(mContext.getResources().getColor(R.color.week_day));
                mTvWeek.setTextColor(mContext.getResources().getColor(R.color.week_day));
                mTvWeekDay.setTextColor(mContext.getResources().getColor(R.color.week_day));
            }
            // Weekends are found by matching the weekday name against the Saturday and Sunday
            // strings, and because this runs after the festival branch, weekend colours win.
            if (mResources.getString(R.string.week_Saturday).equals(mWeekDays[weekday]) || mResources.getString(R.string.week_Sunday).equals(mWeekDays[weekday])) {
                mTvWeek.setTextColor(mContext.getResources().getColor(R.color.week_outstop));
                mTvWeekDay.setTextColor(mContext.getResources().getColor(R.color.week_outstop));
                mTvWeekNong.setTextColor(mContext.getResources().getColor(R.color.week_outstop));
            }

            // Nothing in this class changes mCalSelected, so it keeps the moment the adapter was
            // created and that day is highlighted; the highlight overrides all earlier colours.
            if (tDate.getDate() == mCalSelected.get(Calendar.DAY_OF_MONTH) &&
                    tDate.getMonth() == mCalSelected.get(Calendar.MONTH) &&
                    tDate.getYear() + 1900 == mCalSelected.get(Calendar.YEAR)) {
                view.setBackgroundResource(R.color.redtou);
                mTvWeek.setTextColor(mContext.getResources().getColor(R.color.white));
                mTvWeekDay.setTextColor(mContext.getResources().getColor(R.color.white));
                mTvWeekNong.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                view.setBackgroundResource(R.drawable.grid_background_item);
            }
        }
        return view;
    }

    public void notifyDataSetChanged(List<Date> weekDate) {
        // Keeps the caller's list reference rather than a copy; cell height and font sizes stay as
        // computed in the constructor.
        mWeekDate = weekDate;
        super.notifyDataSetChanged();
    }

}
