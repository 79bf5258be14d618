/*
 * Shows a web page below a topbar configured by unit data. initView finds the WebView and wires
 * the back button to command fields that onConstructUnitData fills later. doBusiness requests the
 * unit data and loads the page, whose URL comes from constructParam.wv.url rather than from unit
 * data. reload refreshes only the topbar from local data and leaves the page as it is.
 */
package cn.net.eldatia.dratelix.futures.units.webview.page;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 网页单位：打开 constructParam.wv.url。
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Looked up in initView and loaded once in doBusiness.
     */
    private WebView webView;
    /**
     * Back-button command, set on each data build and read at click time.
     */
    private String btnLeftCmdType;
    private String btnLeftParam;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        webView = (WebView) contentView.findViewById(R.id.wv);
        // Installing a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        contentView.findViewById(R.id.ll_topbar_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read when the click happens, so the most recent data build
                // decides the command.
                Pdu.cmd.run(WebViewActivity.this, btnLeftCmdType, btnLeftParam);
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData();
        // Runs after constructUnitData is requested. The page address is taken from the unit's
        // construct parameters.
        webView.loadUrl(JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "wv.url"));
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject unitData = JsonUtil.toJSONObject(curUnitData);
        // Views are looked up on every build because this class keeps no bound fields for the
        // topbar.
        TextView title = (TextView) findViewById(R.id.tv_topbar_title);
        title.setText(JsonUtil.getJsonData(unitData, "data.topbar.title"));
        title.setTextSize(SkbApp.style.fontsize(36, false));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitData, "data.topbar.btn_left.icon")),
                Style.gray2, (ImageView) findViewById(R.id.iv_topbar_left));
        btnLeftCmdType = JsonUtil.getJsonData(unitData, "data.topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(unitData, "data.topbar.btn_left.cmd_click.param");
    }

    @Override
    public void reload(String options) {
        // Rebuilds only the topbar from local data; the page is not reloaded.
        constructUnitData(BaseUnitActivity.LOCAL);
    }
}
