/*
 * Runs a registration screen whose labels, hints and top-bar command come from unit-data JSON, and
 * which collects a nickname, phone, SMS code and password. doBusiness calls constructUnitData, and
 * onConstructUnitData fills the texts and styles the widgets bound in initView. The resend button
 * posts the phone as "submit_1"; when the reply's rt.s is "true", a one-second Handler loop counts
 * down from 60 on that button. The submit button posts all four fields as "submit_2" and runs the
 * command the server returns. MyWatcher watches every field to show clear buttons, set which
 * buttons are enabled and remove spaces from the password.
 */
package cn.net.eldatia.dratelix.futures.units.user_reg.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserRegActivity extends BaseActivity {


    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_nick)
    MaterialEditText etNick;
    @BindView(R.id.nick_clear)
    Button nickClear;
    @BindView(R.id.et_phone)
    MaterialEditText etPhone;
    @BindView(R.id.phone_clear)
    Button phoneClear;
    @BindView(R.id.et_authcode)
    MaterialEditText etAuthcode;
    @BindView(R.id.authcode_clear)
    Button authcodeClear;
    @BindView(R.id.btn_resend)
    StateButton btnResend;
    @BindView(R.id.et_password)
    MaterialEditText etPassword;
    @BindView(R.id.password_clear)
    Button passwordClear;
    @BindView(R.id.loging)
    StateButton loging;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    private InputMethodManager manager;

    /**
     * Command type and parameter for the top-left button, read in onConstructUnitData; both the
     * top-left click and onBackPressed run them.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Seconds left in the resend countdown. Each tick decrements it before drawing, so the first
     * label shown is "59s" and the sixtieth tick reaches 0, where it is reset to 60.
     */
    private int timeCount = 60;//设置初始时间
    /**
     * Built as a field initializer, so it runs on the looper of the thread that creates the
     * activity; message what 1 is one countdown tick.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 1:

                    // Decrementing before setText means the button never shows "60s", only 59 down
                    // to 0.
                    timeCount--;

                    //让Button显示倒计时时间
                    btnResend.setText(timeCount + "s");

                    //判断倒计时是否为0，不为0以1s为间隔继续倒计时
                    if(timeCount>0){
                        // Each tick queues exactly one successor, so at most one what-1 message is
                        // pending; MyWatcher's hasMessages(1) check depends on that.
                        Message msg2 = handler.obtainMessage(1);

                        handler.sendMessageDelayed(msg2, 1000);
                    }else{
                        //如果倒计时为0，可按钮可用
                        timeCount=60;
                        // Restoring the label to btn_submit_1 matters beyond looks: MyWatcher only
                        // toggles the resend button while its text equals btn_submit_1 and no tick
                        // is queued, so during the countdown typing in the phone field cannot
                        // re-enable it.
                        btnResend.setText(btn_submit_1);
                        btnResend.setEnabled(true);
                    }
                    break;
            }
            // Returning false also hands the message to the Handler's own handleMessage, which
            // this anonymous Handler does not override.
            return false;
        }
    });
    /**
     * Resend button label from unit data, empty until onConstructUnitData runs; the countdown
     * restores it and MyWatcher compares against it.
     */
    private String btn_submit_1 = "";

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_reg;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Every @BindView field is null until this bind, so nothing below may touch a view before
        // it.
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setVisibility(View.INVISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);

        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Each field gets its own watcher holding that field, which lets onTextChanged tell
        // whether the phone or the password changed.
        etNick.addTextChangedListener(new MyWatcher(etNick));
        etPhone.addTextChangedListener(new MyWatcher(etPhone));
        etPassword.addTextChangedListener(new MyWatcher(etPassword));
        etAuthcode.addTextChangedListener(new MyWatcher(etAuthcode));

        // Stays disabled until MyWatcher sees all four fields non-empty.
        loging.setEnabled(false);
        etNick.requestFocus();

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitDataJson, boolean ignoreUnitRequest, String updatedPath) {
        // Every value below is read by dotted path from this object; a missing path's result is
        // passed straight to the setters.
        final JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(unitDataJson);
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.title");

        String input_authcode = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_authcode.placeholder");
        String input_nickname = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_nickname.placeholder");
        String input_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_mobile.placeholder");
        String input_password = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_password.placeholder");
        // Kept in a field rather than a local because the countdown and MyWatcher both need the
        // label later.
        btn_submit_1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_1.text");
        String btn_submit_2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_2.text");

        tvTitle.setText(title);
        tvTitle.setTextSize(SkbApp.style.fontsize(70, false));
        tvTitle.setTextColor(Style.black1);

        etNick.setHint(input_nickname);
        etNick.setTextSize(SkbApp.style.fontsize(32, false));
        etNick.setHintTextColor(Style.gray3);
        etNick.setTextColor(Style.black1);
        etNick.setPrimaryColor(Style.themeA1);
        etNick.setUnderlineColor(Style.gray3);

        etPhone.setHint(input_mobile);
        etPhone.setTextSize(SkbApp.style.fontsize(32, false));
        etPhone.setHintTextColor(Style.gray3);
        etPhone.setTextColor(Style.black1);
        etPhone.setPrimaryColor(Style.themeA1);
        etPhone.setUnderlineColor(Style.gray3);

        etAuthcode.setHint(input_authcode);
        etAuthcode.setTextSize(SkbApp.style.fontsize(32, false));
        etAuthcode.setHintTextColor(Style.gray3);
        etAuthcode.setTextColor(Style.black1);
        etAuthcode.setPrimaryColor(Style.themeA1);
        etAuthcode.setUnderlineColor(Style.gray3);
        // Sets the resend label before MyWatcher first compares the button text with btn_submit_1.
        btnResend.setText(btn_submit_1);
        etPassword.setHint(input_password);
        etPassword.setTextSize(SkbApp.style.fontsize(32, false));
        etPassword.setHintTextColor(Style.gray3);
        etPassword.setTextColor(Style.black1);
        etPassword.setPrimaryColor(Style.themeA1);
        etPassword.setUnderlineColor(Style.gray3);
        loging.setText(btn_submit_2);
        loging.setTextSize(SkbApp.style.fontsize(36, false));
        loging.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        loging.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        btnResend.setTextSize(SkbApp.style.fontsize(28, false));
        btnResend.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);
        btnResend.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);
        // Starts disabled; MyWatcher enables it once the phone field holds 11 characters and no
        // countdown is running.
        btnResend.setEnabled(false);

        // The back icon is tinted gray2 and loaded into the top-left image.
        final String back_url = SkbApp.style.icon("back");
        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
    }

    @Override
    public void reload(String unitData) {

    }

    /**
     * One handler for the top-left bar, both action buttons and the four clear buttons, dispatched
     * by view id.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.btn_resend, R.id.loging, R.id.phone_clear, R.id.password_clear, R.id.nick_clear, R.id.authcode_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // Same command as onBackPressed, so the arrow and the system back key behave
                // alike.
                Pdu.cmd.run(UserRegActivity.this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.authcode_clear:
                etAuthcode.setText("");
                break;
            case R.id.btn_resend:
                // Unlike the submit path, this value is not trimmed before it is checked and sent.
                String mobile = etPhone.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    Alert.open("手机号不能为空");
                    return;
                }
                boolean phoneLegal = CommonUtil.isChinaPhoneLegal(mobile);
                if (!phoneLegal) {
                    Alert.open("请输入正确的手机号");
                    return;
                }
                JSONObject params = new JSONObject();
                params.put("mobile", mobile);
                // Each callback below calls loading.finish, so every started spinner is closed on
                // either outcome.
                loading.start();
                Api resendApi = new Api(unit.unitKey, "submit_1", params.toString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean isDPUpdated) {
                        loading.finish();
                        LogUtil.e("success_result=" + success_result);
                        final JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        final String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                        // The countdown starts only when rt.s is the string "true". The button is
                        // disabled now and the first tick comes one second later.
                        if ("true".equals(status)) {

                            btnResend.setEnabled(false);
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 1000);
                        }
                        // The server message in rt.d.msg is shown on both success and failure
                        // replies.
                        String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                        Alert.open(msg);
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        LogUtil.e("failed_result=" + failed_result);
                        Alert.open(failed_result);
                    }
                }, UserRegActivity.this);
                resendApi.request();

                break;
            case R.id.password_clear:
                etPassword.setText("");
                break;
            case R.id.phone_clear:
                etPhone.setText("");
                break;
            case R.id.loging:
                // All four values are trimmed here, so a nickname of only spaces passes
                // MyWatcher's length check but fails the empty check below.
                String nick = etNick.getText().toString().trim();
                String mobile2 = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                String authcode = etAuthcode.getText().toString().trim();
                // Checks run in order: nickname, phone format, password, code. The first failure
                // shows its alert and returns before any request is sent.
                if (TextUtils.isEmpty(nick)) {
                    Alert.open("昵称不能为空");
                    return;
                }
                boolean phoneLegal2 = CommonUtil.isChinaPhoneLegal(mobile2);
                if (!phoneLegal2) {
                    Alert.open("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Alert.open("密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(authcode)) {
                    Alert.open("验证码不能为空");
                    return;
                }
                // Request body keys are mobile, password, nickname and authcode, sent under the
                // action "submit_2".
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile2);
                jsonObject.put("password", password);
                jsonObject.put("nickname", nick);
                jsonObject.put("authcode", authcode);
                final Api api = new Api(unit.unitKey, "submit_2", jsonObject.toString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean isDPUpdated) {
                        loading.finish();
                        LogUtil.e("success_result=" + success_result);
                        final JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        final String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                        // On success the screen moves on only through the server's rt.d.cmd_next
                        // command; any other status shows rt.d.msg and the form stays filled.
                        if ("true".equals(status)) {
                            String cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                            String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                            Pdu.cmd.run(UserRegActivity.this, cmdType, param);
                        } else {

                            String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                            Alert.open(msg);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        LogUtil.e("failed_result=" + failed_result);
                        Alert.open(failed_result);
                    }
                });
                // The spinner starts just before the request; both callbacks finish it.
                loading.start();
                api.request();

                break;
            case R.id.nick_clear:
                etNick.setText("");
                break;
        }


    }


    @Override
    public void onBackPressed() {
        // super is not called, so the activity leaves only if the configured command does so.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the countdown cannot update btnResend after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shared watcher for the four fields. Each change in any field recomputes every clear button
     * and the submit button; only phone and password changes get extra handling.
     */
    public class MyWatcher implements TextWatcher {
        private EditText editText;

        public MyWatcher(EditText e) {
            this.editText = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //控制X号显示
            phoneClear.setVisibility(etPhone.getText().length() == 0 ? View.GONE : View.VISIBLE);
            // Every clear button is recomputed from its own field on each change, so editing one
            // field keeps all four in step.
            nickClear.setVisibility(etNick.getText().length() == 0 ? View.GONE : View.VISIBLE);
            passwordClear.setVisibility(etPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
            authcodeClear.setVisibility(etAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);
            // Only phone edits may change the resend button's enabled state.
            if (editText == etPhone) {

                // The label and a queued tick together tell whether a countdown runs (the label
                // stays btn_submit_1 for the first second); while one runs, the enabled state
                // belongs to the Handler countdown instead of the phone length.
                if(btn_submit_1.equals(btnResend.getText().toString().trim()) && !handler.hasMessages(1)){

                    // Only the length is checked here, e.g. 10 digits disables and 11 enables; the
                    // format is checked on click by isChinaPhoneLegal.
                    if (etPhone.getText().length() == 11) {
                        btnResend.setEnabled(true);
                    } else {
                        btnResend.setEnabled(false);
                    }
                }


            }

            // Uses untrimmed lengths, so whitespace alone enables submit; the trimmed checks in
            // onClick catch that.
            if (etPhone.getText().length() > 0 && etPassword.getText().length() > 0 && etNick.getText().length() > 0 && etAuthcode.getText().length() > 0){
                loging.setEnabled(true);
            }else {
                loging.setEnabled(false);
            }
            // strip spaces from the password as it is typed
            String passinfo = etPassword.getText().toString();
            // Checked only for password edits with non-empty text; s is the password's current
            // content.
            if (editText == etPassword && !TextUtils.isEmpty(passinfo)) {
                if (s.toString().contains(" ")) {
                    // split drops trailing empty strings and joining the pieces removes every
                    // space, e.g. " ab c " gives ["", "ab", "c"] and then "abc".
                    String[] parts = s.toString().split(" ");
                    String withoutSpaces = "";
                    for (int i = 0; i < parts.length; i++) {
                        withoutSpaces += parts[i];
                    }
                    // setText fires onTextChanged again on this same watcher; the new text has no
                    // space, so the nested call stops the loop.
                    etPassword.setText(withoutSpaces);
                    // Puts the cursor at start, where the edit began. For example, typing a space
                    // after "abc" gives start 3, the text becomes "abc" again and the cursor stays
                    // at its end.
                    etPassword.setSelection(start);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
