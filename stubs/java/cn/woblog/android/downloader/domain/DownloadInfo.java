package cn.woblog.android.downloader.domain;

import cn.woblog.android.downloader.callback.AbsDownloadListener;

/**
 * Stand-in for the downloader library's task (see DownloadService): the url, the file it goes to,
 * its id (folder) and the state the DownloadManager keeps in it.
 */
public class DownloadInfo {
    public static final int STATUS_NONE = 0, STATUS_PREPARE = 1, STATUS_DOWNLOADING = 2, STATUS_WAIT = 3,
            STATUS_PAUSED = 4, STATUS_COMPLETED = 5, STATUS_ERROR = 6, STATUS_REMOVED = 7;

    private String url;
    private String path;
    private int folder;
    private AbsDownloadListener downloadListener;

    /** Kept by the DownloadManager: the status, bytes written, total bytes, and which run owns the task. */
    public volatile int status = STATUS_NONE;
    public volatile long progress;
    public volatile long size;
    public int run;

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getFolder() {
        return folder;
    }

    public int getStatus() {
        return status;
    }

    public long getProgress() {
        return progress;
    }

    public long getSize() {
        return size;
    }

    public AbsDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(AbsDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public static class Builder {
        private final DownloadInfo info = new DownloadInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder setFolder(int folder) {
            info.folder = folder;
            return this;
        }

        public Builder setPath(String path) {
            info.path = path;
            return this;
        }

        public DownloadInfo build() {
            return info;
        }
    }
}
