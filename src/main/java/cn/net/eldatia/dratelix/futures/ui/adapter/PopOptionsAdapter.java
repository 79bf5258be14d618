/*
 * Binds popup option buttons into rows of text and a tinted icon from the item_pop_options layout.
 * Colors and sizes come from Style's statics and SkbApp.style, so both must be set up at startup
 * before binding.
 */
package cn.net.eldatia.dratelix.futures.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.PopOptionsBtnBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 知识点弹窗的按钮列表：每行一个图标和文字。
 */
public class PopOptionsAdapter extends RecyclerArrayAdapter<PopOptionsBtnBean> {
    private final Context context;

    public PopOptionsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pop_options, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row; views
        // are looked up again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, PopOptionsBtnBean item) {
        TextView text = (TextView) holder.itemView.findViewById(R.id.tv_option);
        text.setText(item.text);
        text.setTextColor(Style.gray2);
        // fontsize with false returns sp, e.g. 30 on a 375 dp screen gives 15, and setTextSize
        // with one argument takes sp.
        text.setTextSize(SkbApp.style.fontsize(30, false));
        // A missing icon name gives "" as the path; the icon is tinted with themeA1.
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(item.icon), Style.themeA1,
                (ImageView) holder.itemView.findViewById(R.id.iv_option));
    }
}
