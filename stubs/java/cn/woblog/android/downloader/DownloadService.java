package cn.woblog.android.downloader;

import android.content.Context;

import cn.woblog.android.downloader.callback.DownloadManager;

/**
 * Stand-in for the Android downloader library (cn.woblog.android.downloader), which the registry
 * does not serve: hands out the one download manager of the app.
 */
public class DownloadService {
    private static DownloadManager downloadManager;

    public static DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }
}
