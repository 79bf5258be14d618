/*
 * Creates drawables for the UI: a solid circle, a tinted copy of an existing drawable, and a
 * tinted icon shrunk by an inset.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import cn.net.eldatia.dratelix.futures.SkbApp;

public class DrawableUtil {

    /**
     * @return 指定颜色、半径的实心圆点
     */
    public static Drawable genRoundDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // The intrinsic size is the diameter; for example, radius 4 gives an 8 by 8 pixel circle.
        drawable.setSize(radius * 2, radius * 2);
        return drawable;
    }

    /**
     * @return 着色后的副本，原图不变
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // A new drawable from the constant state, then mutate(), gets its own state, so the tint
        // does not reach other drawables sharing the original.
        Drawable wrapped = DrawableCompat.wrap(drawable.getConstantState().newDrawable().mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * @return 着色并四周留白缩小的图标，用于第二级
     */
    public static Drawable SizeDrawable(Drawable drawable, int color) {
        // The 3dp inset applies on every side, so within the same bounds the icon is 6dp smaller
        // in each dimension.
        return new InsetDrawable(tintDrawable(drawable, color), DensityUtil.dp2px(SkbApp.getmContext(), 3));
    }
}
