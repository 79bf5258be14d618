/*
 * A ListView that always measures itself at the full height of its rows, so an outer scroller does
 * the scrolling.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在列表或滚动视图中的ListView：按全部行的高度显示，不自行滚动。
 */
public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the size in 30 bits, so Integer.MAX_VALUE >> 2 is the largest size it
        // can carry. With AT_MOST, ListView measures every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
