/*
 * Lists choices from a data-pool list of {key, name} objects and saves a pick to a data-pool
 * setting. The selected key is read once, in the constructor. choose() therefore updates the pool
 * but not the coloring of this adapter, and only a new adapter reflects the new choice.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 科目或地区的选择列表：每项 {key, name}，当前所选的一项用主题色。
 */
public class ChoiceAdapter extends RecyclerArrayAdapter<JSONObject> {
    private final Context context;
    private final String settingPath;
    private final String selectedKey;

    /**
     * @param listPath    数据池中的列表，如 p.subject
     * @param settingPath 数据池中保存所选key的节点，如 p.user.setting.subject
     */
    public ChoiceAdapter(Context context, String listPath, String settingPath) {
        this.context = context;
        this.settingPath = settingPath;
        // A snapshot of the setting at construction time; onBindItem compares each item against
        // this value only.
        this.selectedKey = Pdu.dp.get(settingPath);
        List<JSONObject> items = JsonUtil.toJSONArray(Pdu.dp.get(listPath), JSONObject.class);
        // When toJSONArray gives null, the adapter stays empty and has no items.
        if (items != null) {
            addAll(items);
        }
    }

    /**
     * 保存所选的一项。
     */
    public void choose(int position) {
        // position indexes the adapter's items, and the item's key, not its name, is what gets
        // stored.
        Pdu.dp.set(settingPath, getItem(position).getString("key"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choice, parent, false);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
        // item view itself is the whole row.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, JSONObject item) {
        // The cast requires the root of item_choice to be a TextView.
        TextView name = (TextView) holder.itemView;
        name.setText(item.getString("name"));
        name.setTextSize(SkbApp.style.fontsize(30, false));
        // equals is called on the item's key, so every item needs a key. When nothing is selected,
        // selectedKey is null and every item stays gray.
        name.setTextColor(item.getString("key").equals(selectedKey) ? Style.themeA1 : Style.gray2);
    }
}
