/*
 * Reserves height pixels below every item and paints a rectangle there, spanning the parent's
 * width less its paddings and the given insets; it handles vertical lists only.
 */
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the EasyRecyclerView library's divider: a line of the given colour and height
 * below each item, inset by the paddings.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft() + paddingLeft, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight() - paddingRight, child.getBottom() + height, paint);
        }
    }
}
