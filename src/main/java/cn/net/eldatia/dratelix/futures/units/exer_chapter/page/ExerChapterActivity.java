/*
 * Shows the current subject's knowledge points as an expandable chapter list with practice counts,
 * and lets the user start an exercise on a point or reset its data from a bottom popup. Unit data
 * from constructUnitData arrives in onConstructUnitData, which reads the top bar, the subject
 * switch, the do-exercise command, the popup buttons and the reset confirm text. It then builds
 * the point tree on an io thread through trimData: load the tree from p.point, filter it by area,
 * then merge and roll up progress counts. Tapping a leaf point stores its key in pointKey and
 * doexerParam and opens the popup. initView must run before unit data arrives, because it creates
 * the popup, its adapter and tvPopTitle that later steps use.
 */
package cn.net.eldatia.dratelix.futures.units.exer_chapter.page;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.KonwledgeModel;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.model.PopOptionsBtnBean;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.utils.Tool;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.adapter.PopOptionsAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.exer_chapter.adapter.ExerChapterExpandListAdapter;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The activity is itself the listener for the popup's option list and, until list data arrives,
 * for group clicks on the expandable list.
 */
public class ExerChapterActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, RecyclerArrayAdapter.OnItemClickListener {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;

    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;

    /**
     * Root container; showPopWin anchors the popup to it at the bottom of the screen.
     */
    @BindView(R.id.exer_chapter_container)
    LinearLayout exerChapterContainer;


    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    /**
     * The whole header row is clickable and runs the subject-switch command (see onClick).
     */
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.blank_line_topline)
    View spaceBlockTopline;
    @BindView(R.id.blank_line)
    View spaceBlock;
    @BindView(R.id.blank_line_underline)
    View spaceBlockUnderline;

    @BindView(R.id.expand_list_view)
    ExpandableListView expandListView;

    /**
     * Command type and parameter for the top-left button, also reused by onBackPressed.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Command run when the header row is tapped to change subject.
     */
    private String subjectswitchbar_cmdType;
    private String subjectswitchbar_param;
    /**
     * Command run by the popup's doexercise option; doexerParam is a JSON string whose
     * options.constructParam.point node is rewritten with the chosen point's key each time the
     * popup opens for a point.
     */
    private String doexerCmdType;
    private String doexerParam;
    /**
     * Points whose third level the user opened; taps change it on the main thread while
     * restoreOpenThirdLevels reads it during the io-thread rebuild, so every access locks on the
     * list itself.
     */
    private List<PointBean> openThirdPoints = new ArrayList<>();
    private PopOptionsAdapter popOptionsAdapter;
    private int screenHeight;
    private ExerChapterExpandListAdapter mExpandAdapter;
    private TextView tvPopTitle;
    private PopupWindow popupWindow;
    /**
     * Key of the point the popup was last opened for; postResetData sends it as "point".
     */
    private String pointKey;

    /**
     * Title and button JSON for the Confirm dialog opened by the reset_data option, read from
     * data.confirm.
     */
    private String confirmTitle;
    private String confirmBtns;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Kept for initView, which sizes the popup's button list from it.
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_chapter;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, because every styled view below is a @BindView field.
        ButterKnife.bind(this, contentView);
        exerChapterContainer.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        llHeaderContainer.setBackgroundColor(Style.white1);
        chapterLabel.setTextSize(SkbApp.style.fontsize(30, false));
        chapterLabel.setTextColor(Style.gray2);
        chapterSublabel.setTextSize(SkbApp.style.fontsize(28, false));
        chapterSublabel.setTextColor(Style.gray1);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        spaceBlockTopline.setBackgroundColor(Style.gray4);
        spaceBlock.setBackgroundColor(Style.gray5);
        spaceBlockUnderline.setBackgroundColor(Style.gray4);
        // This listener is replaced by the one set in onConstructUnitData once list data has been
        // delivered.
        expandListView.setOnGroupClickListener(this);


        // The popup content is inflated once; tvPopTitle is kept so each opening can show the
        // tapped point's name.
        View viewPopExerOptions = View.inflate(this, R.layout.view_pop_exer_options, null);
        LinearLayout llTitleContainer = (LinearLayout) viewPopExerOptions.findViewById(R.id.ll_title_container);
        tvPopTitle = (TextView) viewPopExerOptions.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = (EasyRecyclerView) viewPopExerOptions.findViewById(R.id.erv_btn);
        llTitleContainer.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize(SkbApp.style.fontsize(28, false));

        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // The button list is fixed at 15% of the screen height, e.g. a 1920 px screen gives
        // (int)(1920 * 0.15f) = 288 px.
        ervBtn.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.15f)));

        // One-pixel gray4 dividers, inset 44dp on the left and 0 on the right.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, 1, DensityUtil.dp2px(this, 44), 0);
        ervBtn.addItemDecoration(itemDecoration);

        // The first call creates the adapter and attaches it; onConstructUnitData later fills it
        // with clear and addAll.
        if (popOptionsAdapter == null) {
            popOptionsAdapter = new PopOptionsAdapter(this);
            ervBtn.setAdapter(popOptionsAdapter);
        } else {
            popOptionsAdapter.notifyDataSetChanged();
        }
        popOptionsAdapter.setOnItemClickListener(this);

        popupWindow = new PopupWindow(viewPopExerOptions, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A translucent black background, together with focusable and outside-touchable, lets a
        // tap outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 显示动画
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // showPopWin dims the window to alpha 0.5; this listener sets it back to 1 however the
        // popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void doBusiness() {
        // The base class loads the unit data and hands it to onConstructUnitData.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        //解析数据
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        // If the unit data does not parse, the confirm title and buttons keep their previous
        // values.
        if(pbUnitDataJsonObj != null) {
            JSONObject confirmJsonObj = pbUnitDataJsonObj.getJSONObject("data").getJSONObject("confirm");
            confirmTitle = confirmJsonObj.getString("title");
            confirmBtns = confirmJsonObj.getJSONArray("btns").toJSONString();
        }
        // The paths below are dot-separated routes into the unit data JSON; each command is stored
        // as a type plus a parameter string for Pdu.cmd.run.
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");

        subjectswitchbar_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.param");

        // btn_doexercise comes back as a JSON string; it is parsed here for its command and also
        // passed whole to the list adapter.
        String btn_doexercise = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pointlist.btn_doexercise");
        JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
        if(btnDoexerciseJsonObj != null) {
            JSONObject cmd_click = btnDoexerciseJsonObj.getJSONObject("cmd_click");
            doexerCmdType = cmd_click.getString("cmdType");

            JSONObject param = cmd_click.getJSONObject("param");
            // Without a param object, doexerParam keeps its previous value.
            if(param != null) {
                doexerParam = param.toJSONString();
            }
        }

        String btn_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pointlist.btn_list");

        // Each option's type field picks the action in onItemClick; the list is replaced, not
        // appended, on every delivery.
        List<PopOptionsBtnBean> btnBeanList = JsonUtil.toJSONArray(btn_list, PopOptionsBtnBean.class);
        popOptionsAdapter.clear();
        popOptionsAdapter.addAll(btnBeanList);

        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");

        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        // The icon name from the data is mapped through the app style, then drawn tinted gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        tvTopbarTitle.setText(title);

        String label = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.label");
        chapterLabel.setText(label);

        // The current subject is read on an io thread and only its name is applied, on the main
        // thread, as the header's sub-label.
        Observable.create(new Observable.OnSubscribe<SubjectBean>() {
            @Override
            public void call(Subscriber<? super SubjectBean> subscriber) {
                SubjectBean currentSubject = CommonUtil.getSubject();
                subscriber.onNext(currentSubject);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SubjectBean>() {
                    @Override
                    public void call(SubjectBean subjectBean) {
                        chapterSublabel.setText(subjectBean.name);
                    }
                });

        // trimData runs on an io thread; the adapter is created or refreshed on the main thread
        // with the result.
        Observable.create(new Observable.OnSubscribe<KonwledgeModel>() {
            @Override
            public void call(Subscriber<? super KonwledgeModel> subscriber) {
                KonwledgeModel konwledgeModel = trimData();
                subscriber.onNext(konwledgeModel);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<KonwledgeModel>() {
                    @Override
                    public void call(KonwledgeModel konwledgeModel) {
                        // The first delivery creates the adapter with the do-exercise button JSON;
                        // later deliveries (reload, reset) swap in the new tree.
                        if (mExpandAdapter == null) {
                            mExpandAdapter = new ExerChapterExpandListAdapter(ExerChapterActivity.this, konwledgeModel, btn_doexercise);
                            expandListView.setAdapter(mExpandAdapter);
                        } else {
                            mExpandAdapter.setNewData(konwledgeModel);
                            mExpandAdapter.notifyDataSetChanged();
                        }
                        // Returning false lets the list expand or collapse a chapter itself;
                        // returning true consumes the click so a group without children opens the
                        // popup instead.
                        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                int childrenCount = mExpandAdapter.getChildrenCount(groupPosition);
                                if(childrenCount > 0) {
                                    //有子节点数是一级标题
                                    if(parent.isGroupExpanded(groupPosition)){
                                        PointBean group = mExpandAdapter.getGroup(groupPosition);
                                        for(PointBean child : group.child){
                                            child.isthird = false;
                                            mExpandAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    return false;
                                }
                                //直接点知识点的父类
                                PointBean group = mExpandAdapter.getGroup(groupPosition);
                                if (group != null) {
                                    pointKey = group.key;
                                    tvPopTitle.setText(group.name);
                                    showPopWin();
                                    // The tapped point's key is written into the do-exercise
                                    // parameter so the doexercise option starts practice on this
                                    // point.
                                    doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.point", group.key);
                                }

                                return true;
                            }
                        });
                        //数据为0个或者没有的时候跳转到题中
                        mExpandAdapter.SetOnChildClickLitener(new ExerChapterExpandListAdapter.OnChildClickLitener() {
                            @Override
                            public void onChildClick(View view, int groupPosition, int childPosition) {

                                PointBean child = mExpandAdapter.getChild(groupPosition, childPosition);
                                // A child that has its own children toggles its third level in
                                // place. openThirdPoints remembers which ones are open so the
                                // flags can be restored after the data is rebuilt.
                                if (child != null && child.child != null) {
                                    if (child.child.size() > 0) {
                                        if (child.isthird) {
                                            child.isthird = false;
                                            synchronized (openThirdPoints) {
                                                openThirdPoints.remove(child);
                                            }
                                        } else {
                                            child.isthird = true;
                                            synchronized (openThirdPoints) {
                                                openThirdPoints.add(child);
                                            }
                                        }
                                        mExpandAdapter.notifyDataSetChanged();
                                    } else {
                                        // An empty child list is treated as a leaf and opens the
                                        // popup; a child whose child list is null is ignored.
                                        pointKey = child.key;
                                        tvPopTitle.setText(child.name);
                                        showPopWin();
                                        doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.point", child.key);
                                    }
                                }
                            }
                        });
                        //点击跳转知识点的父类
                        mExpandAdapter.SetOnMylistClickLitener(new ExerChapterExpandListAdapter.OnMylistClickLitener() {
                            @Override
                            public void onMylistClick(View view, int position, PointBean point) {
                                // The adapter passes the tapped point itself, so its key and name
                                // are used without looking up a position.
                                pointKey = point.key;
                                tvPopTitle.setText(point.name);
                                showPopWin();
                                doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.point", point.key);
                            }
                        });
                    }
                });
    }

    /**
     * Runs on an io thread. The steps go in order: load the subject's tree, drop points outside
     * the user's areas, then merge progress from p.user.process.exercise.chapter.point and roll
     * the counts up.
     */
    private KonwledgeModel trimData() {
        SubjectBean currentSubject = CommonUtil.getSubject();
        KonwledgeModel konwledges = getKonwledges(currentSubject.key);
        screenKonwledges(konwledges);
        String process_point = Pdu.dp.get("p.user.process.exercise.chapter.point");
        return statisticalKonwledges(konwledges, process_point);
    }



    /**
     * 获取知识点数据
     */
    private KonwledgeModel getKonwledges(String subjectKey) {

        // p.point holds a map from subject key to that subject's point tree.
        String point = Pdu.dp.get("p.point");

        Map<String, Object> subject_map = JsonUtil.toJSONObject(point, Map.class);
        Map<String, Object> map = new HashMap<>();
        // Only the current subject's entry is wrapped under a "point" key and re-serialized, so
        // JsonUtil can bind it into a typed KonwledgeModel of nested PointBeans.
        map.put("point", subject_map.get(subjectKey));

        JSONObject pointJsonObj = new JSONObject(map);
        String pointJson = pointJsonObj.toJSONString();
        LogUtil.e("s1" + pointJson);
        return JsonUtil.toJSONObject(pointJson, KonwledgeModel.class);
    }

    // 根据地区筛选知识点
    private void screenKonwledges(KonwledgeModel konwledgeModel) {
        // Only top-level points are filtered, and nothing is removed when the user has no area
        // groups.
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
        if (currentAreaGroup.size() > 0) {
            if (konwledgeModel.point != null && konwledgeModel.point.size() > 0) {
                List<PointBean> newList = new ArrayList<>();
                for (int i = 0; i < konwledgeModel.point.size(); i++) {
                    PointBean pointBean = konwledgeModel.point.get(i);
                    for (Tool.AreaGroup areaKey : currentAreaGroup) {
                        // While area groups exist, a point with an empty area never matches and is
                        // dropped. Example: groups A and B with points of areas A, empty and C
                        // keep only the A point.
                        if (TextUtils.isEmpty(pointBean.area)) {
                            continue;
                        }
                        if (areaKey.getKey().equals(pointBean.area)) {
                            newList.add(pointBean);
                            break;
                        }
                    }
                }
                // The filtered points are copied back into the same list object rather than
                // replacing konwledgeModel.point.
                konwledgeModel.point.clear();
                konwledgeModel.point.addAll(newList);
            }
        }
    }

    /**
     * 合计知识点数据
     */

    private KonwledgeModel statisticalKonwledges(KonwledgeModel konwledgeModel, String processPointData) {
        // An empty or missing tree is returned unchanged.
        if (konwledgeModel.point == null || konwledgeModel.point.size() == 0) return konwledgeModel;
        if (!TextUtils.isEmpty(processPointData)) {
            // With saved progress, the stored counts are merged into the tree. Without it, every
            // point gets zeroed counts and an empty comprehensive total.
            Map<String, Object> process_map = JsonUtil.toJSONObject(processPointData, Map.class);
            konwledgeModel.point = setKonwledgeData(konwledgeModel.point, process_map);
        } else {
            setKonwledgeInitData(konwledgeModel.point);
        }

        return konwledgeModel;
    }

    /**
     * Works depth-first. Each point's own consolidate, done and wrong come from process_map under
     * its key, and its comprehensive totals are its own counts plus its children's totals.
     * Example: a chapter with done 0 whose two children have done 3 and 5 gets allDone 8.
     */
    private List<PointBean> setKonwledgeData(List<PointBean> child, Map<String, Object> process_map) {
        for (PointBean pointBean : child) {
            Object tempObj = process_map.get(pointBean.key);
            if (tempObj != null) {
                // Values in the parsed progress map are expected to be fastjson JSONObjects; a
                // point with no entry keeps the counts it was parsed with.
                JSONObject entityData = (JSONObject) tempObj;
                pointBean.consolidate = entityData.getIntValue("consolidate");
                pointBean.done = entityData.getIntValue("done");
                pointBean.wrong = entityData.getIntValue("wrong");
            }
            // A point that already has comprehensive totals keeps them, and its children are not
            // visited.
            if (pointBean.comprehensive == null) {
                if (pointBean.child != null) {
                    PointBean.Comprehensive comprehensive = new PointBean.Comprehensive();
                    List<PointBean> subChild = setKonwledgeData(pointBean.child, process_map);

                    for (PointBean lastPointBean : subChild) {
                        // The recursive call has given every sub point a comprehensive object, so
                        // its totals can be summed directly.
                        comprehensive.allConsolidate += lastPointBean.comprehensive.allConsolidate;
                        comprehensive.allDone += lastPointBean.comprehensive.allDone;
                        comprehensive.allWrong += lastPointBean.comprehensive.allWrong;
                    }
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = comprehensive.allConsolidate + pointBean.consolidate;
                    pointBean.comprehensive.allDone = comprehensive.allDone + pointBean.done;
                    pointBean.comprehensive.allWrong = comprehensive.allWrong + pointBean.wrong;
                } else {
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = pointBean.consolidate;
                    pointBean.comprehensive.allDone = pointBean.done;
                    pointBean.comprehensive.allWrong = pointBean.wrong;
                }
            }

            // Rebuilding the tree creates fresh PointBean objects. Keys remembered in
            // openThirdPoints are matched again here so third levels the user had open stay open
            // after a reload.
            restoreOpenThirdLevels(pointBean);


        }
        return child;
    }

    /**
     * Zeroes each point's own counts; it recurses into the children only when the point had no
     * comprehensive totals yet.
     */
    private void setKonwledgeInitData(List<PointBean> child) {
        for (PointBean pointBean : child) {
            pointBean.consolidate = 0;
            pointBean.done = 0;
            pointBean.wrong = 0;
            if (pointBean.comprehensive == null) {
                pointBean.comprehensive = new PointBean.Comprehensive();
                if (pointBean.child != null) {
                    setKonwledgeInitData(pointBean.child);
                }
            }
            restoreOpenThirdLevels(pointBean);
        }
    }

    /**
     * Marks the children of pointBean whose keys are in openThirdPoints as open. Taps change
     * openThirdPoints while this may run on the io thread, so it is read under its lock.
     */
    private void restoreOpenThirdLevels(PointBean pointBean) {
        synchronized (openThirdPoints) {
            // Matching is by key, not by object, because the rebuilt tree holds new PointBean
            // objects. Example: if openThirdPoints holds a point with key k2 and this point's
            // children are k1 and k2, only k2 gets isthird = true.
            if(openThirdPoints.size() > 0 && pointBean.child != null && pointBean.child.size() > 0){
                for(int a =0;a<openThirdPoints.size();a++){
                    for(int i=0;i<pointBean.child.size();i++){
                        if(openThirdPoints.get(a).key.equals(pointBean.child.get(i).key)){
                            pointBean.child.get(i).isthird =true;
                        }
                    }
                }
            }
        }
    }


    /**
     * 重新加载知识点列表数据
     */
    @Override
    public void reload(String options) {
        // Rebuilds from local data only, which runs onConstructUnitData and the io-thread tree
        // build again.
        constructUnitData(BaseUnitActivity.LOCAL);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_header_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // The left button and the back key both run the command from data.topbar.btn_left.
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.ll_header_container://切换科目
                Pdu.cmd.run(this, subjectswitchbar_cmdType, subjectswitchbar_param);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does only what that command does.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // This runs only until onConstructUnitData installs its own group listener.
        int childrenCount = mExpandAdapter.getChildrenCount(groupPosition);
        if (childrenCount > 0) {
            //有子节点数是一级标题
            return false;
        }
        //直接点知识点的父类
        PointBean group = mExpandAdapter.getGroup(groupPosition);
        if (group != null) {
            pointKey = group.key;
            tvPopTitle.setText(group.name);
            showPopWin();
            doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.point", group.key);
        }

        return true;
    }

    /**
     * Toggles the popup: if it is showing it closes, otherwise it opens at the bottom of the
     * container.
     */
    private void showPopWin() {

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(exerChapterContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            Observable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // The window is dimmed only if the popup is still showing after 300 ms. A
                    // popup dismissed sooner has already had its alpha restored by the dismiss
                    // listener, and dimming then would leave the window dark.
                    if (popupWindow.isShowing()) {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 0.5f;
                        getWindow().setAttributes(params);
                    }
                }
            });
        }

    }

    @Override
    public void onItemClick(int position) {
        PopOptionsBtnBean item = popOptionsAdapter.getItem(position);
        // The doexercise option runs the exercise command with the point key written into
        // doexerParam. The reset_data option leaves the popup open and asks for confirmation
        // first. Other types do nothing.
        switch (item.type) {
            case "doexercise":
                Pdu.cmd.run(this, doexerCmdType, doexerParam);
                popupWindow.dismiss();
                break;

            case "reset_data":
                Confirm.open(this, confirmTitle, "", confirmBtns);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still showing, so its window is not left attached to the
        // destroyed activity.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    //Class.method实现控件调用方法
    public void reset_data(Activity activity) {
        // The passed activity must be an ExerChapterActivity; the reset runs on that instance, not
        // on the receiver of this call.
        ExerChapterActivity exerChapterActivity = (ExerChapterActivity) activity;
        exerChapterActivity.postResetData();
    }

    private void postResetData() {
        // Closes the popup left open by the reset_data option before the request starts.
        if (popupWindow != null) popupWindow.dismiss();
        JSONObject jsonObject =new JSONObject();
        // Resets the point whose popup was last opened; pointKey stays null if no point has been
        // tapped yet.
        jsonObject.put("point",pointKey);
        loading.start();
        // The request is named reset_data under this unit's key; the loading indicator is stopped
        // in both the response and the error callback.
        Api api =new Api(unit.unitKey, "reset_data", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();

                JSONObject resultJsonObj = JsonUtil.toJSONObject(success_result);
                if (resultJsonObj != null) {
                    JSONObject rt = resultJsonObj.getJSONObject("rt");

                    // The server message in rt.d.msg is shown whether or not rt.s reports success;
                    // the list is rebuilt from local data only on success.
                    String msg = rt.getJSONObject("d").getString("msg");

                    boolean s = rt.getBooleanValue("s");

                    Alert.open(msg);
                    if (s) {
                        constructUnitData(BaseUnitActivity.LOCAL);
                    }
                } else {
                    // A response that does not parse as JSON shows a fixed server-busy message.
                    Alert.open("服务器忙");
                }

            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                // The failure text is shown as is, and the list is left unchanged.
                Alert.open(failed_result);
            }

        }, this);
        api.request();
    }


}
