/*
 * Builds the home page from unit data: the top-bar title comes from data.topbar.title, and each
 * entry of data.blocks becomes one view stacked in llBlocks in array order. The block's type picks
 * a layout and a static setUI helper (ExerChapter or News). That helper fills a holder for the
 * inflated view and returns whether the block is shown. doBusiness starts the first build, and
 * reload rebuilds from local data; both end in onConstructUnitData, which clears the old views
 * before adding new ones.
 */
package cn.net.eldatia.dratelix.futures.units.home.page;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.home.blocks.ExerChapter;
import cn.net.eldatia.dratelix.futures.units.home.blocks.News;
import cn.net.eldatia.dratelix.futures.units.home.viewholder.HomeHolder;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 首页：按单位数据 data.blocks 依次显示各块（章节练习、资讯），块无内容时隐藏。
 */
public class HomeActivity extends BaseActivity {
    private LinearLayout llBlocks;

    @Override
    public void initData(Bundle bundle) {
        // 从桌面启动时意图中没有单位
        if (unit.unitKey == null) {
            unit.unitKey = "home";
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_home;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        llBlocks = (LinearLayout) contentView.findViewById(R.id.ll_blocks);
        // The home page has no left top-bar area, so it is hidden rather than filled.
        contentView.findViewById(R.id.ll_topbar_Left).setVisibility(View.GONE);
        ((TextView) contentView.findViewById(R.id.tv_topbar_title)).setTextSize(SkbApp.style.fontsize(36, false));
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject unitData = JsonUtil.toJSONObject(curUnitData);
        ((TextView) findViewById(R.id.tv_topbar_title)).setText(JsonUtil.getJsonData(unitData, "data.topbar.title"));
        // Clearing first means a rebuild from reload or a repeated callback replaces the blocks
        // instead of appending a second copy.
        llBlocks.removeAllViews();
        // Precondition: the unit data has data.blocks, because fastjson returns null for a missing
        // node and the loop reads its size without a check.
        JSONArray blocks = unitData.getJSONObject("data").getJSONArray("blocks");
        for (int i = 0; i < blocks.size(); i++) {
            JSONObject block = blocks.getJSONObject(i);
            View view;
            boolean shown;
            // Every block needs a type, since a switch on a null string throws. Unknown types
            // reach default and are skipped, so no view is added for them.
            switch (block.getString("type")) {
                case "exer_chapter":
                    view = getLayoutInflater().inflate(R.layout.item_home_exer, llBlocks, false);
                    // The holder wraps the freshly inflated view, and setUI's boolean decides the
                    // visibility set below.
                    shown = ExerChapter.setUI(new HomeHolder.ExerViewHolder(view), this, block);
                    break;
                case "news":
                    view = getLayoutInflater().inflate(R.layout.item_home_news_block, llBlocks, false);
                    shown = News.setUI(new HomeHolder.NewsViewHolder(view), this, block);
                    break;
                default:
                    continue;
            }
            // A block with nothing to show is still added, but as GONE, so it takes no space and
            // the other blocks keep their order.
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
            llBlocks.addView(view);
        }
    }

    @Override
    public void reload(String options) {
        // The options argument is ignored, and the page is rebuilt from local unit data only.
        constructUnitData(BaseUnitActivity.LOCAL);
    }
}
