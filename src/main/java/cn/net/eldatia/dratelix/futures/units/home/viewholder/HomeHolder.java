/*
 * Holds the child views of the two home block layouts, so the block fillers can set text and
 * visibility without looking the views up again. ExerViewHolder belongs to the chapter-exercise
 * layout and NewsViewHolder to the news layout. Each constructor resolves its ids once on the root
 * it is given, and HomeActivity creates one holder per inflated block.
 */
package cn.net.eldatia.dratelix.futures.units.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

/**
 * 首页各块的视图。
 */
public class HomeHolder {

    /**
     * 章节练习块（item_home_exer）。
     */
    public static class ExerViewHolder {
        /**
         * Text views of the exercise block, each looked up by the id given in the constructor.
         */
        public TextView tvTitle, tvAll, tvTime, tvSubject, tvSubjectGroup, tvsubthirdgroup, tvNoRecord;
        public StateButton btnStart;
        /**
         * Held as plain View, so these ids can be any widget type in the layout.
         */
        public View tvlinear, tvtwolinear, line, twoline;
        public LinearLayout llDot, llRecord;
        public ImageView ivDot, ivDot2, ivAdd, ivtwoadd;

        /**
         * Pass the root inflated from item_home_exer. findViewById returns null for an id the
         * layout lacks, so such a field stays null. btn_start must be a StateButton, or the cast
         * fails.
         */
        public ExerViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvAll = (TextView) view.findViewById(R.id.tv_all);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvSubject = (TextView) view.findViewById(R.id.tv_subject);
            tvSubjectGroup = (TextView) view.findViewById(R.id.tv_subject_group);
            tvsubthirdgroup = (TextView) view.findViewById(R.id.tv_sub_third_group);
            tvNoRecord = (TextView) view.findViewById(R.id.tv_no_record);
            btnStart = (StateButton) view.findViewById(R.id.btn_start);
            tvlinear = view.findViewById(R.id.tv_linear);
            tvtwolinear = view.findViewById(R.id.tv_two_linear);
            line = view.findViewById(R.id.line);
            twoline = view.findViewById(R.id.two_line);
            llDot = (LinearLayout) view.findViewById(R.id.ll_dot);
            llRecord = (LinearLayout) view.findViewById(R.id.ll_record);
            ivDot = (ImageView) view.findViewById(R.id.iv_dot);
            ivDot2 = (ImageView) view.findViewById(R.id.iv_dot2);
            ivAdd = (ImageView) view.findViewById(R.id.iv_add);
            ivtwoadd = (ImageView) view.findViewById(R.id.iv_two_add);
        }
    }

    /**
     * 资讯块（item_home_news_block）。
     */
    public static class NewsViewHolder {
        public TextView tvTitle, tvAll;
        public ListView listView;
        public View llView;

        /**
         * Pass the root inflated from item_home_news_block; lv_news must be a ListView for the
         * cast to work.
         */
        public NewsViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvAll = (TextView) view.findViewById(R.id.tv_all);
            listView = (ListView) view.findViewById(R.id.lv_news);
            llView = view.findViewById(R.id.ll_view);
        }
    }
}
