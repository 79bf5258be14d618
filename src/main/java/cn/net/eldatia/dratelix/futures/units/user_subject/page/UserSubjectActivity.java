/*
 * Builds a subject picker whose texts, icons and click commands all come from unit data.
 * doBusiness requests the unit data, and onConstructUnitData reads the topbar, the bottom area
 * button and the list command into fields. It then attaches a ChoiceAdapter over the data paths
 * p.subject and p.user.setting.subject, and shows either the list or the empty-data text. A row
 * tap records the choice in the adapter and then runs the list command. The top-left button and
 * the bottom row run their own stored commands. Until onConstructUnitData has run, the command
 * fields are null.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.ChoiceAdapter;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;


/**
 * 选择科目：列出 p.subject，选中的一项存入 p.user.setting.subject；底部一行去选择地区。
 */
public class UserSubjectActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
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
    @BindView(R.id.activity_user_subject)
    LinearLayout activityUserSubject;
    @BindView(R.id.rv_subject_extand)
    RecyclerView rvSubjectExtand;
    @BindView(R.id.rv_subject)
    RecyclerView rvSubject;
    @BindView(R.id.ll_subject_bottom)
    LinearLayout llSubjectBottom;
    @BindView(R.id.iv_place)
    ImageView ivPlace;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.ll_bottom_area)
    LinearLayout llBottomArea;
    @BindView(R.id.tv_data_null)
    TextView tvDataNull;

    /**
     * Command type and parameter for the top-left button, filled from
     * data.topbar.btn_left.cmd_click on each data build.
     */
    private String btnLeftCmdType;
    private String btnLeftParam;
    /**
     * Command type and parameter for the bottom area row, read from data.btn_area.cmd_click.
     */
    private String areaCmdType;
    private String areaParam;
    /**
     * Command run after every row choice, read from data.list.cmd_click.
     */
    private String listCmdType;
    private String listParam;
    /**
     * Replaced with a new adapter on each onConstructUnitData, so a reload discards the previous
     * instance.
     */
    private ChoiceAdapter adapter;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_subject;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binds the @BindView fields; it must run before any of them is touched here or in
        // onConstructUnitData.
        ButterKnife.bind(this);
        // Title size comes from the app style with base value 36 rather than from the layout.
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        // The layout manager is set once; the adapter is attached later, when unit data arrives.
        rvSubject.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void doBusiness() {
        // Results arrive through onConstructUnitData, which fills the views and command fields.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject unitData = JsonUtil.toJSONObject(curUnitData);
        tvTopbarTitle.setText(JsonUtil.getJsonData(unitData, "data.topbar.title"));
        // The icon path is resolved through the app style and the image is tinted gray2.
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitData, "data.topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        btnLeftCmdType = JsonUtil.getJsonData(unitData, "data.topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(unitData, "data.topbar.btn_left.cmd_click.param");
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitData, "data.btn_area.icon")), Style.themeA1, ivPlace);
        areaCmdType = JsonUtil.getJsonData(unitData, "data.btn_area.cmd_click.cmdType");
        areaParam = JsonUtil.getJsonData(unitData, "data.btn_area.cmd_click.param");
        listCmdType = JsonUtil.getJsonData(unitData, "data.list.cmd_click.cmdType");
        listParam = JsonUtil.getJsonData(unitData, "data.list.cmd_click.param");
        tvDataNull.setText(JsonUtil.getJsonData(unitData, "data.list.nodata"));

        // The adapter reads its entries from p.subject and keeps the chosen key at
        // p.user.setting.subject.
        adapter = new ChoiceAdapter(this, "p.subject", "p.user.setting.subject");
        // The listener is registered before the adapter is set, so no click can arrive without it.
        adapter.setOnItemClickListener(this);
        rvSubject.setAdapter(adapter);
        // Exactly one of the list and the empty text is visible. The count is read only here, so
        // the choice reflects the data at build time.
        CommonUtil.setRvVisibility(adapter.getItemCount() > 0, rvSubject);
        CommonUtil.setRvVisibility(adapter.getItemCount() == 0, tvDataNull);
    }

    @Override
    public void reload(String options) {
        // The options argument is ignored; the page is always rebuilt from locally held unit data.
        constructUnitData(BaseUnitActivity.LOCAL);
    }

    @Override
    public void onItemClick(int position) {
        // The selection is recorded first, so the list command runs after the adapter has stored
        // the new choice.
        adapter.choose(position);
        Pdu.cmd.run(this, listCmdType, listParam);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.fl_topbar_middle, R.id.ll_subject_bottom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // Runs whatever command the last data build stored for the back button.
                Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
                break;
            case R.id.ll_subject_bottom:
                // Hands off to the command configured for choosing an area.
                Pdu.cmd.run(this, areaCmdType, areaParam);
                break;
        }
    }
}
