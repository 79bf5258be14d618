/*
 * Keeps items in one list and redraws the whole list on each change; a click reports the holder's
 * adapter position. Unlike the library's adapter, it has no header or footer views that shift
 * positions.
 */
package com.jude.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the EasyRecyclerView library's array adapter: a list of items and an item click
 * listener. A subclass creates the holders and binds an item with {@link #onBindItem}.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void addAll(Collection<? extends T> collection) {
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        onBindItem(holder, getItem(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T item);
}
