/*
 * Shows the user's course as an expandable list of chapters and their videos. Each build reads the
 * top-bar title, the left icon and the left command from the unit data. If the server reply
 * succeeded, it then parses rt.d.data.list into beans for UserCourseVodExpandListAdapter. The
 * adapter is created on the first successful build, with area_list and is_cache. Later builds only
 * swap its data, and after every build all groups are expanded. The left button runs whichever
 * command the latest build stored.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_course.adapter.UserCourseVodExpandListAdapter;
import cn.net.eldatia.dratelix.futures.units.user_course.model.UserCourseVodBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 课程（单位 user_course）：服务器给出课程的章和视频（data.list），由 UserCourseVodExpandListAdapter
 * 显示，视频的按钮打开视频页。回到本页时重新构建，进度和缓存标记随之更新。
 */
public class UserCourseActivity extends BaseActivity {
    private ExpandableListView expandListView;
    private UserCourseVodExpandListAdapter adapter;
    private String btnLeftCmdType;
    private String btnLeftParam;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        expandListView = (ExpandableListView) contentView.findViewById(R.id.expand_list_view);
        ((TextView) contentView.findViewById(R.id.tv_topbar_title)).setTextSize(SkbApp.style.fontsize(36, false));
        // The listener reads the command fields at click time, so it always uses the values from
        // the latest build; before the first build they are still null.
        contentView.findViewById(R.id.ll_topbar_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(UserCourseActivity.this, btnLeftCmdType, btnLeftParam);
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject unitData = JsonUtil.toJSONObject(curUnitData);
        ((TextView) findViewById(R.id.tv_topbar_title)).setText(JsonUtil.getJsonData(unitData, "data.topbar.title"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitData, "data.topbar.btn_left.icon")),
                Style.gray2, (ImageView) findViewById(R.id.iv_topbar_left));
        btnLeftCmdType = JsonUtil.getJsonData(unitData, "data.topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(unitData, "data.topbar.btn_left.cmd_click.param");
        JSONObject answer = JsonUtil.toJSONObject(serverResData);
        // A build without a server reply (answer is null) leaves the list unchanged. A reply must
        // contain an rt node, because getJSONObject gives null for a missing one and the chained
        // call would then throw.
        if (answer != null && answer.getJSONObject("rt").getBooleanValue("s")) {
            JSONObject data = answer.getJSONObject("rt").getJSONObject("d").getJSONObject("data");
            List<UserCourseVodBean> list = JsonUtil.toJSONArray(data.getString("list"), UserCourseVodBean.class);
            // area_list and is_cache are read only when the adapter is created; later builds keep
            // those first values and pass only the new list.
            if (adapter == null) {
                adapter = new UserCourseVodExpandListAdapter(list, this, JsonUtil.getJsonData(unitData, "data.area_list"), data.getString("is_cache"));
                expandListView.setAdapter(adapter);
            } else {
                adapter.setNewData(list);
            }
            // Every group is expanded after each data change, so all videos show without a tap; an
            // empty list expands nothing.
            for (int i = 0; i < list.size(); i++) {
                expandListView.expandGroup(i);
            }
        }
    }

    @Override
    public void reload(String options) {
        // Calls the same no-argument constructUnitData as doBusiness, not the LOCAL variant the
        // other pages use for reload.
        constructUnitData();
    }
}
