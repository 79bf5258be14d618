/*
 * Shows a course outline as an expanded tree from the JSON in its arguments: type 1 top entries
 * are videos, and others are chapters whose children are videos. vid holds the playing video's id.
 * Tapping a video sets vid, redraws so only matching titles take themeA1, and hands the tapped
 * item with its row's cache text to the listener. Tapping a chapter only expands or collapses it.
 * The listener must be set before the first tap on a video.
 */
package cn.net.eldatia.dratelix.futures.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.model.UserCourseVodDetailBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.download_my.util.CacheVideoUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 视频页的目录：课程的章和视频，正在播放的视频标题为主题色，已缓存的标“已缓存”。
 * 点一个视频把它和它的缓存标记交给 PlayBtnListener（章外的视频 groupClick，章内的 childClick）。
 */
public class UserCourseVodListDetailFragment extends Fragment {
    private PlayBtnListener playBtnListener;
    private List<UserCourseVodDetailBean> list;
    /**
     * vid changes on each video tap; text1 and text2 come from the vod settings and build the
     * progress line.
     */
    private String vid, text1, text2;

    public interface PlayBtnListener {
        void groupClick(UserCourseVodDetailBean group, String text);

        void childClick(UserCourseVodDetailBean.ChildBean child, String text);
    }

    /**
     * @param data 目录的 JSON 数组
     * @param vod  单位数据中目录的设置（area_list：进度文字 text1、text2）
     * @param vid  正在播放的视频
     */
    public static UserCourseVodListDetailFragment newInstance(String data, String vod, String vid) {
        UserCourseVodListDetailFragment fragment = new UserCourseVodListDetailFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putString("vod", vod);
        args.putString("vid", vid);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPlayBtnListener(PlayBtnListener listener) {
        playBtnListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are parsed again on each view creation, so a recreated view starts from the
        // original vid and data, not the last tap.
        list = JsonUtil.toJSONArray(getArguments().getString("data"), UserCourseVodDetailBean.class);
        JSONObject vod = JsonUtil.toJSONObject(getArguments().getString("vod"));
        text1 = JsonUtil.getJsonData(vod, "text1");
        text2 = JsonUtil.getJsonData(vod, "text2");
        vid = getArguments().getString("vid");
        final ExpandableListView listView = new ExpandableListView(getContext());
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setChildDivider(null);
        final Adapter adapter = new Adapter();
        listView.setAdapter(adapter);
        // Every group starts expanded; a video group or a chapter with no children shows nothing
        // below it.
        for (int i = 0; i < list.size(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                UserCourseVodDetailBean group = list.get(groupPosition);
                // Returning false for chapters lets the list do its default expand or collapse;
                // videos return true, so the tap only plays.
                if (group.type != 1) {
                    return false;
                }
                vid = group.id;
                adapter.notifyDataSetChanged();
                // The cache text is read from the tapped row, so it is "已缓存" or "" as that row was
                // last bound.
                playBtnListener.groupClick(group, cacheLabel(v));
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                UserCourseVodDetailBean.ChildBean child = list.get(groupPosition).child.get(childPosition);
                vid = child.id;
                adapter.notifyDataSetChanged();
                playBtnListener.childClick(child, cacheLabel(v));
                return true;
            }
        });
        return listView;
    }

    /**
     * Both row layouts must have tv_cache, since group and child taps read it.
     */
    private static String cacheLabel(View row) {
        return ((TextView) row.findViewById(R.id.tv_cache)).getText().toString();
    }

    /**
     * 一行的标题、时长与进度、缓存标记。
     */
    private View bind(View view, String id, String name, String time, int process, String folder) {
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(name);
        // A null id throws here because equals is called on it. The subtitle is the time, two
        // spaces, then text1 when process is 0, otherwise text2 with the percent: time "12:30",
        // process 40, text2 "watched " gives "12:30  watched 40%". The cache mark shows only when
        // checkVideoCache returns 2.
        title.setTextColor(id.equals(vid) ? Style.themeA1 : Style.gray1);
        ((TextView) view.findViewById(R.id.tv_subtitle)).setText(time + "  " + (process == 0 ? text1 : text2 + process + "%"));
        ((TextView) view.findViewById(R.id.tv_cache)).setText(CacheVideoUtil.getInstance().checkVideoCache(folder) == 2 ? "已缓存" : "");
        // Hidden on every bind, so a recycled row never shows it.
        view.findViewById(R.id.fl_exercise).setVisibility(View.GONE);
        return view;
    }

    private class Adapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<UserCourseVodDetailBean.ChildBean> child = list.get(groupPosition).child;
            return child == null ? 0 : child.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).child.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions: groups by index, and children by index within their group.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(getContext(), R.layout.item_vod_lv0, null);
            }
            UserCourseVodDetailBean group = list.get(groupPosition);
            // A recycled view may come from either kind of group, so both branches set every field
            // they show, including the dots, title color and cache text.
            boolean video = group.type == 1;
            view.findViewById(R.id.ll_dot).setVisibility(video ? View.INVISIBLE : View.VISIBLE);
            view.findViewById(R.id.iv_dot2).setVisibility(video ? View.VISIBLE : View.INVISIBLE);
            // The chapter branch below clears the cache text and resets the title color, so a view
            // recycled from a video row keeps none of its marks; its dot uses round_sub when
            // expanded and round_add when collapsed.
            if (video) {
                return bind(view, group.id, group.name, group.time, group.process, group.folder);
            }
            ((TextView) view.findViewById(R.id.tv_title)).setText(group.name);
            ((TextView) view.findViewById(R.id.tv_title)).setTextColor(Style.gray1);
            ((TextView) view.findViewById(R.id.tv_subtitle)).setText(group.number_text);
            ((TextView) view.findViewById(R.id.tv_cache)).setText("");
            ((ImageView) view.findViewById(R.id.iv_dot)).setImageResource(isExpanded ? R.drawable.round_sub : R.drawable.round_add);
            view.findViewById(R.id.fl_exercise).setVisibility(View.GONE);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(getContext(), R.layout.item_vod_lv1, null);
            }
            // Children are always videos, so they share bind with video groups.
            UserCourseVodDetailBean.ChildBean child = list.get(groupPosition).child.get(childPosition);
            return bind(view, child.id, child.name, child.time, child.process, child.folder);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child click listener to be called.
            return true;
        }
    }
}
