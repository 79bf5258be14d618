package cn.net.eldatia.dratelix.futures.units.user_subject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 科目或地区的选择列表：每项 {key, name}，当前所选的一项用主题色。
 */
public class ChoiceAdapter extends RecyclerArrayAdapter<JSONObject> {
    private final Context context;
    private final String selectedKey;

    public ChoiceAdapter(Context context, String selectedKey) {
        this.context = context;
        this.selectedKey = selectedKey;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choice, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, JSONObject item) {
        TextView name = (TextView) holder.itemView;
        name.setText(item.getString("name"));
        name.setTextSize(SkbApp.style.fontsize(30, false));
        name.setTextColor(item.getString("key").equals(selectedKey) ? Style.themeA1 : Style.gray2);
    }
}
