package cn.net.eldatia.dratelix.futures.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that survives RecyclerView's "Inconsistency detected" IndexOutOfBoundsException,
 * thrown when the data changes while a layout pass is under way (rows removed during downloads).
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {
    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught and logged, and that layout pass is dropped.
        // Rows may look stale until the next layout, while other errors still surface.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("layout: " + e);
        }
    }
}
