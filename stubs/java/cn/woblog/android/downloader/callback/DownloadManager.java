package cn.woblog.android.downloader.callback;

import android.os.Handler;
import android.os.Looper;

import cn.woblog.android.downloader.domain.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the downloader library's manager (see DownloadService): downloads each task's url
 * over HTTP into its path on a background thread, two at a time (the others wait), resuming a
 * paused or failed task from its last byte with a Range request. Status changes and listener
 * calls happen on the main thread. Status numbers: 0 none, 1 preparing, 2 downloading, 3 waiting, 4 paused, 5 completed,
 * 6 error, 7 removed.
 */
public class DownloadManager {
    /**
     * Tasks live only in memory here and are gone when the process ends; the library keeps its
     * tasks in a database.
     */
    private final Map<Integer, DownloadInfo> tasks = new ConcurrentHashMap<>();
    private final ExecutorService threads = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "download");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadInfo getDownloadById(int id) {
        return tasks.get(id);
    }

    public void download(DownloadInfo info) {
        tasks.put(info.getFolder(), info);
        start(info);
    }

    public void resume(DownloadInfo info) {
        int s = info.getStatus();
        if (s == DownloadInfo.STATUS_NONE || s == DownloadInfo.STATUS_PAUSED || s == DownloadInfo.STATUS_ERROR) {
            start(info);
        }
    }

    public void pause(DownloadInfo info) {
        synchronized (info) {
            if (info.status > DownloadInfo.STATUS_WAIT) {
                return;
            }
            info.status = DownloadInfo.STATUS_PAUSED;
        }
        tell(info);
    }

    /** Drops the task; the file written so far stays. */
    public void remove(DownloadInfo info) {
        tasks.remove(info.getFolder());
        synchronized (info) {
            info.status = DownloadInfo.STATUS_REMOVED;
        }
        tell(info);
    }

    private void start(final DownloadInfo info) {
        final int run;
        synchronized (info) {
            run = ++info.run;
            info.status = DownloadInfo.STATUS_WAIT;
        }
        tell(info);
        threads.execute(() -> fetch(info, run));
    }

    /** True once this run was paused, removed or followed by another. */
    private static boolean stopped(DownloadInfo info, int run) {
        return info.run != run || info.status == DownloadInfo.STATUS_PAUSED || info.status == DownloadInfo.STATUS_REMOVED;
    }

    private void fetch(DownloadInfo info, int run) {
        long from;
        synchronized (info) {
            if (stopped(info, run)) {
                return;
            }
            from = info.progress;
        }
        post(info, run, DownloadInfo.STATUS_PREPARE);
        HttpURLConnection c = null;
        File file = new File(info.getPath());
        file.getParentFile().mkdirs();
        // Each task uses one connection here; the library can split a download across several
        // threads by byte range.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            c = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            if (from > 0) {
                c.setRequestProperty("Range", "bytes=" + from + "-");
            }
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                from = 0;
            }
            synchronized (info) {
                if (stopped(info, run)) {
                    return;
                }
                info.progress = from;
                info.size = from + c.getContentLengthLong();
            }
            post(info, run, DownloadInfo.STATUS_DOWNLOADING);
            out.seek(from);
            InputStream in = c.getInputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                synchronized (info) {
                    if (stopped(info, run)) {
                        return;
                    }
                    out.write(buf, 0, n);
                    info.progress += n;
                }
                post(info, run, DownloadInfo.STATUS_DOWNLOADING);
            }
            synchronized (info) {
                if (stopped(info, run)) {
                    return;
                }
                out.setLength(info.progress);
            }
            if (info.progress < info.size) {
                throw new IOException("connection closed at " + info.progress + " of " + info.size);
            }
            post(info, run, DownloadInfo.STATUS_COMPLETED);
        } catch (IOException e) {
            post(info, run, DownloadInfo.STATUS_ERROR);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /**
     * Sets a status the download thread reached on the main thread and tells the listener there, so
     * the main thread sees a status together with its call; skipped once the run was stopped.
     */
    private void post(final DownloadInfo info, final int run, final int status) {
        main.post(() -> {
            synchronized (info) {
                if (stopped(info, run)) {
                    return;
                }
                info.status = status;
            }
            tell(info);
        });
    }

    private static void tell(DownloadInfo info) {
        if (info.getDownloadListener() != null) {
            info.getDownloadListener().onDownloadChanged();
        }
    }
}
