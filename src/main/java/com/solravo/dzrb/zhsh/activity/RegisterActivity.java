/*
 * Registers a member in two stages: an SMSSDK code proves the phone number, and only a successful
 * code check leads to the register POST. The buttons call SMSSDK, and smsHandler reposts each SDK
 * result to the main thread through uiHandler. There, failures re-enable the register button and a
 * completed submit calls register. The handler is registered in onCreate and removed in onDestroy.
 * A reply with code 1 closes the screen so the user can log in.
 */
package com.solravo.dzrb.zhsh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.util.MD5Util;
import com.founder.mobile.common.StringUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.regex.Pattern;

/**
 * 注册. The phone number is checked by SMS code (SMSSDK, as in DealForgetPWActivity), then
 * POST memberCenterServer + "register" with mobile, password (MD5) and nickName. The reply is
 * {"code":1,"msg":"…"}.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * A 1 followed by exactly ten digits, 11 digits in all; "12345678901" matches, while a
     * 10-digit string or one with a space inside does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private EditText phoneView, smsView, nicknameView, passwordView, password2View;
    private Button registerBtn;
    /**
     * SDK results are reposted through this handler so that views are only touched on the main
     * thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean IsMobileFormat(String mobile) {
        // Null gives false, and surrounding spaces are trimmed before matching.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_register);
        initTitleView("注册");
        phoneView = (EditText) findViewById(R.id.register_phone);
        smsView = (EditText) findViewById(R.id.register_sms_code);
        nicknameView = (EditText) findViewById(R.id.register_nickname);
        passwordView = (EditText) findViewById(R.id.register_password);
        password2View = (EditText) findViewById(R.id.register_password2);
        registerBtn = (Button) findViewById(R.id.register_btn);
        // The SDK is set up and the handler registered before any code request can be made from
        // the buttons below.
        SMSSDK.initSDK(this, getString(R.string.login_appkey), getString(R.string.login_appsecret), false);
        SMSSDK.registerEventHandler(smsHandler);
        findViewById(R.id.register_get_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsMobileFormat(phoneView.getText().toString())) {
                    // Requests the code for the +86 country code, using the trimmed number.
                    SMSSDK.getVerificationCode("+86", phoneView.getText().toString().trim());
                } else {
                    ToastUtils.toastShow(mContext, "输入的电话号码不正确");
                }
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordView.getText().toString();
                if (!IsMobileFormat(phoneView.getText().toString())) {
                    ToastUtils.toastShow(mContext, "手机号码格式错误");
                } else if (password.length() < 6 || password.length() > 15) {
                    ToastUtils.toastShow(mContext, "密码长度须在6~15位之间");
                } else if (!password.equals(password2View.getText().toString())) {
                    ToastUtils.toastShow(mContext, "密码不一致");
                } else if (StringUtils.isBlank(smsView.getText().toString())) {
                    ToastUtils.toastShow(mContext, "请输入验证码");
                } else {
                    // Stays disabled until an SMS failure or the register reply re-enables it.
                    registerBtn.setEnabled(false);
                    SMSSDK.submitVerificationCode("+86", phoneView.getText().toString().trim(),
                            smsView.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the handler so SDK events no longer reach this closed screen.
        SMSSDK.unregisterEventHandler(smsHandler);
    }

    private final EventHandler smsHandler = new EventHandler() {
        @Override
        public void afterEvent(final int event, final int result, Object data) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any incomplete result re-enables the button; the toast depends on whether
                    // the submit or the request failed.
                    if (result != SMSSDK.RESULT_COMPLETE) {
                        registerBtn.setEnabled(true);
                        ToastUtils.toastShow(mContext, event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
                                ? "验证码校验失败，请重新获取" : "获取验证码失败");
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // The server is contacted only after SMSSDK confirms the code.
                        register();
                    }
                }
            });
        }
    };

    private void register() {
        AjaxParams params = new AjaxParams();
        params.put("mobile", phoneView.getText().toString().trim());
        // Hashed with MD5 as the login screen does, so a later login sends the same value.
        params.put("password", MD5Util.md5(passwordView.getText().toString()));
        params.put("nickName", nicknameView.getText().toString().trim());
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(readApp.memberCenterServer + "register", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                registerBtn.setEnabled(true);
                JSONObject reply = JSON.parseObject(s);
                // fastjson's getIntValue gives 0 for a missing code, so a reply without code
                // counts as failure.
                if (reply != null && reply.getIntValue("code") == 1) {
                    ToastUtils.toastShow(mContext, "注册成功，请登录");
                    finish();
                } else {
                    // The server's own msg is shown when the reply parsed.
                    ToastUtils.toastShow(mContext, reply == null ? "注册失败" : reply.getString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                registerBtn.setEnabled(true);
                ToastUtils.toastShow(mContext, "网络连接失败");
            }
        });
    }
}
