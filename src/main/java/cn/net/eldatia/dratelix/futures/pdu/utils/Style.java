/*
 * Loads theme colors into static fields, builds asset paths for icons, and scales font sizes from
 * a 750-wide design to the current screen width. The constructor sets the shared static colors,
 * and SkbApp creates one instance at startup. fontsize reads the current configuration on each
 * call.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.net.eldatia.dratelix.futures.R;

/**
 * 界面风格：颜色（取自 res/values/colors.xml）、图标路径和按750宽设计稿换算的字号。
 */
public class Style {
    public static int themeA1, themeA2, themeA3;
    public static int black1, white1;
    public static int gray1, gray2, gray3, gray4, gray5, gray6, gray9;

    private final Resources res;

    /**
     * Each new Style overwrites every static color with values from this context's resources.
     */
    public Style(Context context) {
        res = context.getResources();
        themeA1 = res.getColor(R.color.themeA1);
        themeA2 = res.getColor(R.color.themeA2);
        themeA3 = res.getColor(R.color.themeA3);
        black1 = res.getColor(R.color.black1);
        white1 = res.getColor(R.color.white1);
        gray1 = res.getColor(R.color.gray1);
        gray2 = res.getColor(R.color.gray2);
        gray3 = res.getColor(R.color.gray3);
        gray4 = res.getColor(R.color.gray4);
        gray5 = res.getColor(R.color.gray5);
        gray6 = res.getColor(R.color.gray6);
        gray9 = res.getColor(R.color.gray9);
    }

    /**
     * @return 图标名对应的assets路径
     */
    public String icon(String name) {
        return "icons/" + name + ".png";
    }

    /**
     * @return 单位数据中的图标名对应的assets路径，无图标时为""
     */
    public String iconStr(String name) {
        // e.g. "home" gives "icons/home.png", and null or "" gives "".
        return TextUtils.isEmpty(name) ? "" : icon(name);
    }

    /**
     * @param size 750宽设计稿上的字号
     * @param px   true时返回像素，否则返回sp
     */
    public int fontsize(int size, boolean px) {
        // e.g. size 30 on a 375 dp wide screen gives 30 * 375 / 750 = 15 sp, and with
        // scaledDensity 3 that is 45 px; both results drop any fraction.
        float sp = size * res.getConfiguration().screenWidthDp / 750f;
        return px ? (int) (sp * res.getDisplayMetrics().scaledDensity) : (int) sp;
    }
}
