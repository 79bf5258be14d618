package cn.net.eldatia.dratelix.futures.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
