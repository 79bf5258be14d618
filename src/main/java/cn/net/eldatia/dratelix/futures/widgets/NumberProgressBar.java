/*
 * A horizontal bar that draws the reached part, then the percentage text, then the unreached part,
 * laid out in one onDraw pass. Setters clamp or store the value and call invalidate.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

/**
 * Progress bar with its percentage: the reached part, the number "n%", then the unreached part.
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int reachedBarColor = Style.themeA1;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size is 10sp, converted with scaledDensity so it follows the user's font scale.
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setReachedBarColor(int color) {
        reachedBarColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100 so the reached bar never exceeds the bar width.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // The gap on each side of the text is a quarter of the text width.
        float gap = textWidth / 4;
        float barWidth = getWidth() - textWidth - 2 * gap;
        // For example, with width 400 and "50%" measuring 40, the gap is 10, barWidth 340 and
        // reached 170. The text then starts at 180, and the unreached bar runs from 230 to 400.
        float reached = barWidth * progress / 100;
        float y = getHeight() / 2f;
        float bar = getHeight() / 6f;
        paint.setColor(reachedBarColor);
        canvas.drawRect(0, y - bar, reached, y + bar, paint);
        // Subtracting half of descent plus ascent (ascent is negative) centres the text vertically
        // on y.
        canvas.drawText(text, reached + gap, y - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Style.gray4);
        // The unreached bar is half as thick as the reached bar and starts after the text and both
        // gaps.
        canvas.drawRect(reached + textWidth + 2 * gap, y - bar / 2, getWidth(), y + bar / 2, paint);
    }
}
