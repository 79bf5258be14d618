/*
 * Checks the course list and the course video screen: row labels, progress and cache state, which
 * source the player gets, where it seeks, and what it queues under the Pdu.dp key s.all. Two
 * clocks move separately. The main looper's idleFor advances the player's position, while the
 * TestScheduler hooked in as the RxJava computation scheduler fires the progress timer only when
 * advanced. cached writes a downloaded-video record and folder so a test can choose local
 * playback. tick moves both clocks in turn and then waits until the queue holds the expected
 * seconds for a video.
 */
package cn.net.eldatia.dratelix.futures.units;

import static cn.net.eldatia.dratelix.futures.Screens.click;
import static cn.net.eldatia.dratelix.futures.Screens.open;
import static cn.net.eldatia.dratelix.futures.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.Screens;
import cn.net.eldatia.dratelix.futures.ui.adapter.UserCourseVodPagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.IjkPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.StandInServer;

/**
 * The course list and the course video screen, against the stand-in server's catalogue. The
 * screen's 5 s progress timer runs on a TestScheduler; the player stand-in's position runs with
 * the looper clock (idleFor).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CourseVideoTest {
    /**
     * failedConstructShowsTheEmptyViewAndATapRetries replaces this after stopping it, so stop()
     * ends whichever server is current.
     */
    private StandInServer server;
    /**
     * Base URL of the server's media files: the API URL with /api swapped for /files/. Expected
     * sources are built on it, such as files + "2.m3u8".
     */
    private String files;
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void start() throws Exception {
        server = Screens.startServer();
        files = server.url().replace("/api", "/files/");
        // Every request for the computation scheduler gets this TestScheduler, so its timers fire
        // only on advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void stop() {
        // Removes the hook so later tests get the normal computation scheduler.
        RxJavaHooks.reset();
        server.stop();
    }

    /** A downloaded video's record, as the download list leaves it. */
    private String cached(String id, int seconds) {
        // The folder is video/<id> under the app's files dir. Tests check the playlist the screen
        // writes into it.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video/" + id);
        dir.mkdirs();
        JSONObject v = new JSONObject();
        v.put("id", id);
        v.put("folder", "course1/" + id);
        v.put("title", "视频" + id);
        v.put("url", files + id + ".ts");
        // A one-segment playlist whose EXTINF sets the length: 720 gives the player a duration of
        // 720000 ms.
        v.put("m3u8", "#EXTM3U\n#EXTINF:" + seconds + ",\n" + files + id + ".ts\n#EXT-X-ENDLIST\n");
        v.put("dirPath", dir.getPath());
        v.put("DownPath", dir.getPath() + "/" + id + ".ts");
        v.put("cache", 2);
        // With this record the list marks the video as cached and the screen plays it from its
        // folder.
        Pdu.dp.set("l.cache_video." + id, v);
        return dir.getPath();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row of the list showing this title, once laid out. */
    private static View row(ExpandableListView list, String title) {
        // Polls up to 100 times with 20 ms of looper time between tries, about 2 s in all, because
        // rows appear only once the list is laid out and filled.
        for (int n = 0; n < 100; n++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.tv_title).equals(title)) {
                    return list.getChildAt(i);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("no row " + title);
    }

    private static void tap(ExpandableListView list, String title) {
        View row = row(list, title);
        int position = list.getPositionForView(row);
        // Passes the list's own item id for the position, as a real click would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // idle runs only tasks already due and does not advance the player's time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static IjkPlayerView player(Activity a) {
        return a.findViewById(R.id.player_view);
    }

    /** The position, give or take the few frames the looper's clock runs while idling. */
    private static void assertAt(int ms, IjkPlayerView player) {
        int at = player.getCurPosition();
        // Allows up to 199 ms past the target: for 120000, any position from 120000 to 120199
        // passes.
        assertTrue("position " + at + ", not " + ms, at >= ms && at < ms + 200);
    }

    private static UserCourseVodPagerAdapter pages(Activity a) {
        return (UserCourseVodPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_content)).getAdapter();
    }

    private static ExpandableListView videoList(Activity a) {
        // The video list is the root view of the pager's list fragment.
        return (ExpandableListView) pages(a).getListDetailFragment().getView();
    }

    private static String handouts(Activity a) {
        return shadowOf((WebView) pages(a).getHandoutsWebviewFragment().getView()).getLastLoadedUrl();
    }

    /** Opens the video screen and waits until its player renders this source. */
    private static Activity openVideo(String id, String type, String open, String source) {
        Activity a = open("user_course_vod", "{'constructParam':{'id':'" + id + "','type':'" + type + "','is_cache':'1','open':'" + open + "'}}");
        // Checking the exact source as well as isPlaying confirms that the expected stream or
        // local playlist is the one playing.
        waitFor(() -> player(a).isPlaying() && source.equals(player(a).getSource()));
        return a;
    }

    /** The screen's progress queue (s.all.s<millis>), null before the first tick. */
    private static JSONObject queue() {
        JSONObject all = Pdu.dp.getJsonObject("s.all");
        // Takes the first key of s.all, the only one the tests expect. An absent or empty s.all
        // yields null, so callers can tell that no tick has happened yet.
        return all == null || all.isEmpty() ? null : all.getJSONObject(all.keySet().iterator().next());
    }

    /** Lets the player play, then the timer tick, and waits for the queued time of this video. */
    private void tick(long playMs, String vid, int times) {
        // The order matters: the position advances first, so the tick that follows reads the new
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(playMs));
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        // times is queued in whole seconds: starting from 120000 ms, 7000 ms of play gives 127.
        waitFor(() -> queue() != null && queue().getJSONObject("datas").containsKey(vid)
                && queue().getJSONObject("datas").getJSONObject(vid).getIntValue("times") == times);
    }

    @Test
    public void courseListShowsChaptersVideosProgressAndCacheAndOpensTheVideo() {
        // Video 3 gets a downloaded record, so its row shows the cached label and opening it
        // passes open=local.
        cached("3", 480);
        Activity a = open("user_course", "{}");
        ExpandableListView list = a.findViewById(R.id.expand_list_view);
        assertEquals("我的课程", text(a.getWindow().getDecorView(), R.id.tv_topbar_title));
        View chapter = row(list, "第一章 期货市场概述");
        assertEquals("2个视频", text(chapter, R.id.tv_subtitle));
        View v2 = row(list, "第一节 期货市场的形成");
        assertEquals("10:00  已学20%", text(v2, R.id.tv_subtitle));
        assertEquals("", text(v2, R.id.tv_cache));
        View v3 = row(list, "第二节 期货市场的功能");
        assertEquals("已缓存", text(v3, R.id.tv_cache));
        assertEquals("05:00  未学习", text(row(list, "导学：怎样学好期货基础"), R.id.tv_subtitle));

        // fl_exercise opens the video. A cached video's intent carries is_cache 1 and open local.
        click(v3.findViewById(R.id.fl_exercise));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("user_course_vod", intent.getStringExtra("unitKey"));
        JSONObject param = JSONObject.parseObject(intent.getStringExtra("constructParam"));
        assertEquals("3", param.getString("id"));
        assertEquals("1", param.getString("is_cache"));
        assertEquals("local", param.getString("open"));
        // Video 2 has no record and plays its streamed m3u8 from the server.
        click(v2.findViewById(R.id.fl_exercise));
        Activity video = Screens.started();
        waitFor(() -> player(video).isPlaying());
        assertEquals(files + "2.m3u8", player(video).getSource());
        assertEquals("第一节 期货市场的形成", text(video.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void videoPlaysRecordsProgressSwitchesTakesCallsAndGoesBack() {
        // Video 5 is cached at 720 s, so switching to it later plays locally.
        String dir5 = cached("5", 720);
        Activity a = openVideo("2", "vod", "", files + "2.m3u8");
        View root = a.getWindow().getDecorView();
        IjkPlayerView player = player(a);
        // The screen seeks before playing, so video 2 begins at 120000 ms.
        assertAt(120000, player);
        assertEquals("第一节 期货市场的形成", text(root, R.id.tv_name));
        assertEquals("时长 10:00 | 1286人学过", text(root, R.id.tv_desc));
        TabLayout tabs = a.findViewById(R.id.stl_label);
        assertEquals("讲义", tabs.getTabAt(0).getText().toString());
        assertEquals("目录", tabs.getTabAt(1).getText().toString());
        // The handouts tab loads the html file with the same id as the video.
        assertEquals(files + "2.html", handouts(a));

        // every 5 s the position goes into the queue
        tick(7000, "2", 127);
        assertEquals("submit_look_time", queue().getString("action"));
        assertEquals("vod", queue().getJSONObject("datas").getJSONObject("2").getString("type"));

        // another video from the list, then back to the first: it resumes at its queued time
        tap(videoList(a), "第一节 期货合约");
        waitFor(() -> player.isPlaying() && (files + "4.m3u8").equals(player.getSource()));
        // Video 4 has no saved time and starts at 0.
        assertAt(0, player);
        assertEquals(files + "4.html", handouts(a));
        tick(2000, "4", 2);
        // Video 2's queued 127 is left alone while video 4 is ticked.
        assertEquals(127, queue().getJSONObject("datas").getJSONObject("2").getIntValue("times"));
        tap(videoList(a), "第一节 期货市场的形成");
        waitFor(() -> player.isPlaying() && (files + "2.m3u8").equals(player.getSource()));
        // Resuming at 127000 rather than 120000 shows that the queued time takes precedence over
        // the first start point.
        assertAt(127000, player);

        // a cached one plays from the playlist written into its folder
        tap(videoList(a), "第二节 交易制度");
        waitFor(() -> player.isPlaying() && (dir5 + "/v.f220.m3u8").equals(player.getSource()));
        // The duration comes from the EXTINF of 720 that cached wrote.
        assertEquals(720000, player.getDuration());
        assertEquals("本地播放", text(root, R.id.tv_cache_label));
        try {
            // The written playlist points at the segment inside the folder, not at the server URL.
            assertTrue(new String(Files.readAllBytes(new File(dir5, "v.f220.m3u8").toPath()), StandardCharsets.UTF_8)
                    .contains("\n" + dir5 + "/5.ts\n"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }

        // a call pauses, its end resumes
        Intent call = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // The same intent is reused, and the next putExtra replaces EXTRA_STATE for the second
        // broadcast.
        a.sendBroadcast(call.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        int paused = player.getCurPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time with no movement confirms the pause.
        assertAt(paused, player);
        a.sendBroadcast(call.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after the idle state the position is 1000 ms further on.
        assertAt(paused + 1000, player);

        // the cache button opens its unit with the chapter number of the video shown (5, picked in place)
        click(a.findViewById(R.id.ll_cache));
        Intent cache = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("download_downloading", cache.getStringExtra("unitKey"));
        assertEquals("2", JSONObject.parseObject(cache.getStringExtra("constructParam")).getString("no"));

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedConstructShowsTheEmptyViewAndATapRetries() throws Exception {
        // The port is kept so that a new server can answer on the URL the screen retries.
        int port = java.net.URI.create(server.url()).getPort();
        server.stop();
        Activity a = open("user_course_vod", "{'constructParam':{'id':'4','type':'vod','is_cache':'1','open':''}}");
        ViewGroup empty = a.findViewById(R.id.ll_no_item);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("视频加载失败，点击重试", ((TextView) empty.getChildAt(0)).getText().toString());
        assertEquals("暂无视频", text(a.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(View.GONE, a.findViewById(R.id.vp_content).getVisibility());
        assertNull(player(a).getSource());

        // The retry reaches the restarted server, and video 4 then loads.
        server = new StandInServer(port);
        click(empty);
        waitFor(() -> player(a).isPlaying());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.vp_content).getVisibility());
        assertEquals("第一节 期货合约", text(a.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(View.GONE, a.findViewById(R.id.ll_cache).getVisibility());
    }

    @Test
    public void progressIsClampedToTheDurationAndNotKeptForFreeVideos() {
        Activity free = openVideo("4", "free_vod", "", files + "4.m3u8");
        // Six seconds of play and two 5 s ticks on a free_vod video leave s.all empty, so nothing
        // is queued for free videos.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(queue());

        // a saved look_time past the end starts at the end; positions past it are queued as the end
        server.video("2").put("look_time", 700);
        Activity a = openVideo("2", "vod", "", files + "2.m3u8");
        assertAt(600000, player(a));
        // Three more seconds of play still queue 600, the end.
        tick(3000, "2", 600);
    }

    @Test
    public void localOrStreamedPlayback() {
        // open=local without a downloaded record streams
        Activity a = openVideo("4", "vod", "local", files + "4.m3u8");
        // Streamed playback shows no local label.
        assertEquals("", text(a.getWindow().getDecorView(), R.id.tv_cache_label));

        // open=local with a record plays the local playlist; the server's look_time still seeks
        String dir5 = cached("5", 720);
        String dir1 = cached("1", 300);
        Activity b = openVideo("5", "vod", "local", dir5 + "/v.f220.m3u8");
        waitFor(() -> "第二节 交易制度".equals(text(b.getWindow().getDecorView(), R.id.tv_name)));
        // The local playlist still seeks to 30000 ms taken from the server's record.
        assertAt(30000, player(b));
        assertEquals(dir5 + "/v.f220.m3u8", player(b).getSource());

        // a cached video outside the chapters reloads the page and plays locally too
        tap(videoList(b), "导学：怎样学好期货基础");
        // Video 1 has a record too, so the switch plays its own folder's playlist.
        waitFor(() -> (dir1 + "/v.f220.m3u8").equals(player(b).getSource()) && player(b).isPlaying());
        waitFor(() -> "导学：怎样学好期货基础".equals(text(b.getWindow().getDecorView(), R.id.tv_name)));
        assertEquals(files + "1.html", handouts(b));
        // Switching to video 1 removes the playlist written into video 5's folder.
        assertFalse(new File(dir5, "v.f220.m3u8").exists());
    }
}
