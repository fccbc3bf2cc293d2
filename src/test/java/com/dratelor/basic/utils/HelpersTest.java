/*
 * Robolectric tests of helpers: DateUtil durations, minute shifts and time-format conversions;
 * FileManager folders, content URIs and gallery broadcasts; PrintFormatHelper padding;
 * MySharedPreference; and ParameterizedTypeUtil. setUp calls Host.device() before each test and
 * keeps the Robolectric application for calls that need a Context.
 */
package com.dratelor.basic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dratelor.cloudss.utils.FileManager;
import com.dratelor.net.retrofit.utils.ParameterizedTypeUtil;
import com.example.sunmiprint.printUtils.PrintFormatHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private Application app;

    @Before
    public void setUp() {
        Host.device();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void durationsCarryAtTheirBoundariesAndMinutesAddWithoutOverflow() {
        // 999 ms shows as 0 seconds, so sub-second parts are dropped, not rounded. 3,600,000 ms
        // omits a zero minutes part but keeps a zero seconds part.
        assertEquals("0秒", DateUtil.getDurationTime(999));
        assertEquals("59秒", DateUtil.getDurationTime(59_000));
        assertEquals("1分钟0秒", DateUtil.getDurationTime(60_000));
        assertEquals("1小时0秒", DateUtil.getDurationTime(3_600_000));
        assertEquals("1小时1分钟1秒", DateUtil.getDurationTime(3_661_000));
        // 40000 minutes is 2,400,000,000 ms, past int range, and equals 27 days 18 h 40 min, the
        // gap between the two literals. The +0000 offset keeps the device zone out of the
        // comparison.
        Date start = new Date(DateUtil.toTimeStamp("20250315134510+0000", "yyyyMMddHHmmssZ"));
        assertEquals(DateUtil.toTimeStamp("20250412082510+0000", "yyyyMMddHHmmssZ"), DateUtil.dateAddMin(start, 40000).getTime());
    }

    @Test
    public void recordTimesConvertBetweenTheServerAndThePlayerForms() {
        // Only the start of the player form is asserted, because the offset after the milliseconds
        // depends on the zone in effect.
        String player = DateUtil.formatCloudRecordTime(app, "20261218103005");
        assertTrue(player.startsWith("2026-12-18T10:30:05.000"));
        // Reading the player form back must give the same instant as the server digits, so the
        // round trip loses nothing.
        assertEquals(DateUtil.toTimeStamp("20261218103005", "yyyyMMddHHmmss"), DateUtil.toTimeStamp(player, "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        // Spans are in milliseconds: two times 20 seconds apart give 20,000.
        assertEquals(20_000L, DateUtil.getTimeSpan("20261218103005", "20261218103025", "yyyyMMddHHmmss"));
        assertEquals("12-18 10:30:05", DateUtil.formatTime("20261218103005", "yyyyMMddHHmmss", "MM-dd HH:mm:ss"));
        // This overload reads its input as epoch milliseconds written as a string.
        assertEquals("12-18 10:30:05", DateUtil.formatTime(String.valueOf(DateUtil.toTimeStamp("20261218103005", "yyyyMMddHHmmss")), "MM-dd HH:mm:ss"));
        // The same wall time at -05:00 comes 13 hours after the one at +08:00, which shows that
        // DATE_RFC3339 honours the offset.
        assertEquals(13 * 3_600_000L, DateUtil.toTimeStamp("2026-12-18T10:30:05.000-05:00", DateUtil.DATE_RFC3339)
                - DateUtil.toTimeStamp("2026-12-18T10:30:05.000+08:00", DateUtil.DATE_RFC3339));

        // Unparseable input gives an empty string or 0 instead of throwing, and an empty input
        // also gives an empty string.
        assertEquals("", DateUtil.formatCloudRecordTime(app, "not a time"));
        assertEquals(0L, DateUtil.toTimeStamp("not a time", "yyyyMMddHHmmss"));
        assertEquals("", DateUtil.formatTime("not a time", "yyyyMMddHHmmss", "MM-dd HH:mm:ss"));
        assertEquals("", DateUtil.formatTime("", "yyyyMMddHHmmss", "MM-dd HH:mm:ss"));
    }

    @Test
    public void theAppFoldersExistAndAFileInThemGetsAContentUriAndAGalleryNotice() throws Exception {
        // All four folders must already exist as directories when FileManager is asked for them.
        for (String dir : new String[]{FileManager.getInstance().getCaptureDir(), FileManager.getInstance().getVideoDir(),
                FileManager.getInstance().getLogDir(), FileManager.getInstance().getDownloadDir()}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        File capture = new File(FileManager.getInstance().getCaptureDir(), "Entrance_1.jpg");
        assertTrue(capture.createNewFile());
        // The provider authority must match the app's FileProvider setup, and the resulting path
        // keeps the capture folder and file name.
        Uri uri = FileProvider.getUriForFile(app, "com.dormetia.ltgj.fileprovider", capture);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dormetia.ltgj.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/capture/Entrance_1.jpg"));

        FileManager.getInstance().notifySystemGallery(capture.getPath());
        // The newest broadcast is taken as the gallery notice; its data must be the file URI of
        // the capture.
        Intent notice = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", notice.getAction());
        assertEquals(Uri.fromFile(capture), notice.getData());
    }

    @Test
    public void receiptLinesPadToThirtyColumnsCountingChineseAsTwo() {
        // Chinese characters count as two columns, and letters and spaces as one: 2×2 + 3 = 7.
        assertEquals(7, PrintFormatHelper.chineseLength("结账a b"));
        String line = PrintFormatHelper.twoLineTitle("单号", "A1", 0);
        // Trim drops the final newline, and the subtraction adds back any spaces trim removed
        // beyond it. For this line the width is 4 + 24 padding spaces + 2 = 30.
        assertEquals(30, PrintFormatHelper.chineseLength(line.trim()) + (line.length() - 1 - line.trim().length()));
        assertTrue(line.startsWith("单号 ") && line.endsWith("A1\n"));
    }

    @Test
    public void preferencesAndGenericTypes() {
        MySharedPreference.putBoolean("logout", true);
        assertTrue(MySharedPreference.getBoolean("logout"));

        // An anonymous ArrayList<String> subclass keeps String as its generic superclass argument,
        // which the helper returns; a class without one gives null.
        assertEquals(String.class, ParameterizedTypeUtil.getParameterizedType(new ArrayList<String>() {
        }.getClass()));
        assertEquals(null, ParameterizedTypeUtil.getParameterizedType(String.class));
    }
}
