/*
 * Wires DownLoaddingActivity's views and clicks. The constructor looks up each required view by id
 * under the source view and assigns it to the activity's field. It then attaches debounced click
 * listeners to three layouts, and all three forward to onViewClicked. unbind undoes this by
 * nulling the fields and detaching the listeners, and it may be called only once.
 */
package cn.net.eldatia.dratelix.futures.units.download_downloading.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class DownLoaddingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private DownLoaddingActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View view2131689812;
    private View view2131689707;
    private View view2131689701;

    @UiThread
    public DownLoaddingActivity_ViewBinding(DownLoaddingActivity target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownLoaddingActivity_ViewBinding(final DownLoaddingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
        target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
        target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivAllPause = Utils.findRequiredViewAsType(source, R.id.iv_all_pause, "field 'ivAllPause'", ImageView.class);
        target.tvAllPause = Utils.findRequiredViewAsType(source, R.id.tv_all_pause, "field 'tvAllPause'", TextView.class);
        target.ivAllClear = Utils.findRequiredViewAsType(source, R.id.iv_all_clear, "field 'ivAllClear'", ImageView.class);
        target.tvAllClear = Utils.findRequiredViewAsType(source, R.id.tv_all_clear, "field 'tvAllClear'", TextView.class);
        target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
        target.llmenu = Utils.findRequiredViewAsType(source, R.id.ll_menulinear, "field 'llmenu'", LinearLayout.class);
        target.fl_no_item = Utils.findRequiredViewAsType(source, R.id.no_item, "field 'fl_no_item'", FrameLayout.class);
        // Click targets are not stored on the activity. Each listener passes on the clicked view
        // so onViewClicked can switch on its id.
        view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onViewClicked'");
        view2131689812 = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before its re-enable
        // has been posted, so a quick double tap triggers one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pause, "method 'onViewClicked'");
        view2131689707 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear, "method 'onViewClicked'");
        view2131689701 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownLoaddingActivity target = this.target;
        // A second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTopbarLeft = null;
        target.tvTopbarTitle = null;
        target.topbarUnderline = null;
        target.recyclerView = null;
        target.ivAllPause = null;
        target.tvAllPause = null;
        target.ivAllClear = null;
        target.tvAllClear = null;
        target.llView = null;
        target.llmenu = null;
        target.fl_no_item = null;

        // Removing the listeners stops the views from keeping a reference to the activity through
        // the anonymous classes.
        view2131689812.setOnClickListener(null);
        view2131689812 = null;
        view2131689707.setOnClickListener(null);
        view2131689707 = null;
        view2131689701.setOnClickListener(null);
        view2131689701 = null;
    }
}
