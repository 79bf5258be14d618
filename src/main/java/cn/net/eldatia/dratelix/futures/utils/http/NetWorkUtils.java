/*
 * Checks whether the device currently has a connected active network.
 */
package cn.net.eldatia.dratelix.futures.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
    /**
     * @return 当前是否有可用的网络连接
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, so the result is false.
        return info != null && info.isConnected();
    }
}
