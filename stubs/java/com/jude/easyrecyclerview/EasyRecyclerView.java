package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for the EasyRecyclerView library, which the registry does not serve: the app uses it
 * as a plain RecyclerView.
 */
public class EasyRecyclerView extends RecyclerView {
    /**
     * This is a RecyclerView itself. The library's EasyRecyclerView is a FrameLayout that holds
     * one, together with empty, progress and error views.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
