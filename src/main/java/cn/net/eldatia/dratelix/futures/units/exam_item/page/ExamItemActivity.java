/*
 * Shows one exam item as a header with its name, introduction and image, above a list of its exams
 * with the user's ranking, score and status. initData takes ei_id from the unit's construct
 * parameter. On each resume constructUnitData is called, and onConstructUnitData reads the top bar
 * back command, binds the header the first time, and starts a load. The load runs getData on an io
 * thread, which builds ExamBean objects and fills the teacher, course and question-volume fields;
 * the main thread then hands the list to the adapter. The back arrow and the system back key both
 * run the configured back command.
 */
package cn.net.eldatia.dratelix.futures.units.exam_item.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.exam_item.adapter.ExamItemAdapter;
import cn.net.eldatia.dratelix.futures.units.exam_item.model.ExamBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExamItemActivity extends BaseActivity {

    private static final String TAG = "ExamItemActivity";
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.rv_exam_item)
    RecyclerView rvExamItem;
    @BindView(R.id.activity_exam_item)
    LinearLayout activityExamItem;
    @BindView(R.id.topbar_underline)
    View line;
    /**
     * The single list instance handed to the adapter; later loads clear and refill it in place
     * rather than replacing it, so the adapter keeps reading the same object.
     */
    private List<ExamBean> list;

    private String backIcon;
    private String backCmdtype;
    private String backParam;
    private String arealistJson;
    /**
     * examObject and the teacher, course and question-volume objects are written by getData on the
     * io thread and read on the main thread when the list arrives; itemsObject is set in
     * onConstructUnitData instead.
     */
    private JSONObject examObject;
    private JSONObject itemsObject;
    private JSONObject teacherObj;
    private JSONObject coursObj;
    private JSONObject coverQuestionObj;
    private ExamItemAdapter adapter;

    private String jsonData;
    /**
     * Read once in initData and used as the key under p.exam_items for this screen's item.
     */
    private String ei_id;
    private Subscription loading;


    @Override
    public void initData(Bundle savedInstanceState) {
        // unit is inherited; its constructParam is a JSON string whose ei_id field selects the
        // exam item.
        jsonData = unit.constructParam;
        JSONObject object = JsonUtil.toJSONObject(jsonData);
        ei_id = JsonUtil.getJsonData(object, "ei_id");
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_exam_item;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        bindStyle();
        list = new ArrayList<>();
        // canScrollVertically always returns false, so this list never scrolls vertically by
        // itself.
        rvExamItem.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Runs on an io thread. It reads itemsObject, so onConstructUnitData must set itemsObject
     * before this is scheduled. It returns a new list, which the main thread copies into the list
     * that the adapter reads.
     */
    private List<ExamBean> getData() {
        // Progress records for the user, looked up below by each exam's id; an exam with no entry
        // gets no ranking or score.
        JSONObject processObject = Pdu.dp.getJsonObject("p.user.process.exam.special_exam");
        examObject = Pdu.dp.getJsonObject("p.special_exam");
        JSONArray seidArray = itemsObject.getJSONArray("se_ids");
        // A fresh list for each load, so repeated resumes do not append duplicate entries.
        List<ExamBean> beans = new ArrayList<>();
        for (int i = 0; i < seidArray.size(); i++) {
            // Each se_ids entry is a key into p.special_exam, so se_ids ["a","b"] yields two beans
            // in that order.
            JSONObject item = examObject.getJSONObject(seidArray.getString(i));
            ExamBean bean = JsonUtil.toJSONObject(item, ExamBean.class);
            bean.setSeid(seidArray.getString(i));
            JSONObject userProcess = JsonUtil.getJSONObject(processObject, String.valueOf(bean.getId()));
            if (userProcess != null) {
                bean.setRanking(userProcess.getString("ranking"));
                bean.setScore(userProcess.getString("score"));
                bean.setStatus(userProcess.getString("status"));
            } else {
                // Clears any status the mapping may have copied from the exam JSON, so an exam
                // without a progress record ends up with a null status.
                bean.setStatus(null);
            }
            beans.add(bean);
        }

        // Set before the list is returned, so they are in place when the main thread receives the
        // list and passes them to the adapter.
        teacherObj = Pdu.dp.getJsonObject("p.teacher");
        coverQuestionObj = Pdu.dp.getJsonObject("p.question_volume");
        coursObj = Pdu.dp.getJsonObject("p.course");
        return beans;
    }

    @Override
    public void doBusiness() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject object = JsonUtil.toJSONObject(curUnitData);
        // Prefix under which the left top bar button keeps its click command, parameter and icon.
        String topbar = "data.topbar.btn_left.";
        backCmdtype = JsonUtil.getJsonData(object, topbar + "cmd_click.cmdType");
        backParam = JsonUtil.getJsonData(object, topbar + "cmd_click.param");
        backIcon = JsonUtil.getJsonData(object, topbar + "icon");
        // The raw icon value goes through the app style to get the string that is bound to the
        // back arrow.
        backIcon = SkbApp.style.iconStr(backIcon);
        arealistJson = JsonUtil.getJsonData(object, "data.area_list");

        // Re-read on every resume, so the header and the se_ids used by getData come from the
        // current store.
        itemsObject = Pdu.dp.getJsonObject("p.exam_items." + ei_id);


        // adapter stays null until the first load is delivered, so the header and back icon are
        // bound on the first resume and skipped afterwards.
        if (adapter == null) {
            CommonUtil.bindImgWithColor(backIcon, Style.gray2, ivTopbarLeft);
            String name = itemsObject.getString("name");
            String introduction = itemsObject.getString("introduction");
            String img = itemsObject.getString("img");
            tvTitle.setText(name);
            tvDesc.setText(introduction);
            Glide.with(this).load(img).into(iv);
            iv.setVisibility(View.VISIBLE);
        }

        // Load the exam list off the main thread, then bind it on the main thread
        loading = Observable.create(new Observable.OnSubscribe<List<ExamBean>>() {
            @Override
            public void call(Subscriber<? super List<ExamBean>> subscriber) {
                // The exams travel in the event; the lookup objects through fields. An exception
                // thrown inside getData goes to the error action below.
                subscriber.onNext(getData());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ExamBean>>() {
                    @Override
                    public void call(List<ExamBean> beans) {
                        // First result: fill the shared list, create the adapter with it and the
                        // area_list JSON, then give it the lookup objects.
                        if (adapter == null) {
                            list.addAll(beans);
                            adapter = new ExamItemAdapter(ExamItemActivity.this, list, arealistJson);
                            adapter.setJsonObject(teacherObj, coursObj, coverQuestionObj);
                            rvExamItem.setAdapter(adapter);
                        } else {
                            // An empty result leaves the rows already shown in place; a non-empty
                            // one replaces them and refreshes the lookup objects.
                            if (beans.size() > 0) {
                                list.clear();
                                list.addAll(beans);
                                adapter.setJsonObject(teacherObj, coursObj, coverQuestionObj);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Errors are only printed, so the list keeps whatever it showed before.
                        e.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // A load still running is dropped, so it no longer holds or touches this screen.
        if (loading != null) {
            loading.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void reload(String options) {

    }

    @OnClick(R.id.iv_topbar_left)
    public void onViewClicked() {
        // Tapping the arrow and pressing the back key run the same configured command.
        Pdu.cmd.run(this, backCmdtype, backParam);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity's default back handling does not run; the
        // configured command alone decides what happens.
        Pdu.cmd.run(this, backCmdtype, backParam);
    }

    private void bindStyle() {
        // Font sizes go through the app style's fontsize with the given numbers, and colours come
        // from Style constants.
        tvTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTitle.setTextColor(Style.black1);
        tvDesc.setTextSize(SkbApp.style.fontsize(28, false));
        tvDesc.setTextColor(Style.gray1);
        rvExamItem.setBackgroundColor(Style.gray5);
        line.setBackgroundColor(Style.gray4);

    }
}
