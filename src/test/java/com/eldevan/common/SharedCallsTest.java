/*
 * Exercises shared app helpers under Robolectric through the test application's context, checking
 * results that can be observed from outside each helper. MsgModel content is parsed into fields
 * and then rebuilt after a Parcel round trip. Preference and StorageUtils values are saved and
 * read back. UmengApi ids and AccountAPI URLs are compared with expected strings.
 * CalendarControl.openDatabase copies its database from a raw resource, or reopens an existing
 * copy. TimeUtil output is checked against offsets from the current clock. The preference test
 * clears the CalendarPreference singleton first, and the database tests assert that huangli.db3 is
 * absent before their first open.
 */
package com.eldevan.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.eldevan.calendar.CalendarControl;
import com.eldevan.calendar.util.CalendarPreference;
import com.eldevan.common.account.AccountAPI;
import com.eldevan.common.constants.URLConfig;
import com.eldevan.common.msgloop.MsgModel;
import com.eldevan.common.tool.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SharedCallsTest {
    /**
     * The application Robolectric creates for the test; preferences, files and resources used
     * below all come from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void msgModelParsesContentAndSurvivesParcel() {
        // echo is set before parsing and still holds afterwards, because the content carries no
        // echo= pair and parseContent leaves unmatched fields alone.
        MsgModel m = new MsgModel();
        m.echo = "kept";
        // Later key= wins, prefixes are case-sensitive, dict keeps only a:b pairs.
        MsgModel.parseContent(m, "key=k;value=v;display=d;dict=a:1,b:2:3,c,d:;Key=x;key=k2");
        // The dict value a:1,b:2:3,c,d: yields only a to 1: b:2:3 has three parts, c has one, and
        // d: has an empty value.
        assertEquals("k2", m.key);
        assertEquals("v", m.value);
        assertEquals("d", m.display);
        assertEquals("kept", m.echo);
        assertEquals(Collections.singletonMap("a", "1"), m.dict);
        // Null and empty content change nothing, so key still reads k2.
        MsgModel.parseContent(m, null);
        MsgModel.parseContent(m, "");
        assertEquals("k2", m.key);

        m.sender = "s";
        m.action = MsgModel.ACTION_LAUNCHER_CHAT;
        m.status = MsgModel.STATUS_HANDLE;
        m.rawData = "key=rk;echo=re;dict=x:y";
        m.url = "u";
        m.blob = new byte[] {1, 2, 3};
        m.blob_size = 3;
        m.duration = 42L;
        // writeParcelable stores the class with the data, and setDataPosition(0) rewinds the
        // parcel so readParcelable can rebuild it with MsgModel's class loader.
        Parcel p = Parcel.obtain();
        p.writeParcelable(m, 0);
        p.setDataPosition(0);
        MsgModel copy = p.readParcelable(MsgModel.class.getClassLoader());
        p.recycle();
        assertEquals("s", copy.sender);
        // ACTION_LAUNCHER_CHAT survives as 1901, and getActionTypeByAction maps it to type 1000.
        assertEquals(1901, copy.action);
        assertEquals(1000, copy.getActionTypeByAction());
        assertEquals(MsgModel.STATUS_HANDLE, copy.status);
        assertEquals("u", copy.url);
        assertEquals(42L, copy.duration);
        assertArrayEquals(new byte[] {1, 2, 3}, copy.blob);
        // Not parceled, rebuilt from rawData.
        assertEquals("rk", copy.key);
        assertEquals("re", copy.echo);
        // value is null because rawData has no value= pair and the earlier parsed v is not carried
        // across.
        assertNull(copy.value);
        assertEquals(Collections.singletonMap("x", "y"), copy.dict);
    }

    @Test
    public void preferencesAndStorageSettings() {
        // Fresh singleton on this test's application.
        ReflectionHelpers.setStaticField(CalendarPreference.class, "sInstance", null);
        CalendarPreference pref = CalendarPreference.getInstance(context);
        // The update-prompt flag is keyed by the number given: saving 17 makes 17 true while 18
        // stays false. The download flag starts out true.
        assertFalse(pref.isUserLearnedTodaysUpdatePrompt(17));
        assertTrue(pref.getDownCalendarApk());
        pref.saveUserLearnedTodaysUpdatePrompt(17);
        assertTrue(pref.isUserLearnedTodaysUpdatePrompt(17));
        assertFalse(pref.isUserLearnedTodaysUpdatePrompt(18));
        pref.saveDownCalendarApk(false);
        assertFalse(pref.getDownCalendarApk());

        // Each mode getter gives -1 before any save. The distinct values 3 to 6 read back show
        // that each saver writes its own key.
        assertEquals(-1, StorageUtils.getDefaultMode(context));
        assertEquals(-1, StorageUtils.getModeSex(context));
        assertEquals(-1, StorageUtils.getModeAge(context));
        assertEquals(-1, StorageUtils.getModeTab(context));
        StorageUtils.saveDefaultMode(context, 3);
        StorageUtils.saveModeSex(context, 4);
        StorageUtils.saveModeAge(context, 5);
        StorageUtils.saveModeTab(context, 6);
        assertEquals(3, StorageUtils.getDefaultMode(context));
        assertEquals(4, StorageUtils.getModeSex(context));
        assertEquals(5, StorageUtils.getModeAge(context));
        assertEquals(6, StorageUtils.getModeTab(context));

        // generateSavePath adds .apk only when the name lacks it, so a and a.apk give the same
        // path.
        String path = StorageUtils.generateSavePath(context, "a");
        assertTrue(path, path.endsWith("/ruyiui/a.apk"));
        assertEquals(path, StorageUtils.generateSavePath(context, "a.apk"));
    }

    @Test
    public void umengIdsAndAccountUrls() {
        // The id is the package with dots turned into underscores, plus a suffix for share types 0
        // to 3. Other types, com.eldevan.calendar, or a null package give null.
        String pkg = "com.eldevan.newscenter";
        assertEquals("com_eldevan_newscenter_weixin_circle", UmengApi.getUmengCountID(pkg, 0));
        assertEquals("com_eldevan_newscenter_weixin_friends", UmengApi.getUmengCountID(pkg, 1));
        assertEquals("com_eldevan_newscenter_sms", UmengApi.getUmengCountID(pkg, 2));
        assertEquals("com_eldevan_newscenter_original_sms", UmengApi.getUmengCountID(pkg, 3));
        assertNull(UmengApi.getUmengCountID(pkg, 4));
        assertNull(UmengApi.getUmengCountID(pkg, -1));
        assertNull(UmengApi.getUmengCountID("com.eldevan.calendar", 0));
        assertNull(UmengApi.getUmengCountID(null, 0));

        // The URLs are checked against URLConfig.getServer() rather than fixed hosts. Most hang
        // off the /index.php/ root, while the download root uses /Public/uploads/.
        String root = URLConfig.getServer() + "/index.php/";
        assertEquals(root, AccountAPI.URL_ROOT);
        assertEquals(URLConfig.getServer() + "/Public/uploads/", AccountAPI.URL_ROOT_DOWN);
        assertEquals(root + "mobile/Download/get?ptype=2&url=", AccountAPI.URL_APK_DOWN);
        assertEquals(root + "Mobile/Apk/getApk?catid=", AccountAPI.APP_CATEGORY_CHILD);
        assertEquals(root + "Mobile/Advertisement/getAdv2", AccountAPI.NEW_AD_URL);
    }

    /**
     * Counts BriefHuangLi rows whose _Date equals date, closing the cursor before returning.
     */
    private static int count(SQLiteDatabase db, String date) {
        Cursor c = db.rawQuery("select * from BriefHuangLi where _Date = ?", new String[] {date});
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void openDatabaseCopiesOnceThenReopens() {
        // openDatabase keeps its copy as huangli.db3 in the files directory, so the file must not
        // exist before the first call.
        File file = context.getFileStreamPath("huangli.db3");
        assertFalse(file.exists());
        SQLiteDatabase db = CalendarControl.openDatabase(context);
        assertTrue(file.exists());
        // One row for 2026-02-17 shows that the copy holds the resource's data.
        assertEquals(1, count(db, "2026-02-17"));
        // The marker row exists only in this copy, so finding it after reopening identifies the
        // same file.
        db.execSQL("insert into BriefHuangLi (_Date) values ('marker')");
        db.close();
        // The existing file is opened, not copied over again.
        db = CalendarControl.openDatabase(context);
        assertEquals(1, count(db, "marker"));
        db.close();
    }

    @Test
    public void openDatabaseCopiesAgainAfterAFailedCopy() {
        final Resources res = context.getResources();
        // Wraps the application so that openDatabase reads its raw resource through a stream that
        // fails partway, leaving a partial file.
        Context failing = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                // A new Resources built on the same assets, metrics and configuration, changing
                // only openRawResource.
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        // The copy stops after some 5000 bytes, as on a full disk.
                        return new FilterInputStream(res.openRawResource(id)) {
                            // left drops by the buffer length before each read(byte[]). With a
                            // 1024-byte buffer, four reads pass and leave 904; the fifth goes
                            // below zero and throws. Other read overloads are not counted.
                            int left = 5000;

                            @Override
                            public int read(byte[] b) throws IOException {
                                if ((left -= b.length) < 0) {
                                    throw new IOException("no space left");
                                }
                                return super.read(b);
                            }
                        };
                    }
                };
            }
        };
        // The failed copy makes openDatabase return null. The next call with the normal context
        // must copy again rather than open the partial file, which is why the known date is found.
        assertNull(CalendarControl.openDatabase(failing));
        SQLiteDatabase db = CalendarControl.openDatabase(context);
        assertEquals(1, count(db, "2026-02-17"));
        db.close();
    }

    @Test
    public void relativeTimes() {
        // now is read once. The extra second, minute or 30 seconds added to some offsets keep each
        // case inside its bucket while the clock moves on, for example 5 minutes 1 second still
        // shows 5分钟前.
        long now = System.currentTimeMillis();
        long min = 60 * 1000L, hour = 60 * min, day = 24 * hour;
        // getTime takes epoch milliseconds as decimal text. Ten seconds ago and an hour ahead both
        // show 刚刚, and 90 minutes truncates to 1小时前.
        assertEquals("刚刚", TimeUtil.getTime(String.valueOf(now - 10000)));
        assertEquals("刚刚", TimeUtil.getTime(String.valueOf(now + hour)));
        assertEquals("5分钟前", TimeUtil.getTime(String.valueOf(now - 5 * min - 1000)));
        assertEquals("1小时前", TimeUtil.getTime(String.valueOf(now - 90 * min)));
        assertEquals("3天前", TimeUtil.getTime(String.valueOf(now - 3 * day - min)));
        // 65 days rounds down to 2 months.
        assertEquals("2个月前", TimeUtil.getTime(String.valueOf(now - 65 * day)));
        // Text that is not a number yields an empty string rather than an exception.
        assertEquals("", TimeUtil.getTime("abc"));

        // getDifferDay counts forward from a long: 25 hours gives 1天后. A time a day in the past
        // gives 刚刚.
        assertEquals("1天后", TimeUtil.getDifferDay(now + 25 * hour));
        assertEquals("2小时后", TimeUtil.getDifferDay(now + 2 * hour + 30000));
        assertEquals("5分钟后", TimeUtil.getDifferDay(now + 5 * min + 30000));
        assertEquals("刚刚", TimeUtil.getDifferDay(now - day));
    }

    /**
     * Returns now moved daysBack days earlier with hour and minute set, keeping the current
     * seconds and milliseconds.
     */
    private static long at(int daysBack, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysBack);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void chatTimeAndSundays() {
        // Today's times get a period prefix before HH:mm: 上午 at 09:05, 下午 from noon, 晚上 at 18:00.
        // Yesterday adds 昨天 in front.
        assertEquals("上午 09:05", TimeUtil.getChatTime(context, at(0, 9, 5)));
        assertEquals("下午 12:00", TimeUtil.getChatTime(context, at(0, 12, 0)));
        assertEquals("晚上 18:00", TimeUtil.getChatTime(context, at(0, 18, 0)));
        assertEquals("昨天 上午 10:00", TimeUtil.getChatTime(context, at(1, 10, 0)));
        // the same day number a month ago is not today
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(monthAgo.getTime()),
                TimeUtil.getChatTime(context, monthAgo.getTimeInMillis()));
        // Five days back is neither today nor yesterday, so it uses the plain MM-dd HH:mm form.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(at(5, 18, 0))),
                TimeUtil.getChatTime(context, at(5, 18, 0)));

        // For each month of the current year, getEveryMonthSunDay(month, n) must return {year,
        // month, day} for the n-th Sunday. The first Sunday falls on days 1 to 7, the second comes
        // seven days later, and a Calendar confirms the weekday.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int month = 1; month <= 12; month++) {
            int[] first = TimeUtil.getEveryMonthSunDay(month, 1);
            int[] second = TimeUtil.getEveryMonthSunDay(month, 2);
            assertArrayEquals(new int[] {year, month}, new int[] {first[0], first[1]});
            assertTrue(first[2] >= 1 && first[2] <= 7);
            assertEquals(first[2] + 7, second[2]);
            Calendar c = Calendar.getInstance();
            // Calendar months are zero-based, hence month - 1.
            c.set(year, month - 1, first[2]);
            assertEquals("month " + month, Calendar.SUNDAY, c.get(Calendar.DAY_OF_WEEK));
        }
    }
}
