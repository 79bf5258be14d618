/*
 * Shows the detail page for one question set. initData reads qs_id from the construct param. Each
 * build loads that set from the data pool at p.question_set.<qs_id> and fills the header, title,
 * validity, three count labels and notice; fixed texts and icons come from the unit data's data
 * node. Clicks on the header buttons, the right label, the notice and the top-right area all go
 * through run. run copies that area's cmd_click param with options.constructParam.qs_id set to
 * this set, then runs the command, so the next page receives the same set. Builds use local data
 * only.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.page;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.ObservableScrollView;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 题集详情：constructParam的qs_id选定p.question_set中的题集，显示名称、有效期、题目数、模拟卷数、
 * 有效天数和说明；点击区运行单位数据中的指令，参数的options.constructParam.qs_id设为本题集。
 */
public class UserQuestionSetDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_validity)
    TextView tvValidity;
    @BindView(R.id.tv_label_left1)
    TextView tvLabelLeft1;
    @BindView(R.id.tv_label_left2)
    TextView tvLabelLeft2;
    @BindView(R.id.tv_label_middle1)
    TextView tvLabelMiddle1;
    @BindView(R.id.tv_label_middle2)
    TextView tvLabelMiddle2;
    @BindView(R.id.tv_label_right1)
    TextView tvLabelRight1;
    @BindView(R.id.tv_label_right2)
    TextView tvLabelRight2;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.activity_question_set_detail)
    RelativeLayout activityQuestionSetDetail;
    @BindView(R.id.iv_head_left)
    ImageView ivHeadLeft;
    @BindView(R.id.ll_head_left)
    LinearLayout llHeadLeft;
    @BindView(R.id.iv_head_right)
    ImageView ivHeadRight;
    @BindView(R.id.tv_head_right)
    TextView tvHeadRight;
    @BindView(R.id.ll_head_right)
    LinearLayout llHeadRight;
    @BindView(R.id.ll_label_right)
    LinearLayout llLabelRight;
    @BindView(R.id.iv_notice_icon)
    ImageView ivNoticeIcon;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivNoticeArrow;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.fl_header_container)
    FrameLayout flHeaderContainer;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.tv_label_left1_sub)
    TextView tvLabelLeft1Sub;
    @BindView(R.id.tv_label_middle1_sub)
    TextView tvLabelMiddle1Sub;
    @BindView(R.id.tv_label_right1_sub)
    TextView tvLabelRight1Sub;
    @BindView(R.id.rl_head_top)
    RelativeLayout rlHeadTop;
    @BindView(R.id.title_bar_underline)
    View title_bar_underline;
    @BindView(R.id.tv_head_title)
    TextView tv_head_title;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Set by each build; data() reads paths under its data node, and run() reads the click
     * commands from it.
     */
    private JSONObject unitData;
    /**
     * Read once in initData, then used for the pool lookup in every build and in every click
     * command.
     */
    private String qsId;

    @Override
    public void initData(Bundle bundle) {
        qsId = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "qs_id");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_question_set_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must happen before any build, because onConstructUnitData writes straight into
        // these fields.
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void doBusiness() {
        // Only local unit data is used, so serverResData is never read on this page.
        constructUnitData(LOCAL);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        unitData = JsonUtil.toJSONObject(curUnitData);
        // Precondition: the pool holds the set under this key, because its fields are read below
        // without a null check.
        JSONObject set = Pdu.dp.getJsonObject("p.question_set." + qsId);
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("head.btn_left.icon")), Style.gray2, ivHeadLeft);
        tvHeadRight.setText(data("head.btn_right.text"));
        // The set name appears twice: in the head title here and in the page title below.
        tv_head_title.setText(set.getString("name"));

        tvTitle.setText(set.getString("name"));
        tvSubtitle.setText(set.getString("subtitle"));
        // data("validity") is a format pattern. Example: "Valid: %s" with validity "one year"
        // gives "Valid: one year". A null pattern makes String.format throw.
        tvValidity.setText(String.format(data("validity"), set.getString("validity")));
        label(tvLabelLeft1, tvLabelLeft1Sub, tvLabelLeft2, "left", set.getString("question_count"));
        label(tvLabelMiddle1, tvLabelMiddle1Sub, tvLabelMiddle2, "middle", set.getString("exam_count"));
        label(tvLabelRight1, tvLabelRight1Sub, tvLabelRight2, "right", set.getString("days"));

        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("notice.icon")), Style.themeA1, ivNoticeIcon);
        tvNoticeTitle.setText(data("notice.title"));
        tvNoticeContent.setText(set.getString("notice"));
    }

    /**
     * Fills one label column: the value comes from the set, and the sub and caption texts from
     * data.labels.<key>. Example: key "middle" reads data.labels.middle.sub and
     * data.labels.middle.text.
     */
    private void label(TextView value, TextView sub, TextView text, String key, String v) {
        value.setText(v);
        sub.setText(data("labels." + key + ".sub"));
        text.setText(data("labels." + key + ".text"));
    }

    @Override
    public void reload(String options) {

    }

    private String data(String key) {
        // Prefixes "data.", so callers pass paths relative to the data node; for example,
        // "notice.title" reads data.notice.title.
        return JsonUtil.getJsonData(unitData, "data." + key);
    }

    /** 运行单位数据中该点击区的cmd_click。 */
    private void run(String area) {
        // updateNode works on the param string and returns it with options.constructParam.qs_id
        // set to this set. Only that string is passed on, so unitData itself stays as it was.
        String param = Pdu.dp.updateNode(data(area + ".cmd_click.param"), "options.constructParam.qs_id", qsId);
        Pdu.cmd.run(this, data(area + ".cmd_click.cmdType"), param);
    }

    @OnClick({R.id.ll_head_left, R.id.ll_head_right, R.id.ll_label_right, R.id.ll_notice, R.id.ll_top_right})
    public void onClick(View view) {
        // Each clickable id maps to an area key under data; any id not listed here does nothing.
        switch (view.getId()) {
            case R.id.ll_head_left:
                run("head.btn_left");
                break;
            case R.id.ll_head_right:
                run("head.btn_right");
                break;
            case R.id.ll_label_right:
                run("labels.right");
                break;
            case R.id.ll_notice:
                run("notice");
                break;
            case R.id.ll_top_right:
                run("top_right");
                break;
        }
    }
}
