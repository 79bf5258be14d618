/*
 * Attaches the shopping-guide screen's layout views to fields of its activity, and sends clicks on
 * four of them, including the buy button, to the activity's single onClick method. The constructor
 * looks up each view under a root view, writes it into the activity, and keeps the four clickable
 * views in its own fields. unbind nulls all the activity fields, detaches those four listeners,
 * and throws if it is called again. The two methods must be called in that order, each one once.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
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
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserQuestionSetShoppingGuideActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is non-null from construction until unbind, and unbind uses null
   * as the marker that bindings are already cleared.
   */
  private UserQuestionSetShoppingGuideActivity target;

  /**
   * The four views that received listeners are kept here, one field each, because unbind needs
   * them to detach the listeners after the activity's fields are gone.
   */
  private View view2131689812;

  private View view2131690642;

  private View view2131689926;

  private View view2131689921;

  /**
   * Uses the window's decor view as the search root, so every id must exist anywhere in the
   * activity's window once its content is set. Calling this earlier makes the first required
   * lookup throw.
   */
  @UiThread
  public UserQuestionSetShoppingGuideActivity_ViewBinding(
      UserQuestionSetShoppingGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException on a missing id or a wrong view class.
   * Because assignments happen one at a time, a failure partway leaves the earlier fields and
   * listeners in place.
   */
  @UiThread
  public UserQuestionSetShoppingGuideActivity_ViewBinding(
      final UserQuestionSetShoppingGuideActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is the name that appears in the exception if this view cannot be
    // found or cast.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // The id spells Left with a capital L, and it must match the layout's id exactly for this
    // required lookup to succeed.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    view2131689812 = view;
    // The listener captures the final target, so the activity stays reachable from this view until
    // unbind removes the listener. Repeated rapid clicks are filtered by the debouncing base class
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each of the four listeners forwards to the same target.onClick with the clicked view, so
        // that one method handles clicks from the top-bar left and right views, the buy button,
        // and the left buy area.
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
    view = Utils.findRequiredView(source, R.id.ll_topbar_right, "field 'llTopbarRight' and method 'onClick'");
    target.llTopbarRight = Utils.castView(view, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    view2131690642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View without a cast, so its concrete class does not matter; the two
    // blank-line views and the buy-area underline below are bound the same way.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.ivIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'ivIcon1'", ImageView.class);
    target.tvLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_label1, "field 'tvLabel1'", TextView.class);
    target.ivIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'ivIcon2'", ImageView.class);
    target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tvLabel2'", TextView.class);
    target.llAreaInfo = Utils.findRequiredViewAsType(source, R.id.ll_area_info, "field 'llAreaInfo'", LinearLayout.class);
    target.blankLineTopline = Utils.findRequiredView(source, R.id.blank_line_topline, "field 'blankLineTopline'");
    target.blankLine = Utils.findRequiredView(source, R.id.blank_line, "field 'blankLine'");
    target.blankLineUnderline = Utils.findRequiredView(source, R.id.blank_line_underline, "field 'blankLineUnderline'");
    target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", SmartTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.tvBuyInfo = Utils.findRequiredViewAsType(source, R.id.tv_buy_info, "field 'tvBuyInfo'", TextView.class);
    target.ivArrowT = Utils.findRequiredViewAsType(source, R.id.iv_arrow_t, "field 'ivArrowT'", ImageView.class);
    // The buy button must be a StateButton or a subclass of it, or castView throws; the raw view
    // is also kept so its listener can be cleared later.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", StateButton.class);
    view2131689926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAreaBuy = Utils.findRequiredViewAsType(source, R.id.ll_area_buy, "field 'llAreaBuy'", LinearLayout.class);
    target.activityQuestionSetShoppingGuide = Utils.findRequiredViewAsType(source, R.id.activity_question_set_shopping_guide, "field 'activityQuestionSetShoppingGuide'", RelativeLayout.class);
    // This view is both stored in the activity and given a listener, unlike llAreaBuyLeft2 below,
    // which is stored only and gets no click handling here.
    view = Utils.findRequiredView(source, R.id.ll_area_buy_left, "field 'llAreaBuyLeft' and method 'onClick'");
    target.llAreaBuyLeft = Utils.castView(view, R.id.ll_area_buy_left, "field 'llAreaBuyLeft'", LinearLayout.class);
    view2131689921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.areaBuyUnderline = Utils.findRequiredView(source, R.id.area_buy_underline, "field 'areaBuyUnderline'");
    // The coordinator root is looked up by id like any other view, so it must sit under the source
    // root and be a CoordinatorLayout.
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'slRoot'", CoordinatorLayout.class);
    target.tvBuyInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_buy_info2, "field 'tvBuyInfo2'", TextView.class);
    target.llAreaBuyLeft2 = Utils.findRequiredViewAsType(source, R.id.ll_area_buy_left2, "field 'llAreaBuyLeft2'", LinearLayout.class);
    target.ivPrompt = Utils.findRequiredViewAsType(source, R.id.iv_prompt, "field 'ivPrompt'", ImageView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.llPromptBg = Utils.findRequiredViewAsType(source, R.id.ll_prompt_bg, "field 'llPromptBg'", LinearLayout.class);
    target.llPrompt = Utils.findRequiredViewAsType(source, R.id.ll_prompt, "field 'llPrompt'", LinearLayout.class);
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    // Typed only as View, so a layout may use any widget for this id.
    target.tv_subtitlev = Utils.findRequiredView(source, R.id.tv_subtitlev, "field 'tv_subtitlev'");
  }

  /**
   * Overrides must call this method because of CallSuper; skipping it would leave the fields set
   * and the listeners, with their captured activity, attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserQuestionSetShoppingGuideActivity target = this.target;
    // Throws when the bindings were already cleared, so a second call has no effect on the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field nulling means a later call always fails fast, even if this
    // call stopped partway.
    this.target = null;

    // Nulling all these fields drops the activity's references to its views; code in the activity
    // that reads them after this point gets null.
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
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.ivIcon1 = null;
    target.tvLabel1 = null;
    target.ivIcon2 = null;
    target.tvLabel2 = null;
    target.llAreaInfo = null;
    target.blankLineTopline = null;
    target.blankLine = null;
    target.blankLineUnderline = null;
    target.stlLabel = null;
    target.vpContent = null;
    target.tvBuyInfo = null;
    target.ivArrowT = null;
    target.btnBuy = null;
    target.llAreaBuy = null;
    target.activityQuestionSetShoppingGuide = null;
    target.llAreaBuyLeft = null;
    target.areaBuyUnderline = null;
    target.slRoot = null;
    target.tvBuyInfo2 = null;
    target.llAreaBuyLeft2 = null;
    target.ivPrompt = null;
    target.tvPrompt = null;
    target.llPromptBg = null;
    target.llPrompt = null;
    target.llCoupon = null;
    target.tv_subtitlev = null;

    // Each listener is removed so the view no longer points back to the activity through the
    // captured target. The stored reference is then nulled, leaving this binding holding no views.
    view2131689812.setOnClickListener(null);
    view2131689812 = null;
    view2131690642.setOnClickListener(null);
    view2131690642 = null;
    view2131689926.setOnClickListener(null);
    view2131689926 = null;
    view2131689921.setOnClickListener(null);
    view2131689921 = null;
  }
}
