/*
 * Connects the screening screen's views to fields of a UserScreeningActivity, makes two of them
 * clickable, and later reverses that. The constructor looks each view up by id in a source view
 * and stores it, typed, on the activity. The back area and the middle top-bar frame get debounced
 * listeners that forward clicks to the activity's onClick(View). unbind nulls those fields,
 * detaches both listeners and can run just once.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class UserScreeningActivity_ViewBinding implements Unbinder {
  private UserScreeningActivity target;

  /**
   * Kept so that unbind can detach the two listeners after the activity's fields are already null.
   */
  private View llTopbarLeftView;

  private View flTopbarMiddleView;

  @UiThread
  public UserScreeningActivity_ViewBinding(UserScreeningActivity target) {
    // Uses the window's decor view, so the layout must be in place before this constructor runs or
    // the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserScreeningActivity_ViewBinding(final UserScreeningActivity target, View source) {
    this.target = target;

    View view;
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    // On this screen the middle frame is clickable. Like the back area, it is fetched untyped,
    // cast, retained and given a listener.
    view = Utils.findRequiredView(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle' and method 'onClick'");
    target.flTopbarMiddle = Utils.castView(view, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    flTopbarMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    // The field names follow the subject screen, while the ids belong to the screening layout:
    // activityUserSubject takes activity_user_screening and rvSubject takes rv_screening.
    target.activityUserSubject = Utils.findRequiredViewAsType(source, R.id.activity_user_screening, "field 'activityUserSubject'", LinearLayout.class);
    target.rvSubjectExtand = Utils.findRequiredViewAsType(source, R.id.rv_screening_extand, "field 'rvSubjectExtand'", RecyclerView.class);
    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_screening, "field 'rvSubject'", RecyclerView.class);
    target.tvDataNull = Utils.findRequiredViewAsType(source, R.id.tv_screening_null, "field 'tvDataNull'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserScreeningActivity target = this.target;
    // Throws on a repeat call because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarMiddle = null;
    target.flTopbarMiddle = null;
    target.ivTopbarRight = null;
    target.tvTopbarRight = null;
    target.llTopbarRight = null;
    target.barLayout = null;
    target.activityUserSubject = null;
    target.rvSubjectExtand = null;
    target.rvSubject = null;
    target.tvDataNull = null;

    // Only the two views given listeners in the constructor need detaching; the other bound views
    // hold no callback.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    flTopbarMiddleView.setOnClickListener(null);
    flTopbarMiddleView = null;
  }
}
