package cn.woblog.android.downloader.callback;

/**
 * Stand-in for the downloader library's listener base (see DownloadService): told on the main
 * thread each time a download's status or progress changes.
 */
public abstract class AbsDownloadListener {
    /**
     * Here one call covers every change, while the library's listener has a separate method for
     * each event, such as progress, success or failure.
     */
    public abstract void onDownloadChanged();
}
