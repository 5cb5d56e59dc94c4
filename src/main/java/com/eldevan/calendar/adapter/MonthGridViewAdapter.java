/*
 * Supplies the 42 cells of a six-row month grid, each showing a Gregorian day number and lunar
 * text from CalendarLunar. getDates builds the cell dates from the week start on or before the 1st
 * of the month. The constructor and notifyDataSetChanged(Calendar) also cache the month length and
 * weekday offset, which getView uses to tell in-month cells from padding cells. CalendarLunar is
 * stateful and shared: getView sets its date before reading getDateInfo. setSelectedDate only
 * records which date to highlight, and the grid shows it only after it redraws.
 */
package com.eldevan.calendar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.calendar.CalendarLunar;
import com.eldevan.calendar.R;
import com.eldevan.calendar.util.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MonthGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private CalendarLunar mCalendarLunar;
    private ArrayList<Date> mTitles;
    private Calendar mCalSelected = Calendar.getInstance();
    private Calendar mCalStartDate = Calendar.getInstance();
    private Calendar mCalendar = Calendar.getInstance();
    private static int ROWSNUM = 6;
    private int mDay;
    private int mYear, mMonth;
    private boolean mLeapYear;
    private int mMonthNum,mWeekDay;
    private float mItemHeight;
    private float mFontSize,mFontSizeDayHeight, mFontsizeDay;
    private float mFontsizeLunar;
    private Resources mResources;

    public MonthGridViewAdapter(Context context, CalendarLunar calendarLunar, Calendar downDate, float height) {
        super();
        mContext = context;
        mCalStartDate.setTime(downDate.getTime());
        // getDates only touches mCalStartDate, so it can run before mCalendarLunar is assigned; it
        // leaves mCalStartDate one day past the last cell.
        mTitles = getDates();
        mCalendarLunar = calendarLunar;
        mYear = downDate.get(Calendar.YEAR);
        mMonth = downDate.get(Calendar.MONTH);
        mLeapYear = mCalendarLunar.isLeapYear(mYear);
        mMonthNum = mCalendarLunar.getDaysOfMonth(mLeapYear, mMonth + 1);
        mWeekDay = mCalendarLunar.getWeekdayOfMonth(mYear, mMonth);
        // Six rows share the given height, so 600 px gives cells 100 px tall.
        mItemHeight = height / ROWSNUM;
        mResources = context.getResources();
        mFontSize = mResources.getDimension(R.dimen.activity_monthiten_textsize);
        mFontSizeDayHeight = Helper.getFontSizeMonthHeight(mItemHeight);
        // The day font size comes from the cell height and a dimension resource through Helper,
        // converted from px to sp because TextView.setTextSize(float) takes sp.
        mFontsizeDay = Helper.px2sp(mContext, (int) Helper.getFontSize(mFontSizeDayHeight, mFontSize));

    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return mTitles.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.month_calendar_item, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.round(mItemHeight));
            convertView.setLayoutParams(layoutParams);
        }

        TextView solarView = (TextView) convertView.findViewById(R.id.tv_month_item_day);
        TextView lunarView = (TextView) convertView.findViewById(R.id.tv_month_item_nong);

        Date tDate = (Date) getItem(position);
        // Date.getYear counts from 1900, so adding 1900 gives the four-digit year; the month stays
        // 0-based.
        mCalendarLunar.setDateInfo(tDate.getYear() + 1900, tDate.getMonth(), tDate.getDate());
        // The first entry is the lunar text shown under the day, and the second is a flag string
        // that is parsed as an integer below, where 1 selects the festival colour.
        String[] lunar = mCalendarLunar.getDateInfo();
        mDay = tDate.getDate();
        solarView.setText(String.valueOf(mDay));
        lunarView.setText(lunar[0]);
        String festivalFlag = lunar[1];
        // The cell's Date is kept as its tag so a click handler can read back which day was
        // tapped.
        convertView.setTag(tDate);
        solarView.setTextSize(mFontsizeDay - 2);
        // Treats mWeekDay as the number of leading cells before the 1st; with mWeekDay 3 and a
        // 30-day month, positions 3 to 32 are in-month.
        if (position < mMonthNum + mWeekDay && position >= mWeekDay) {
            // A recycled cell may have been disabled below for a day outside an earlier month.
            convertView.setEnabled(true);
            mCalendar.add(Calendar.DAY_OF_MONTH, mDay);
            // Pins the reused Calendar to this in-month day to read DAY_OF_WEEK, where 1 is Sunday
            // and 7 is Saturday.
            mCalendar.set(mYear, mMonth, mDay);
            int weekNum = mCalendar.get(Calendar.DAY_OF_WEEK);
            solarView.setTextColor(mContext.getResources().getColor(R.color.week_day));
            if (Integer.parseInt(festivalFlag) == 1) {
                solarView.setTextColor(mContext.getResources().getColor(R.color.nong_jie));
                lunarView.setTextColor(mContext.getResources().getColor(R.color.nong_jie));
            } else {
                solarView.setTextColor(mContext.getResources().getColor(R.color.nong));
                lunarView.setTextColor(mContext.getResources().getColor(R.color.nong));
            }
            // Comes after the festival colouring, so weekend colours win on a festival that falls
            // on a weekend.
            if (weekNum == 7 || weekNum == 1) {
                solarView.setTextColor(mContext.getResources().getColor(R.color.week_outstop));
                lunarView.setTextColor(mResources.getColor(R.color.week_outstop));
            }
        } else {
            // Padding days from the neighbouring months are greyed and made non-interactive.
            convertView.setEnabled(false);
            convertView.setClickable(false);
            convertView.setFocusable(false);
            solarView.setTextColor(mContext.getResources().getColor(R.color.no_month));
            lunarView.setTextColor(mContext.getResources().getColor(R.color.no_month));
        }

        // Matches on day, month and year only, so the time stored in mCalSelected does not matter;
        // the highlight runs last and overrides every text colour set above.
        if (tDate.getDate() == mCalSelected.get(Calendar.DAY_OF_MONTH) &&
                tDate.getMonth() == mCalSelected.get(Calendar.MONTH) &&
                tDate.getYear() + 1900 == mCalSelected.get(Calendar.YEAR)) {
            convertView.setBackgroundResource(R.color.redtou);
            solarView.setTextColor(mContext.getResources().getColor(R.color.white));
            lunarView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundResource(R.drawable.grid_background_item);
        }
        return convertView;
    }

    /**
     * Scales width and height independently to exactly w by h, so the aspect ratio can change:
     * 200x100 to 100x100 gives factors 0.5 and 1.0.
     */
    public Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * Moves to the 1st and steps back DAY_OF_WEEK minus 1 days; when the 1st is a Wednesday (4),
     * it goes back 3 days to Sunday.
     */
    private ArrayList<Date> getDates() {
        mCalStartDate.set(Calendar.DAY_OF_MONTH, 1);
        int n =mCalStartDate.get(Calendar.DAY_OF_WEEK);
        mCalStartDate.add(Calendar.DAY_OF_MONTH, 1 - n);
        ArrayList<Date> dateList = new ArrayList<Date>();
        // Always yields 42 dates, six full weeks, matching ROWSNUM whatever the month length.
        for (int i = 1; i < 43; i++) {
            dateList.add(mCalStartDate.getTime());
            mCalStartDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dateList;
    }

    /**
     * Recomputes the month fields the constructor sets, then asks the grid to redraw; cell height
     * and font sizes are kept.
     */
    public void notifyDataSetChanged(Calendar downDate) {
        mCalStartDate.setTime(downDate.getTime());
        mTitles = getDates();
        mYear = downDate.get(Calendar.YEAR);
        mMonth = downDate.get(Calendar.MONTH);
        mLeapYear = mCalendarLunar.isLeapYear(mYear);
        mMonthNum = mCalendarLunar.getDaysOfMonth(mLeapYear, mMonth + 1);
        mWeekDay = mCalendarLunar.getWeekdayOfMonth(mYear, mMonth);
        super.notifyDataSetChanged();
    }

    public void setSelectedDate(Calendar cal) {
        // Copies only the time, so later changes to cal do not affect the highlight.
        mCalSelected.setTime(cal.getTime());
    }
}
