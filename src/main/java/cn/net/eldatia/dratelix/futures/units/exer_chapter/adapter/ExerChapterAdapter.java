/*
 * Binds a list of points, where each row shows a point's name, questions done out of its total,
 * consolidated answers out of wrong ones, and a donut ring with the done percentage. getView
 * reuses rows through a ThirdViewHolder kept in the view tag and sets every view again on each
 * bind. Tapping a row's exercise area writes the point's key into the command parameter and runs
 * the configured command. A point's isopen flag hides its bottom line and underline.
 */
package cn.net.eldatia.dratelix.futures.units.exer_chapter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

import java.util.List;

public class ExerChapterAdapter extends BaseAdapter {

    Context context;
    List<PointBean> list;
    /**
     * doexercise_url is the icon for each row's exercise button; cmdType and param form the
     * command run when that button is tapped.
     */
    private String doexercise_url;
    private String cmdType;
    private String param;

    public ExerChapterAdapter(Context context, List<PointBean> list, String doexercise_url, String cmdType, String param) {
        this.context = context;
        this.list = list;
        this.doexercise_url = doexercise_url;
        this.cmdType = cmdType;
        this.param = param;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order, not the point.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThirdViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row brings its holder in
        // the tag.
        if (convertView == null) {
            holder = new ThirdViewHolder();
            convertView = View.inflate(context, R.layout.item_point_lv2, null);
            holder.title = (TextView) convertView.findViewById(R.id.potitle);
            holder.bottom_line = convertView.findViewById(R.id.pobottom_line);
            holder.ll_container = (LinearLayout) convertView.findViewById(R.id.pofl_container);
            holder.iv_dot = (ImageView) convertView.findViewById(R.id.poiv_dot);
            holder.tv_done = (TextView) convertView.findViewById(R.id.potv_done);
            holder.tv_consolidate = (TextView) convertView.findViewById(R.id.potv_consolidate);
            holder.iv_doexercise = (ImageView) convertView.findViewById(R.id.poiv_doexercise);
            holder.donut_process = (DonutProgress) convertView.findViewById(R.id.podonut_process);
            holder.fl_exercise = (FrameLayout) convertView.findViewById(R.id.pofl_exercise);
            holder.underline = convertView.findViewById(R.id.pounderline);
            convertView.setTag(holder);
        } else {
            holder = (ThirdViewHolder) convertView.getTag();
        }
        // Every view is set on every bind, because a recycled row still shows the previous point's
        // values.
        final PointBean pointBean = list.get(position);
        holder.title.setText(pointBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);
        holder.ll_container.setBackgroundColor(Style.gray6);


        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0F));
        holder.iv_dot.setImageDrawable(drawable);

        // For 7 done out of 9 questions this reads 已练：7/9.
        holder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);
        holder.tv_done.setTextColor(Style.gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));
        // Consolidated count over wrong count, both taken from the point's comprehensive totals.
        holder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean.comprehensive.allWrong);
        holder.tv_consolidate.setTextColor(Style.gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));
        holder.underline.setBackgroundColor(Style.gray4);

        // Percentage of questions done, rounded to the nearest integer
        int doneProgress = (int) (pointBean.comprehensive.allDone * 100.0 / pointBean.questiontotal + 0.5);
        holder.donut_process.setProgress(doneProgress);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);

        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, holder.iv_doexercise);


        // Both branches set visibility, since a recycled row may have been left in the other
        // state.
        if (pointBean.isopen) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.underline.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind so that it captures this row's point.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is stored back in the field, so each tap starts from the parameter
                // built by the previous tap and sets the point node again.
                param = genParam(param, pointBean.key);
                Pdu.cmd.run(context, cmdType, param);
            }
        });

        return convertView;
    }

    private String genParam(String param, String pointKey) {
        // Puts the point key at options.constructParam.point within param.
        return Pdu.dp.updateNode(param, "options.constructParam.point", pointKey);
    }

    /**
     * Caches one row's views so recycled rows skip findViewById.
     */
    class ThirdViewHolder {
        View bottom_line;
        LinearLayout ll_container;
        ImageView iv_dot;
        TextView title;
        TextView tv_done;
        TextView tv_consolidate;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        DonutProgress donut_process;
        View underline;
    }
}
