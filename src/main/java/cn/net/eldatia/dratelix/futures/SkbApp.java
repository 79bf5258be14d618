/*
 * Starts the app. It keeps the application as a static context, creates the data pool, command
 * runner and style, and seeds the pool from assets/dp.json on first launch. The pool and command
 * runner go into Pdu so screens reach them statically. The pool must exist before the first-launch
 * check reads it.
 */
package cn.net.eldatia.dratelix.futures;

import android.app.Application;
import android.content.Context;

import cn.net.dratelix.pdu.Cmd;
import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.dp.Dp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkbApp extends Application {
    public static Style style;
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getmContext, used by Alert, works during the rest of startup.
        mContext = this;
        Pdu.dp = Dp.getInstance(this);
        Pdu.cmd = new Cmd();
        // Creating Style fills its static colors, which adapters and activities read directly.
        style = new Style(this);
        //首次启动：数据池中还没有单位数据，载入assets/dp.json
        if ("{}".equals(Pdu.dp.get("u"))) {
            // Seeding happens only when Pdu.dp.get("u") returns exactly "{}"; any other text skips
            // it.
            Pdu.dp.update(readAsset("dp.json"));
        }
    }

    public static Context getmContext() {
        return mContext;
    }

    private String readAsset(String name) {
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset stops startup with this exception instead of leaving
            // the pool unseeded.
            throw new IllegalStateException("assets/" + name, e);
        }
    }
}
