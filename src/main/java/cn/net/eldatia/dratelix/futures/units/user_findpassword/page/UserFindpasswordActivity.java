/*
 * Drives a password-reset screen keyed by phone number. onConstructUnitData fills labels, hints
 * and styles from a JSON unit description. The resend button posts the number as "submit_1" and,
 * when rt.s is "true", starts a 60-second countdown paced by the Handler. The submit button posts
 * mobile, authcode, password and nextaction as "submit_2"; after a successful reply, the server's
 * cmd_next command runs two seconds later through the same Handler, with its type held in cmdType.
 * A TextWatcher on each input keeps the clear buttons and the enabled state of both buttons in
 * line with what the fields contain.
 */
package cn.net.eldatia.dratelix.futures.units.user_findpassword.page;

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

public class UserFindpasswordActivity extends BaseActivity {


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
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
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
    @BindView(R.id.tv_title)
    TextView tvTitle;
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
    /**
     * Back command read from the unit data, run by both the back key and the top-left button;
     * nextaction is echoed unchanged into the "submit_2" request.
     */
    private String btn_left_cmdType, btn_left_param,nextaction;
    /**
     * Resend label; it starts as empty so the equals call in the watcher has a non-null receiver
     * before onConstructUnitData replaces it.
     */
    private String btn_submit1 = "";
    private InputMethodManager manager;
    /**
     * Written by the "submit_2" success callback and read by Handler case 2, while that command's
     * param travels in the Message itself.
     */
    private String cmdType;

    /**
     * Seconds left in the resend countdown, 60 at rest; case 1 decrements before displaying, so
     * the first tick shows "59s".
     */
    private int timeCount = 60;
    /**
     * Built on the thread that constructs the activity, the main thread, so countdown ticks and
     * the follow-up command run where view updates are allowed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // resend button countdown, one tick per second
                case 1:
                    timeCount--;
                    btnResend.setText(timeCount + "s");
                    // A tick re-posts itself only while seconds remain, so at most one message 1
                    // is pending; from 60 the label runs 59s down to 1s, and the tick that reaches
                    // 0 is overwritten at once by the restored label.
                    if (timeCount > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        // Restoring the label to btn_submit1 also matters to the phone watcher,
                        // which only toggles this button while its text equals btn_submit1 and no
                        // tick is queued.
                        timeCount = 60;
                        btnResend.setText(btn_submit1);
                        btnResend.setEnabled(true);
                    }
                    break;

                // run the follow-up command after a successful reset
                case 2:
                    // The param arrives in msg.obj, while the command type comes from the cmdType
                    // field set just before the message was sent.
                    String param = (String) msg.obj;
                    Pdu.cmd.run(UserFindpasswordActivity.this, cmdType, param);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_findpwd;
    }

    @Override
    public void initView(Bundle bundle, View containView) {
        // Fills every @BindView field and wires the click listeners from containView; every later
        // view access in this class depends on it.
        ButterKnife.bind(this, containView);
        tvTopbarTitle.setVisibility(View.INVISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Each input gets its own watcher that remembers its field, so onTextChanged can tell
        // which input changed.
        etPhone.addTextChangedListener(new MyWatcher(etPhone));
        etAuthcode.addTextChangedListener(new MyWatcher(etAuthcode));
        etPassword.addTextChangedListener(new MyWatcher(etPassword));
        // Submit stays disabled until the watcher sees text in all three fields.
        loging.setEnabled(false);
        etPhone.requestFocus();
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Every value comes from a dotted path in the unit JSON: topbar back command, title,
        // default mobile, nextaction, both button labels and the three placeholders.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.title");
        String default_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.default_mobile");
        nextaction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.nextaction");
        // Kept in a field because the countdown restores the resend label to it and the watcher
        // compares the label against it.
        btn_submit1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_1.text");
        String btn_submit2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_2.text");
        String authcode_hint = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_authcode.placeholder");
        String mobile_hint = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_mobile.placeholder");
        String pwd_hint = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_password.placeholder");

        tvTitle.setText(title);
        tvTitle.setTextSize(SkbApp.style.fontsize(70, false));
        tvTitle.setTextColor(Style.black1);

        etPhone.setText(default_mobile);
        etPhone.setHint(mobile_hint);
        etPhone.setTextSize(SkbApp.style.fontsize(32, false));
        etPhone.setHintTextColor(Style.gray3);
        etPhone.setTextColor(Style.black1);
        etPhone.setPrimaryColor(Style.themeA1);
        etPhone.setUnderlineColor(Style.gray3);

        etAuthcode.setHint(authcode_hint);
        etAuthcode.setTextSize(SkbApp.style.fontsize(32, false));
        etAuthcode.setHintTextColor(Style.gray3);
        etAuthcode.setTextColor(Style.black1);
        etAuthcode.setPrimaryColor(Style.themeA1);
        etAuthcode.setUnderlineColor(Style.gray3);
        btnResend.setText(btn_submit1);
        etPassword.setHint(pwd_hint);
        etPassword.setTextSize(SkbApp.style.fontsize(32, false));
        etPassword.setHintTextColor(Style.gray3);
        etPassword.setTextColor(Style.black1);
        etPassword.setPrimaryColor(Style.themeA1);
        etPassword.setUnderlineColor(Style.gray3);
        loging.setText(btn_submit2);

        loging.setTextSize(SkbApp.style.fontsize(36, false));
        loging.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        loging.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        btnResend.setTextSize(SkbApp.style.fontsize(28, false));
        btnResend.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);
        btnResend.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);
        // Only the length is checked here, so a prefilled 11-character number enables resend,
        // while an empty one leaves it disabled; the format check happens on click through
        // isChinaPhoneLegal.
        if (default_mobile.length() == 11) {
            btnResend.setEnabled(true);
        } else {
            btnResend.setEnabled(false);
        }
        // The back icon is looked up by name from the app style and tinted gray2.
        String back_url = SkbApp.style.icon("back");
        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
    }

    @Override
    public void reload(String s) {

    }

    @Override
    public void onBackPressed() {
        // Runs the same command as the top-left button instead of calling super, and
        // overridePendingTransition(0, 0) turns off the transition animation.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks and the delayed follow-up command, so none of them touches
        // views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public class MyWatcher implements TextWatcher {
        private EditText editText;

        public MyWatcher(EditText editText) {
            this.editText = editText;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // Every change, in any field, refreshes all three clear buttons, each shown only while
            // its field has text.
            phoneClear.setVisibility(etPhone.getText().length() == 0 ? View.GONE : View.VISIBLE);
            passwordClear.setVisibility(etPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
            authcodeClear.setVisibility(etAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);
            // While the countdown is running the button text is "Ns", not btn_submit1, or (in its
            // first second) a tick is queued, so typing in the phone field cannot re-enable resend
            // early.
            if (editText == etPhone && btn_submit1.equals(btnResend.getText().toString().trim()) && !handler.hasMessages(1)) {
                if (etPhone.getText().length() == 11) {
                    btnResend.setEnabled(true);
                } else {
                    btnResend.setEnabled(false);
                }
            }


            // Only non-emptiness is tested here; the phone format and the other checks wait for
            // the submit click.
            if (etPhone.getText().length() > 0 && etPassword.getText().length() > 0 && etAuthcode.getText().length() > 0) {
                loging.setEnabled(true);
            } else {
                loging.setEnabled(false);
            }
            // remove spaces typed into the password
            String passinfo = etPassword.getText().toString();
            // Splitting on a space and joining the parts drops every space, e.g. "ab c" becomes
            // "abc". setText re-enters this watcher, which then finds no space and stops, and
            // setSelection(start) puts the cursor where the space was typed.
            if (editText == etPassword && !TextUtils.isEmpty(passinfo)) {
                String c = s.toString();
                if (c.contains(" ")) {
                    String[] parts = s.toString().split(" ");

                    String withoutSpaces = "";
                    for (int i = 0; i < parts.length; i++) {
                        withoutSpaces += parts[i];
                    }
                    etPassword.setText(withoutSpaces);
                    etPassword.setSelection(start);

                }
            }


        }


        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @OnClick({R.id.ll_topbar_Left, R.id.phone_clear, R.id.authcode_clear, R.id.btn_resend, R.id.password_clear, R.id.loging})
    public void onClick(View view) {
        switch (view.getId()) {
            // Same back command as onBackPressed.
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.phone_clear:
                // Clearing through setText fires the watcher, which hides this clear button and
                // disables submit.
                etPhone.setText("");
                break;
            case R.id.password_clear:
                etPassword.setText("");
                break;
            case R.id.authcode_clear:
                etAuthcode.setText("");
                break;
            case R.id.btn_resend:
                // Checks run in order: an empty number shows an alert, then a number that fails
                // the format check shows another, and only a valid number is sent.
                String mobile = etPhone.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    Alert.open("手机号不能为空");
                } else if (!CommonUtil.isChinaPhoneLegal(mobile)) {
                    Alert.open("请输入正确的手机号");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobile", mobile);
                    loading.start();
                    // The request carries the unit key, the action "submit_1" and a body holding
                    // only the mobile. On "true" the button is disabled and the first tick is
                    // queued for one second later; the rt.d.msg text is shown whether or not it
                    // succeeded.
                    Api api = new Api(unit.unitKey, "submit_1", jsonObject.toString(), new ApiCallBack() {
                        @Override
                        public void onResponse(String success_result, boolean isCache) {
                            loading.finish();
                            LogUtil.e("success_result=" + success_result);
                            JSONObject resultJson = JsonUtil.toJSONObject(success_result);
                            String s = JsonUtil.getJsonData(resultJson, "rt.s");
                            if ("true".equals(s)) {
                                // While the countdown runs, the watcher cannot re-enable the
                                // button, because the label differs from btn_submit1 or a tick is
                                // pending.
                                btnResend.setEnabled(false);
                                Message message = handler.obtainMessage(1);
                                handler.sendMessageDelayed(message, 1000);
                            }
                            String msg = JsonUtil.getJsonData(resultJson, "rt.d.msg");
                            Alert.open(msg);
                        }

                        @Override
                        public void onError(String failed_result) {
                            loading.finish();
                            LogUtil.e("failed_result=" + failed_result);
                            Alert.open(failed_result);
                        }
                    }, this);
                    api.request();
                }
                break;
            case R.id.loging:

                // Each input is trimmed before the checks, so a password made only of spaces
                // counts as empty.
                String authcode = etAuthcode.getText().toString().trim();
                String mobile2 = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(mobile2)) {
                    Alert.open("手机号不能为空");
                } else if (!CommonUtil.isChinaPhoneLegal(mobile2)) {
                    Alert.open("请输入正确的手机号");
                } else if (TextUtils.isEmpty(authcode)) {
                    Alert.open("验证码不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    Alert.open("密码不能为空");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobile", mobile2);
                    jsonObject.put("password", password);
                    jsonObject.put("authcode", authcode);
                    jsonObject.put("nextaction", nextaction);
                    Api api = new Api(unit.unitKey, "submit_2", jsonObject.toString(), new ApiCallBack() {
                        @Override
                        public void onResponse(String success_result, boolean isCache) {
                            loading.finish();
                            LogUtil.e("success_result=" + success_result);
                            JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                            String s = JsonUtil.getJsonData(jsonObject, "rt.s");
                            String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                            Alert.open(msg);
                            // The follow-up command waits 2000 ms, leaving the alert on screen
                            // before it runs; only its type goes to the cmdType field.
                            if ("true".equals(s)) {
                                cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                                String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = param;
                                handler.sendMessageDelayed(message, 2000);
                            }
                        }

                        @Override
                        public void onError(String failed_result) {
                            loading.finish();
                            LogUtil.e("failed_result=" + failed_result);
                            Alert.open(failed_result);
                        }
                    }, this);
                    // Unlike the resend path, the loading indicator starts after the Api is built,
                    // just before the request; both callbacks finish it.
                    loading.start();
                    api.request();
                }
                break;
        }
    }
}
