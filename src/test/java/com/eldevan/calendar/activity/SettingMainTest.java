/*
 * Checks the settings screen SettingMain: each row's target, the about page it opens, the share
 * dialog with and without a chat app installed, sharing by SMS, and the date picker. click
 * performs a row's click and returns the next started activity, and assertCalendar checks the
 * target and tab. WXAPIFactory.sent collects the requests the share dialog sends, and
 * FeedbackAgent.opened counts feedback openings; both are static, so setUp clears the list before
 * each test.
 */
package com.eldevan.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.calendar.R;
import com.eldevan.common.downloadmgr.RecommendAppListUI;
import com.eldevan.common.ui.AboutActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.fb.FeedbackAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingMainTest {
    private SettingMain mActivity;

    @Before
    public void setUp() {
        // The list is static and would otherwise keep requests from an earlier test.
        WXAPIFactory.sent.clear();
        mActivity = Robolectric.buildActivity(SettingMain.class).setup().get();
    }

    private Intent click(int id) {
        mActivity.findViewById(id).performClick();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id an ImageView's drawable was created from, so that icons can be
     * compared by id.
     */
    private static int resOf(View parent, int imageId) {
        return shadowOf(((ImageView) parent.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    private static void assertCalendar(Intent intent, int tab) {
        assertEquals(CalendarActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(tab, intent.getIntExtra(SettingMain.TABCURRENT, -1));
    }

    @Test
    public void aboutRowOpensAboutShowingIconNameAndVersion() {
        Intent intent = click(R.id.fl_products_software);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // The about intent carries the channel 官方.
        assertEquals("官方", intent.getStringExtra(AboutActivity.EXTRA_UMENG_CHANNEL));

        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        View root = about.getWindow().getDecorView();
        assertEquals(R.drawable.app_icon, resOf(root, R.id.aboutAppIcon));
        assertEquals("万年历", text(root, R.id.aboutAppName));
        // The version shown is read from the installed package, which is 1.0 here.
        assertEquals("1.0", text(root, R.id.settingsAboutAppVersion));

        // a package that is not installed leaves the version empty
        intent.putExtra(AboutActivity.EXTRA_APP_PACKAGENAME, "com.example.absent");
        // The same intent, now naming a package that is not installed, builds a new AboutActivity
        // whose version is empty.
        about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("", text(about.getWindow().getDecorView(), R.id.settingsAboutAppVersion));
    }

    @Test
    public void rowsOpenTheirPages() {
        assertEquals("设置", text(mActivity.getWindow().getDecorView(), R.id.tv_top_center));
        View about = mActivity.findViewById(R.id.fl_products_software);
        assertEquals("关于", text(about, R.id.settingsview_titleTv));
        assertEquals(View.VISIBLE, about.findViewById(R.id.settingsview_arrowImg).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.yy_products_software)
                .findViewById(R.id.settingsview_arrowImg).getVisibility());
        // the default channel keeps the apps section; the huangliang row is always hidden
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.appsLayout).getVisibility());
        // With the default channel, the apps section stays visible and the huangliang row is
        // hidden.
        assertEquals(View.GONE, mActivity.findViewById(R.id.setting_main_huangliang).getVisibility());

        assertEquals(RecommendAppListUI.class.getName(),
                click(R.id.tj_products_software).getComponent().getClassName());

        // The date sent for "today" must fall between the times taken before and after the click.
        long before = System.currentTimeMillis();
        Intent today = click(R.id.jr_products_software);
        assertCalendar(today, 0);
        long sent = ((Date) today.getSerializableExtra(SettingMain.TODAY)).getTime();
        assertTrue(sent >= before && sent <= System.currentTimeMillis());
        assertCalendar(click(R.id.bz_products_software), 1);
        assertCalendar(click(R.id.by_products_software), 2);

        int opened = FeedbackAgent.opened;
        // Feedback opens through FeedbackAgent and not through a started intent, so click returns
        // null and the counter goes up by one.
        assertNull(click(R.id.by_products_feedback));
        assertEquals(opened + 1, FeedbackAgent.opened);

        mActivity.findViewById(R.id.activity_top_back).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void shareWithoutWechatAsksToInstallItAndHandsTextToTheSystem() {
        View shareRow = mActivity.findViewById(R.id.yy_products_software);
        shareRow.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no chat app installed, the moments icon uses its off drawable.
        assertEquals(R.drawable.share_wechat_comments_off, resOf(dialog.getWindow().getDecorView(), R.id.shareWechatMomentsImg));
        // a second tap while it shows opens no second dialog
        shareRow.performClick();
        // assertSame shows that the second tap kept the same dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Both chat options show the same install toast, send nothing, and leave the dialog open.
        for (int id : new int[] {R.id.shareWechatMoments, R.id.shareWechatFriends}) {
            ShadowToast.reset();
            dialog.findViewById(id).performClick();
            assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(WXAPIFactory.sent.isEmpty());
        assertTrue(dialog.isShowing());

        // The SMS and system share options both send entry 2 of share_desc.
        String text = mActivity.getResources().getStringArray(R.array.share_desc)[2];
        dialog.findViewById(R.id.shareMessage).performClick();
        Intent sms = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // SMS goes through ACTION_SENDTO with an empty smsto: address and the text in sms_body,
        // and then closes the dialog.
        assertEquals("smsto:", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));
        assertFalse(dialog.isShowing());

        // The dialog was closed by the SMS option, so it is opened again for the share-more
        // option.
        shareRow.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareMore).performClick();
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareBySmsWithoutMessagingAppSaysSo() {
        // With checkActivities on, starting an intent that no installed activity handles fails, so
        // the SMS option finds no app and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        mActivity.findViewById(R.id.yy_products_software).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.shareMessage).performClick();
        assertEquals("没有可以发短信的应用", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareWithWechatSendsThePageToTheChosenScene() {
        // Installing a package under that name is enough for the dialog to treat the chat app as
        // present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(mActivity.getPackageManager()).installPackage(wechat);
        String[] titles = mActivity.getResources().getStringArray(R.array.share_title);
        String[] urls = mActivity.getResources().getStringArray(R.array.share_url);

        // Each case is the option's view id, the scene it must request, and the index into
        // share_title and share_url.
        int[][] cases = {{R.id.shareWechatMoments, SendMessageToWX.Req.WXSceneTimeline, 0},
                {R.id.shareWechatFriends, SendMessageToWX.Req.WXSceneSession, 1}};
        for (int[] c : cases) {
            WXAPIFactory.sent.clear();
            mActivity.findViewById(R.id.yy_products_software).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(R.drawable.share_wechat_comments, resOf(dialog.getWindow().getDecorView(), R.id.shareWechatMomentsImg));
            // Each option sends exactly one request carrying the chosen scene, the matching page
            // URL and title, and a thumbnail, and then closes the dialog.
            dialog.findViewById(c[0]).performClick();
            assertEquals(1, WXAPIFactory.sent.size());
            SendMessageToWX.Req req = WXAPIFactory.sent.get(0);
            assertEquals(c[1], req.scene);
            assertEquals(urls[c[2]], ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals(titles[c[2]], req.message.title);
            assertNotNull(req.message.thumbData);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void pickADateOpensTheDayTabOnIt() throws Exception {
        mActivity.findViewById(R.id.rq_products_software).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.common_date_date)).updateDate(2024, 1, 29);
        picker.findViewById(R.id.common_date_confirm).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        // The day tab must open on that date at midnight.
        assertCalendar(intent, 0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-02-29"),
                intent.getSerializableExtra(SettingMain.TODAY));
        assertFalse(picker.isShowing());
    }
}
