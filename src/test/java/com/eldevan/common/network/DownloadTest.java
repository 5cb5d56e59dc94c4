/*
 * Runs the app's download-and-install flows end to end against a local HTTP server that serves the
 * files in a temporary apks folder. setUp mounts a temporary SD-card volume so saves land under
 * its ruyiui folder, writes three small apk files and starts the server on the port of the
 * eldevan.server property; tearDown stops it. Tests click through DayActivity inside
 * CalendarActivity, or open RecommendAppListUI. They then wait for the UpdateManager or
 * RecommendAppList thread to end while idling the main looper. Last, they check the install intent
 * and the saved bytes.
 */
package com.eldevan.common.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.calendar.R;
import com.eldevan.calendar.activity.CalendarActivity;
import com.eldevan.calendar.activity.DayActivity;
import com.eldevan.common.downloadmgr.RecommendAppListUI;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Downloads from the AppServer stand-in, on the port pom.xml gives eldevan.server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * File name of the news app both on the server and in the save folder.
     */
    private static final String NEWS = "com.eldevan.newscenter.apk";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * apks is the folder the server serves; sdcard backs the mounted storage volume.
     */
    private File apks, sdcard;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        apks = tmp.newFolder("apks");
        sdcard = tmp.newFolder("sdcard");
        // Without a volume StorageUtils.getSDcardPath is "" under Robolectric: files would go to /ruyiui.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "sd", sdcard, "sd", UserHandle.SYSTEM, Environment.MEDIA_MOUNTED).build());
        // Each file holds short text, so a saved download can be compared byte for byte.
        put(NEWS, "news");
        put("com.example.notes.apk", "notes");
        put(DayActivity.APK, "health");
        // AppServer is loaded by name and its static start(File, int) returns the HttpServer kept
        // for tearDown. Only the port of the eldevan.server URL is used.
        server = (HttpServer) Class.forName("AppServer").getMethod("start", File.class, int.class)
                .invoke(null, apks, Uri.parse(System.getProperty("eldevan.server")).getPort());
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private void put(String name, String text) throws Exception {
        Files.write(new File(apks, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Where a download saved as name is expected: the ruyiui folder on the mounted volume.
     */
    private File saved(String name) {
        return new File(sdcard, "ruyiui/" + name);
    }

    /**
     * Polls at most 500 times at 20 ms, about ten seconds, idling the main looper each round so
     * callbacks posted by worker threads run. On timeout it returns quietly and the caller's
     * assertions fail instead.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Finds a live thread by exact name; the app's download and list threads are watched this way.
     */
    private static boolean running(String thread) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(thread));
    }

    /**
     * After the UpdateManager thread ends, one more idle runs whatever it posted, so the install
     * start is recorded; null means nothing was started.
     */
    private Intent nextStarted() throws Exception {
        waitFor(() -> !running("UpdateManager"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The install must be ACTION_VIEW on the saved file's Uri with the package-archive type and
     * FLAG_ACTIVITY_NEW_TASK, and the file must hold exactly the served content.
     */
    private void assertInstalls(String saveName, String content) throws Exception {
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(saved(saveName)), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertArrayEquals(content.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(saved(saveName).toPath()));
    }

    private DayActivity dayPage() {
        // DayActivity is reached as the current activity of CalendarActivity's
        // LocalActivityManager, not launched on its own.
        CalendarActivity host = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        return (DayActivity) host.getLocalActivityManager().getCurrentActivity();
    }

    private Dialog clickNews(DayActivity day) {
        // Clicking the almanac frame runs the news button handler. The latest dialog is returned,
        // or null when none was shown.
        day.findViewById(R.id.butys_fl_almanac).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newsButtonOffersDownloadWhenAbsentAndInstallsIt() throws Exception {
        DayActivity day = dayPage();
        Dialog dialog = clickNews(day);
        // Without the news package the click shows a prompt. Cancel closes it and starts no
        // download thread.
        assertEquals(day.getString(R.string.loadchunfenginfo),
                ((TextView) dialog.findViewById(R.id.tv_tipInfo)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(running("UpdateManager"));

        dialog = clickNews(day);
        // OK closes the dialog and starts the download, whose install intent is checked next.
        dialog.findViewById(R.id.btn_OK).performClick();
        assertFalse(dialog.isShowing());
        assertInstalls(NEWS, "news");
    }

    @Test
    public void newsButtonStartsInstalledNewsApp() throws Exception {
        // A PackageInfo for DayActivity.PACKAGE makes the news app count as installed, so the
        // click opens its NewsPagerActivity and shows no dialog.
        PackageInfo news = new PackageInfo();
        news.packageName = DayActivity.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(news);
        assertNull(clickNews(dayPage()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DayActivity.PACKAGE, intent.getComponent().getPackageName());
        assertEquals("com.eldevan.newscenter.NewsPagerActivity", intent.getComponent().getClassName());
    }

    private static void deliverResult(Activity activity, int resultCode) throws Exception {
        // onActivityResult is not public, so it is called by reflection with request code 0 and no
        // data.
        java.lang.reflect.Method m = DayActivity.class.getDeclaredMethod(
                "onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(activity, 0, resultCode, null);
    }

    @Test
    public void resultOneDownloadsHealthAppUnderItsName() throws Exception {
        DayActivity day = dayPage();
        String health = day.getString(R.string.health) + ".apk";
        // RESULT_OK starts nothing. Result code 1 downloads DayActivity.APK but saves it under the
        // health string plus .apk, and nothing else is started afterwards.
        deliverResult(day, Activity.RESULT_OK);
        deliverResult(day, 1);
        assertInstalls(health, "health");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void recommendedListShowsServerAppsAndDownloadsOne() throws Exception {
        RecommendAppListUI ui = Robolectric.buildActivity(RecommendAppListUI.class).setup().get();
        ListView list = ui.findViewById(R.id.listView);
        // The list loads from the server on a background thread. Three served files give three
        // rows, and each item is the file name without .apk.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("com.eldevan.newscenter", list.getAdapter().getItem(0));
        assertEquals("com.example.notes", list.getAdapter().getItem(1));

        // Position 1 is com.example.notes; its name appears in the confirmation text, and OK saves
        // it under its server file name.
        list.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_tipInfo)).getText().toString()
                .contains("com.example.notes"));
        dialog.findViewById(R.id.btn_OK).performClick();
        assertInstalls("com.example.notes.apk", "notes");
    }

    @Test
    public void unknownFileOrStoppedServerLeavesNoFileAndNoInstall() throws Exception {
        DayActivity day = dayPage();
        // An unknown file (404): a stale partial file is removed as well.
        File health = saved(day.getString(R.string.health) + ".apk");
        // A one-byte file already sits at the save path before the failing download.
        health.getParentFile().mkdirs();
        Files.write(health.toPath(), new byte[] {1});
        // With the served file deleted, the health download finds nothing to fetch.
        new File(apks, DayActivity.APK).delete();
        deliverResult(day, 1);
        assertNull(nextStarted());
        assertFalse(health.exists());

        // With the server stopped, the news download cannot connect and leaves no file.
        server.stop(0);
        clickNews(day).findViewById(R.id.btn_OK).performClick();
        assertNull(nextStarted());
        assertFalse(saved(NEWS).exists());

        // The list thread ends without data, so the adapter stays empty.
        RecommendAppListUI ui = Robolectric.buildActivity(RecommendAppListUI.class).setup().get();
        waitFor(() -> !running("RecommendAppList"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) ui.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
