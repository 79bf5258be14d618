/*
 * An edit field that drops its background and draws its own underline after the text. The line is
 * two density pixels high in the primary colour while focused, and one pixel high in the underline
 * colour otherwise. Both colour setters invalidate, so a change shows at once.
 */
package cn.net.eldatia.dratelix.futures.widgets.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 带下划线的输入框：获得焦点时下划线为主色，否则为下划线色。
 */
public class MaterialEditText extends AppCompatEditText {
    private final Paint paint = new Paint();
    private int primaryColor;
    private int underlineColor;

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(hasFocus() ? primaryColor : underlineColor);
        float height = getResources().getDisplayMetrics().density * (hasFocus() ? 2 : 1);
        // The canvas is shifted by the scroll offset, so adding the scroll keeps the line at the
        // visible bottom when the text scrolls.
        int bottom = getScrollY() + getHeight();
        canvas.drawRect(getScrollX(), bottom - height, getScrollX() + getWidth(), bottom, paint);
    }
}
