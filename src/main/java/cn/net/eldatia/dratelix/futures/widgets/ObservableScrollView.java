/*
 * A ScrollView subclass with no added behaviour; its one constructor passes the inflation
 * arguments straight to ScrollView.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 题集详情页的滚动容器。
 */
public class ObservableScrollView extends ScrollView {
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
