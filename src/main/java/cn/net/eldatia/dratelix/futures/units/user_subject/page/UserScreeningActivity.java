/*
 * Lets the user pick an area. Each build reads the top-bar title, left icon and left command, the
 * list command and the empty text from the unit data. It then creates a new ChoiceAdapter over
 * p.area that highlights the key stored at p.user.setting.area. Tapping an item saves its key
 * there and runs the list command, and the left top-bar area runs its own command. Either the list
 * or the empty text is visible, depending on the item count.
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
 * 选择地区：列出 p.area，选中的一项存入 p.user.setting.area。
 */
public class UserScreeningActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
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
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.activity_user_screening)
    LinearLayout activityUserSubject;
    @BindView(R.id.rv_screening_extand)
    RecyclerView rvSubjectExtand;
    @BindView(R.id.rv_screening)
    RecyclerView rvSubject;
    @BindView(R.id.tv_screening_null)
    TextView tvDataNull;

    /**
     * These command fields are filled by each build and read at click time.
     */
    private String btnLeftCmdType;
    private String btnLeftParam;
    private String listCmdType;
    private String listParam;
    private ChoiceAdapter adapter;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_screening;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // bind(this) searches the activity's window, not contentView.
        ButterKnife.bind(this);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        // Only rv_screening gets a layout manager, and it is the view that receives the adapter.
        rvSubject.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject unitData = JsonUtil.toJSONObject(curUnitData);
        tvTopbarTitle.setText(JsonUtil.getJsonData(unitData, "data.topbar.title"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitData, "data.topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        btnLeftCmdType = JsonUtil.getJsonData(unitData, "data.topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(unitData, "data.topbar.btn_left.cmd_click.param");
        listCmdType = JsonUtil.getJsonData(unitData, "data.list.cmd_click.cmdType");
        listParam = JsonUtil.getJsonData(unitData, "data.list.cmd_click.param");
        tvDataNull.setText(JsonUtil.getJsonData(unitData, "data.list.nodata"));

        // A new adapter on every build re-reads the saved setting, so after a reload the highlight
        // matches the last choice.
        adapter = new ChoiceAdapter(this, "p.area", "p.user.setting.area");
        adapter.setOnItemClickListener(this);
        rvSubject.setAdapter(adapter);
        // Exactly one of the two is visible: more than zero items shows the list, and zero shows
        // the nodata text.
        CommonUtil.setRvVisibility(adapter.getItemCount() > 0, rvSubject);
        CommonUtil.setRvVisibility(adapter.getItemCount() == 0, tvDataNull);
    }

    @Override
    public void reload(String options) {
        // Rebuilds from local data, which re-reads both p.area and the saved area.
        constructUnitData(BaseUnitActivity.LOCAL);
    }

    @Override
    public void onItemClick(int position) {
        // The key is saved before the command runs, so the setting is already updated when the
        // command executes.
        adapter.choose(position);
        Pdu.cmd.run(this, listCmdType, listParam);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.fl_topbar_middle})
    public void onClick(View view) {
        // Only the left top-bar area has an action here; other clicks do nothing.
        if (view.getId() == R.id.ll_topbar_Left) {
            Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
        }
    }
}
