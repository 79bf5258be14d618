/*
 * Reads the display height and stores the player mode preference.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenHeight() {
        // Uses system resources, so no Context is needed; the value is in pixels.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 记下播放器的模式（"config" 设置的 isPlayer），视频页下次打开时按它设置播放器。
     */
    public static void setPlayer(Context context, boolean isPlayer) {
        // apply() writes the preference asynchronously, without blocking the caller.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isPlayer", isPlayer).apply();
    }
}
