/*
 * Drives a screen where the user enters a mobile number, requests a verification code, and submits
 * both. Page text, input hints, button labels and the back command all come from a JSON string in
 * the launch bundle. initData reads the top-bar values, and initView applies styles, reads the
 * form labels and attaches text watchers. Clicks post to the server through Api. A Handler message
 * with what == 1 drives a 60-second resend countdown that ticks once a second. The watcher, the
 * countdown and the resend callback share btn_submit_1_text, timeCount and the handler's queue to
 * decide when the resend and complete buttons are enabled.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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

public class UserCenterInfoMobileActivity extends BaseActivity {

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
    @BindView(R.id.met_mobile)
    MaterialEditText metMobile;
    @BindView(R.id.mobile_clear)
    Button mobileClear;
    @BindView(R.id.met_authcode)
    MaterialEditText metAuthcode;
    @BindView(R.id.authcode_clear)
    Button authcodeClear;
    @BindView(R.id.btn_resend)
    StateButton btnResend;
    @BindView(R.id.btn_complete)
    StateButton btnComplete;
    @BindView(R.id.activity_user_center_info_mobile)
    LinearLayout activityUserCenterInfoMobile;

    /**
     * Raw page-configuration JSON from the bundle, kept so initView can parse it again for the
     * form texts.
     */
    private String pages_userinfo_mobile;
    /**
     * Starts as an empty string because the watcher calls equals on it, so it must not be null
     * before initView assigns the configured label.
     */
    private String btn_submit_1_text = "";

    private String topbar_title;
    private String btn_left_icon;
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;

    /**
     * Text sizes returned by SkbApp.style.fontsize for the nominal sizes 28, 32 and 36. They are
     * computed in initData and applied to views in initView.
     */
    private int sp28;
    private int sp32;
    private int sp36;

    /**
     * Seconds left in the resend countdown. It is reset to 60 when it reaches zero, so the next
     * successful request starts a full minute again.
     */
    private int timeCount = 60;
    /**
     * Created with the activity, so it delivers on that thread's looper, the main thread, and may
     * touch views. Message 1 is a countdown tick that requeues itself each second.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The count is decremented before it is shown. The first tick, one second
                    // after the request, shows 59s. The sixtieth tick writes 0s, then immediately
                    // falls into the else branch and restores the label.
                    timeCount--;
                    btnResend.setText(timeCount + "s");
                    if (timeCount > 0) {
                        Message m = handler.obtainMessage(1);
                        handler.sendMessageDelayed(m, 1000);
                    } else {
                        timeCount = 60;
                        // Restoring the exact btn_submit_1_text matters, because MyWatcher only
                        // toggles the resend button while its label equals this text and no tick
                        // is queued.
                        btnResend.setText(btn_submit_1_text);
                        btnResend.setEnabled(true);
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * initView reads topbar_title and btn_left_icon, so this must have run first. Each dotted path
     * such as topbar.title is a nested lookup handed to JsonUtil.getJsonData.
     */
    @Override
    public void initData(Bundle bundle) {
        sp28 = SkbApp.style.fontsize(28, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        pages_userinfo_mobile = bundle.getString("pages_userinfo_mobile");
        JSONObject pagesUserinfoMobileJsonObj = JsonUtil.toJSONObject(pages_userinfo_mobile);
        //取值
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.btn_left.cmd_click.param");
        topbar_title = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.title");

        btn_left_icon = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.btn_left.icon");
        // The configured icon name is mapped through style.iconStr before initView binds it to the
        // left image with a gray2 tint.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_info_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCenterInfoMobile.setBackgroundColor(Style.white1);

        metMobile.setTextSize(sp32);
        metMobile.setHintTextColor(Style.gray3);
        metMobile.setTextColor(Style.black1);
        metMobile.setPrimaryColor(Style.themeA1);
        metMobile.setUnderlineColor(Style.gray3);
        // Each watcher instance remembers its own field, so only edits to the mobile field can
        // toggle the resend button.
        metMobile.addTextChangedListener(new MyWatcher(metMobile));
        metMobile.requestFocus();

        metAuthcode.setTextSize(sp32);
        metAuthcode.setHintTextColor(Style.gray3);
        metAuthcode.setTextColor(Style.black1);
        metAuthcode.setPrimaryColor(Style.themeA1);
        metAuthcode.setUnderlineColor(Style.gray3);
        metAuthcode.addTextChangedListener(new MyWatcher(metAuthcode));

        btnResend.setTextSize(sp28);
        btnResend.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);
        btnResend.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);
        // Both buttons start disabled. Android delivers no clicks to a disabled view, so the
        // watcher's enabling rules are the only way in.
        btnResend.setEnabled(false);

        btnComplete.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnComplete.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        btnComplete.setEnabled(false);


        //顶栏
        tvTopbarTitle.setText(topbar_title);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        // Parsed a second time because initData keeps only the raw string, not the parsed object.
        JSONObject pagesUserinfoMobileJsonObj = JsonUtil.toJSONObject(pages_userinfo_mobile);

        String input_mobile_placeholder = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "form.input_mobile.placeholder");
        metMobile.setHint(input_mobile_placeholder);

        String input_code_placeholder = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "form.input_code.placeholder");
        metAuthcode.setHint(input_code_placeholder);

        // Stored in a field as well as shown. The countdown restores it, and the watcher compares
        // against it (and checks for a queued tick) to tell whether a countdown is running.
        btn_submit_1_text = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "form.btn_submit_1.text");
        btnResend.setText(btn_submit_1_text);

        String btn_submit_2_text = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "form.btn_submit_2.text");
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
     * One handler serves all five clickable views, dispatched by view id. The bindings route every
     * click here.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.mobile_clear, R.id.authcode_clear, R.id.btn_resend, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // Back navigation is whatever command the page config supplies. onBackPressed runs
                // the same command.
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.mobile_clear:
                // Setting empty text fires the watcher, which hides this clear button and
                // recomputes both submit buttons.
                metMobile.setText("");
                break;
            case R.id.authcode_clear:
                metAuthcode.setText("");
                break;
            case R.id.btn_resend:

                // The watcher only checks for 11 characters. Real validity is decided here by
                // CommonUtil.isChinaPhoneLegal, which shows an alert and sends nothing if the
                // number fails.
                String mobileText = metMobile.getText().toString().trim();

                if (!CommonUtil.isChinaPhoneLegal(mobileText)) {
                    Alert.open("请输入正确的手机号");
                    break;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobileText);
                // The request body is a single-key object, for example {"mobile":"<11 digits>"}.
                String param = new JSONObject(map).toJSONString();

                // Both callbacks call loading.finish() to close the spinner started below before
                // showing any message.
                Api api = new Api(unit.unitKey, "submit_1", param, new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();
                        // The expected response shape is {"rt":{"s":bool,"d":{"msg":...}}}. The
                        // server's msg is shown whether or not s is true.
                        JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
                        boolean s = rt.getBooleanValue("s");
                        JSONObject d = rt.getJSONObject("d");
                        String msgText = d.getString("msg");
                        Alert.open(msgText);
                        if (s) {
                            //请求验证码成功
                            btnResend.setEnabled(false);
                            // The first tick is queued for one second later. Until then the label
                            // still equals btn_submit_1_text, and only the queued message keeps
                            // the watcher from re-enabling resend.
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 1000);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        Alert.open(failed_result);
                    }
                }, this);
                loading.start();
                api.request();
                break;
            case R.id.btn_complete:
                String phoneNumberText = metMobile.getText().toString().trim();
                String authCodeText = metAuthcode.getText().toString().trim();
                // Only the phone is validated here. The watcher keeps Complete disabled until the
                // code field has at least one character.
                if (!CommonUtil.isChinaPhoneLegal(phoneNumberText)) {
                    Alert.open("请输入正确的手机号");
                    break;
                }
                //{"data": { "mobile": {"v": "", "vc": ""} } }
                Map<String, Object> mobileMap = new HashMap<>();
                Map<String, Object> dataMap = new HashMap<>();

                Map<String, Object> valueMap = new HashMap<>();
                valueMap.put("v", phoneNumberText);
                valueMap.put("vc", authCodeText);

                dataMap.put("mobile", new JSONObject(valueMap));

                mobileMap.put("data", new JSONObject(dataMap));

                // The nesting matches the sample above, for example
                // {"data":{"mobile":{"v":"<phone>","vc":"<code>"}}}.
                String mobileParam = new JSONObject(mobileMap).toJSONString();

                Api mobileApi = new Api(unit.unitKey, "submit_userinfo", mobileParam, new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();
                        JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
                        boolean s = rt.getBooleanValue("s");
                        JSONObject d = rt.getJSONObject("d");
                        String msgText = d.getString("msg");
                        Alert.open(msgText);
                        if (s) {
                            // On success the server names the next command to run in d.cmd_next.
                            // If param is absent, an empty string is passed as the parameter.
                            String cmdType = d.getJSONObject("cmd_next").getString("cmdType");
                            JSONObject jsonObject = d.getJSONObject("cmd_next").getJSONObject("param");
                            String param = "";
                            if (jsonObject != null) {
                                param = jsonObject.toJSONString();
                            }

                            // The outer activity reference is needed because this code runs inside
                            // the anonymous callback.
                            Pdu.cmd.run(UserCenterInfoMobileActivity.this, cmdType, param);
                        }

                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        Alert.open(failed_result);
                    }
                }, this);
                loading.start();
                mobileApi.request();
                break;
        }
    }

    /**
     * Attached to both input fields. Clear-button visibility and the Complete button are
     * recomputed on every edit to either field. editText decides whether the resend rule applies.
     */
    public class MyWatcher implements TextWatcher {

        private EditText editText;

        public MyWatcher(EditText editText) {
            this.editText = editText;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both clear buttons follow their own field's length, not just the field that fired.
            mobileClear.setVisibility(metMobile.getText().length() == 0 ? View.GONE : View.VISIBLE);
            authcodeClear.setVisibility(metAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);

            // Only edits to the mobile field matter here. The label and queued-tick checks skip this
            // while a countdown runs (including its first second, before the label shows "Ns"), so
            // typing cannot re-enable resend mid-countdown.
            if (editText == metMobile && btn_submit_1_text.equals(btnResend.getText().toString().trim()) && !handler.hasMessages(1)) {//获取验证码
                // The length gate is exact. For example, 10 characters leaves resend disabled, 11
                // enables it, and 12 disables it again.
                if (metMobile.getText().length() == 11) {
                    btnResend.setEnabled(true);
                } else {
                    btnResend.setEnabled(false);
                }
            }

            // Complete needs exactly 11 characters in mobile and any non-empty code. For example,
            // 11 digits with code "1" enable it, while 11 digits with an empty code disable it.
            if (metMobile.getText().length() == 11 && metAuthcode.getText().length() > 0) {
                btnComplete.setEnabled(true);
            } else {
                btnComplete.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * super is not called, so back does not finish the activity by default. It runs the same
     * configured command as the top-bar left button.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued countdown tick, so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
