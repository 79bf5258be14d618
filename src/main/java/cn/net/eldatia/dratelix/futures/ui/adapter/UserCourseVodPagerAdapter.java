/*
 * Builds one tab page per label for the video screen. Labels with web settings get a web page
 * fragment loading the url read from that JSON. The rest get an outline fragment with the label's
 * data, the outline settings and the playing video id. Fragments are made once in the constructor
 * in label order, so page positions line up with labels for titles. The handouts page and the
 * outline page are kept for the screen to update later.
 */
package cn.net.eldatia.dratelix.futures.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.eldatia.dratelix.futures.model.UserCourseVideoLabelBean;
import cn.net.eldatia.dratelix.futures.ui.fragment.ShoppingGuideWebviewFragment;
import cn.net.eldatia.dratelix.futures.ui.fragment.UserCourseVodListDetailFragment;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频页的标签页：有网页设置（wv）的标签显示其网页（handouts 为讲义），没有的是视频目录。
 */
public class UserCourseVodPagerAdapter extends FragmentPagerAdapter {
    private final List<UserCourseVideoLabelBean> labels;
    private final List<Fragment> fragments = new ArrayList<>();
    private ShoppingGuideWebviewFragment handoutsWebviewFragment;
    private UserCourseVodListDetailFragment listDetailFragment;

    /**
     * @param vod 单位数据中目录的设置（area_list）
     * @param vid 正在播放的视频
     */
    public UserCourseVodPagerAdapter(FragmentManager fm, List<UserCourseVideoLabelBean> labels, String vod, String vid) {
        super(fm);
        this.labels = labels;
        // Each label adds exactly one fragment, which keeps fragments and labels the same length
        // and order.
        for (UserCourseVideoLabelBean label : labels) {
            if (label.wv != null) {
                ShoppingGuideWebviewFragment fragment = ShoppingGuideWebviewFragment.newInstance(JsonUtil.getJsonData(JsonUtil.toJSONObject(label.wv), "url"));
                // Only a web page whose type is handouts is remembered; if several exist, the
                // later one wins.
                if ("handouts".equals(label.type)) {
                    handoutsWebviewFragment = fragment;
                }
                fragments.add(fragment);
            } else {
                // Each outline label replaces listDetailFragment, so with several only the last is
                // returned by the getter.
                listDetailFragment = UserCourseVodListDetailFragment.newInstance(label.data, vod, vid);
                fragments.add(listDetailFragment);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return labels.get(position).name;
    }

    /**
     * Null when no label is handouts with web settings.
     */
    public ShoppingGuideWebviewFragment getHandoutsWebviewFragment() {
        return handoutsWebviewFragment;
    }

    public UserCourseVodListDetailFragment getListDetailFragment() {
        return listDetailFragment;
    }
}
