/*
 * Adapts a KonwledgeModel point tree to a two-level expandable list. Top-level points become group
 * rows and their children become child rows. A child's own children are listed in a nested
 * MyListView driven by ExerChapterAdapter. Each row shows the point name, done/total and
 * consolidate/wrong counts, a donut percentage, and an exercise button. Clicking that button
 * writes the row's point key into the shared param string and runs cmdType through Pdu.cmd. The
 * host can register two click callbacks through the setters and can swap in a new model with
 * setNewData.
 */
package cn.net.eldatia.dratelix.futures.units.exer_chapter.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.KonwledgeModel;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.MyListView;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;

public class ExerChapterExpandListAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private KonwledgeModel konwledgeModel;
    /**
     * Icon reference read from the button JSON's "icon" key and passed through
     * SkbApp.style.iconStr. It is drawn, tinted with Style.themeA1, on the exercise button of
     * every group and child row, and it is handed to each nested adapter.
     */
    private String doexercise_url;
    /**
     * Command type read once from cmd_click.cmdType; unlike param, it never changes after
     * construction.
     */
    private final String cmdType;
    /**
     * Command parameter string from cmd_click.param. Each exercise click reassigns it through
     * genParam, so its value after one click is where the next click starts and what any nested
     * adapter built later receives.
     */
    private String param;


    public ExerChapterExpandListAdapter(Activity activity, KonwledgeModel konwledgeModel, String btn_doexercise) {
        this.activity = activity;
        this.konwledgeModel = konwledgeModel;

        // The icon and both cmd_click entries are all read from this one parsed object.
        JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
        doexercise_url = JsonUtil.getJsonData(btnDoexerciseJsonObj, "icon");
        doexercise_url = SkbApp.style.iconStr(doexercise_url);

        cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
    }

    //更新一个参数
    private String genParam(String param, String pointKey) {
        // Hands the current param string, the node path options.constructParam.point and the point
        // key to Pdu.dp.updateNode, and returns its result. Callers store that result back into
        // the param field.
        return Pdu.dp.updateNode(param, "options.constructParam.point", pointKey);
    }

    @Override
    public int getGroupCount() {
        // A null point list reports zero groups, so an empty model renders an empty list.
        return konwledgeModel.point == null ? 0 : konwledgeModel.point.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having no children.
        return konwledgeModel.point.get(groupPosition).child == null ? 0 : konwledgeModel.point.get(groupPosition).child.size();
    }

    @Override
    public PointBean getGroup(int groupPosition) {
        return konwledgeModel.point == null ? null : konwledgeModel.point.get(groupPosition);
    }

    @Override
    public PointBean getChild(int groupPosition, int childPosition) {
        // Returns null instead of throwing when either the point list or the group's child list is
        // null.
        return (konwledgeModel.point == null || konwledgeModel.point.get(groupPosition).child == null) ? null : konwledgeModel.point.get(groupPosition).child.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a child id is unique only within its own group.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            // On first use of a row, inflate item_point_lv0 and cache its views in a ViewHolder on
            // the view's tag. Recycled rows skip these lookups.
            view = View.inflate(activity, R.layout.item_point_lv0, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.iv_dot2 = (ImageView) view.findViewById(R.id.iv_dot2);
            holder.ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.tv_done = (TextView) view.findViewById(R.id.tv_done);
            holder.tv_consolidate = (TextView) view.findViewById(R.id.tv_consolidate);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }
        // Values are rebound on every call because a recycled row still carries the previous
        // group's text, colours and visibilities.
        final PointBean pointBean = konwledgeModel.point.get(groupPosition);

        holder.title.setText(pointBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);
        // Shows allDone out of questiontotal, for example 已练：7/20. The next line shows
        // allConsolidate out of allWrong.
        holder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);
        holder.tv_done.setTextColor(Style.gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));
        holder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean.comprehensive.allWrong);
        holder.tv_consolidate.setTextColor(Style.gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));
        // Percentage done, rounded half up: allDone 7 of questiontotal 9 gives 77.78 + 0.5 =
        // 78.28, which the cast turns into 78.
        int doneProgress = (int) (pointBean.comprehensive.allDone * 100.0 / pointBean.questiontotal + 0.5);
        holder.donut_process.setProgress(doneProgress);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);
        holder.underline.setBackgroundColor(Style.gray4);
        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, holder.iv_doexercise);

        // A group with no children shows the small filled dot in iv_dot2 and hides the ll_dot
        // container. INVISIBLE still reserves the container's space.
        if (pointBean.child == null || pointBean.child.size() == 0) {
            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            // Round drawable in the theme colour, with a 3dp size converted to pixels for the
            // screen density.
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.iv_dot2.setImageDrawable(drawable);
            holder.underline.setVisibility(View.VISIBLE);
        } else {
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            // With children, the icon follows the expand state: round_sub when expanded and
            // round_add when collapsed, both tinted themeA1. Expanded shows bottom_line and hides
            // underline; collapsed does the reverse.
            if (isExpanded) {
                Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.underline.setVisibility(View.GONE);
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }

        }


        // A new listener replaces the one from the row's previous use, so the captured pointBean
        // matches the group now shown.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the point key into the shared param before running the command. The
                // reassigned field carries over to later clicks on any row.
                param = genParam(param, pointBean.key);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });

        return view;
    }

    static class ViewHolder {
        TextView title;
        View bottom_line;
        TextView tv_done;
        TextView tv_consolidate;
        ImageView iv_doexercise;
        ImageView iv_dot;
        ImageView iv_dot2;
        LinearLayout ll_dot;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        View view = convertView;
        if (null == view) {
            // Child rows use item_point_lv1 and their own holder; the LinearLayout is looked up
            // under the id fl_container.
            view = View.inflate(activity, R.layout.item_point_lv1, null);
            holder = new ChildViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.ll_container = (LinearLayout) view.findViewById(R.id.fl_container);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.tv_done = (TextView) view.findViewById(R.id.tv_done);
            holder.tv_consolidate = (TextView) view.findViewById(R.id.tv_consolidate);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            holder.myListView = (MyListView) view.findViewById(R.id.iv_doexerlist);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        // Looks up the point through both levels of the model. childPosition stays within the
        // count that getChildrenCount reported.
        final PointBean pointBean = konwledgeModel.point.get(groupPosition).child.get(childPosition);


        holder.title.setText(pointBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);
        holder.ll_container.setBackgroundColor(Style.gray6);
        // Default marker is the small theme-coloured dot. It is replaced below when this child has
        // children of its own.
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
        holder.iv_dot.setImageDrawable(drawable);
        holder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);
        holder.tv_done.setTextColor(Style.gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));
        holder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean.comprehensive.allWrong);
        holder.tv_consolidate.setTextColor(Style.gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));
        holder.underline.setBackgroundColor(Style.gray4);
        // Same rounding as the group row: allDone 1 of 3 gives 33.33 + 0.5, cast to 33.
        int doneProgress = (int) (pointBean.comprehensive.allDone * 100.0 / pointBean.questiontotal + 0.5);
        holder.donut_process.setProgress(doneProgress);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);

        // The last child hides both separators, but the nested-list branch below may turn them
        // back on.
        if (isLastChild) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.underline.setVisibility(View.VISIBLE);
        }


        // A null or empty child list hides the nested list, so a reused row shows none of the
        // previous point's nested rows.
        if (pointBean.child == null || pointBean.child.size() == 0) {
            holder.myListView.setVisibility(View.GONE);

        } else if (pointBean.child.size() > 0) {
            // For a child with children, the separators start visible. Only a last child whose
            // isthird is false hides them again.
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.underline.setVisibility(View.VISIBLE);
            Drawable drawable2 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
            Drawable tint_drawable2 = DrawableUtil.SizeDrawable(drawable2, Style.themeA1);
            holder.iv_dot.setImageDrawable(tint_drawable2);
            // isthird decides whether the nested list is open: true shows it with round_sub, false
            // hides it with round_add.
            if (pointBean.isthird) {
                Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable tint_drawable = DrawableUtil.SizeDrawable(drawable1, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.myListView.setVisibility(View.VISIBLE);
                if (isLastChild) {
                    holder.bottom_line.setVisibility(View.VISIBLE);
                    holder.underline.setVisibility(View.VISIBLE);
                    // For an open nested list in the last child, only the final nested point gets
                    // isopen set to true. Every earlier index fails the check and is left
                    // unchanged.
                    for (int i = 0; i < pointBean.child.size(); i++) {
                        if (i == pointBean.child.size() - 1) {
                            pointBean.child.get(i).isopen = true;
                        }
                    }
                }
            } else {
                Drawable drawable3 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable tint_drawable = DrawableUtil.SizeDrawable(drawable3, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.myListView.setVisibility(View.GONE);
                if (isLastChild) {
                    holder.bottom_line.setVisibility(View.INVISIBLE);
                    holder.underline.setVisibility(View.INVISIBLE);
                }
            }
            // A fresh ExerChapterAdapter is built on each bind from the nested points and the
            // current param value, even while the nested list is hidden.
            ExerChapterAdapter exerChapterAdapter = new ExerChapterAdapter(activity,pointBean.child, doexercise_url, cmdType, param);
            holder.myListView.setAdapter(exerChapterAdapter);
        }


        // The exercise button works the same way as on group rows.
        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, holder.iv_doexercise);
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                param = genParam(param, pointBean.key);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        // Attached only when a callback is registered at bind time. Rows bound before
        // SetOnChildClickLitener is called get it on their next bind.
        if(mOnChildClickLitener!=null) {
            holder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnChildClickLitener.onChildClick(v,groupPosition,childPosition);
                }
            });
        }
        if(mOnMylistClickLitener!=null)
        {
            holder.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes pointBean.child, the same list given to the nested adapter,
                    // so the callback receives the tapped nested point.
                    mOnMylistClickLitener.onMylistClick(view,position,pointBean.child.get(position));
                }
            });
        }
        return view;
    }

    static class ChildViewHolder {
        TextView title;
        View bottom_line;
        TextView tv_done;
        TextView tv_consolidate;
        ImageView iv_doexercise;
        ImageView iv_dot;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        LinearLayout ll_container;
        View underline;
        MyListView myListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so the list delivers taps on child rows.
        return true;
    }


    public void setNewData(KonwledgeModel newData) {
        // Only the reference changes. No change notification is sent here, so rows already on
        // screen keep the old data until the list rebinds them.
        konwledgeModel = newData;
    }



    /**
     * Optional host callback for taps on a child row's container; while it is null, getChildView
     * attaches no listener.
     */
    private OnChildClickLitener mOnChildClickLitener;
    public void SetOnChildClickLitener(OnChildClickLitener mOnChildClickLitener)
    {
        this.mOnChildClickLitener = mOnChildClickLitener;
    }

    /**
     * Optional host callback for taps on items inside a child's nested list.
     */
    private OnMylistClickLitener mOnMylistClickLitener;
    public void SetOnMylistClickLitener(OnMylistClickLitener mOnMylistClickLitener)
    {
        this.mOnMylistClickLitener = mOnMylistClickLitener;
    }

//item点击接口
    public interface OnChildClickLitener {
        /**
         * Receives the tapped view together with the group and child positions given to
         * getChildView.
         */
        void onChildClick(View view, int groupPosition, int childPosition);
    }

    public interface  OnMylistClickLitener{
        /**
         * Receives the nested row's view, its position and the nested PointBean at that position.
         */
        void  onMylistClick(View view,int position,PointBean pointBean);
    }
}
