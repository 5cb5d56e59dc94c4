/*
 * Shows a list of Western festivals read from string-array resources, each row giving the festival
 * name and its month-day date, and opens DetailActivity for a tapped row. onCreate loads the two
 * resource arrays into mWestFestival and finds the list view, then onStart attaches the anonymous
 * adapter and a click listener. The adapter reads each row by position from three parallel arrays:
 * the first resource array, mFestivalDate and festivalDetail. It stores the parsed Date and the
 * detail string id as view tags, and the click listener reads those tags back into the Intent
 * extras.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WestFestivalActivity extends Activity {
    private ListView mFestival;
    /**
     * Index i lines up with festival name i and festivalDetail i; each entry is parsed with
     * mFormat, so it has to fit the year.month.day pattern.
     */
    private String[] mFestivalDate = {"2015.2.14","2015.4.1", "2015.4.5","2015.5.10","2015.6.21", "2015.11.26" };
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Renders a parsed date as month and day, so 2015.2.14 shows as "02月14日".
     */
    private SimpleDateFormat mFormatMonth = new SimpleDateFormat("MM月dd日");
    private String[][] mWestFestival;
    /**
     * Resource ids of the detail strings, one per row; getView puts the decimal form of the id in
     * the name view's tag.
     */
    private int[] festivalDetail = {
            R.string.qingrenjie,
            R.string.yurenjie,
            R.string.fuhuojie,
            R.string.muqinjie,
            R.string.fuqinjie,
            R.string.ganenjie
    };
    private static final String WEST_FESTIVAL_NAME = "west_festival_name";
    private static final String WEST_FESTIVAL_MAPPING_CHINA = "west_festival_mapping_china";

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.festival);
        // Row 0 holds the festival names and row 1 their mappings. getCount uses row 0's length,
        // so that array must not be longer than mFestivalDate or festivalDetail, or getView
        // indexes past them.
        mWestFestival = new String[][]{
                this.getResources().getStringArray(R.array.west_festival),
                this.getResources().getStringArray(R.array.west_festival_mapping_china),
        };
        mFestival = (ListView) findViewById(R.id.festival_list);

    }

    @Override
    protected void onStart() {
        super.onStart();
        List<Map<String, Object>> westFestival = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < mWestFestival[0].length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(WEST_FESTIVAL_NAME, mWestFestival[0][i]);
            map.put(WEST_FESTIVAL_MAPPING_CHINA, mWestFestival[1][i]);
            westFestival.add(map);
        }

        // Runs in onStart, so the adapter and listener are attached again each time the activity
        // becomes visible.
        mFestival.setAdapter(mWestFestivalAdapter);
        mFestival.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's own views carry its data: the name view's tag holds the detail id
                // string and the date view's tag holds the Date set in getView.
                TextView tv1 = (TextView) view.findViewById(R.id.trad_festival_westname);
                TextView tv2 = (TextView) view.findViewById(R.id.sun_festival_westname);
                Intent intent = new Intent(WestFestivalActivity.this, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDate", (Date) tv2.getTag());
                bundle.putString("lunarName", tv1.getText().toString());
                // Sends the resource id as a decimal string, not the resolved text.
                bundle.putString("lunarDetail", tv1.getTag().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    BaseAdapter mWestFestivalAdapter = new BaseAdapter() {
        // A single holder field is shared by all getView calls; it is reassigned from the row's
        // tag on every call, so it always refers to the row being bound.
        ViewHolder holder = null;
        @Override
        public int getCount() {
            return mWestFestival[0].length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only newly inflated rows get a holder and a fixed height from a dimension resource;
            // recycled rows already carry both.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.west_festival_item, null);
                holder.trad_festival_westname = (TextView) convertView.findViewById(R.id.trad_festival_westname);
                holder.sun_festival_westname = (TextView) convertView.findViewById(R.id.sun_festival_westname);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.activity_software_imageheight));
                convertView.setLayoutParams(params);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            // If a date string fails to parse, the name and date are left as the recycled or
            // inflated view had them, and the stack trace is printed.
            try {
                Date date = mFormat.parse(mFestivalDate[position]);

                holder.trad_festival_westname.setText(mWestFestival[0][position]);
                holder.trad_festival_westname.setTag(festivalDetail[position] + "");
                holder.sun_festival_westname.setText(mFormatMonth.format(date));
                holder.sun_festival_westname.setTag(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    };

    /**
     * Caches a row's two TextViews so findViewById runs only when a row is inflated.
     */
    static class ViewHolder
    {
        private TextView trad_festival_westname;
        private TextView sun_festival_westname;
    }
}
