/*
 * Shows a month grid inside a tabbed parent activity, with a weekday header grid above a day grid
 * whose adapter is re-pointed at a new month on each navigation. The previous, current and next
 * buttons and onResume all share one month counter, which is added to a fixed base year. Each of
 * these paths ends the same way: set the first day of that month, write the title through setTop,
 * then refresh the adapter. The parent's title view also holds shared state: its tag is a Date
 * that a day click writes before switching the parent to its first tab, and that onResume reads
 * back.
 */
package com.eldevan.calendar.activity;

import android.app.TabActivity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.calendar.CalendarLunar;
import com.eldevan.calendar.R;
import com.eldevan.calendar.adapter.MonthGridViewAdapter;
import com.eldevan.calendar.adapter.MonthTitleGridViewAdapter;
import com.eldevan.calendar.util.Helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MonthActivity extends com.eldevan.common.ui.BaseActivity {

    private GridView mGridViewWeek;
    private GridView mGridViewDay;

    private RelativeLayout mRlTop;
    private FrameLayout mUpMonth, mMiddleMonth, mDownMonth;
    private TextView mMonthUP, mMonthMiddle, mMonthNext;

    private Calendar mCalToday = Calendar.getInstance();
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Calendar handed to the day adapter at creation; its month also seeds mClickNum.
     */
    private Calendar mPreCalendar;

    private SimpleDateFormat mSdformatTitle = new SimpleDateFormat(
            "yyyy-MM");
    /**
     * Created once in onCreate, and only its year is ever read: it is the fixed base year that
     * mClickNum months are counted from.
     */
    private Calendar mStartCalendar;
    /**
     * Month offset from January of the base year, 0-based like Calendar.MONTH. It may go below 0
     * or above 11, because the lenient Calendar.set carries the excess into the year: 12 becomes
     * January of the next year and -1 becomes December of the previous one.
     */
    private int mClickNum;
    private MonthGridViewAdapter mMonthGridViewAdapter;
    /**
     * Row height in pixels for day cells, computed once in onCreate from the display and the
     * heights of the surrounding header and bar areas.
     */
    private float mItemHeight;
    private CalendarLunar mCalendarLunar;
    private int mTopHeight;
    private Display mDisplay;
    private Date mDate;
    private Resources mResources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.month_calendar);

        mDisplay = getWindowManager().getDefaultDisplay();
        mResources = getResources();

        // Binds the view fields, so it must run before the top height, adapters and listeners
        // below use them.
        initData();
        mTopHeight = Helper.getTopHeight(mRlTop, this);
        Helper.setViewHeight(mRlTop, mTopHeight);

        mStartCalendar = Calendar.getInstance();
        mGridViewDay.setFocusable(true);
        mGridViewDay.setClickable(true);
        mGridViewDay.setLongClickable(true);
        mPreCalendar = Calendar.getInstance();
        mClickNum = mPreCalendar.get(Calendar.MONTH);
        mCalendarLunar = CalendarLunar.getInstance(this);
        mGridViewWeek.setAdapter(new MonthTitleGridViewAdapter(this, mResources));
        // A fully transparent drawable, so tapping a weekday header shows no selection highlight.
        mGridViewWeek.setSelector(new ColorDrawable(0));

        int top = mResources
                .getDimensionPixelSize(R.dimen.activity_top_tvwidth);
        int bottom = mResources
                .getDimensionPixelSize(R.dimen.activity_calendar_bottom);
        int status = Helper.getStatusHeight(this);
        int tabwidgetHeight = mResources
                .getDimensionPixelSize(R.dimen.activity_monthiten_width)
                + mResources.getDimensionPixelSize(R.dimen.activity_week_heigh);
        int height = mResources
                .getDimensionPixelSize(R.dimen.calendar_month_title_size);
        // The tab widget, week row and month title heights are summed into one value and passed
        // with the top, bottom and status bar heights.
        mItemHeight = Helper.getItemHeight(mDisplay, top, bottom,
                status, tabwidgetHeight + height);
        mMonthGridViewAdapter = new MonthGridViewAdapter(this, mCalendarLunar,
                mPreCalendar, mItemHeight);
        mGridViewDay.setAdapter(mMonthGridViewAdapter);

        mDownMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickNum += 1;
                // With base year Y and mClickNum going from 11 to 12, this sets month 12 of Y,
                // which the lenient calendar turns into January of Y+1.
                mCalendar.set(mStartCalendar.get(Calendar.YEAR), mClickNum, 1);
                setTop(mCalendar);
                mMonthGridViewAdapter.notifyDataSetChanged(mCalendar);
            }
        });

        mMiddleMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the counter to today's month, while the year still comes from
                // mStartCalendar.
                mClickNum = Calendar.getInstance().get(Calendar.MONTH);
                mCalendar.set(mStartCalendar.get(Calendar.YEAR), mClickNum, 1);
                setTop(mCalendar);
                mMonthGridViewAdapter.notifyDataSetChanged(mCalendar);
            }
        });

        mUpMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going from 0 to -1 lands on December of the year before the base year.
                mClickNum -= 1;
                mCalendar.set(mStartCalendar.get(Calendar.YEAR), mClickNum, 1);
                setTop(mCalendar);
                mMonthGridViewAdapter.notifyDataSetChanged(mCalendar);
            }
        });

        mGridViewDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The clicked cell's tag is read as a Date, so the adapter's views must carry one.
                // It is stored on the parent's title view, where onResume reads it later, and the
                // parent is cast to TabActivity and switched to tab 0.
                Date timeDate = (Date) view.getTag();
                TextView tv_top = (TextView) getParent()
                        .findViewById(R.id.tv_top_center);
                tv_top.setTag(timeDate);
                ((TabActivity) getParent()).getTabHost().setCurrentTab(0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the counter from the Date tag on the parent's title view, which must already
        // hold a Date: start from today's month and add the whole-month distance from now to that
        // tag. Example: with today in month index 2 and a tag one year ahead in month index 4,
        // mClickNum = 2 + 12*1 + 4 - 2 = 16, which sets month 4 of the following year.
        // Date.getYear counts from 1900, but that offset cancels in the difference.
        mClickNum = Calendar.getInstance().get(Calendar.MONTH);
        Date date = new Date();
        mDate = (Date) getParent()
                .findViewById(R.id.tv_top_center).getTag();
        int yearInterval = mDate.getYear() - date.getYear();
        mClickNum += yearInterval * 12 + mDate.getMonth() - date.getMonth();
        mCalendar.set(mStartCalendar.get(Calendar.YEAR), mClickNum, 1);
        setTop(mCalendar);
        mMonthGridViewAdapter.notifyDataSetChanged(mCalendar);
    }

    private void initData() {
        mGridViewWeek = (GridView) findViewById(R.id.gv_month_week);
        mGridViewDay = (GridView) findViewById(R.id.gv_month_day);
        mRlTop = (RelativeLayout) findViewById(R.id.month_top);
        mUpMonth = (FrameLayout) findViewById(R.id.butxq_fl_almanac);
        mMiddleMonth = (FrameLayout) findViewById(R.id.butys_fl_almanac);
        mDownMonth = (FrameLayout) findViewById(R.id.butjq_fl_almanac);
        mMonthUP = (TextView) findViewById(R.id.publicbtn_1);
        mMonthMiddle = (TextView) findViewById(R.id.publicbtn_2);
        mMonthNext = (TextView) findViewById(R.id.publicbtn_3);

        mMonthMiddle.setText(mResources
                .getString(R.string.month_middle));
        mMonthNext.setText(mResources.getString(R.string.month_down));
        mMonthUP.setText(mResources.getString(R.string.month_up));
    }

    /**
     * Writes the title into the parent's view, not this activity's, as year, year label, two-digit
     * month and month label. The month is 1-based here, so index 2 shows as 03 and index 9 shows
     * as 10. Also reapplies the three button labels.
     */
    public void setTop(Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        TextView tv_top = (TextView) getParent().findViewById(
                R.id.tv_top_center);
        tv_top.setText(year
                + mResources.getString(R.string.day_year)
                + (month > 9 ? month : "0" + month)
                + mResources.getString(R.string.day_moth));
        mMonthMiddle.setText(mResources
                .getString(R.string.month_middle));
        mMonthNext.setText(mResources.getString(R.string.month_down));
        mMonthUP.setText(mResources.getString(R.string.month_up));
    }

}
