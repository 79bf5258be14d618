/*
 * Runs the downloading-list screen under Robolectric against a local test server, and checks what
 * it shows and what it does to real downloads. Each test seeds cached-video records into Pdu's
 * data pool with put, opens the screen with Screens.open, then reads rows and labels and clicks
 * controls. It compares the screen with the download manager's tasks, the stored records and the
 * files on disk. Rows are found by adapter position, waiting on the main looper for layout, or by
 * title among the attached children. Waits go through waitFor because downloads progress on other
 * threads.
 */
package cn.net.eldatia.dratelix.futures.units;

import static cn.net.eldatia.dratelix.futures.Screens.click;
import static cn.net.eldatia.dratelix.futures.Screens.open;
import static cn.net.eldatia.dratelix.futures.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.Screens;
import cn.net.eldatia.dratelix.futures.units.download_downloading.adapter.DownLoadingAdapter;
import cn.net.eldatia.dratelix.futures.units.download_my.util.CacheVideoUtil;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    /**
     * The last test replaces this with a new server on the same port, so stop stops whichever
     * server is running at the end.
     */
    private StandInServer server;
    /**
     * Base URL for served files, built from the API URL. The tests replace its "/files/" with
     * "/none/" to make a download fail, and append "?size=" to choose a file's length.
     */
    private String files;

    @Before
    public void start() throws Exception {
        server = Screens.startServer();
        // The "/api" part of the server URL turns into "/files/", so files + "a.mp4" is a complete
        // file URL.
        files = server.url().replace("/api", "/files/");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A cached-video record, put into the pool as the chooser screen would. */
    private static void put(String id, int cache, String url) {
        // The video's directory under the app's files dir; delete and clear are checked by this
        // directory no longer existing.
        String dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video/" + id).getPath();
        JSONObject v = new JSONObject();
        v.put("id", id);
        // folder is the key checkVideoCache takes, and its hashCode is the download id that task
        // looks up.
        v.put("folder", "course/" + id);
        v.put("title", "视频" + id);
        v.put("url", url);
        v.put("dirPath", dir);
        v.put("DownPath", dir + "/v.mp4");
        // Videos with cache 0 or 1 are listed, with 1 sorted before 0. Cache 2 is left out of the
        // list, and checkVideoCache reports 2 once a download finishes.
        v.put("cache", cache);
        Pdu.dp.set("l.cache_video." + id, v);
    }

    private static DownloadInfo task(String id) {
        // The manager keys a task by the folder string's hashCode, matching put's folder. The
        // result is null when no task exists: after delete or clear, or for a video the screen has
        // not started yet.
        return DownloadService.getDownloadManager(RuntimeEnvironment.getApplication()).getDownloadById(("course/" + id).hashCode());
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * Polls up to 100 times, idling the main looper 20 ms each time (2 s of looper time), until a
     * holder exists at this position; a row never laid out fails the test on the final lookup.
     */
    private static View row(Activity a, int position) {
        // a layout pass waits for the next frame
        for (int i = 0; i < 100 && list(a).findViewHolderForAdapterPosition(position) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row showing this video's title. */
    private static View row(Activity a, String id) {
        for (int i = 0; i < list(a).getChildCount(); i++) {
            if (text(list(a).getChildAt(i), R.id.tv_name).equals("视频" + id)) {
                return list(a).getChildAt(i);
            }
        }
        throw new AssertionError("no row " + id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The text of the row's action button, which the tests read as the row's state.
     */
    private static String button(Activity a, String id) {
        return text(row(a, id), R.id.tv_btn);
    }

    private static int count(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /**
     * Null when the no_item placeholder is hidden, otherwise the text of its first child.
     */
    private static String emptyText(Activity a) {
        ViewGroup empty = a.findViewById(R.id.no_item);
        return empty.getVisibility() == View.VISIBLE ? ((TextView) empty.getChildAt(0)).getText().toString() : null;
    }

    @Test
    public void listDownloadsPausesResumesDeletesClearsAndGoesBack() {
        // Cache 0, 1 and 2: a not yet started, b already started, c finished.
        put("a", 0, files + "a.mp4");
        put("b", 1, files + "b.mp4");
        put("c", 2, files + "c.mp4");
        Activity a = open("download_downloading", "{}");
        View root = a.getWindow().getDecorView();
        assertEquals("正在缓存", text(root, R.id.tv_topbar_title));
        // the unfinished videos, the one already started first, each downloading from the server
        assertEquals(2, count(a));
        assertEquals("视频b", text(row(a, 0), R.id.tv_name));
        assertEquals("视频a", text(row(a, 1), R.id.tv_name));
        // Progress reads as downloaded over total, e.g. "1.25M/4.00M"; without a size query the
        // server's file is 4.00M.
        waitFor(() -> text(row(a, 0), R.id.tv_cacheing).matches("[0-9.]+[KM]/4.00M") && text(row(a, 1), R.id.tv_cacheing).endsWith("/4.00M"));
        assertEquals("暂停", button(a, "b"));

        click(row(a, "b").findViewById(R.id.tv_btn));
        assertEquals("继续", button(a, "b"));
        // Saved so that resuming is proved by the task's progress growing past it.
        long paused = task("b").getProgress();
        click(row(a, "b").findViewById(R.id.tv_btn));
        waitFor(() -> task("b").getProgress() > paused && "暂停".equals(button(a, "b")));

        // Lets queued main-looper work run before the all-pause label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("全部暂停", text(root, R.id.tv_all_pause));
        // ll_pause pauses every task and flips its own label; pressing it again starts them all.
        click(a.findViewById(R.id.ll_pause));
        assertEquals("全部开始", text(root, R.id.tv_all_pause));
        assertEquals(DownloadInfo.STATUS_PAUSED, task("a").getStatus());
        assertEquals(DownloadInfo.STATUS_PAUSED, task("b").getStatus());
        assertEquals("继续", button(a, "a"));
        click(a.findViewById(R.id.ll_pause));
        assertEquals("全部暂停", text(root, R.id.tv_all_pause));
        waitFor(() -> "暂停".equals(button(a, "a")) && "暂停".equals(button(a, "b")));

        // Deleting a row removes its task, its stored record and its directory.
        click(row(a, "b").findViewById(R.id.ll_delete));
        assertEquals(1, count(a));
        assertNull(task("b"));
        assertNull(CacheVideoUtil.getInstance().getVideoById("b"));
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "video/b").exists());
        waitFor(() -> "视频a".equals(text(row(a, 0), R.id.tv_name)));

        // Clear asks first. The dialog's custom view holds a row of buttons: the first leaves the
        // list as it is, the second clears it.
        click(a.findViewById(R.id.ll_clear));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        click(buttons.getChildAt(0));
        assertEquals(1, count(a));
        click(a.findViewById(R.id.ll_clear));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("清除", ((TextView) buttons.getChildAt(1)).getText().toString());
        click(buttons.getChildAt(1));
        assertEquals(0, count(a));
        assertNull(task("a"));
        assertNull(CacheVideoUtil.getInstance().getVideoById("a"));
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "video/a").exists());
        assertEquals("没有正在缓存的视频", emptyText(a));
        assertEquals(View.GONE, a.findViewById(R.id.ll_menulinear).getVisibility());
        // c was never listed, so clearing leaves its finished cache in place.
        assertEquals(2, CacheVideoUtil.getInstance().checkVideoCache("course/c"));

        click(a.findViewById(R.id.ll_topbar_Left));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rowsShowWaitingDownloadingPausedAndFailed() {
        // p and q are already started. e is not started and points at a path the server does not
        // serve, so it sorts last.
        put("p", 1, files + "p.mp4");
        put("q", 1, files + "q.mp4");
        put("e", 0, files.replace("/files/", "/none/") + "e.mp4");
        Activity a = open("download_downloading", "{}");
        assertEquals("视频e", text(row(a, 2), R.id.tv_name));
        // two download at a time, the third waits
        waitFor(() -> "暂停".equals(button(a, "p")) && text(row(a, "q"), R.id.tv_cacheing).endsWith("/4.00M"));
        assertEquals("暂停", button(a, "q"));
        assertEquals("等待", button(a, "e"));
        // A waiting row shows no progress text at all.
        assertEquals("", text(row(a, "e"), R.id.tv_cacheing));

        // Pausing p keeps its last progress shown in the row.
        click(row(a, "p").findViewById(R.id.tv_btn));
        assertEquals("继续", button(a, "p"));
        assertTrue(text(row(a, "p"), R.id.tv_cacheing).matches("[0-9.]+[KM]/4.00M"));
        // the freed thread takes the waiting one, whose file is missing
        waitFor(() -> task("e").getStatus() == DownloadInfo.STATUS_ERROR);
        assertEquals("继续", button(a, "e"));
        // A failed row offers to continue and shows zero over zero.
        assertEquals("0K/0K", text(row(a, "e"), R.id.tv_cacheing));
        assertEquals("暂停", button(a, "q"));
    }

    @Test
    public void pauseAndStartAllSkipRowsNotYetShown() {
        // Twelve downloads that all fail, more than the screen starts at once.
        for (int i = 0; i < 12; i++) {
            put("n" + i, 0, files.replace("/files/", "/none/") + i + ".mp4");
        }
        Activity a = open("download_downloading", "{}");
        waitFor(() -> task("n0") != null);
        // The last video has no task yet while the first already has one.
        assertNull(task("n11"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String label = text(a.getWindow().getDecorView(), R.id.tv_all_pause);
        click(a.findViewById(R.id.ll_pause));
        // Pressing twice must bring the label back to where it started, even with listed rows that
        // have no task.
        assertNotEquals(label, text(a.getWindow().getDecorView(), R.id.tv_all_pause));
        click(a.findViewById(R.id.ll_pause));
        assertEquals(label, text(a.getWindow().getDecorView(), R.id.tv_all_pause));
    }

    @Test
    public void finishedDownloadsAreCachedAndLeaveTheListThoughTheirRowsMoved() throws Exception {
        // With nothing put, the placeholder shows and both the list and the bottom menu are
        // hidden.
        Activity empty = open("download_downloading", "{}");
        assertEquals("没有正在缓存的视频", emptyText(empty));
        assertEquals(View.GONE, list(empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.ll_menulinear).getVisibility());

        // all fail first (server down), then are continued while the list is not laid out again:
        // z finishes after y with its old position 2, past the two rows left
        int port = java.net.URI.create(server.url()).getPort();
        put("x", 1, files + "x.mp4?size=40000");
        put("y", 0, files + "y.mp4?size=50000");
        put("z", 0, files + "z.mp4?size=30000");
        // With the server down, all three downloads fail and each row offers to continue.
        server.stop();
        Activity a = open("download_downloading", "{}");
        waitFor(() -> "继续".equals(button(a, "x")) && "继续".equals(button(a, "y")) && "继续".equals(button(a, "z")));
        server = new StandInServer(port);
        assertEquals("视频y", text(row(a, 1), R.id.tv_name));
        assertEquals("视频z", text(row(a, 2), R.id.tv_name));
        View x = row(a, 0).findViewById(R.id.tv_btn);
        View z = row(a, 2).findViewById(R.id.tv_btn);
        // Freezing layout stops the list from rebinding, so z's button keeps adapter position 2
        // after y leaves.
        list(a).setLayoutFrozen(true);
        click(row(a, 1).findViewById(R.id.tv_btn));
        waitFor(() -> count(a) == 2);
        click(z);
        // z finishes even though its stale position 2 lies past the two rows left; it is cached,
        // and x stays listed as item 0.
        waitFor(() -> count(a) == 1);
        assertEquals(2, CacheVideoUtil.getInstance().checkVideoCache("course/z"));
        assertEquals(1, CacheVideoUtil.getInstance().checkVideoCache("course/x"));
        assertEquals("x", ((DownLoadingAdapter) list(a).getAdapter()).getData(0).id);
        click(x);
        waitFor(() -> count(a) == 0);
        assertEquals("下载成功", Screens.toast());
        assertEquals(2, CacheVideoUtil.getInstance().checkVideoCache("course/x"));
        // The saved file is exactly the size asked for in x's URL.
        assertEquals(40000, new File(RuntimeEnvironment.getApplication().getFilesDir(), "video/x/v.mp4").length());
        assertEquals("没有正在缓存的视频", emptyText(a));
    }
}
