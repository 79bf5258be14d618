package cn.net.eldatia.dratelix.futures.units;

import static cn.net.eldatia.dratelix.futures.Screens.click;
import static cn.net.eldatia.dratelix.futures.Screens.open;
import static cn.net.eldatia.dratelix.futures.Screens.toast;
import static cn.net.eldatia.dratelix.futures.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The user-center units take this page JSON through the bundle and build the top bar and form
     * fields from it.
     */
    static final String MOBILE_PAGE = "{\"topbar\":{\"title\":\"绑定手机\",\"btn_left\":{\"icon\":\"back\","
            + "\"cmd_click\":{\"cmdType\":\"close_unit\",\"param\":{}}}},\"form\":{"
            + "\"input_mobile\":{\"placeholder\":\"新手机号\"},\"input_code\":{\"placeholder\":\"验证码\"},"
            + "\"btn_submit_1\":{\"text\":\"获取验证码\"},\"btn_submit_2\":{\"text\":\"完成\"}}}";
    /**
     * Here the mobile field's value is a pool template, so the screen fills it from
     * p.user.info.mobile.
     */
    static final String PASSWORD_PAGE = "{\"topbar\":{\"title\":\"设置密码\",\"btn_left\":{\"icon\":\"back\","
            + "\"cmd_click\":{\"cmdType\":\"close_unit\",\"param\":{}}}},\"form\":{"
            + "\"input_password\":{\"placeholder\":\"新密码\"},\"input_mobile\":{\"value\":\"{dp.p.user.info.mobile}\"},"
            + "\"input_code\":{\"placeholder\":\"验证码\"},"
            + "\"btn_submit_1\":{\"text\":\"获取验证码\"},\"btn_submit_2\":{\"text\":\"完成\"}}}";

    /**
     * A new server for each test, started before it and stopped after it, so users and codes never
     * carry over between tests.
     */
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text as drawn, after the view's transformation such as all caps. */
    private static String shown(Activity a, int id) {
        TextView t = a.findViewById(id);
        // The countdown label is compared as drawn, through the view's transformation, rather than
        // as set.
        return t.getTransformationMethod() == null ? text(a, id) : t.getTransformationMethod().getTransformation(t.getText(), t).toString();
    }

    /** Sends for a code and waits until the stand-in has it. */
    private String askCode(Activity a, String mobile) {
        click(a.findViewById(R.id.btn_resend));
        // The wait needs both conditions: the server has the code and the countdown has disabled
        // the button, so the send round trip has finished.
        waitFor(() -> server.code(mobile) != null && !a.findViewById(R.id.btn_resend).isEnabled());
        return server.code(mobile);
    }

    @Test
    public void registrationSendsCodeCountsDownAndRegisters() {
        Activity a = open("user_reg", "{}");
        assertEquals("注册新用户", text(a, R.id.tv_title));
        assertEquals("请输入昵称", ((EditText) a.findViewById(R.id.et_nick)).getHint().toString());
        assertEquals("注册", text(a, R.id.loging));
        // The send button starts disabled, stays off for 10 digits and enables for an 11-digit
        // number.
        assertFalse(a.findViewById(R.id.btn_resend).isEnabled());

        type(a, R.id.et_phone, "1380013800");
        assertFalse(a.findViewById(R.id.btn_resend).isEnabled());
        type(a, R.id.et_phone, "13800138000");
        assertTrue(a.findViewById(R.id.btn_resend).isEnabled());
        String code = askCode(a, "13800138000");
        waitFor(() -> "验证码已发送".equals(toast()));

        // The countdown: 59s after a second, typing cannot re-enable it, the label comes back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", shown(a, R.id.btn_resend));
        type(a, R.id.et_phone, "13800138000");
        assertFalse(a.findViewById(R.id.btn_resend).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", text(a, R.id.btn_resend));
        assertTrue(a.findViewById(R.id.btn_resend).isEnabled());

        type(a, R.id.et_nick, "小王");
        type(a, R.id.et_password, "pass word");
        // The password field drops spaces as they are typed.
        assertEquals("password", text(a, R.id.et_password));
        assertFalse(a.findViewById(R.id.loging).isEnabled());
        type(a, R.id.et_authcode, code);
        // Once the code is filled in as well, submit enables.
        assertTrue(a.findViewById(R.id.loging).isEnabled());
        click(a.findViewById(R.id.loging));
        // Success closes the activity; the server then has the account, and the pool has the
        // mobile and a token.
        waitFor(a::isFinishing);
        assertEquals("password", server.user("13800138000").getString("password"));
        assertEquals("13800138000", Pdu.dp.get("p.user.info.mobile"));
        assertFalse(Pdu.dp.get("p.user.token").isEmpty());
    }

    @Test
    public void registrationMistakesAlertAndSendNothing() {
        Activity a = open("user_reg", "{}");
        // Each case breaks one field, in the order nickname, mobile, password, code, and a single
        // space counts as empty.
        String[][] cases = {
                {" ", "13800138000", "pw", "123456", "昵称不能为空"},
                {"小王", "23800138000", "pw", "123456", "请输入正确的手机号"},
                {"小王", "13800138000", " ", "123456", "密码不能为空"},
                {"小王", "13800138000", "pw", " ", "验证码不能为空"}};
        for (String[] c : cases) {
            type(a, R.id.et_nick, c[0]);
            type(a, R.id.et_phone, c[1]);
            type(a, R.id.et_password, c[2]);
            type(a, R.id.et_authcode, c[3]);
            click(a.findViewById(R.id.loging));
            assertEquals(c[4], toast());
        }
        type(a, R.id.et_phone, "");
        click(a.findViewById(R.id.btn_resend));
        assertEquals("手机号不能为空", toast());
        // Validation fails before any request: no dialog opened and no user was created.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.user("13800138000"));
    }

    @Test
    public void findPasswordRejectsAWrongCodeThenResets() {
        server.addUser("小李", "13900139000", "old");
        Activity a = open("user_findpassword", "{}");
        assertEquals("找回密码", text(a, R.id.tv_title));
        type(a, R.id.et_phone, "13900139000");
        String code = askCode(a, "13900139000");
        type(a, R.id.et_password, "newpass");
        // Picks a six-digit code that differs from the real one, so the wrong-code path is
        // certain.
        type(a, R.id.et_authcode, code.equals("000000") ? "111111" : "000000");
        click(a.findViewById(R.id.loging));
        waitFor(() -> "验证码错误".equals(toast()));

        type(a, R.id.et_authcode, code);
        click(a.findViewById(R.id.loging));
        waitFor(() -> "密码已重置".equals(toast()));
        assertEquals("newpass", server.user("13900139000").getString("password"));
        assertFalse(a.isFinishing());
        // After success the screen waits two seconds before it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.isFinishing());
    }

    @Test
    public void bindMobileChangesTheUsersMobile() {
        // The value addUser returns is used as the login token, so the screen acts as that user.
        Pdu.dp.set("p.user.token", server.addUser("小张", "13700137000", "pw"));
        Activity a = open("user_center_mobile", "{\"bundle\":{\"pages_userinfo_mobile\":" + MOBILE_PAGE + "}}");
        assertEquals("绑定手机", text(a, R.id.tv_topbar_title));
        type(a, R.id.met_mobile, "13600136000");
        String code = askCode(a, "13600136000");
        // Complete stays disabled until a code is typed.
        assertFalse(a.findViewById(R.id.btn_complete).isEnabled());
        type(a, R.id.met_authcode, code);
        assertTrue(a.findViewById(R.id.btn_complete).isEnabled());
        click(a.findViewById(R.id.btn_complete));
        waitFor(a::isFinishing);
        assertEquals("13600136000", Pdu.dp.get("p.user.info.mobile"));
        // The server keeps the nickname under the new mobile, so the account moved rather than a
        // new one being made.
        assertEquals("小张", server.user("13600136000").getString("nickname"));
    }

    @Test
    public void setPasswordSendsTheCodeToTheUsersOwnMobile() {
        Pdu.dp.set("p.user.token", server.addUser("小赵", "13500135000", "old"));
        Pdu.dp.set("p.user.info.mobile", "13500135000");
        Activity a = open("user_center_password", "{\"bundle\":{\"pages_userinfo_password\":" + PASSWORD_PAGE + "}}");
        // Five characters leave the send button disabled; the six left after spaces are dropped
        // enable it.
        type(a, R.id.met_password, "12345");
        assertFalse(a.findViewById(R.id.btn_resend).isEnabled());
        type(a, R.id.met_password, "123 456");
        assertEquals("123456", text(a, R.id.met_password));
        assertTrue(a.findViewById(R.id.btn_resend).isEnabled());
        // No mobile is typed here: the code goes to the mobile the field took from the pool.
        String code = askCode(a, "13500135000");
        type(a, R.id.met_authcode, code);
        click(a.findViewById(R.id.btn_complete));
        waitFor(a::isFinishing);
        assertEquals("123456", server.user("13500135000").getString("password"));
    }
}
