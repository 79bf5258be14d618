/*
 * Backs an expandable list of video lessons in which each group is either a playable lesson (type
 * 1) or a chapter whose children are playable lessons. The constructor reads one JSON config that
 * supplies a command type, a command parameter, an icon and two progress prefixes, and every row
 * shares these. Each playable row shows its progress as text and as a donut, plus a cache label,
 * and it has an exercise button. A tap on that button passes the label's current text to genParam,
 * which fills the id, is_cache and open fields before Pdu.cmd.run is called. setNewData replaces
 * the list and redraws it.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.download_my.util.CacheVideoUtil;
import cn.net.eldatia.dratelix.futures.units.user_course.model.UserCourseVodBean;
import cn.net.eldatia.dratelix.futures.units.user_course.model.UserCourseVodBean.ChildBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class UserCourseVodExpandListAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	private List<UserCourseVodBean> userCourseVodBeanList;
	/**
	 * These values come from the constructor's JSON once and are shared by all rows. param is also
	 * overwritten by each exercise tap.
	 */
	private String cmdType, param, iconUrl, text1, text2,is_cache;

	/**
	 * vod is a JSON string: cmd_click.cmdType and cmd_click.param set the tap command, icon sets
	 * the exercise icon, and text1 and text2 set the progress text.
	 */
	public UserCourseVodExpandListAdapter(List<UserCourseVodBean> userCourseVodBeanList, Activity activity, String vod,String is_cache) {
		this.userCourseVodBeanList = userCourseVodBeanList;
		this.activity = activity;
		JSONObject vodJsonObj = JsonUtil.toJSONObject(vod);
		cmdType = JsonUtil.getJsonData(vodJsonObj, "cmd_click.cmdType");
		param = JsonUtil.getJsonData(vodJsonObj, "cmd_click.param");
		iconUrl = JsonUtil.getJsonData(vodJsonObj, "icon");
		// Passes the raw icon value from the JSON through the app style's iconStr before
		// bindImgWithColor uses it for every row.
		iconUrl = SkbApp.style.iconStr(iconUrl);
		text1 = JsonUtil.getJsonData(vodJsonObj, "text1");
		text2 = JsonUtil.getJsonData(vodJsonObj, "text2");
		this.is_cache =is_cache;
	}

	/**
	 * Writes three nodes under options.constructParam. For example, id 12 and a cache label of 已缓存
	 * give id=12, is_cache from the constructor, and open=local. An empty label gives open as an
	 * empty string. cache must not be null, because equals is called on it.
	 */
	private String genParam(String param, int id, String cache) {
		String withId = Pdu.dp.updateNode(param, "options.constructParam.id", id);
		String withIsCache = Pdu.dp.updateNode(withId, "options.constructParam.is_cache", is_cache);
		// Any non-empty label text selects local, so the label text is the only cache signal the
		// command receives.
		return !cache.equals("") ? Pdu.dp.updateNode(withIsCache, "options.constructParam.open", "local") : Pdu.dp.updateNode(withIsCache, "options.constructParam.open", "");
	}

	@Override
	public int getGroupCount() {
		// A null list counts as zero groups, so an adapter built before any data arrives shows an
		// empty list.
		return userCourseVodBeanList == null ? 0 : userCourseVodBeanList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null child list, such as a single lesson, reports zero children and
		// cannot expand into rows.
		List<ChildBean> child = userCourseVodBeanList.get(groupPosition).child;
		return child == null ? 0 : child.size();
	}

	@Override
	public UserCourseVodBean getGroup(int groupPosition) {
		return userCourseVodBeanList.get(groupPosition);
	}

	@Override
	public UserCourseVodBean.ChildBean getChild(int groupPosition, int childPosition) {
		List<ChildBean> child = userCourseVodBeanList.get(groupPosition).child;
		// Returns null rather than throwing when a group has no child list. An out-of-range
		// childPosition still throws from List.get.
		return child == null ? null : child.get(childPosition);
	}

	/**
	 * Group ids are plain positions and child ids restart at zero in each group, so they are
	 * stable only while the list is not reordered.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Declared stable even though the ids are positions, so calling setNewData with a reordered
	 * list can leave expanded state on the wrong rows.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Caches the views of a group row in the view's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_title, tv_subtitle, tv_cache;
		ImageView iv_dot, iv_dot2, iv_doexercise;
		DonutProgress donut_process;
		LinearLayout ll_dot;
		FrameLayout fl_exercise;
		View underline, bottom_line;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its holder. Every field below is reset on each bind so
		// that no state is left over from the previous group.
		if (view == null) {
			view = View.inflate(activity, R.layout.item_vod_lv0, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
			holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
			holder.iv_dot2 = (ImageView) view.findViewById(R.id.iv_dot2);
			holder.ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
			holder.bottom_line = view.findViewById(R.id.bottom_line);
			holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
			holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
			holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
			holder.tv_cache = (TextView) view.findViewById(R.id.tv_cache);
			holder.underline = view.findViewById(R.id.underline);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Styling runs before the type branch because both lesson rows and chapter rows share the
		// title, subtitle, cache label and underline.
		final UserCourseVodBean vodBean = userCourseVodBeanList.get(groupPosition);
		holder.tv_title.setTextSize(SkbApp.style.fontsize(30, false));
		holder.tv_title.setTextColor(Style.gray1);
		holder.tv_title.setText(vodBean.name);

		holder.tv_subtitle.setTextColor(Style.gray2);
		holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24, false));

		holder.tv_cache.setTextColor(Style.themeA1);
		holder.tv_cache.setTextSize(SkbApp.style.fontsize(24, false));

		holder.underline.setBackgroundColor(Style.gray4);

		// Lesson rows show the cache label, the small dot, progress and the exercise button. The
		// label reads 已缓存 only when checkVideoCache returns 2 for the lesson's folder. Otherwise
		// it is cleared.
		if (vodBean.type == 1) {//如果为课程
			//判断是否已经缓存
			if(CacheVideoUtil.getInstance().checkVideoCache(String.valueOf(vodBean.folder)) == 2){
				holder.tv_cache.setText("已缓存");
			}else{
				holder.tv_cache.setText("");
			}

			holder.iv_dot2.setVisibility(View.VISIBLE);
			holder.ll_dot.setVisibility(View.INVISIBLE);

			// Progress 0 shows text1 alone. Progress 45 shows text2 followed by 45%, and the
			// subtitle becomes the time, two spaces, and that text.
			String process = vodBean.process == 0 ? text1 : text2 + vodBean.process + "%";
			holder.tv_subtitle.setText(vodBean.time + "  " + process);

			holder.fl_exercise.setVisibility(View.VISIBLE);

			Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
			holder.iv_dot2.setImageDrawable(drawable);
			holder.underline.setVisibility(View.VISIBLE);

			holder.donut_process.setProgress(vodBean.process);
			holder.donut_process.setFinishedStrokeColor(Style.themeA1);
			CommonUtil.bindImgWithColor(iconUrl, Style.themeA1, holder.iv_doexercise);

			// A new listener is set on each bind, so a recycled button always fires for the lesson
			// now shown, not the one it was built for.
			holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the label when tapped rather than when bound, so it reflects whatever
					// cache text this row last displayed.
					String cache = holder.tv_cache.getText().toString();
					param = genParam(param, vodBean.id, cache);
					Pdu.cmd.run(activity, cmdType, param);
				}
			});
		} else {//如果为章节
			// Chapter rows hide the exercise button and the small dot. They show the expand icon
			// and the lesson count text instead.
			holder.iv_dot2.setVisibility(View.INVISIBLE);
			holder.ll_dot.setVisibility(View.VISIBLE);
			holder.tv_subtitle.setText(vodBean.number_text);

			holder.fl_exercise.setVisibility(View.INVISIBLE);

			// When expanded, the icon is the tinted minus drawable and the bottom line replaces
			// the underline. When collapsed, the icon is the plus drawable and the underline is
			// shown.
			if (isExpanded) {
				Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
				drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
				holder.iv_dot.setImageDrawable(drawable);
				holder.bottom_line.setVisibility(View.VISIBLE);
				holder.underline.setVisibility(View.GONE);
			} else {
				Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
				drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
				holder.iv_dot.setImageDrawable(drawable);
				holder.bottom_line.setVisibility(View.INVISIBLE);
				holder.underline.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	/**
	 * Holds the views of a lesson row under a chapter. fl_container in the layout is stored as
	 * ll_container.
	 */
	static class ChildViewHolder {
		TextView tv_title, tv_subtitle, tv_cache;
		ImageView iv_dot, iv_doexercise;
		LinearLayout ll_container;
		DonutProgress donut_process;
		FrameLayout fl_exercise;
		View underline, bottom_line;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		ChildViewHolder holder;
		if (view == null) {
			view = View.inflate(activity, R.layout.item_vod_lv1, null);
			holder = new ChildViewHolder();
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
			holder.bottom_line = view.findViewById(R.id.bottom_line);
			holder.ll_container = (LinearLayout) view.findViewById(R.id.fl_container);
			holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
			holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
			holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
			holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
			holder.tv_cache = (TextView) view.findViewById(R.id.tv_cache);
			holder.underline = view.findViewById(R.id.underline);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}

		// Unlike getChild, this reads the child list directly. It relies on the list calling it
		// only for positions below getChildrenCount.
		final ChildBean childBean = userCourseVodBeanList.get(groupPosition).child.get(childPosition);
		holder.tv_title.setText(childBean.name);
		holder.tv_title.setTextSize(SkbApp.style.fontsize(30, false));
		holder.tv_title.setTextColor(Style.gray1);
		// Child rows get the gray6 background so they stand apart from their chapter row.
		holder.ll_container.setBackgroundColor(Style.gray6);
		Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
		holder.iv_dot.setImageDrawable(drawable);

		// Uses the same progress text rule as lesson groups: 0 shows text1, any other value shows
		// text2 followed by the percent.
		String process = childBean.process == 0 ? text1 : text2 + childBean.process + "%";
		holder.tv_subtitle.setText(childBean.time + "  " + process);

		holder.tv_subtitle.setTextColor(Style.gray2);
		holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24, false));

		holder.underline.setBackgroundColor(Style.gray4);

		holder.donut_process.setProgress(childBean.process);
		holder.donut_process.setFinishedStrokeColor(Style.themeA1);
		CommonUtil.bindImgWithColor(iconUrl, Style.themeA1, holder.iv_doexercise);

		holder.tv_cache.setTextColor(Style.themeA1);
		holder.tv_cache.setTextSize(SkbApp.style.fontsize(24, false));

		//判断是否已经缓存
		if(CacheVideoUtil.getInstance().checkVideoCache(String.valueOf(childBean.folder)) == 2){
			holder.tv_cache.setText("已缓存");
		}else{
			holder.tv_cache.setText("");
		}

		// The last child hides both dividers, so no line appears between the chapter's final
		// lesson and the next group.
		if (isLastChild) {
			holder.bottom_line.setVisibility(View.INVISIBLE);
			holder.underline.setVisibility(View.INVISIBLE);
		} else {
			holder.bottom_line.setVisibility(View.VISIBLE);
			holder.underline.setVisibility(View.VISIBLE);
		}

		// The tap handler is the same as for a lesson group, using this child's id. It is also
		// rebound on every recycle.
		holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cache = holder.tv_cache.getText().toString();
				param = genParam(param, childBean.id, cache);
				Pdu.cmd.run(activity, cmdType, param);
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Replaces the list by reference, not by copy. notifyDataSetChanged makes the list requery
	 * counts and rebind the visible rows.
	 */
	public void setNewData(List<UserCourseVodBean> newData) {
		this.userCourseVodBeanList = newData;
		notifyDataSetChanged();
	}
}
