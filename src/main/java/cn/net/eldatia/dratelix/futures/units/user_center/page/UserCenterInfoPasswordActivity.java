/*
 * Drives a screen where the user sets a new password confirmed by a verification code. initData
 * parses a JSON page description passed in the Bundle under "pages_userinfo_password" for the
 * top-bar command, icon and title. initView reads those fields, so it must run after initData; it
 * binds and styles the views and pulls placeholders, the mobile value and both button labels from
 * the same JSON. A MyWatcher on each input enables the resend and complete buttons and strips
 * spaces from the password. Resend posts the mobile to "submit_2" and on success starts a
 * countdown driven by the handler's what=1 messages; complete posts the password and code to
 * "submit_userinfo" and runs the command the server returns.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserCenterInfoPasswordActivity extends BaseActivity {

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
    @BindView(R.id.met_authcode)
    MaterialEditText metAuthcode;
    @BindView(R.id.authcode_clear)
    Button authcodeClear;
    @BindView(R.id.btn_resend)
    StateButton btnResend;

    @BindView(R.id.password_clear)
    Button passwordClear;
    @BindView(R.id.btn_complete)
    StateButton btnComplete;
    @BindView(R.id.activity_user_center_info_password)
    LinearLayout activityUserCenterInfoPassword;
    @BindView(R.id.met_password)
    MaterialEditText metPassword;

    /**
     * Raw JSON text of the page description; initData and initView each parse it separately, so it
     * must be set before initView reads it.
     */
    private String pages_userinfo_password;
    /**
     * Command type and parameter run both by the top-bar left button and by the system back key.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private String btn_left_icon;
    private String topbar_title;

    /**
     * Mobile value from "form.input_mobile.value" after Pdu.dp.str; it is the only field sent when
     * a code is requested.
     */
    private String input_mobile_value;

    /**
     * Resend button label taken from "form.btn_submit_1.text"; onTextChanged compares the button
     * text against it to tell whether a countdown is on screen.
     */
    private String btn_submit_1_text = "";

    /**
     * Seconds left; each tick decrements before display, so a run shows 59s down to 0s across 60
     * ticks, then the count is set back to 60 for the next request.
     */
    private int timeCount = 60;//倒计时间

    /**
     * Text sizes computed once in initData from SkbApp.style.fontsize and applied to the views in
     * initView.
     */
    private int sp28;
    private int sp32;
    private int sp36;

    /**
     * Built on the thread that creates the activity, so each tick runs on the UI thread and may
     * touch views. A what=1 message is one tick: it decrements, shows "Ns", and schedules the next
     * tick a second later while the count stays positive. Trace from 60: the first tick shows 59s,
     * and at the tick that reaches 0 the text "0s" is set and at once replaced by the original
     * label. Returning false also lets Handler.handleMessage run, which does nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://计时
                    timeCount--;
                    btnResend.setText(timeCount + "s");
                    if (timeCount > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        timeCount = 60;
                        // Putting back the exact original text matters because onTextChanged
                        // enables the resend button only when its label equals btn_submit_1_text
                        // and no tick is queued, so typing cannot re-enable it mid-countdown.
                        btnResend.setText(btn_submit_1_text);
                        btnResend.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    @Override
    public void initData(Bundle bundle) {
        sp28=SkbApp.style.fontsize(28,false);
        sp32=SkbApp.style.fontsize(32,false);
        sp36=SkbApp.style.fontsize(36,false);

        // Requires a non-null bundle; every value read below comes from this one string.
        pages_userinfo_password = bundle.getString("pages_userinfo_password");

        JSONObject pagesUserinfoPasswordJsonObj = JsonUtil.toJSONObject(pages_userinfo_password);

        topbar_btn_left_cmdType = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.btn_left.cmd_click.cmdType");

        topbar_btn_left_param = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.btn_left.cmd_click.param");

        btn_left_icon = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.btn_left.icon");
        // The icon string is run through SkbApp.style.iconStr before initView passes it to
        // bindImgWithColor.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        topbar_title = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.title");
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_info_password;
    }


    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding has to come before every line below, all of which dereference the bound view
        // fields.
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCenterInfoPassword.setBackgroundColor(Style.white1);
        metPassword.setTextSize(sp32);
        metPassword.setHintTextColor(Style.gray3);
        metPassword.setTextColor(Style.black1);
        metPassword.setPrimaryColor(Style.themeA1);
        metPassword.setUnderlineColor(Style.gray3);
        // Each field gets its own watcher instance so the watcher can tell which field fired.
        metPassword.addTextChangedListener(new MyWatcher(metPassword));
        metAuthcode.setTextSize(sp32);
        metAuthcode.setHintTextColor(Style.gray3);
        metAuthcode.setTextColor(Style.black1);
        metAuthcode.setPrimaryColor(Style.themeA1);
        metAuthcode.setUnderlineColor(Style.gray3);
        metAuthcode.addTextChangedListener(new MyWatcher(metAuthcode));
        btnResend.setTextSize(sp28);
        btnResend.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);
        btnResend.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);
        // Both buttons start disabled; only MyWatcher.onTextChanged enables them, once the input
        // meets its length rules.
        btnResend.setEnabled(false);
        btnComplete.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnComplete.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        btnComplete.setEnabled(false);




        tvTopbarTitle.setText(topbar_title);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        JSONObject pagesUserinfoPasswordJsonObj = JsonUtil.toJSONObject(pages_userinfo_password);
        String input_password_placeholder = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.input_password.placeholder");
        input_mobile_value = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.input_mobile.value");
        input_mobile_value=Pdu.dp.str(input_mobile_value);
        metPassword.setHint(input_password_placeholder);
        String input_code_placeholder = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.input_code.placeholder");
        metAuthcode.setHint(input_code_placeholder);
        btn_submit_1_text = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.btn_submit_1.text");
        // This initial label is the value onTextChanged looks for before it toggles resend.
        btnResend.setText(btn_submit_1_text);
        String btn_submit_2_text = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.btn_submit_2.text");
        btnComplete.setText(btn_submit_2_text);
    }


    @Override
    public void doBusiness() {
    }


    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
    }


    @Override
    public void reload(String options) {
    }


    /**
     * One handler serves the five views listed; the binding class routes their clicks here.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.authcode_clear, R.id.btn_resend, R.id.btn_complete, R.id.password_clear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_Left://功能等同返回键的功能
                // Runs the same command as onBackPressed, so the top-bar button and the back key
                // behave the same.
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);

                break;
            case R.id.authcode_clear://清除验证码
                metAuthcode.setText("");
                break;
            case R.id.btn_resend:
                // The resend path checks the password field, not a phone field. A code is
                // requested only once a password has been typed.
                String password = metPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Alert.open("密码不能为空");
                } else {
                    // The request body is {"mobile": input_mobile_value}; the typed password is
                    // checked but not sent.
                    Map<String, Object> map = new HashMap<>();
                    map.put("mobile", input_mobile_value);
                    String param = new JSONObject(map).toJSONString();
                    // The callback expects a body shaped {"rt":{"s":bool,"d":{"msg":...}}}; msg is
                    // shown whether or not s is true.
                    final Api api = new Api(unit.unitKey, "submit_2", param, new ApiCallBack() {
                        @Override
                        public void onResponse(String success_result, boolean dp_isupdated) {
                            loading.finish();
                            JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                            JSONObject rt = jsonObject.getJSONObject("rt");
                            boolean s = rt.getBooleanValue("s");
                            JSONObject d = rt.getJSONObject("d");
                            String msgText = d.getString("msg");
                            Alert.open(msgText);
                            if (s) {
                                // On success the button is disabled and the first tick is queued
                                // one second out, starting the 60-tick countdown.
                                btnResend.setEnabled(false);
                                Message message = handler.obtainMessage(1);
                                handler.sendMessageDelayed(message, 1000);
                            }
                        }

                        @Override
                        public void onError(String failed_result) {
                            loading.finish();
                            Alert.open(failed_result);
                        }
                    }, this);

                    // The loading indicator starts before the request, and both callbacks finish
                    // it.
                    loading.start();
                    api.request();
                }
                break;
            case R.id.password_clear://清除密码
                metPassword.setText("");
                break;
            case R.id.btn_complete:
                String passwordText = metPassword.getText().toString().trim();
                String authCodeText = metAuthcode.getText().toString().trim();
                if (TextUtils.isEmpty(passwordText)) {
                    Alert.open("密码不能为空");
                } else {
                    // Builds nested JSON; for password "abc123" and code "4321" the body is
                    // equivalent to {"data":{"password":{"v":"abc123","vc":"4321"}}}. Both values
                    // are trimmed here, while the watcher's length checks use the untrimmed text.
                    Map<String,Object> passwordMap=new HashMap<>();
                    Map<String,Object> dataMap=new HashMap<>();
                    Map<String,Object> valueMap=new HashMap<>();
                    valueMap.put("v",passwordText);
                    valueMap.put("vc",authCodeText);
                    dataMap.put("password",new JSONObject(valueMap));
                    passwordMap.put("data",new JSONObject(dataMap));
                    String passwordParam = new JSONObject(passwordMap).toJSONString();
                    final Api passwordApi = new Api(unit.unitKey, "submit_userinfo", passwordParam, new ApiCallBack() {
                        @Override
                        public void onResponse(String success_result, boolean dp_isupdated) {
                            loading.finish();
                            JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                            JSONObject rt = jsonObject.getJSONObject("rt");
                            boolean s = rt.getBooleanValue("s");
                            JSONObject d = rt.getJSONObject("d");
                            String msgText = d.getString("msg");
                            Alert.open(msgText);
                            if (s) {
                                // On success the response must carry d.cmd_next.cmdType; its param
                                // is optional and becomes an empty string when absent.
                                String cmdType = d.getJSONObject("cmd_next").getString("cmdType");
                                JSONObject nextParam = d.getJSONObject("cmd_next").getJSONObject("param");
                                String param = "";
                                if (nextParam != null) {
                                    param = nextParam.toJSONString();
                                }
                                // The outer instance is named explicitly because this here is the
                                // anonymous callback.
                                Pdu.cmd.run(UserCenterInfoPasswordActivity.this, cmdType, param);
                            }
                        }
                        @Override
                        public void onError(String failed_result) {
                            loading.finish();
                            Alert.open(failed_result);
                        }
                    });
                    loading.start();
                    passwordApi.request();
                }
                break;
            default:
                break;
        }
    }

    /**
     * super is not called, so the back key runs the configured command instead of the default
     * finish.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the handler does not update btnResend after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    //处理非法字符
    public class MyWatcher implements TextWatcher {
        /**
         * Field this watcher was attached to; onTextChanged uses it to limit the resend toggle and
         * the space stripping to password edits, while the clear buttons and the complete button
         * are recomputed on edits to either field.
         */
        private EditText editText;

        public MyWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            passwordClear.setVisibility(metPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);//清除按钮的显示与隐藏设置
            authcodeClear.setVisibility(metAuthcode.getText().length() == 0 ?View.GONE : View.VISIBLE);
            if (editText == metPassword) {//当前为密码输入框时
                // Resend is toggled only while its label is the original text and no tick is
                // queued (the first tick comes a second after the code request), so an active
                // countdown is not cut short by editing the password.
                if(btn_submit_1_text.equals(btnResend.getText().toString().trim()) && !handler.hasMessages(1)){
                    // Six characters is the threshold: "abcde" keeps resend disabled, "abcdef"
                    // enables it.
                    if (metPassword.getText().length() >= 6) {//获取验证码按钮可用设置
                        btnResend.setEnabled(true);
                    } else {
                        btnResend.setEnabled(false);
                    }
                }

            }
            // Needs a password of at least six characters and a non-empty code; a 6-character
            // password with an empty code leaves complete disabled.
            if (metPassword.getText().length() >= 6&&metAuthcode.getText().length()>0) {//完成按钮可用设置
                btnComplete.setEnabled(true);
            } else {
                btnComplete.setEnabled(false);
            }

            String passinfo = metPassword.getText().toString();
            if (!TextUtils.isEmpty(passinfo)) {
                //包含空格的时候把空格去除
                if (editText == metPassword && s.toString().contains(" ")) {
                    // Typing a space at index 1 of "abc" gives "a bc" with start 1; split yields
                    // "a" and "bc", the field becomes "abc" and the cursor goes back to 1. Runs of
                    // spaces give empty parts that add nothing.
                    String[] parts = s.toString().split(" ");
                    String withoutSpaces = "";
                    for (int i = 0; i < parts.length; i++) {
                        withoutSpaces += parts[i];
                    }
                    // setText fires onTextChanged again, but the new text has no spaces, so the
                    // nested call skips this branch and the recursion stops.
                    metPassword.setText(withoutSpaces);
                    metPassword.setSelection(start);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
