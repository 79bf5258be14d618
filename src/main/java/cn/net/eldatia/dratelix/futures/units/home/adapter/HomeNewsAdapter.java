/*
 * Fills a list from HomeNewsBean items, showing tag, title, time and read count. getView reuses a
 * recycled row when one is given and sets all four texts and colours on every call, so a reused
 * row never keeps an older item's values.
 */
package cn.net.eldatia.dratelix.futures.units.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.home.model.HomeNewsBean;

import java.util.List;

/**
 * 首页资讯列表：标签、标题、时间和阅读数。
 */
public class HomeNewsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference; changes to the caller's list appear after notifyDataSetChanged.
     */
    private final List<HomeNewsBean> list;

    public HomeNewsAdapter(Context context, List<HomeNewsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HomeNewsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with a null parent, so the inflater ignores the layout parameters on the root
        // of item_home_news.
        View view = convertView == null ? View.inflate(context, R.layout.item_home_news, null) : convertView;
        HomeNewsBean bean = list.get(position);
        setText(view, R.id.tv_news_tag, bean.tag, Style.themeA1);
        setText(view, R.id.tv_news_title, bean.title, Style.black1);
        setText(view, R.id.tv_news_time, bean.time, Style.gray1);
        setText(view, R.id.tv_news_number, bean.number, Style.gray1);
        return view;
    }

    private static void setText(View row, int id, String text, int color) {
        // Runs findViewById for every field on every bind, since no holder is kept on the row.
        TextView textView = (TextView) row.findViewById(id);
        textView.setText(text);
        textView.setTextColor(color);
    }
}
