/*
 * Builds one StateListDrawable from three rounded GradientDrawables and one matching
 * ColorStateList, so background, stroke and text colour each follow the pressed, disabled and
 * normal states. The constructor installs the drawables transparent. The three setters only
 * recolour drawables already in the background, so they can run in any order after construction.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 按状态（正常、按下、不可用）着色的按钮：背景、描边和文字颜色各三种。
 */
public class StateButton extends AppCompatButton {
    /**
     * Pressed counts only while enabled. The background and the text colours reuse these arrays in
     * the same order.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    private static final int[] UNABLE = {-android.R.attr.state_enabled};
    /**
     * An empty state set matches every state, so it must come last or it would hide the others.
     */
    private static final int[] NORMAL = {};

    private final GradientDrawable normal = new GradientDrawable();
    private final GradientDrawable pressed = new GradientDrawable();
    private final GradientDrawable unable = new GradientDrawable();

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text shows as the code sets it, not in the theme's capitals ("59s", not "59S").
        setAllCaps(false);
        // Corners are 4 dp, so on a density-2 screen the radius is 8 px.
        float radius = 4 * getResources().getDisplayMetrics().density;
        StateListDrawable background = new StateListDrawable();
        for (GradientDrawable d : new GradientDrawable[]{normal, pressed, unable}) {
            d.setCornerRadius(radius);
            d.setColor(0);
        }
        background.addState(PRESSED, pressed);
        background.addState(UNABLE, unable);
        background.addState(NORMAL, normal);
        setBackground(background);
    }

    public void setStateBackgroundColor(int normalColor, int pressedColor, int unableColor) {
        normal.setColor(normalColor);
        pressed.setColor(pressedColor);
        unable.setColor(unableColor);
    }

    public void setStateStrokeColor(int normalColor, int pressedColor, int unableColor) {
        // The stroke is 1 dp, truncated to whole pixels: at density 1.5 it is 1 px.
        int width = (int) getResources().getDisplayMetrics().density;
        normal.setStroke(width, normalColor);
        pressed.setStroke(width, pressedColor);
        unable.setStroke(width, unableColor);
    }

    public void setStateTextColor(int normalColor, int pressedColor, int unableColor) {
        setTextColor(new ColorStateList(new int[][]{PRESSED, UNABLE, NORMAL},
                new int[]{pressedColor, unableColor, normalColor}));
    }
}
