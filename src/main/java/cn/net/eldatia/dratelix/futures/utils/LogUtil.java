/*
 * Writes error-level log lines under the single tag "skb".
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "skb";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
