/*
 * Binds UserCourseVodActivity's view fields to the views in its layout, and releases them again.
 * The one-argument constructor searches the window's decor view. The two-argument one looks up
 * each id with Utils.findRequiredViewAsType, which fails when a view is missing or has the wrong
 * type. unbind sets every field to null and works only once; a second call throws.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_vod.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

import com.dl7.player.media.IjkPlayerView;

public class UserCourseVodActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from binding until unbind; clearing it is what lets a repeated unbind be detected.
   */
  private UserCourseVodActivity target;

  @UiThread
  public UserCourseVodActivity_ViewBinding(UserCourseVodActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCourseVodActivity_ViewBinding(UserCourseVodActivity target, View source) {
    this.target = target;

    target.activityUserCourseVod = Utils.findRequiredViewAsType(source, R.id.activity_user_course_vod, "field 'activityUserCourseVod'", LinearLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    // The field name does not follow the id: llView is bound to ll_no_item.
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_no_item, "field 'llView'", LinearLayout.class);
    target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", TabLayout.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", IjkPlayerView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // tvTitle is bound to tv_name, not to tv_title.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTitle'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.tvCacheLabel = Utils.findRequiredViewAsType(source, R.id.tv_cache_label, "field 'tvCacheLabel'", TextView.class);
    target.llCache = Utils.findRequiredViewAsType(source, R.id.ll_cache, "field 'llCache'", LinearLayout.class);
    target.ivCache = Utils.findRequiredViewAsType(source, R.id.iv_cache, "field 'ivCache'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCourseVodActivity target = this.target;
    // The first call clears target, so this check makes any later unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views once unbinding is
    // done.
    target.activityUserCourseVod = null;
    target.vpContent = null;
    target.llView = null;
    target.stlLabel = null;
    target.mPlayerView = null;
    target.tvDesc = null;
    target.tvTitle = null;
    target.tvCache = null;
    target.tvCacheLabel = null;
    target.llCache = null;
    target.ivCache = null;
  }
}
