package cn.net.eldatia.dratelix.futures;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test helpers: the stand-in server, opening a unit the way the app does (Pdu.cmd open_unit), and
 * waiting for work on other threads.
 */
public class Screens {

    public static StandInServer startServer() throws IOException {
        // Port 0 gives each test a free port, and apiUrl then points the app's requests at it.
        StandInServer server = new StandInServer(0);
        AppConfig.apiUrl = server.url();
        return server;
    }

    /** Runs open_unit from the application and creates the activity it started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String unitKey, String options) {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject param = new JSONObject();
        param.put("key", unitKey);
        // Options are parsed so they nest as a JSON object, not as a quoted string.
        param.put("options", JSONObject.parseObject(options));
        Pdu.cmd.run(app, "open_unit", param.toJSONString());
        return (T) started();
    }

    /** Creates the activity whose start was asked for last. */
    public static Activity started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, and makes it visible.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Replies come in on other threads and are posted to the main looper, so it is idled
            // before every check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that first holds on the
            // last poll still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Clicks and lets the click's main-looper work run. */
    public static void click(View view) {
        // Idling first lets pending work, such as text watchers, settle before the click.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
