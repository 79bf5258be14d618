/*
 * Base screen for a unit. onCreate builds the Unit from the intent extras that Cmd's open_unit
 * puts, and subclasses render it through onConstructUnitData. constructUnitData first renders from
 * the pool's u.<unitKey> data. It then sends action construct to the server and renders again from
 * whatever the pool holds afterwards. reload runs on every restart.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.pdu.widget.Loading;

/**
 * 单位屏幕的基类：从意图中取得单位，先用本地单位数据构建，再向服务器请求构建数据。
 */
public abstract class BaseUnitActivity extends AppCompatActivity {
    //只用本地数据构建
    public static final int LOCAL = 1;

    public Unit unit;
    public Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All of this runs before BaseActivity calls its subclass hooks, so unit and loading are
        // ready in initData.
        Intent intent = getIntent();
        unit = new Unit();
        unit.unitKey = intent.getStringExtra("unitKey");
        // Cmd always puts constructParam; the "" default covers intents built elsewhere.
        unit.constructParam = intent.hasExtra("constructParam") ? intent.getStringExtra("constructParam") : "";
        loading = new Loading(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to a stopped screen always calls reload with empty options.
        reload("");
    }

    /**
     * 本地构建后再请求服务器。
     */
    public void constructUnitData() {
        // Renders local data at once, so the screen has content while the request runs.
        constructUnitData(LOCAL);
        new Api(unit.unitKey, "construct", unit.constructParam, new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                // Both callbacks read the pool again because a dp array in the answer may have
                // changed this unit's data; onError still passes isServer true, with a null
                // answer.
                onConstructUnitData(Pdu.dp.get("u." + unit.unitKey), true, result);
            }

            @Override
            public void onError(String message) {
                onConstructUnitData(Pdu.dp.get("u." + unit.unitKey), true, null);
            }
        }, this).request();
    }

    public void constructUnitData(int mode) {
        // mode is not read; every call renders from the pool only.
        onConstructUnitData(Pdu.dp.get("u." + unit.unitKey), false, null);
    }

    /**
     * @param curUnitData   单位数据JSON
     * @param isServer      是否为服务器构建
     * @param serverResData 服务器应答，本地构建或请求失败时为null
     */
    public abstract void onConstructUnitData(String curUnitData, boolean isServer, String serverResData);

    public abstract void reload(String options);
}
