/*
 * Tests the exam-group list and the exam cover screens, which read the group, its exams and the
 * user's results from Pdu's data pool and load the group image. result writes one result record.
 * row waits until the list has one child per id in the group's se_ids. rowText returns null for a
 * hidden field, which the tests use to check that no result shows. Screens.started returns the
 * activity a click opened, so navigation is checked by that activity's type, its intent and what
 * it shows.
 */
package cn.net.eldatia.dratelix.futures.units;

import static cn.net.eldatia.dratelix.futures.Screens.click;
import static cn.net.eldatia.dratelix.futures.Screens.open;
import static cn.net.eldatia.dratelix.futures.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.Screens;
import cn.net.eldatia.dratelix.futures.units.estimate_doexam.page.activity.EstExamCoverActivity;
import cn.net.eldatia.dratelix.futures.units.exam_item.page.ExamItemActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExamScreensTest {
    /**
     * Construct params that open group 1 and exam se11.
     */
    static final String GROUP = "{\"constructParam\":{\"ei_id\":\"1\"}}";
    static final String COVER = "{\"constructParam\":{\"se_id\":\"se11\"}}";

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Stores the user's result for an exam the way the server's dp update would. */
    static void result(String key, String status, String score, String ranking) {
        // Built by string concatenation, so the values must not contain quotes; status "2" shows
        // as 已交卷.
        Pdu.dp.set("p.user.process.exam.special_exam." + key,
                JSON.parseObject("{\"status\":\"" + status + "\",\"score\":\"" + score + "\",\"ranking\":\"" + ranking + "\"}"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the exam list shows its rows (laid out on frames) and returns row i's view. */
    static View row(Activity a, int i) {
        // Idles the looper 20 ms on every poll. The expected count comes from group 1's se_ids, so
        // this helper only fits that group.
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_exam_item);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.getChildCount() == Pdu.dp.getJsonArray("p.exam_items.1.se_ids").size();
        });
        return rv.getChildAt(i);
    }

    static String rowText(View row, int id) {
        TextView tv = (TextView) row.findViewById(id);
        // Null for a field that is not VISIBLE, so a hidden field and an empty one differ.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    @Test
    public void examListShowsTheGroupAndItsExamsAndOpensTheCover() {
        // A result under key "11" belongs to exam se11, the first row.
        result("11", "2", "86", "3");
        Activity a = open("exam_item", GROUP);
        assertEquals(Pdu.dp.get("p.exam_items.1.name"), text(a, R.id.tv_title));
        assertEquals(Pdu.dp.get("p.exam_items.1.introduction"), text(a, R.id.tv_desc));
        // The group image arrives asynchronously.
        waitFor(() -> ((ImageView) a.findViewById(R.id.iv)).getDrawable() != null);

        View first = row(a, 0);
        assertEquals(Pdu.dp.get("p.special_exam.se11.name"), rowText(first, R.id.tv_exam_name));
        assertEquals("讲师：王老师　课程：期货基础知识", rowText(first, R.id.tv_exam_teacher));
        assertEquals("试卷：基础知识 模拟卷一", rowText(first, R.id.tv_exam_volume));
        assertEquals("已交卷　得分：86　排名：3", rowText(first, R.id.tv_exam_result));
        View second = row(a, 1);
        assertEquals("讲师：李老师　课程：期货法律法规", rowText(second, R.id.tv_exam_teacher));
        // The second exam has no result, so its result line is hidden.
        assertNull(rowText(second, R.id.tv_exam_result));

        click(second);
        Activity cover = Screens.started();
        assertTrue(cover instanceof EstExamCoverActivity);
        // The cover opened from row two shows se12.
        assertEquals(Pdu.dp.get("p.special_exam.se12.name"), text(cover, R.id.tv_content));

        click(a.findViewById(R.id.iv_topbar_left));
        assertTrue(a.isFinishing());
    }

    @Test
    public void examListRefreshesWhenTheUserComesBack() {
        // Opened through the open_unit command and rebuilt from the started intent with a
        // controller, so the test drives pause, stop and resume itself.
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "open_unit", "{\"key\":\"exam_item\",\"options\":" + GROUP + "}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ExamItemActivity> list = Robolectric.buildActivity(ExamItemActivity.class, intent).setup();
        assertNull(rowText(row(list.get(), 0), R.id.tv_exam_result));

        // The result changes while the screen is stopped; coming back must reload it.
        list.pause().stop();
        result("11", "2", "92", "1");
        list.restart().start().resume();
        waitFor(() -> "已交卷　得分：92　排名：1".equals(rowText(row(list.get(), 0), R.id.tv_exam_result)));

        // an empty reload keeps the rows shown, and a group without its list is no crash
        RecyclerView rv = (RecyclerView) list.get().findViewById(R.id.rv_exam_item);
        for (Object ids : new Object[]{new JSONArray(), null}) {
            list.pause();
            Pdu.dp.set("p.exam_items.1.se_ids", ids);
            list.resume();
            // Waits 300 ms of wall time so that any reload started by resume has run before the
            // count is checked.
            long settled = System.currentTimeMillis() + 300;
            waitFor(() -> System.currentTimeMillis() > settled);
            assertEquals(2, rv.getAdapter().getItemCount());
        }
    }

    @Test
    public void coverShowsTheExamAndResultAndRunsItsFourCommands() {
        result("11", "2", "86", "3");
        // Ranking 3 displays as 排名第3 and status 2 as 已交卷.
        Activity a = open("estimate_doexam_cover", COVER);
        assertEquals(Pdu.dp.get("p.special_exam.se11.name"), text(a, R.id.tv_content));
        assertEquals("86", text(a, R.id.tv_my_score));
        assertEquals("排名第3", text(a, R.id.tv_ranking));
        assertEquals("总分：100分", text(a, R.id.tv_total_score));
        assertEquals("状态：已交卷", text(a, R.id.tv_schedule));
        assertEquals("讲师：王老师", text(a, R.id.tv_desc_one));
        assertEquals("试卷：基础知识 模拟卷一", text(a, R.id.tv_desc_three));
        assertEquals("考试时长：120分钟", text(a, R.id.tv_use_time));

        // Each of the four controls is pressed in turn. All-ranking opens set 1's detail, the
        // right button opens its guide, the left button finishes, and a reopened cover closes from
        // the top bar.
        click(a.findViewById(R.id.tv_all_ranking));
        Activity detail = Screens.started();
        assertEquals("1", JSONObject.parseObject(detail.getIntent().getStringExtra("constructParam")).getString("qs_id"));
        assertEquals("user_question_set_detail", detail.getIntent().getStringExtra("unitKey"));
        click(a.findViewById(R.id.tv_right_bottom));
        Activity guide = Screens.started();
        assertEquals("user_question_set_guide", guide.getIntent().getStringExtra("unitKey"));
        assertEquals(Pdu.dp.get("p.question_set.1.name"), text(guide, R.id.tv_title));
        click(a.findViewById(R.id.tv_left_bottom));
        assertTrue(a.isFinishing());

        Activity again = open("estimate_doexam_cover", COVER);
        click(again.findViewById(R.id.ll_topbar_Left));
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutAResultUnderTheExamsIdNothingShowsAsTaken() {
        // Progress is keyed by the exam's numeric id; a record under its se_id is not the user's result.
        result("se11", "2", "86", "3");
        Activity list = open("exam_item", GROUP);
        assertNull(rowText(row(list, 0), R.id.tv_exam_result));
        Activity cover = open("estimate_doexam_cover", COVER);
        // Without a result the score area is gone, not just empty.
        assertEquals(View.GONE, cover.findViewById(R.id.rl_score).getVisibility());
        assertEquals("状态：未参加", text(cover, R.id.tv_schedule));
    }
}
