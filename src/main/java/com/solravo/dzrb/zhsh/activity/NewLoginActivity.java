/*
 * Checks the typed phone and password, posts them with FinalHttp, and on a reply with code "1" and
 * a member passes the account to onLoggedIn before closing with RESULT_OK. onLoggedIn is the hook
 * that subclasses extend, calling super first, to keep more of the login. The button is disabled
 * from the moment the request is sent until either callback runs. Any other reply shows the
 * server's msg or a default text, and the screen stays open.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.EventMessage;
import com.solravo.dzrb.zhsh.bean.ResultResponse;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeMainView;
import com.solravo.dzrb.zhsh.util.MD5Util;
import com.founder.mobile.common.StringUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录. Posts the phone number and the MD5 of the password to memberCenterServer + "login"; the
 * reply is a ResultResponse whose member is the account. A closed screen returns
 * JoinActivity.cancelLoginCode, a login RESULT_OK.
 */
public class NewLoginActivity extends BaseActivity {

    private EditText phoneView, passwordView;
    private Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_login);
        initTitleView("登录");
        // Set first so that leaving without logging in reports cancellation to the caller; only a
        // successful login replaces it.
        setResult(JoinActivity.cancelLoginCode);
        phoneView = (EditText) findViewById(R.id.login_phone);
        passwordView = (EditText) findViewById(R.id.login_password);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewLoginActivity.this, NewRegisterActivity2.class));
            }
        });
        findViewById(R.id.login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DealForgetPWActivity comes back to a new login screen when it closes.
                startActivity(new Intent(NewLoginActivity.this, DealForgetPWActivity.class));
                finish();
            }
        });
    }

    private void login() {
        final String phone = phoneView.getText().toString().trim();
        // Unlike the phone, the password is not trimmed, so leading or trailing spaces are part of
        // it.
        final String password = passwordView.getText().toString();
        if (StringUtils.isBlank(phone) || StringUtils.isBlank(password)) {
            ToastUtils.toastShow(mContext, "请输入手机号和密码");
            return;
        }
        loginBtn.setEnabled(false);
        AjaxParams params = new AjaxParams();
        params.put("mobile", phone);
        // Only the MD5 of the password is sent, the same hashing RegisterActivity uses when it
        // creates the account.
        params.put("password", MD5Util.md5(password));
        FinalHttp finalHttp = new FinalHttp();
        // Timeout of 20 × 1000 ms, which is 20 seconds.
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(readApp.memberCenterServer + "login", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Re-enabled before parsing, so an unreadable reply still leaves the button
                // usable.
                loginBtn.setEnabled(true);
                ResultResponse result = null;
                // A parse error leaves result null, which falls into the failure toast below.
                try {
                    result = JSONObject.parseObject(s, ResultResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // All three checks must pass; a code "1" reply with no member still counts as a
                // failed login.
                if (result != null && "1".equals(result.code) && result.member != null) {
                    // The plain password goes to onLoggedIn, which hashes it again before storing
                    // it in preferences.
                    onLoggedIn(result.member, phone, password);
                    ToastUtils.toastShow(mContext, "登录成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.toastShow(mContext, result == null || StringUtils.isBlank(result.msg) ? "登录失败" : result.msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loginBtn.setEnabled(true);
                ToastUtils.toastShow(mContext, "网络连接失败");
            }
        });
    }

    /**
     * Keeps the account where the rest of the app reads it: the account file behind
     * Account.checkAccountInfo(), the "user_info" preferences, ReaderApplication.isLogin and the
     * home screen's header; then tells the listening screens.
     */
    protected void onLoggedIn(Account account, String loginName, String password) {
        // Keeps the login name sent by the server and falls back to the typed phone only when that
        // name is blank.
        if (StringUtils.isBlank(account.getLoginName())) {
            account.setLoginName(loginName);
        }
        account.saveAccount(mContext, readApp);
        ReaderApplication.isLogin = true;
        // commit writes synchronously, so the preferences are stored before the home header
        // refresh and the event below.
        getSharedPreferences("user_info", MODE_PRIVATE).edit()
                .putString("userId", account.getUserId())
                .putString("nickName", account.getNickName())
                .putString("userPhoto", account.getUserPhoto())
                .putString("password", MD5Util.md5(password))
                .commit();
        HomeMainView.refreshMainLoginSucess(account.getNickName(), account.getUserPhoto(), account.getUserId());
        // Posted last, so listeners see an account that is already saved everywhere above.
        EventBus.getDefault().post(new EventMessage.LoginMessage(account, "登录"));
    }
}
