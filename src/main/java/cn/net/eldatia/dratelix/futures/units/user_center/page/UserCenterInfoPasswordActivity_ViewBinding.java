/*
 * Connects UserCenterInfoPasswordActivity's annotated fields to the views under a root view and
 * forwards clicks from five of them to the activity's onClick; unbind later nulls those fields and
 * detaches the listeners. Each lookup goes through ButterKnife's Utils, which fails with an
 * exception quoting the description string when a required id is missing or has the wrong type.
 * The activity must not use the fields after unbind, since all of them are null by then.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.edittext.MaterialEditText;

public class UserCenterInfoPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private UserCenterInfoPasswordActivity target;

  /**
   * Kept only so unbind can remove the click listeners from the five views wired to onClick.
   */
  private View llTopbarLeftView;
  private View authcodeClearView;
  private View btnResendView;
  private View passwordClearView;
  private View btnCompleteView;

  @UiThread
  public UserCenterInfoPasswordActivity_ViewBinding(UserCenterInfoPasswordActivity target) {
    // With no root given, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterInfoPasswordActivity_ViewBinding(final UserCenterInfoPasswordActivity target,
      View source) {
    this.target = target;

    // Reused for each click-wired view: found once, cast into the field, remembered, then given a
    // listener.
    View view;
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // The description names both the field and the onClick method so a failure message points at
    // both.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    // ButterKnife's debouncing listener ignores a click that follows another before the main
    // thread has processed the first, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    target.llMiddleType1 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type1, "field 'llMiddleType1'", LinearLayout.class);
    target.llMiddleType2 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type2, "field 'llMiddleType2'", LinearLayout.class);
    target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    // The underline is bound as a plain View, so no cast is needed.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.metAuthcode = Utils.findRequiredViewAsType(source, R.id.met_authcode, "field 'metAuthcode'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.authcode_clear, "field 'authcodeClear' and method 'onClick'");
    target.authcodeClear = Utils.castView(view, R.id.authcode_clear, "field 'authcodeClear'", Button.class);
    authcodeClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resend, "field 'btnResend' and method 'onClick'");
    target.btnResend = Utils.castView(view, R.id.btn_resend, "field 'btnResend'", StateButton.class);
    btnResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metPassword = Utils.findRequiredViewAsType(source, R.id.met_password, "field 'metPassword'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.password_clear, "field 'passwordClear' and method 'onClick'");
    target.passwordClear = Utils.castView(view, R.id.password_clear, "field 'passwordClear'", Button.class);
    passwordClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", StateButton.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityUserCenterInfoPassword = Utils.findRequiredViewAsType(source, R.id.activity_user_center_info_password, "field 'activityUserCenterInfoPassword'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterInfoPasswordActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the null check above marks this binding as spent.
    this.target = null;

    // Every bound field is nulled so the activity holds no view references after unbind.
    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarMiddle = null;
    target.llMiddleType1 = null;
    target.llMiddleType2 = null;
    target.flTopbarMiddle = null;
    target.ivTopbarRight = null;
    target.tvTopbarRight = null;
    target.llTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.metAuthcode = null;
    target.authcodeClear = null;
    target.btnResend = null;
    target.metPassword = null;
    target.passwordClear = null;
    target.btnComplete = null;
    target.activityUserCenterInfoPassword = null;

    // Detaching stops these views' anonymous listeners, which capture target, from calling onClick
    // later.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    authcodeClearView.setOnClickListener(null);
    authcodeClearView = null;
    btnResendView.setOnClickListener(null);
    btnResendView = null;
    passwordClearView.setOnClickListener(null);
    passwordClearView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
