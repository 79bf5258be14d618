/*
 * Connects an EstExamCoverActivity to the views of its layout and sends clicks on four of those
 * views to its onViewClicked handler. The constructor looks up each view by resource id under a
 * root view and stores it, cast to the right widget type, in a field of the activity. The four
 * clickable views are also kept in this class's own fields so that unbind can detach their
 * listeners later. Call unbind at most once, after construction. It clears every field it set, and
 * a second call throws.
 */
package cn.net.eldatia.dratelix.futures.units.estimate_doexam.page.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class EstExamCoverActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value here marks the binding as already cleared.
   */
  private EstExamCoverActivity target;

  /**
   * This field and the three below exist only so that unbind can remove the click listener that
   * the constructor attached.
   */
  private View tvAllRankingView;

  private View tvLeftBottomView;

  private View tvRightBottomView;

  private View llTopbarLeftView;

  /**
   * Uses the window's decor view as the search root, so the lookups cover the whole window. The
   * activity's layout must already be inflated into the window, or the first required lookup
   * fails.
   */
  @UiThread
  public EstExamCoverActivity_ViewBinding(EstExamCoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EstExamCoverActivity_ViewBinding(final EstExamCoverActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a stored reference and a click listener.
    View view;
    // findRequiredViewAsType throws if the id is not under source or the view is not the given
    // class. The quoted description only appears in that error message.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvMyScoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_my_score_label, "field 'tvMyScoreLabel'", TextView.class);
    target.tvMyScoreestLabel = Utils.findRequiredViewAsType(source, R.id.tv_my_score_estlabel, "field 'tvMyScoreestLabel'", TextView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.tvTotalestScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score_estscorelabel, "field 'tvTotalestScore'", TextView.class);
    target.tvMyScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'tvMyScore'", TextView.class);
    target.tvMyestScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score_estscore, "field 'tvMyestScore'", TextView.class);
    target.tvMyestScoretext = Utils.findRequiredViewAsType(source, R.id.tv_my_score_estscoretext, "field 'tvMyestScoretext'", TextView.class);
    target.ivScoreBottom = Utils.findRequiredViewAsType(source, R.id.iv_score_bottom, "field 'ivScoreBottom'", ImageView.class);
    target.rlScore = Utils.findRequiredViewAsType(source, R.id.rl_score, "field 'rlScore'", RelativeLayout.class);
    target.liScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score_estrelat, "field 'liScore'", LinearLayout.class);
    target.llLine = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'llLine'", LinearLayout.class);
    target.tvDescOne = Utils.findRequiredViewAsType(source, R.id.tv_desc_one, "field 'tvDescOne'", TextView.class);
    target.tvDescTwo = Utils.findRequiredViewAsType(source, R.id.tv_desc_two, "field 'tvDescTwo'", TextView.class);
    target.tvDescThree = Utils.findRequiredViewAsType(source, R.id.tv_desc_three, "field 'tvDescThree'", TextView.class);
    target.llExam = Utils.findRequiredViewAsType(source, R.id.ll_exam, "field 'llExam'", LinearLayout.class);
    target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'tvSchedule'", TextView.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
    target.llSchedule = Utils.findRequiredViewAsType(source, R.id.ll_schedule, "field 'llSchedule'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvDescTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_desc_total_score, "field 'tvDescTotalScore'", TextView.class);
    target.tvDescExplain = Utils.findRequiredViewAsType(source, R.id.tv_desc_explain, "field 'tvDescExplain'", TextView.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    target.rvScore = Utils.findRequiredViewAsType(source, R.id.rv_score, "field 'rvScore'", RecyclerView.class);
    target.tvRankingLabel = Utils.findRequiredViewAsType(source, R.id.tv_ranking_label, "field 'tvRankingLabel'", TextView.class);
    // The view is first found untyped and then cast, because the same untyped reference is needed
    // again to attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_all_ranking, "field 'tvAllRanking' and method 'onViewClicked'");
    target.tvAllRanking = Utils.castView(view, R.id.tv_all_ranking, "field 'tvAllRanking'", TextView.class);
    tvAllRankingView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before clicks are re-enabled
    // on the main thread, so a quick double tap calls onViewClicked only once. All four listeners
    // call the same handler, which must tell the views apart by the id of the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvRanking = Utils.findRequiredViewAsType(source, R.id.rv_ranking, "field 'rvRanking'", RecyclerView.class);
    target.llRanking = Utils.findRequiredViewAsType(source, R.id.ll_ranking, "field 'llRanking'", LinearLayout.class);
    target.tvlinear = Utils.findRequiredViewAsType(source, R.id.tv_parentlienar, "field 'tvlinear'", LinearLayout.class);
    // Same pattern as tv_all_ranking. The bottom-left view is stored on the activity and also
    // routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_left_bottom, "field 'tvLeftBottom' and method 'onViewClicked'");
    target.tvLeftBottom = Utils.castView(view, R.id.tv_left_bottom, "field 'tvLeftBottom'", TextView.class);
    tvLeftBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom-right view is bound the same way, with its own retained reference for unbind.
    view = Utils.findRequiredView(source, R.id.tv_right_bottom, "field 'tvRightBottom' and method 'onViewClicked'");
    target.tvRightBottom = Utils.castView(view, R.id.tv_right_bottom, "field 'tvRightBottom'", TextView.class);
    tvRightBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a listener is attached here, with no activity field, so llTopbarLeftView is this view's
    // only stored reference.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onViewClicked'");
    llTopbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reverses the constructor. Afterwards the activity's view fields are null, and any later use of
   * them throws NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    EstExamCoverActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    // Dropping these references lets the views be collected once the activity no longer shows
    // them.
    target.ivTopbarLeft = null;
    target.tvContent = null;
    target.tvMyScoreLabel = null;
    target.tvMyScoreestLabel = null;
    target.tvRanking = null;
    target.tvTotalScore = null;
    target.tvTotalestScore = null;
    target.tvMyScore = null;
    target.tvMyestScore = null;
    target.tvMyestScoretext = null;
    target.ivScoreBottom = null;
    target.rlScore = null;
    target.liScore = null;
    target.llLine = null;
    target.tvDescOne = null;
    target.tvDescTwo = null;
    target.tvDescThree = null;
    target.llExam = null;
    target.tvSchedule = null;
    target.tvUseTime = null;
    target.llSchedule = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvDescTotalScore = null;
    target.tvDescExplain = null;
    target.llDesc = null;
    target.rvScore = null;
    target.tvRankingLabel = null;
    target.tvAllRanking = null;
    target.rvRanking = null;
    target.llRanking = null;
    target.tvlinear = null;
    target.tvLeftBottom = null;
    target.tvRightBottom = null;

    // The listeners hold target, so detaching them stops the views from keeping the activity
    // reachable. It also stops clicks from reaching a handler whose fields are now null.
    tvAllRankingView.setOnClickListener(null);
    tvAllRankingView = null;
    tvLeftBottomView.setOnClickListener(null);
    tvLeftBottomView = null;
    tvRightBottomView.setOnClickListener(null);
    tvRightBottomView = null;
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
  }
}
