/*
 * Drives the home screen, the chapter-practice tree and the subject and area pickers under
 * Robolectric, against the server from Screens.startServer. Each test seeds Pdu.dp with catalogue,
 * progress or setting values, opens a screen with open or the open_unit command, and clicks views
 * it finds by their text. Results are read from view text, from Pdu.dp keys and from the intents
 * the app starts. Robolectric does not launch those intents: helpers pop the next one and either
 * read its extras or build the activity from it. Each pop consumes one intent, so every click that
 * starts a screen is followed by one such read. Main-looper time moves only through settle and
 * waitFor.
 */
package cn.net.eldatia.dratelix.futures.units;

import static cn.net.eldatia.dratelix.futures.Screens.click;
import static cn.net.eldatia.dratelix.futures.Screens.open;
import static cn.net.eldatia.dratelix.futures.Screens.toast;
import static cn.net.eldatia.dratelix.futures.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.Screens;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.exer_chapter.adapter.ExerChapterExpandListAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_chapter.page.ExerChapterActivity;
import cn.net.eldatia.dratelix.futures.units.home.page.HomeActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserScreeningActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserSubjectActivity;
import cn.net.eldatia.dratelix.futures.units.webview.page.WebViewActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Home, chapter practice and subject / area choice. The practice screen itself is not part of this
 * app slice: its unit gets a plain Activity as page, so the command's intent can be read.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPracticeTest {
    /**
     * A new server is started before each test and stopped after it, so no test sees another
     * test's server.
     */
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = Screens.startServer();
        // Set in @Before so the mapping is in place before the first screen of every test opens.
        Pdu.dp.set("u.exer_doexercise", JSON.parseObject("{\"page\":\"android.app.Activity\"}"));
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void settle() {
        // Runs the main-looper tasks that fall due within the next 100 ms of Robolectric's virtual
        // clock. Posted UI work such as list refreshes and popups shows up only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The intent started last: its unit key and construct param. */
    private static JSONObject started() {
        // Pops the intent from the application's queue, so a second call after one click finds
        // nothing. An empty constructParam becomes an empty object, and unitKey and class are put
        // into it, overwriting any param keys of the same name.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String constructParam = intent.getStringExtra("constructParam");
        JSONObject o = constructParam.isEmpty() ? new JSONObject() : JSON.parseObject(constructParam);
        o.put("unitKey", intent.getStringExtra("unitKey"));
        o.put("class", intent.getComponent().getClassName());
        return o;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view showing this text, found depth first. */
    private static TextView find(View v, String text) {
        // isShown is required, so views in collapsed groups, in hidden blocks or under a gone
        // parent never match. A null result therefore means not on screen, which the tests use to
        // check collapsing and filtering.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of this list that holds the view. */
    private static View rowOf(View v, ListView list) {
        // Climbs one parent at a time until the parent is the list itself, which gives the row
        // view that getPositionForView accepts. A point list nested in a section row is a ListView
        // of its own, so rows are always looked up per list.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void clickItem(ListView list, String text) {
        View row = rowOf(find(list, text), list);
        list.performItemClick(row, list.getPositionForView(row), 0);
        // Settles after the click so expansions, popups and started intents are in place for the
        // next assertion.
        settle();
    }

    private static ExerChapterExpandListAdapter adapter(Activity a) {
        return (ExerChapterExpandListAdapter) ((ExpandableListView) a.findViewById(R.id.expand_list_view)).getExpandableListAdapter();
    }

    private static List<String> groups(Activity a) {
        List<String> names = new ArrayList<>();
        // Group names come out in adapter order, which is the order the list shows them in.
        for (int i = 0; i < adapter(a).getGroupCount(); i++) {
            names.add(adapter(a).getGroup(i).name);
        }
        return names;
    }

    /** Opens chapter practice through its controller and waits for the list. */
    private static ActivityController<ExerChapterActivity> openChapter() {
        // The command only starts an intent. The activity is therefore built from that intent, and
        // setup() takes it through create, start and resume.
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "open_unit", "{\"key\":\"exer_chapter\"}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ExerChapterActivity> c = Robolectric.buildActivity(ExerChapterActivity.class, intent).setup();
        // The tree loads asynchronously. At least one group means the chapter data has arrived.
        waitFor(() -> adapter(c.get()) != null && adapter(c.get()).getGroupCount() > 0);
        settle();
        return c;
    }

    /** Leaves the screen and comes back to it, as after another unit closed. */
    private static void comeBack(ActivityController<?> c, Activity a, String shown) {
        // The full pause, stop, restart, start, resume chain runs the callbacks that a return from
        // another screen would run. That is where a changed subject or area gets picked up, and
        // waiting for a name from the new tree confirms the reload.
        c.pause().stop().restart().start().resume();
        waitFor(() -> groups(a).contains(shown));
        settle();
    }

    private static Dialog confirmAndClick(String button) {
        // The dialog's buttons are found by their text in its decor view, not by id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(find(dialog.getWindow().getDecorView(), button));
        return dialog;
    }

    @Test
    public void homeShowsFirstPathOrRecordAndTheNewsOfTheArea() {
        // This device id reaches the article URL as clientcode, which is checked below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "c0ffee");
        Activity home = open("home", "{}");
        View h = home.getWindow().getDecorView();
        assertEquals("第一章 期货市场概述", text(h, R.id.tv_subject_group));
        assertEquals("第一节 期货市场的形成", text(h, R.id.tv_sub_third_group));
        assertEquals("一、远期交易", text(h, R.id.tv_subject));
        // Without a saved record the time line is gone and the button starts fresh at the first
        // point, jc1_1.
        assertEquals(View.GONE, home.findViewById(R.id.tv_time).getVisibility());
        assertEquals("开始练习", text(h, R.id.btn_start));
        click(home.findViewById(R.id.btn_start));
        JSONObject param = started();
        assertEquals("exer_doexercise", param.getString("unitKey"));
        assertEquals("jc1_1", param.getString("point"));
        assertEquals("chapter", param.getString("mode"));
        click(find(h, "全部章节"));
        assertEquals("exer_chapter", started().getString("unitKey"));

        // The news of area bj and subject group qh: the Shanghai item is left out.
        ListView news = home.findViewById(R.id.lv_news);
        // The count of 2 and the null lookup check the same filter from both sides.
        assertEquals(2, news.getAdapter().getCount());
        assertNull(find(news, "上海考区考点安排"));
        assertEquals("1203人阅读", text(rowOf(find(news, "2026年期货从业资格考试报名通知"), news), R.id.tv_news_number));
        clickItem(news, "2026年期货从业资格考试报名通知");
        WebViewActivity page = (WebViewActivity) Screens.started();
        // The article URL carries the item id plus query values added by the app, including
        // clientcode taken from the ANDROID_ID set at the top.
        assertEquals("https://news.example.com/article?id=101&appkey=YOUR_APP_KEY&clientcode=c0ffee&ver=a_2.0.3.0",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
        // The top bar's left area closes the web page.
        click(page.findViewById(R.id.ll_topbar_Left));
        assertTrue(page.isFinishing());
        click(find(h, "全部"));
        // The 全部 link opens a web unit whose wv.url carries the subject group qh.
        assertEquals("https://news.example.com/list?group=qh", started().getJSONObject("wv").getString("url"));

        // With a record the block shows that point and its time and continues there; a subject
        // group without news hides the news block.
        Pdu.dp.set("p.user.record.exercise.chapter.qhjc", JSON.parseObject("{\"point\":\"jc1_2\",\"time\":\"03-01 10:20\"}"));
        Pdu.dp.set("p.user.setting.subjectgroup", "zq");
        ((HomeActivity) home).reload("");
        assertEquals("第一章 期货市场概述", text(h, R.id.tv_subject_group));
        assertEquals("第二节 期货市场的功能", text(h, R.id.tv_subject));
        // For jc1_2 the main line shows the section name and the third-level line is hidden,
        // unlike the three lines shown for jc1_1 above.
        assertEquals(View.GONE, home.findViewById(R.id.tv_sub_third_group).getVisibility());
        assertEquals("03-01 10:20", text(h, R.id.tv_time));
        assertEquals("继续练习", text(h, R.id.btn_start));
        click(home.findViewById(R.id.btn_start));
        assertEquals("jc1_2", started().getString("point"));
        assertNull(find(h, "资讯"));

        // A subject without chapters has nothing to start.
        Pdu.dp.set("p.user.setting.subject", "none");
        ((HomeActivity) home).reload("");
        // Subject none has no chapters, so the click starts nothing and the queue of started
        // intents stays empty.
        click(home.findViewById(R.id.btn_start));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static PopupWindow popup() {
        // The popup shown most recently anywhere in the app. Tests check its isShowing after each
        // toggle.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the popup's button row at this position. */
    private static void popupButton(int position) {
        ViewGroup buttons = popup().getContentView().findViewById(R.id.erv_btn);
        // As the tests use it, position 0 starts practice and position 1 asks whether to reset the
        // point.
        click(buttons.getChildAt(position));
    }

    /** Reloads from local data and waits for the new tree. */
    private static void reload(ExerChapterActivity a) {
        // Group 0 is kept by reference. reload builds the tree from new objects, so a change of
        // identity signals the rebuild even when names and totals stay the same.
        PointBean before = adapter(a).getGroup(0);
        a.reload("");
        waitFor(() -> adapter(a).getGroup(0) != before);
        settle();
    }

    @Test
    public void chapterPracticeSumsProgressTogglesLevelsAndResetsAPoint() {
        // Progress is keyed per point: jc1 is the chapter, jc1_1_1 and jc1_1_2 are points of
        // section jc1_1, and jc1_2 is a section without points.
        Pdu.dp.set("p.user.process.exercise.chapter.point", JSON.parseObject("{\"jc1\":{\"done\":1},"
                + "\"jc1_1_1\":{\"done\":3,\"consolidate\":1,\"wrong\":2},\"jc1_1_2\":{\"done\":2,\"wrong\":1},"
                + "\"jc1_2\":{\"done\":5,\"consolidate\":2,\"wrong\":3}}"));
        ExerChapterActivity a = openChapter().get();
        View root = a.getWindow().getDecorView();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expand_list_view);
        assertEquals("当前科目", text(root, R.id.chapter_label));
        assertEquals("期货基础知识", text(root, R.id.chapter_sublabel));
        assertEquals(java.util.Arrays.asList("第一章 期货市场概述", "第二章 期货合约与品种"), groups(a));
        View chapter = rowOf(find(list, "第一章 期货市场概述"), list);
        // 11 = 1 (jc1) + 3 + 2 (points of jc1_1) + 5 (jc1_2): the done counts of the chapter and
        // everything under it are summed.
        assertEquals("已练：11/30", text(chapter, R.id.tv_done));
        // 3 = consolidate 1 + 2, and 6 = wrong 2 + 1 + 3, so this line shows consolidated against
        // wrong.
        assertEquals("巩固：3/6", text(chapter, R.id.tv_consolidate));

        // The chapter expands; a section with points under it toggles them, kept across reloads.
        clickItem(list, "第一章 期货市场概述");
        assertTrue(list.isGroupExpanded(0));
        // The section sums only its own points: 3 + 2 = 5.
        assertEquals("已练：5/10", text(rowOf(find(list, "第一节 期货市场的形成"), list), R.id.tv_done));
        // The points stay hidden until the section is toggled.
        assertNull(find(list, "一、远期交易"));
        // The section toggles through a click on the parent of its title view, not through a list
        // item click.
        click((View) find(list, "第一节 期货市场的形成").getParent());
        settle();
        // Reloading after the toggle shows that the open state survives a rebuilt tree.
        reload(a);
        // 3 is jc1_1_1's done count. Point rows use their own view id, potv_done.
        assertEquals("已练：3/4", text(rowOf(find(list, "一、远期交易"), list), R.id.potv_done));
        // Points sit in a ListView inside the section row, so clickItem runs on that inner list.
        ListView third = rowOf(find(list, "第一节 期货市场的形成"), list).findViewById(R.id.iv_doexerlist);
        clickItem(third, "一、远期交易");
        assertTrue(popup().isShowing());
        assertEquals("一、远期交易", text(popup().getContentView(), R.id.tv_pop_title));
        popupButton(0);
        // Starting practice closes the popup before the intent is read.
        assertFalse(popup().isShowing());
        JSONObject param = started();
        assertEquals("jc1_1_1", param.getString("point"));
        assertEquals("chapter", param.getString("mode"));
        // Toggling again closes the section, and after the next reload the point stays hidden.
        click((View) find(list, "第一节 期货市场的形成").getParent());
        reload(a);
        assertNull(find(list, "一、远期交易"));

        // Reset asks first; "取消" sends nothing, "确定" zeroes the point at the server and reloads.
        click((View) find(list, "第二节 期货市场的功能").getParent());
        assertEquals("第二节 期货市场的功能", text(popup().getContentView(), R.id.tv_pop_title));
        popupButton(1);
        assertEquals("确定清空该知识点的练习数据吗？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        confirmAndClick("取消");
        // Cancel closes the dialog without a request, so no toast appears.
        assertNull(toast());
        popupButton(1);
        confirmAndClick("确定");
        waitFor(() -> "练习数据已清空".equals(toast()));
        // 6 = 11 minus jc1_2's 5, once the server has zeroed the point and the tree has reloaded.
        waitFor(() -> adapter(a).getGroup(0).comprehensive.allDone == 6);
        // The zero is also written to the point's own entry in Pdu.dp.
        assertEquals(0, Pdu.dp.getJsonObject("p.user.process.exercise.chapter.point.jc1_2").getIntValue("done"));
        assertFalse(popup().isShowing());
        settle();
        // The row text catches up only after the settle.
        assertEquals("已练：6/30", text(rowOf(find(list, "第一章 期货市场概述"), list), R.id.tv_done));

        click(a.findViewById(R.id.ll_header_container));
        assertEquals("user_subject", started().getString("unitKey"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickedSubjectAndAreaShowOnChapterPractice() {
        ActivityController<ExerChapterActivity> c = openChapter();
        ExerChapterActivity a = c.get();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expand_list_view);
        // Opening section jc1_1 first leaves a point row on screen, so the later check can show
        // that the other subject's tree does not reuse it.
        clickItem(list, "第一章 期货市场概述");
        click((View) find(list, "第一节 期货市场的形成").getParent());
        settle();
        reload(a);
        assertNotNull(find(list, "一、远期交易"));
        click(a.findViewById(R.id.ll_header_container));
        Activity subjects = Screens.started();
        settle();
        assertEquals("选择科目", text(subjects.getWindow().getDecorView(), R.id.tv_topbar_title));
        View rv = subjects.findViewById(R.id.rv_subject);
        // The current subject is drawn in themeA1 and the others in gray2.
        assertEquals(Style.themeA1, find(rv, "期货基础知识").getCurrentTextColor());
        assertEquals(Style.gray2, find(rv, "期货法律法规").getCurrentTextColor());
        click(find(rv, "期货法律法规"));
        // Picking writes the subject key and closes the picker, so the chapter screen has to pick
        // the change up when it comes back.
        assertEquals("qhfg", Pdu.dp.get("p.user.setting.subject"));
        assertTrue(subjects.isFinishing());
        comeBack(c, a, "第一章 期货法律法规概述");
        assertEquals("期货法律法规", text(a.getWindow().getDecorView(), R.id.chapter_sublabel));
        // The reused section row shows none of the other subject's points.
        assertNotNull(find(list, "第一节 期货交易管理条例"));
        assertNull(find(list, "一、远期交易"));

        click(a.findViewById(R.id.ll_header_container));
        subjects = Screens.started();
        // The bottom area of the subject picker opens the area picker on top of it.
        click(subjects.findViewById(R.id.ll_subject_bottom));
        Activity areas = Screens.started();
        assertTrue(areas instanceof UserScreeningActivity);
        settle();
        // Picking an area writes sh and closes the area picker. The subject picker stays open for
        // the next click.
        click(find(areas.findViewById(R.id.rv_screening), "上海"));
        assertEquals("sh", Pdu.dp.get("p.user.setting.area"));
        assertTrue(areas.isFinishing());
        settle();
        // Choosing the first subject again closes the picker, and the chapter screen reloads with
        // the new area.
        click(find(subjects.findViewById(R.id.rv_subject), "期货基础知识"));
        comeBack(c, a, "第三章 上海期货交易所规则");
        // With area sh a third chapter joins the two shown before.
        assertEquals(java.util.Arrays.asList("第一章 期货市场概述", "第二章 期货合约与品种", "第三章 上海期货交易所规则"), groups(a));
    }

    @Test
    public void totalsAreaFilterAndPopupToggle() {
        // Three chapters: A and C carry an area and B has none, and C brings its own comprehensive
        // totals.
        Pdu.dp.set("p.point.qhjc", JSON.parseArray("[{\"key\":\"a\",\"name\":\"A\",\"area\":\"ag_all\",\"questiontotal\":10,"
                + "\"child\":[{\"key\":\"a1\",\"name\":\"A1\",\"questiontotal\":10,\"child\":[{\"key\":\"a11\",\"name\":\"A11\",\"questiontotal\":10}]}]},"
                + "{\"key\":\"b\",\"name\":\"B\",\"questiontotal\":5,\"child\":[]},"
                + "{\"key\":\"c\",\"name\":\"C\",\"area\":\"ag_all\",\"questiontotal\":5,\"child\":[],"
                + "\"comprehensive\":{\"allDone\":4,\"allConsolidate\":0,\"allWrong\":1}}]"));
        // a11 is A's only point, under section a1.
        Pdu.dp.set("p.user.process.exercise.chapter.point", JSON.parseObject("{\"a11\":{\"done\":7,\"wrong\":2},\"a\":{\"done\":1},\"c\":{\"done\":1}}"));
        ExerChapterActivity a = openChapter().get();
        // An area filter drops the point without an area; a given comprehensive block is kept.
        assertEquals(java.util.Arrays.asList("A", "C"), groups(a));
        // 8 = a11's 7 + a's own 1. Wrong is a11's 2 alone.
        assertEquals(8, adapter(a).getGroup(0).comprehensive.allDone);
        assertEquals(2, adapter(a).getGroup(0).comprehensive.allWrong);
        assertEquals(7, adapter(a).getChild(0, 0).comprehensive.allDone);
        // C's given allDone of 4 is kept; its progress entry of 1 does not replace it.
        assertEquals(4, adapter(a).getGroup(1).comprehensive.allDone);

        // An area in no group filters nothing; without progress every total is zero.
        Pdu.dp.set("p.user.setting.area", "xx");
        // An empty string replaces the progress object, leaving no progress at all.
        Pdu.dp.set("p.user.process.exercise.chapter.point", "");
        reload(a);
        assertEquals(java.util.Arrays.asList("A", "B", "C"), groups(a));
        assertEquals(0, adapter(a).getGroup(0).comprehensive.allDone);
        // A and its section a1 both drop to 0, so totals from the previous tree are not carried
        // over.
        assertEquals(0, adapter(a).getChild(0, 0).comprehensive.allDone);

        // A chapter without sections opens the popup; tapping it again closes it.
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expand_list_view);
        // B has no sections, so a click on the group shows the popup instead of expanding it.
        clickItem(list, "B");
        assertTrue(popup().isShowing());
        assertEquals("B", text(popup().getContentView(), R.id.tv_pop_title));
        clickItem(list, "B");
        assertFalse(popup().isShowing());
    }
}
