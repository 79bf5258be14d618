package cn.net.dratelix.pdu;

import static cn.net.eldatia.dratelix.futures.Screens.open;
import static cn.net.eldatia.dratelix.futures.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.Screens;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CmdApiTest {
    /**
     * The field is static so that the Probe built by the class_method command can hand the
     * activity back to the test.
     */
    static Activity called;

    public static class Probe {
        public void mark(Activity activity) {
            called = activity;
        }
    }

    @Test
    public void openUnitPassesKeyConstructParamAndBundle() {
        // constructParam and each bundle entry become intent extras, with nested objects kept as
        // JSON text.
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "open_unit", "{\"key\":\"user_reg\",\"options\":{"
                + "\"constructParam\":{\"ei_id\":7},\"bundle\":{\"title\":\"t\",\"page\":{\"a\":1}}}}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.net.eldatia.dratelix.futures.units.user_reg.page.UserRegActivity", intent.getComponent().getClassName());
        assertEquals("user_reg", intent.getStringExtra("unitKey"));
        assertEquals("{\"ei_id\":7}", intent.getStringExtra("constructParam"));
        assertEquals("t", intent.getStringExtra("title"));
        assertEquals("{\"a\":1}", intent.getStringExtra("page"));

        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "open_unit", "{\"key\":\"user_reg\"}");
        // Without options constructParam is still set, as an empty string.
        assertEquals("", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("constructParam"));
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "no_such", "{\"key\":\"user_reg\"}");
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "", "");
        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "open_unit", "{\"key\":\"no_such_unit\"}");
        // getNextStartedActivity consumes each start, so null here shows that none of the three
        // runs above started anything.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void confirmButtonsRunClassMethodAndCloseUnit() {
        Activity a = open("user_reg", "{}");
        Confirm.open(a, "确认", "", "[{\"text\":\"调用\",\"cmd_click\":{\"cmdType\":\"class_method\","
                + "\"param\":{\"class\":\"cn.net.dratelix.pdu.CmdApiTest$Probe\",\"method\":\"mark\"}}},"
                + "{\"text\":\"关闭\",\"cmd_click\":{\"cmdType\":\"close_unit\",\"param\":{}}}]");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The buttons are children of the first child of the dialog's custom view, in the order of
        // the JSON array.
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        row.getChildAt(0).performClick();
        assertSame(a, called);
        // After the first button the dialog is gone but the activity stays open; only the second
        // button finishes it.
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        row.getChildAt(1).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void apiAppliesDpAndReportsErrors() throws Exception {
        StandInServer server = Screens.startServer();
        final String[] got = new String[2];
        ApiCallBack cb = new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                got[0] = result + dpUpdated;
            }

            @Override
            public void onError(String message) {
                got[1] = message;
            }
        };
        // The token goes with each request: without one the server refuses user changes.
        new Api("user_center_mobile", "submit_userinfo", "{\"data\":{\"password\":{\"v\":\"a\",\"vc\":\"1\"}}}", cb).request();
        waitFor(() -> got[0] != null);
        // The result is the response text followed by dpUpdated, so it must carry the refusal and
        // end in false, since nothing went into the pool.
        assertTrue(got[0], got[0].contains("请先登录") && got[0].endsWith("false"));

        server.addUser("u", "13800138000", "p");
        got[0] = null;
        new Api("user_reg", "submit_1", "{\"mobile\":\"13800138000\"}", cb).request();
        // Waiting for this response keeps the two requests in order, since submit_2 reads
        // server.code for the same mobile.
        waitFor(() -> got[0] != null);
        new Api("user_findpassword", "submit_2", "{\"mobile\":\"13800138000\",\"password\":\"n\",\"authcode\":\""
                + server.code("13800138000") + "\"}", cb).request();
        // The result ends in true only once a response reports a dp update, and the pool then
        // holds the mobile.
        waitFor(() -> got[0].endsWith("true"));
        assertEquals("13800138000", Pdu.dp.get("p.user.info.mobile"));

        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the error arrives within request(), so it is checked without
        // waitFor.
        new Api("user_reg", "submit_1", "{}", cb, app).request();
        assertEquals("请检查网络", got[1]);

        server.stop();
        got[1] = null;
        new Api("user_reg", "submit_1", "{}", cb).request();
        // With the server stopped the failure comes back later, hence the wait; the test checks
        // only that it arrives.
        waitFor(() -> got[1] != null);
    }
}
