/*
 * Tests question set 1's detail, purchase guide and payment screens against the local test server.
 * addUser returns a token, and putting it at p.user.token logs the user in. order and markPaid
 * read and change the server's order for that user and set. Navigation is checked through
 * Screens.started and the qs_id each opened screen receives in its constructParam extra.
 */
package cn.net.eldatia.dratelix.futures.units;

import static cn.net.eldatia.dratelix.futures.Screens.click;
import static cn.net.eldatia.dratelix.futures.Screens.open;
import static cn.net.eldatia.dratelix.futures.Screens.toast;
import static cn.net.eldatia.dratelix.futures.Screens.waitFor;
import static cn.net.eldatia.dratelix.futures.units.ExamScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.Screens;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionSetPaymentTest {
    static final String SET = "{\"constructParam\":{\"qs_id\":\"1\"}}";
    static final String MOBILE = "13800138000";

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String qsId(Activity a) {
        // The set id the opened screen was given.
        return JSONObject.parseObject(a.getIntent().getStringExtra("constructParam")).getString("qs_id");
    }

    /**
     * Returns a View visibility constant, e.g. View.INVISIBLE.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void detailAndGuideShowTheSetAndBuyingLeadsToPayment() {
        Activity detail = open("user_question_set_detail", SET);
        assertEquals(Pdu.dp.get("p.question_set.1.name"), text(detail, R.id.tv_title));
        assertEquals("有效期至 2027-12-31", text(detail, R.id.tv_validity));
        assertEquals("600", text(detail, R.id.tv_label_left1));
        assertEquals("题目", text(detail, R.id.tv_label_left2));
        assertEquals("365", text(detail, R.id.tv_label_right1));
        assertEquals(Pdu.dp.get("p.question_set.1.notice"), text(detail, R.id.tv_notice_content));

        // The heading's right control opens the purchase guide for the same set.
        click(detail.findViewById(R.id.ll_head_right));
        Activity guide = Screens.started();
        assertEquals("1", qsId(guide));
        assertEquals("购买题集", text(guide, R.id.tv_topbar_title));
        assertEquals(Pdu.dp.get("p.question_set.1.subtitle"), text(guide, R.id.tv_subtitle));
        assertEquals("有效期 365 天", text(guide, R.id.tv_label1));
        assertEquals("共 600 道题", text(guide, R.id.tv_label2));
        // The price shows with a currency sign and two decimals.
        assertEquals("¥98.00", text(guide, R.id.tv_buy_info));

        click(guide.findViewById(R.id.btn_buy));
        Activity pay = Screens.started();
        assertEquals("1", qsId(pay));
        assertEquals("商品：" + Pdu.dp.get("p.question_set.1.name"), text(pay, R.id.tv_transaction_title));
        assertEquals("98.00", text(pay, R.id.tv_amount_default));

        // The guide's top-bar right control reopens the detail.
        click(guide.findViewById(R.id.ll_topbar_right));
        assertEquals("user_question_set_detail", Screens.started().getIntent().getStringExtra("unitKey"));
        click(guide.findViewById(R.id.ll_topbar_Left));
        click(detail.findViewById(R.id.ll_head_left));
        assertTrue(guide.isFinishing() && detail.isFinishing());
    }

    @Test
    public void paymentShowsTheChoiceSubmitsAndStaysUnpaid() {
        Pdu.dp.set("p.user.token", server.addUser("小王", MOBILE, "pw"));
        Activity a = open("user_transaction", SET);
        // Pay stays disabled until a payment method is picked.
        assertFalse(a.findViewById(R.id.btn_pay).isEnabled());
        click(a.findViewById(R.id.ll_alipay));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_alipay_right));
        // INVISIBLE rather than GONE, so the other check mark keeps its place.
        assertEquals(View.INVISIBLE, shown(a, R.id.iv_wx_right));
        click(a.findViewById(R.id.ll_wx));
        assertEquals(View.INVISIBLE, shown(a, R.id.iv_alipay_right));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_wx_right));
        assertTrue(a.findViewById(R.id.btn_pay).isEnabled());

        // Submitting creates an order on the server even though nothing was paid, and the screen
        // stays open.
        click(a.findViewById(R.id.btn_pay));
        waitFor(() -> "订单未支付：未收到微信的付款".equals(toast()));
        JSONObject order = server.order(MOBILE, "1");
        assertEquals("unpaid", order.getString("status"));
        assertEquals("wxpay", order.getString("pay_type"));
        assertEquals("98.00", order.getString("amount"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void paymentNeedsALoginAndGoesOnOnlyForAnOrderThePaymentSideMarkedPaid() {
        Activity a = open("user_transaction", SET);
        click(a.findViewById(R.id.ll_alipay));
        click(a.findViewById(R.id.btn_pay));
        // Without a token, no order is created.
        waitFor(() -> "请先登录".equals(toast()));
        assertNull(server.order(MOBILE, "1"));

        Pdu.dp.set("p.user.token", server.addUser("小王", MOBILE, "pw"));
        click(a.findViewById(R.id.btn_pay));
        waitFor(() -> "订单未支付：未收到支付宝的付款".equals(toast()));
        assertFalse(a.isFinishing());

        // Only after the server marks the order paid does the next press close the screen.
        server.markPaid(MOBILE, "1");
        click(a.findViewById(R.id.btn_pay));
        waitFor(a::isFinishing);
        assertEquals("支付成功", toast());
    }
}
