/*
 * Builds a menu screen of setting rows. Each row opens another screen: an about page given the
 * app's icon, name, channel and package; a recommended-apps list; a system share chooser with
 * plain-text content; or CalendarActivity on a chosen tab. initWidget must run before the
 * listeners are attached because it binds the row fields, and setTop fills the header, whose back
 * button finishes the activity. The two date rows send a Date under TODAY along with a tab index
 * under TABCURRENT, while the week and month rows send only the tab index.
 */
package com.eldevan.calendar.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.calendar.R;
import com.eldevan.common.downloadmgr.RecommendAppListUI;
import com.eldevan.common.ui.AboutActivity;
import com.eldevan.common.ui.BaseActivity;
import com.eldevan.common.widget.datetimepicker.DialogDatePicker;
import com.eldevan.common.widget.setting.SettingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SetProductsActivity extends BaseActivity {
    /**
     * MIME type for the share intent, so the chooser lists apps that accept plain text.
     */
    private static final String SHARE_TYPE = "text/plain";

    private SettingView mFlSoftware, mTJSoftware, mYYSoftware, mRQSoftware, mJRSoftware, mBZSoftware, mBYSoftware;

    /**
     * Extra key for the Date that CalendarActivity is given by the chosen-date and today rows.
     */
    public static final String TODAY = "today";
    /**
     * Tab indexes sent under TABCURRENT: 0 by both date rows, 1 by the week row, 2 by the month
     * row.
     */
    public static final int TABITEM1 = 0;
    private static final int TABITEM2 = 1;
    private static final int TABITEM3 = 2;
    /**
     * Extra key carrying the tab index.
     */
    public static final String TABCURRENT = "currentTab";
    /**
     * Has to match the string DialogDatePicker.getDateString returns; if it does not, parse throws
     * and that row starts nothing.
     */
    private SimpleDateFormat mSdFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Resources mResources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setproducts);
        mResources = getResources();
        initWidget();
        setTop();
        mFlSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAbout = new Intent(SetProductsActivity.this, AboutActivity.class);
                // Identity extras keyed by AboutActivity's own constants; the icon travels as a
                // resource id, the others as strings.
                intentAbout.putExtra(AboutActivity.EXTRA_APP_ICON, R.drawable.app_icon);
                intentAbout.putExtra(AboutActivity.EXTRA_APP_NAME, getString(R.string.app_name));
                intentAbout.putExtra(AboutActivity.EXTRA_UMENG_CHANNEL, getString(R.string.umeng_channel));
                intentAbout.putExtra(AboutActivity.EXTRA_APP_PACKAGENAME, getPackageName());
                startActivity(intentAbout);
            }
        });

        mTJSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetProductsActivity.this, RecommendAppListUI.class);
                startActivity(intent);
            }
        });

        mYYSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(SHARE_TYPE);
                intent.putExtra(Intent.EXTRA_TEXT,
                        mResources.getString(R.string.share_content_for_calendar));
                // Wrapping the intent in a chooser always shows the app list under the share title
                // rather than going straight to a default handler.
                startActivity(Intent.createChooser(intent,
                        mResources.getString(R.string.share)));
            }
        });
        mRQSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is made on each tap. The OK listener is attached right after show,
                // and it reads the picked date only when OK is pressed.
                final DialogDatePicker datePicker = new DialogDatePicker(SetProductsActivity.this);
                datePicker.show(SetProductsActivity.this);
                datePicker.setOnClickOKListener(
                        mResources.getString(R.string.week_Determine),
                        new DialogDatePicker.OnClickOKListener() {
                            public void onClickOkListener() {
                                String dateString = datePicker.getDateString();
                                try {
                                    // If the string fails to parse, the stack trace is printed and
                                    // no activity starts, but the dialog is still dismissed below.
                                    Date date = mSdFormat.parse(dateString);
                                    Intent intent = new Intent(SetProductsActivity.this,
                                            CalendarActivity.class);
                                    intent.putExtra(TODAY, date);
                                    intent.putExtra(TABCURRENT, TABITEM1);
                                    startActivity(intent);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                datePicker.dismiss();
                            }
                        });
            }
        });

        mJRSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetProductsActivity.this, CalendarActivity.class);
                intent.putExtra(TABCURRENT, TABITEM1);
                // Sends the current moment, so the today row and the chosen-date row differ only
                // in the Date they pass.
                intent.putExtra(TODAY, new Date());
                startActivity(intent);
            }
        });

        mBZSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetProductsActivity.this, CalendarActivity.class);
                // No TODAY extra here; only the tab index is sent, and the month row below works
                // the same way.
                intent.putExtra(TABCURRENT, TABITEM2);
                startActivity(intent);
            }
        });

        mBYSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetProductsActivity.this, CalendarActivity.class);
                intent.putExtra(TABCURRENT, TABITEM3);
                startActivity(intent);
            }
        });
    }

    /**
     * Header for this screen: sets the title and makes the back area finish the activity. The
     * right-hand area is hidden with INVISIBLE, which keeps its layout space so the title does not
     * shift.
     */
    public void setTop() {
        TextView tv_top = (TextView) findViewById(R.id.tv_top_center);
        tv_top.setText(mResources.getString(R.string.products_title));

        FrameLayout activity_top_back = (FrameLayout) findViewById(R.id.activity_top_back);
        activity_top_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout top_relactiv_right = (RelativeLayout) findViewById(R.id.top_relactiv_right);
        top_relactiv_right.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds each row and sets its label. The about and recommended rows also get the tip arrow
     * icon and a visible arrow, while the other rows are set up with labels only.
     */
    private void initWidget() {
        mFlSoftware = (SettingView) findViewById(R.id.fl_products_software);
        mFlSoftware.setText(R.string.products_info);
        mFlSoftware.setArrowResources(R.drawable.icon_tip);
        mTJSoftware = (SettingView) findViewById(R.id.tj_products_software);
        mTJSoftware.setText(R.string.downLoadApp);
        mTJSoftware.setArrowResources(R.drawable.icon_tip);
        mFlSoftware.setArrowVisibility(View.VISIBLE);
        mTJSoftware = (SettingView) findViewById(R.id.tj_products_software);
        mTJSoftware.setText(R.string.downLoadApp);
        mTJSoftware.setArrowVisibility(View.VISIBLE);
        mYYSoftware = (SettingView) findViewById(R.id.yy_products_software);
        mYYSoftware.setText(R.string.products_share);
        mRQSoftware = (SettingView) findViewById(R.id.rq_products_software);
        mRQSoftware.setText(R.string.products_search_someday);
        mJRSoftware = (SettingView) findViewById(R.id.jr_products_software);
        mJRSoftware.setText(R.string.products_search_today);
        mBZSoftware = (SettingView) findViewById(R.id.bz_products_software);
        mBZSoftware.setText(R.string.products_search_week);
        mBYSoftware = (SettingView) findViewById(R.id.by_products_software);
        mBYSoftware.setText(R.string.products_search_month);
    }
}
