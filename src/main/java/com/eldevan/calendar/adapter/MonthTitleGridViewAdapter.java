/*
 * Serves the weekday names from R.array.week to a grid, one cell per name, reusing a recycled cell
 * view when the grid passes one in and rewriting only its text and colour. The array's order
 * decides the column order, so index 0 must be Sunday and index 6 Saturday for the weekend
 * colouring to land on the right columns.
 */
package com.eldevan.calendar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.calendar.R;

/**
 * The row of weekday names above the month grid, Sunday first like the grid's columns.
 */
public class MonthTitleGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mTitles;
    private Resources mResources;

    public MonthTitleGridViewAdapter(Context context, Resources resources) {
        mContext = context;
        mResources = resources;
        mTitles = resources.getStringArray(R.array.week);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return mTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; the grid adds the returned view itself.
            convertView = View.inflate(mContext, R.layout.month_calendar_title, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_month_week);
        title.setText(mTitles[position]);
        // Saturday and Sunday take the weekend colour of the grid below.
        title.setTextColor(mResources.getColor(position == 0 || position == 6
                ? R.color.week_outstop : R.color.week_day));
        return convertView;
    }
}
