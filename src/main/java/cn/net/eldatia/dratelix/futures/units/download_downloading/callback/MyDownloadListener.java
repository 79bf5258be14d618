/*
 * Passes the downloader library's change callback to one abstract onRefresh hook. It also carries
 * a soft reference to the row it refreshes, which the collector may clear, so getUserTag().get()
 * can return null.
 */
package cn.net.eldatia.dratelix.futures.units.download_downloading.callback;

import cn.woblog.android.downloader.callback.AbsDownloadListener;

import java.lang.ref.SoftReference;

/**
 * 下载监听：状态或进度每次变化时调用 onRefresh，userTag 软引用着要刷新的行。
 */
public abstract class MyDownloadListener extends AbsDownloadListener {
    private final SoftReference<Object> userTag;

    public MyDownloadListener(SoftReference<Object> userTag) {
        this.userTag = userTag;
    }

    public SoftReference<Object> getUserTag() {
        return userTag;
    }

    @Override
    public void onDownloadChanged() {
        onRefresh();
    }

    public abstract void onRefresh();
}
