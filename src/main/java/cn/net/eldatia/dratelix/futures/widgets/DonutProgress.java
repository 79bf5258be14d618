/*
 * A circular progress view. It draws a full gray4 ring, then an arc in the finished colour that
 * starts at the top and runs clockwise in proportion to progress. Both setters store the value and
 * call invalidate so onDraw repaints.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.net.eldatia.dratelix.futures.R;

/**
 * 环形进度：灰色底环上按百分比画完成部分。
 */
public class DonutProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int finishedStrokeColor;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp wide, converted with the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        finishedStrokeColor = getResources().getColor(R.color.themeA1);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100; for example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke width keeps the whole stroke inside the view
        // bounds.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(getResources().getColor(R.color.gray4));
        canvas.drawOval(oval, paint);
        paint.setColor(finishedStrokeColor);
        // -90 degrees is the top. Each percent is 3.6 degrees, so 25% sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
