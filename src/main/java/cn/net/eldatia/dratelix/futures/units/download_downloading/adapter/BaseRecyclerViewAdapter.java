/*
 * Base RecyclerView adapter that holds its own item list. setData copies the caller's items into
 * it, so later changes to the caller's list do not reach the rows. Subclasses create and bind
 * holders, and read items through getData.
 */
package cn.net.eldatia.dratelix.futures.units.download_downloading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有自己的一份数据，setData 复制传入的列表。
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> data = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
    }

    public T getData(int position) {
        return data.get(position);
    }

    /**
     * Clears first and then copies, so a null list throws in addAll after the old items are
     * already gone.
     */
    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /** 删除一项，其后各项按新位置重新绑定 */
    public void clearDataByIndex(int index) {
        data.remove(index);
        notifyItemRemoved(index);
        // The range starts at the removed index and covers the items that moved up. For example,
        // removing index 2 from 5 items leaves 4, so positions 2 and 3 rebind.
        notifyItemRangeChanged(index, data.size() - index);
    }

    public void clearAllData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
