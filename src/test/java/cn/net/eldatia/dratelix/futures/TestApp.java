package cn.net.eldatia.dratelix.futures;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.dp.Dp;
import cn.net.eldatia.dratelix.futures.units.download_downloading.db.DBController;
import cn.net.eldatia.dratelix.futures.utils.PassiveCmdUtil;
import cn.woblog.android.downloader.DownloadService;

/**
 * Robolectric keeps static fields between tests but makes a new Application (with a new database)
 * for each: the singletons are cleared here before SkbApp starts.
 */
public class TestApp extends SkbApp {
    @Override
    public void onCreate() {
        // The singletons are cleared before super.onCreate, so SkbApp builds them again for this
        // test's Application and database.
        reset(Dp.class, "instance");
        reset(PassiveCmdUtil.class, "cmdUtil");
        reset(DBController.class, "instance");
        reset(DownloadService.class, "downloadManager");
        // Set back to true because a test that runs under another package name leaves it false.
        AppConfig.enabled = true;
        super.onCreate();
    }

    public static void reset(Class<?> c, String field) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            // The null receiver means only static fields can be reset; a missing field fails with
            // IllegalStateException.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
