/*
 * Shows the purchase guide for one question set. The qs_id from the construct param selects the
 * set in the data pool at p.question_set.<qs_id>. Each build fills the top bar, title, two info
 * lines, prompt, price and validity lines and the buy button, using that set and the unit data's
 * data node. Clicks on the top-bar buttons, the buy button and the left buy area go through run.
 * run sets options.constructParam.qs_id in that area's cmd_click param to this set before running
 * the command. Builds use local data only.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.page;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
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
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 题集购买引导：constructParam的qs_id选定p.question_set中的题集，显示名称、有效期、题目数和价格；
 * 点击区运行单位数据中的指令（购买按钮打开支付），参数的options.constructParam.qs_id设为本题集。
 */
public class UserQuestionSetShoppingGuideActivity extends BaseActivity {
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
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.ll_area_info)
    LinearLayout llAreaInfo;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.tv_buy_info)
    TextView tvBuyInfo;
    @BindView(R.id.iv_arrow_t)
    ImageView ivArrowT;
    @BindView(R.id.btn_buy)
    StateButton btnBuy;
    @BindView(R.id.ll_area_buy)
    LinearLayout llAreaBuy;
    @BindView(R.id.activity_question_set_shopping_guide)
    RelativeLayout activityQuestionSetShoppingGuide;
    @BindView(R.id.ll_area_buy_left)
    LinearLayout llAreaBuyLeft;
    @BindView(R.id.area_buy_underline)
    View areaBuyUnderline;
    @BindView(R.id.sl_root)
    CoordinatorLayout slRoot;
    @BindView(R.id.tv_buy_info2)
    TextView tvBuyInfo2;
    @BindView(R.id.ll_area_buy_left2)
    LinearLayout llAreaBuyLeft2;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.ll_prompt_bg)
    LinearLayout llPromptBg;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.tv_subtitlev)
    View tv_subtitlev;

    /**
     * Set by each build; data() and run() read paths under its data node.
     */
    private JSONObject unitData;
    /**
     * Read once in initData; every build and every click command uses it.
     */
    private String qsId;

    @Override
    public void initData(Bundle bundle) {
        qsId = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "qs_id");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_question_set_shopping_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding comes first, because the button styling below needs btnBuy to be set.
        ButterKnife.bind(this, contentView);
        // Each call passes three state colors, in the order StateButton's setters define.
        btnBuy.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.gray4);
        btnBuy.setStateTextColor(Style.white1, Style.white1, Style.gray2);
    }

    @Override
    public void doBusiness() {
        // Only local unit data is used, so serverResData is not read on this page.
        constructUnitData(LOCAL);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        unitData = JsonUtil.toJSONObject(curUnitData);
        // Precondition: the pool holds the set under this key, because its fields are read below
        // without a null check.
        JSONObject set = Pdu.dp.getJsonObject("p.question_set." + qsId);
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        tvTopbarTitle.setText(data("topbar.title"));
        tvTopbarRight.setText(data("topbar.btn_right.text"));

        tvTitle.setText(set.getString("name"));
        tvSubtitle.setText(set.getString("subtitle"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("info.icon1")), Style.themeA1, ivIcon1);
        // The set's fields are strings, so patterns need %s; a %d would throw. Example: label1 "%s
        // days" with days "30" gives "30 days".
        tvLabel1.setText(String.format(data("info.label1"), set.getString("days")));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("info.icon2")), Style.themeA1, ivIcon2);
        tvLabel2.setText(String.format(data("info.label2"), set.getString("question_count")));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("prompt.icon")), Style.themeA1, ivPrompt);
        tvPrompt.setText(data("prompt.text"));

        // The price string from the set is placed into the data.buy.info pattern; a null pattern
        // makes String.format throw.
        tvBuyInfo.setText(String.format(data("buy.info"), set.getString("price")));
        tvBuyInfo2.setText(String.format(data("buy.info2"), set.getString("validity")));
        btnBuy.setText(data("buy.btn.text"));
    }

    @Override
    public void reload(String options) {

    }

    private String data(String key) {
        // Prefixes "data.", so "buy.btn.text" reads data.buy.btn.text.
        return JsonUtil.getJsonData(unitData, "data." + key);
    }

    /** 运行单位数据中该点击区的cmd_click。 */
    private void run(String area) {
        // updateNode returns the param string with options.constructParam.qs_id set to this set,
        // so the command it starts receives the same set; unitData is left as it was.
        String param = Pdu.dp.updateNode(data(area + ".cmd_click.param"), "options.constructParam.qs_id", qsId);
        Pdu.cmd.run(this, data(area + ".cmd_click.cmdType"), param);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right, R.id.btn_buy, R.id.ll_area_buy_left})
    public void onClick(View view) {
        // Each clickable id maps to an area key under data; any other id does nothing.
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                run("topbar.btn_left");
                break;
            case R.id.ll_topbar_right:
                run("topbar.btn_right");
                break;
            case R.id.btn_buy:
                run("buy.btn");
                break;
            case R.id.ll_area_buy_left:
                run("buy.left");
                break;
        }
    }
}
