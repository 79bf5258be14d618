/*
 * Checks TimeUtils' date, duration and clock formatting and FileUtil's size formatting. The
 * default zone is set to UTC before each test and put back afterwards, so results that depend on
 * the default zone are fixed.
 */
package cn.net.eldatia.dratelix.futures.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.net.eldatia.dratelix.futures.utils.file.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FormatTest {
    private TimeZone zone;

    @Before
    public void utc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timestampsOfTenOrThirteenDigits() {
        // 1600000000 seconds and 1600000000000 ms are the same instant; an 11-digit value is
        // neither and gives null.
        assertEquals("2020-09-13 12:26", TimeUtils.getStrTimeFormat("1600000000", "yyyy-MM-dd HH:mm"));
        assertEquals("2020-09-13 12:26", TimeUtils.getStrTimeFormat("1600000000000", "yyyy-MM-dd HH:mm"));
        assertNull(TimeUtils.getStrTimeFormat("16000000000", "yyyy-MM-dd"));
        assertEquals("2020-09-13 12:26", TimeUtils.getStrTimeYMD("1600000000000"));
        assertEquals("星期日", TimeUtils.getWeek("1600000000"));
        // getTimeStamp returns milliseconds, and 0 for text it cannot parse.
        assertEquals(1600000000000L, TimeUtils.getTimeStamp("2020-09-13 12:26:40", "yyyy-MM-dd HH:mm:ss"));
        assertEquals(0L, TimeUtils.getTimeStamp("not a date", "yyyy-MM-dd"));
    }

    @Test
    public void durations() {
        // a duration reads the same in any zone
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000: one day, one hour, one minute and one
        // second.
        assertEquals("1天 01小时01分01秒", TimeUtils.getStrTime("90061000", "dd天 HH小时mm分ss秒"));
        assertEquals("01:01", TimeUtils.getStrTime("3661000", "HH:mm"));
        // getStrDiff leaves out leading zero units but keeps the zeros after the first unit shown,
        // e.g. 90000000 gives 1天1小时0分0秒.
        assertEquals("1小时1分1秒", TimeUtils.getStrDiff("3661000"));
        assertEquals("1天1小时0分0秒", TimeUtils.getStrDiff("90000000"));
        assertEquals("2分5秒", TimeUtils.getStrDiff("125000"));
        assertEquals("5秒", TimeUtils.getStrDiff("5000"));
        assertEquals("1天", TimeUtils.getStrDiffNoTv("90061000"));
        // A negative duration shows as zero days.
        assertEquals("0天", TimeUtils.getStrDiffNoTv("-90061000"));

        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // Written into a TextView, trailing zero units are dropped, e.g. 3660000 shows as 1小时1分.
        String[][] shown = {{"90061000", "1天"}, {"3600000", "1小时"}, {"3660000", "1小时1分"},
                {"3661000", "1小时1分1秒"}, {"60000", "1分"}, {"61000", "1分1秒"}, {"1000", "1秒"}};
        for (String[] c : shown) {
            TimeUtils.getStrDiff(c[0], tv);
            assertEquals(c[1], tv.getText().toString());
        }
        TimeUtils.getStrDiff("0", tv);
        // Zero still shows one second.
        assertEquals("1秒", tv.getText().toString());

        String[][] clock = {{"3661000", "01:01:01"}, {"4210000", "01:10:10"}, {"65000", "01:05"},
                {"600000", "10:00"}, {"5000", "00:05"}, {"15000", "00:15"}, {"36000000", "10:00:00"}, {"90061000", "25:01:01"}};
        for (String[] c : clock) {
            TimeUtils.start_time(c[0], tv);
            assertEquals(c[1], tv.getText().toString());
        }
    }

    @Test
    public void fileSizeUnits() {
        // Zero and negative sizes both show as 0K.
        assertEquals("0K", FileUtil.formatFileSize(0));
        assertEquals("0K", FileUtil.formatFileSize(-5));
        assertEquals("512Byte", FileUtil.formatFileSize(512));
        // Each unit is 1024 of the one before. The expected text uses String.format so that the
        // decimal mark follows the same locale.
        assertEquals(String.format("%.2f", 1.5) + "K", FileUtil.formatFileSize(1536));
        assertEquals(String.format("%.2f", 1.5) + "M", FileUtil.formatFileSize(1536L * 1024));
        assertEquals(String.format("%.2f", 1.5) + "G", FileUtil.formatFileSize(1536L * 1024 * 1024));
        // 2048 << 40 bytes shows as 2048 T, since no unit larger than T is used.
        assertEquals(String.format("%.2f", 2048.0) + "T", FileUtil.formatFileSize(2048L << 40));
    }
}
