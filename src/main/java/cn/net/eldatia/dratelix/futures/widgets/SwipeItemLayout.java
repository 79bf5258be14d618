/*
 * Lays out the first child over the full row and puts the second just past the right edge, so
 * scrolling the row left by up to the second child's width brings it into view. The nested
 * listener picks the row under each down and shuts any other open row. It takes over a mostly
 * horizontal move, scrolls the row with the finger, and on release snaps it fully open or shut,
 * remembering the open row.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose second child (the menu, e.g. delete) lies right of the first and is shown by
 * swiping the row left; {@link OnSwipeItemTouchListener} does the swiping in a RecyclerView.
 */
public class SwipeItemLayout extends FrameLayout {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        getChildAt(0).layout(0, 0, width, bottom - top);
        View menu = getChildAt(1);
        // The menu starts at x = width, outside the row's bounds; scrollTo(menuWidth, 0) shifts it
        // fully in.
        menu.layout(width, 0, width + menu.getMeasuredWidth(), bottom - top);
    }

    private int menuWidth() {
        return getChildAt(1).getWidth();
    }

    /** Swipes rows open and shut; at most one row is open. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout row;
        private SwipeItemLayout opened;
        private float downX, downY;
        private int startScroll;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
                dragging = false;
                View child = rv.findChildViewUnder(downX, downY);
                row = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                // Touching any other row, or empty space, shuts the open one first.
                if (opened != null && opened != row) {
                    opened.scrollTo(0, 0);
                    opened = null;
                }
                startScroll = row == null ? 0 : row.getScrollX();
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && row != null && !dragging) {
                float dx = Math.abs(e.getX() - downX);
                // A drag counts only when the finger has moved past the slop and more across than
                // down, so vertical list scrolling still works.
                dragging = dx > touchSlop && dx > Math.abs(e.getY() - downY);
                if (dragging) {
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            // Once this is true, RecyclerView sends the rest of the gesture to onTouchEvent, which
            // needs row to be non-null.
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // The new scroll is the start scroll plus the leftward travel, clamped to
            // 0..menuWidth. With a 200 px menu and a start of 0, 50 px left gives 50 and 300 px
            // left gives 200.
            int x = Math.max(0, Math.min(row.menuWidth(), startScroll - (int) (e.getX() - downX)));
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    row.scrollTo(x, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The row snaps open past half the menu width: with a 200 px menu, 101 opens
                    // and 100 shuts.
                    boolean open = x > row.menuWidth() / 2;
                    row.scrollTo(open ? row.menuWidth() : 0, 0);
                    opened = open ? row : null;
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
