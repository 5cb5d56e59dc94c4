/*
 * Builds the main settings screen, whose rows open an about page, a recommended-apps list, a share
 * dialog, a feedback screen, or CalendarActivity on a chosen tab. CalendarActivity gets either a
 * Date under TODAY plus a tab index, or just a tab index. initWidget binds and labels every row,
 * setTop configures the header, and onCreate then attaches the listeners. After that, onCreate
 * hides one row on every launch and hides the apps section when the channel string resource names
 * certain distribution channels.
 */
package com.eldevan.calendar.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.calendar.R;
import com.eldevan.common.downloadmgr.RecommendAppListUI;
import com.eldevan.common.imageloader.ImageUtil;
import com.eldevan.common.ui.AboutActivity;
import com.eldevan.common.widget.CommonShareDialog;
import com.eldevan.common.widget.datetimepicker.DialogDatePicker;
import com.eldevan.common.widget.setting.SettingView;
import com.umeng.fb.FeedbackAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingMain extends com.eldevan.common.ui.BaseActivity {
    private static final String SHARE_TYPE = "text/plain";

    private SettingView mFlSoftware, mTJSoftware, mYYSoftware, mRQSoftware, mJRSoftware, mBZSoftware, mBYSoftware, mFeedbackView;
    private SettingView mHuangliangView;

    /**
     * Intent extra keys and tab indexes for CalendarActivity: TODAY carries a Date, and TABCURRENT
     * carries 0 from the date rows, 1 from the week row or 2 from the month row.
     */
    public static final String TODAY = "today";
    public static final int TABITEM1 = 0;
    private static final int TABITEM2 = 1;
    private static final int TABITEM3 = 2;
    public static final String TABCURRENT = "currentTab";
    /**
     * Has to match the format of DialogDatePicker.getDateString, or parsing throws and the
     * chosen-date row starts nothing.
     */
    private SimpleDateFormat mSdFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Resources mResources;
    private LinearLayout mAppsLayout;
    /**
     * Null until the first share tap, then kept so that a tap while the dialog is still showing
     * builds nothing new.
     */
    private CommonShareDialog mShareDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_main);
        mResources = getResources();
        initWidget();
        setTop();
        mFlSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAbout = new Intent(SettingMain.this, AboutActivity.class);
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
                Intent intent = new Intent(SettingMain.this, RecommendAppListUI.class);
                startActivity(intent);
            }
        });

        mYYSoftware.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Builds a new dialog only when none exists yet or the previous one is no longer
                // showing. Titles, URLs and descriptions come from separate string arrays and are
                // passed together with the package name and the icon bitmap.
                if (mShareDialog == null || !mShareDialog.isShowing()) {
                    String[] shareTitle = getResources().getStringArray(
                            R.array.share_title);
                    String[] shareUrl = getResources().getStringArray(
                            R.array.share_url);
                    // Loads the app icon as a Bitmap to go with the shared content.
                    Bitmap bitmap = ImageUtil.updateImage(
                            SettingMain.this, R.drawable.app_icon);
                    String[] shareDesc = getResources().getStringArray(R.array.share_desc);
                    mShareDialog = new CommonShareDialog(SettingMain.this,
                            shareTitle, getPackageName(), shareDesc, shareUrl,
                            bitmap, CommonShareDialog.APP_SHARE);
                }
            }
        });
        mRQSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is made on each tap, and its OK listener reads the chosen date only
                // when OK is pressed.
                final DialogDatePicker datePicker = new DialogDatePicker(SettingMain.this);
                datePicker.show(SettingMain.this);
                datePicker.setOnClickOKListener(
                        mResources.getString(R.string.week_Determine),
                        new DialogDatePicker.OnClickOKListener() {
                            public void onClickOkListener() {
                                String dateString = datePicker.getDateString();
                                try {
                                    // On a parse failure the stack trace is printed and nothing
                                    // starts, yet the picker is still dismissed afterwards.
                                    Date date = mSdFormat.parse(dateString);
                                    Intent intent = new Intent(SettingMain.this,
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
                Intent intent = new Intent(SettingMain.this, CalendarActivity.class);
                intent.putExtra(TABCURRENT, TABITEM1);
                // Sends the current moment, so this row differs from the chosen-date row only in
                // the Date it passes.
                intent.putExtra(TODAY, new Date());
                startActivity(intent);
            }
        });

        mBZSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingMain.this, CalendarActivity.class);
                // Only the tab index is sent here, with no TODAY extra; the month row below works
                // the same way.
                intent.putExtra(TABCURRENT, TABITEM2);
                startActivity(intent);
            }
        });
        
        mFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh feedback agent is created on each tap, and it opens its own feedback
                // screen.
                FeedbackAgent agent = new FeedbackAgent(SettingMain.this);
                agent.startFeedbackActivity();
            }
        });

        mBYSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingMain.this, CalendarActivity.class);
                intent.putExtra(TABCURRENT, TABITEM3);
                startActivity(intent);
            }
        });
        
        // This row is labelled and given an arrow in initWidget but is hidden here on every
        // launch, and no click listener is attached to it.
        mHuangliangView.setVisibility(View.GONE);

        // The channel test below matches by substring, so any channel name containing either
        // marker hides the whole apps section.
        mAppsLayout = (LinearLayout) findViewById(R.id.appsLayout);

        // hide the apps section for these distribution channels
        if (getString(R.string.umeng_channel).contains("安智") || getString(R.string.umeng_channel).contains("华为")) {
            mAppsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the screen title and makes the back area finish the activity. The right-hand area is
     * hidden with INVISIBLE, which keeps its layout space so the title stays in place.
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
     * Binds and labels every row, and must run before onCreate attaches listeners to these fields.
     * The about, recommended, feedback and hidden rows show arrows, while the rest show labels
     * only.
     */
    private void initWidget() {
        mFlSoftware = (SettingView) findViewById(R.id.fl_products_software);
        mFlSoftware.setText(R.string.products_info);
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

        // The label comes from the feedback library's own string resource rather than one of this
        // app's product strings.
        mFeedbackView = (SettingView) findViewById(R.id.by_products_feedback);
        mFeedbackView.setText(R.string.umeng_fb_title);
        mFeedbackView.setArrowVisibility(View.VISIBLE);
        mHuangliangView = (SettingView) findViewById(R.id.setting_main_huangliang);
        mHuangliangView.setText(R.string.huangliangapps);
        mHuangliangView.setArrowVisibility(View.VISIBLE);
    }
}
