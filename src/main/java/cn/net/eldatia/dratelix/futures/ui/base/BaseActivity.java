/*
 * Fixes the creation order for screens built on BaseUnitActivity. After the unit is set up,
 * subclasses get the intent extras, supply a layout id, set up views, and then start their work.
 * The status bar is colored white1 in between, and subclasses can override this.
 */
package cn.net.eldatia.dratelix.futures.ui.base;

import android.os.Bundle;
import android.view.View;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import com.jaeger.library.StatusBarUtil;

/**
 * 屏幕的创建流程：initData(意图参数) → bindLayout → initView → setStatusBar → doBusiness。
 */
public abstract class BaseActivity extends BaseUnitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Intents without extras pass an empty Bundle, so initData never gets null.
        initData(extras == null ? new Bundle() : extras);
        View contentView = getLayoutInflater().inflate(bindLayout(), null);
        setContentView(contentView);
        initView(savedInstanceState, contentView);
        setStatusBar();
        doBusiness();
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, Style.white1);
    }

    public abstract void initData(Bundle bundle);

    public abstract int bindLayout();

    public abstract void initView(Bundle savedInstanceState, View contentView);

    public abstract void doBusiness();
}
