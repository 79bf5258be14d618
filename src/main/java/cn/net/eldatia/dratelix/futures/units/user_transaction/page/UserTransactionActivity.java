/*
 * Lets the user pay for one question set. initData takes qs_id from the unit's constructParam.
 * onConstructUnitData, fed with LOCAL unit data, fills every label and icon from keys under
 * "data." and shows the set's name and price from p.question_set.<qs_id>. The pay button starts
 * disabled. choose() stores the payment method, shows only that method's check mark and enables
 * the button, so an enabled button always has a method set. pay() submits qs_id, method and
 * displayed price as submit_pay, then reports the server's message and runs its cmd_next only on
 * success.
 */
package cn.net.eldatia.dratelix.futures.units.user_transaction.page;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * 支付：constructParam的qs_id选定p.question_set中要买的题集，显示名称和金额；选择支付宝或微信后，
 * 支付按钮把订单以submit_pay提交给服务器，显示服务器的消息，支付成功时运行其cmd_next。
 */
public class UserTransactionActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tv_transaction_title)
    TextView tvTransactionTitle;
    @BindView(R.id.erv_transaction)
    EasyRecyclerView ervTransaction;
    @BindView(R.id.ll_area_transaction)
    LinearLayout llAreaTransaction;
    @BindView(R.id.tv_payment_title)
    TextView tvPaymentTitle;
    @BindView(R.id.tv_amount_unit)
    TextView tvAmountUnit;
    @BindView(R.id.met_amount_default)
    MaterialEditText etAmountDefault;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.tv_payment_title2)
    TextView tvPaymentTitle2;
    @BindView(R.id.iv_alipay_left)
    ImageView ivAlipayLeft;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.iv_alipay_right)
    ImageView ivAlipayRight;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.underline2)
    View underline2;
    @BindView(R.id.iv_wx_left)
    ImageView ivWxLeft;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.iv_wx_right)
    ImageView ivWxRight;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.underline4)
    View underline4;
    @BindView(R.id.underline3)
    View underline3;
    @BindView(R.id.ll_area_payment_oap)
    LinearLayout llAreaPaymentOap;
    @BindView(R.id.btn_pay)
    StateButton btnPay;
    @BindView(R.id.btn_buy)
    StateButton btnBuy;
    @BindView(R.id.ll_area_btn)
    LinearLayout llAreaBtn;
    @BindView(R.id.tv_explain_title)
    TextView tvExplainTitle;
    @BindView(R.id.tv_explain_content)
    TextView tvExplainContent;
    @BindView(R.id.ll_area_explain)
    LinearLayout llAreaExplain;
    @BindView(R.id.activity_user_transcation)
    LinearLayout activityUserTranscation;
    @BindView(R.id.tv_amount_default)
    TextView tvAmountDefault;
    @BindView(R.id.tv_user_name_phone)
    TextView tvUserNamePhone;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.iv_address_back)
    ImageView ivAddressBack;
    @BindView(R.id.ll_area_address)
    LinearLayout llAreaAddress;
    @BindView(R.id.tv_areatitle)
    TextView tvAreatitle;
    @BindView(R.id.iv_address)
    ImageView ivAddress;

    /**
     * Parsed unit data read by data(); it is null until onConstructUnitData runs.
     */
    private JSONObject unitData;
    /**
     * Key of the question set being bought; it selects the set's data path and is sent with the
     * payment.
     */
    private String qsId;
    /** 选中的支付方式 alipay / wxpay，未选时为null */
    private String payType;

    @Override
    public void initData(Bundle bundle) {
        // For example, a constructParam of {"qs_id":"12"} gives "12", and the set is then read
        // from p.question_set.12.
        qsId = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "qs_id");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_transaction;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binds against the inflated content view; this must come before the button styling below.
        ButterKnife.bind(this, contentView);
        // Background and text colours for each button state come from the shared Style palette.
        btnPay.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.gray4);
        btnPay.setStateTextColor(Style.white1, Style.white1, Style.gray2);
        // 选了支付方式才能支付
        btnPay.setEnabled(false);
    }

    @Override
    public void doBusiness() {
        // Builds only from locally held unit data; no server request is made here.
        constructUnitData(LOCAL);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        unitData = JsonUtil.toJSONObject(curUnitData);
        // The set supplies both the displayed name and the price that pay() later submits.
        JSONObject set = Pdu.dp.getJsonObject("p.question_set." + qsId);
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        tvTopbarTitle.setText(data("topbar.title"));
        // transaction_title is a format template whose first %s receives the set's name. For
        // example, "Buy %s" with name "A" shows "Buy A". A template without a specifier drops the
        // name.
        tvTransactionTitle.setText(String.format(data("transaction_title"), set.getString("name")));
        tvPaymentTitle.setText(data("payment_title"));
        tvAmountUnit.setText(data("amount_unit"));
        // pay() sends this text as the amount, so the submitted amount is always the one on
        // screen.
        tvAmountDefault.setText(set.getString("price"));
        tvPaymentTitle2.setText(data("payment_title2"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("alipay.icon")), Style.themeA1, ivAlipayLeft);
        tvAlipay.setText(data("alipay.text"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("wxpay.icon")), Style.themeA1, ivWxLeft);
        tvWx.setText(data("wxpay.text"));
        // Both rows get the same check icon; choose() decides which one is visible.
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("checked")), Style.themeA1, ivAlipayRight);
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(data("checked")), Style.themeA1, ivWxRight);
        btnPay.setText(data("btn_pay.text"));
        tvExplainTitle.setText(data("explain.title"));
        tvExplainContent.setText(data("explain.content"));
    }

    @Override
    public void reload(String options) {

    }

    /**
     * Prefixes "data.", so data("alipay.text") reads data.alipay.text from the unit data.
     */
    private String data(String key) {
        return JsonUtil.getJsonData(unitData, "data." + key);
    }

    /**
     * Records the method and switches the check marks. INVISIBLE keeps the hidden mark's space, so
     * the rows do not shift. The button is only ever enabled here, never disabled again.
     */
    private void choose(String type) {
        payType = type;
        ivAlipayRight.setVisibility("alipay".equals(type) ? View.VISIBLE : View.INVISIBLE);
        ivWxRight.setVisibility("wxpay".equals(type) ? View.VISIBLE : View.INVISIBLE);
        btnPay.setEnabled(true);
    }

    /**
     * Builds the order and sends it as the submit_pay action of this unit. A loading indicator
     * covers the call.
     */
    private void pay() {
        JSONObject param = new JSONObject();
        param.put("qs_id", qsId);
        param.put("pay_type", payType);
        // The amount is the price text shown on screen, not a separately computed value.
        param.put("amount", tvAmountDefault.getText().toString());
        // The request carries the unit key, the action name, the order as a JSON string, the
        // callback and this activity.
        Api api = new Api(unit.unitKey, "submit_pay", param.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                // Closing the indicator on both success and error ensures the one started before
                // the request always ends.
                loading.finish();
                // Expected response: rt.s is the success flag, rt.d.msg is the message shown in
                // every case, and rt.d.cmd_next is the follow-up command.
                JSONObject rt = JsonUtil.toJSONObject(result).getJSONObject("rt");
                JSONObject d = rt.getJSONObject("d");
                Alert.open(d.getString("msg"));
                // 只有服务器确认已支付时才继续
                if (rt.getBooleanValue("s")) {
                    // The next command's type and parameter are read from the response, not from
                    // unit data.
                    Pdu.cmd.run(UserTransactionActivity.this, JsonUtil.getJsonData(d, "cmd_next.cmdType"),
                            JsonUtil.getJsonData(d, "cmd_next.param"));
                }
            }

            @Override
            public void onError(String message) {
                loading.finish();
                // Transport or request errors show their message, and no command runs.
                Alert.open(message);
            }
        }, this);
        // Started before request() so the indicator is already up when the callback arrives.
        loading.start();
        api.request();
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_alipay, R.id.ll_wx, R.id.btn_pay, R.id.btn_buy, R.id.ll_area_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // The back command is read from unit data at click time instead of being cached in
                // fields.
                Pdu.cmd.run(this, data("topbar.btn_left.cmd_click.cmdType"), data("topbar.btn_left.cmd_click.param"));
                break;
            case R.id.ll_alipay:
                choose("alipay");
                break;
            case R.id.ll_wx:
                choose("wxpay");
                break;
            case R.id.btn_pay:
                // Reached only while the button is enabled, that is, after a method was chosen,
                // because a disabled view gets no clicks.
                pay();
                break;
        }
    }
}
