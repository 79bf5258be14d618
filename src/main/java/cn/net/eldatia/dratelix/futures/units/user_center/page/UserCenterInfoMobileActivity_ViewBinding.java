/*
 * Wires UserCenterInfoMobileActivity's annotated fields to the views in a layout and routes clicks
 * to its onClick. The constructor looks up each view by id and casts it to the field's declared
 * type. For the five clickable ids it also installs a DebouncingOnClickListener and keeps that
 * view in a field. unbind reverses this by nulling the activity's fields and detaching those
 * listeners. It throws if called a second time.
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

public class UserCenterInfoMobileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the binding as already cleared.
   */
  private UserCenterInfoMobileActivity target;

  /**
   * Holds the ll_topbar_Left view only so unbind can detach its click listener.
   */
  private View view2131689812;

  /**
   * Holds the mobile_clear view for the same listener cleanup.
   */
  private View view2131689879;

  /**
   * Holds the authcode_clear view for the same listener cleanup.
   */
  private View view2131689881;

  /**
   * Holds the btn_resend view for the same listener cleanup.
   */
  private View view2131689882;

  /**
   * Holds the btn_complete view for the same listener cleanup.
   */
  private View view2131689883;

  /**
   * The single-argument form searches the activity's whole window decor view for every id.
   */
  @UiThread
  public UserCenterInfoMobileActivity_ViewBinding(UserCenterInfoMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must contain every listed id. ButterKnife's required lookups throw an exception naming
   * the field when an id is missing or has the wrong type.
   */
  @UiThread
  public UserCenterInfoMobileActivity_ViewBinding(final UserCenterInfoMobileActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // The description names both the field and the method, so a missing-view error reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    view2131689812 = view;
    // The debouncing listener ignores a second click that arrives before its reset runs, so a
    // quick double tap yields one onClick.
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
    // The field is declared as a plain View, so no cast is needed.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.metMobile = Utils.findRequiredViewAsType(source, R.id.met_mobile, "field 'metMobile'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.mobile_clear, "field 'mobileClear' and method 'onClick'");
    target.mobileClear = Utils.castView(view, R.id.mobile_clear, "field 'mobileClear'", Button.class);
    view2131689879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metAuthcode = Utils.findRequiredViewAsType(source, R.id.met_authcode, "field 'metAuthcode'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.authcode_clear, "field 'authcodeClear' and method 'onClick'");
    target.authcodeClear = Utils.castView(view, R.id.authcode_clear, "field 'authcodeClear'", Button.class);
    view2131689881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A disabled resend button gets no click from Android. The activity's enabled state therefore
    // decides whether this listener ever fires.
    view = Utils.findRequiredView(source, R.id.btn_resend, "field 'btnResend' and method 'onClick'");
    target.btnResend = Utils.castView(view, R.id.btn_resend, "field 'btnResend'", StateButton.class);
    view2131689882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", StateButton.class);
    view2131689883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityUserCenterInfoMobile = Utils.findRequiredViewAsType(source, R.id.activity_user_center_info_mobile, "field 'activityUserCenterInfoMobile'", LinearLayout.class);
  }

  /**
   * Must be called at most once, after which the activity's view fields are all null.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserCenterInfoMobileActivity target = this.target;
    // A second call fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.metMobile = null;
    target.mobileClear = null;
    target.metAuthcode = null;
    target.authcodeClear = null;
    target.btnResend = null;
    target.btnComplete = null;
    target.activityUserCenterInfoMobile = null;

    // Removing the listeners stops these views from calling back into the activity once the
    // binding is released.
    view2131689812.setOnClickListener(null);
    view2131689812 = null;
    view2131689879.setOnClickListener(null);
    view2131689879 = null;
    view2131689881.setOnClickListener(null);
    view2131689881 = null;
    view2131689882.setOnClickListener(null);
    view2131689882 = null;
    view2131689883.setOnClickListener(null);
    view2131689883 = null;
  }
}
