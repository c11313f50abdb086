/*
 * Lets a signed-in user change the password for the uid passed in the launching intent, using a
 * form with old, new and repeated-new password fields. Pressing confirm runs confirm(), which
 * validates the fields and posts uid plus the MD5Util.md5 forms of both passwords to
 * readApp.memberCenterServer + "modifyPassword". It then reads the JSON reply and either closes
 * the screen or shows the server message. setBtnEnable keeps the confirm button unclickable from
 * the moment of the tap until validation fails or the request ends, so one tap sends at most one
 * request.
 */
package com.solravo.dzrb.zhsh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * 修改密码Activity
 */
public class ModifyPasswordActivity extends BaseActivity {
    private int uid;
    private View vBack;
    private Button confirmBtn;
    private EditText oldpasswordET;
    private EditText newpasswordET;
    private EditText repeatpasswordET;
    private String newPwdStr, oldPwdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        setContentView(R.layout.setting_modify_password);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws; if the "uid" key is absent, getInt yields 0.
        uid = extras.getInt("uid");
        initView();
    }

    /**
     * 数据初始化
     */
    private void initView() {
        ((TextView) this.findViewById(R.id.title))
                .setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.title)).setText("修改密码");

        vBack = this.findViewById(R.id.title_view_left_view);
        vBack.setVisibility(View.VISIBLE);

        confirmBtn = (Button) findViewById(R.id.personal_info_confirm);
        oldpasswordET = (EditText) findViewById(R.id.personal_info_oldpassword);
        newpasswordET = (EditText) findViewById(R.id.personal_info_et_newpassword);
        repeatpasswordET = (EditText) findViewById(R.id.personal_info_et_repeat_password);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirm();
            }
        });

        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 确认提交数据
     */
    private void confirm() {

        // Disabled before any check, so every exit path below must call setBtnEnable(true) itself
        // unless the activity finishes; a branch that forgets this leaves the button dead.
        setBtnEnable(false);

        if (StringUtils.isBlank(oldpasswordET.getText().toString())) {
            ToastUtils.toastShow(mContext, "请输入旧密码");
            setBtnEnable(true);
        } else {
            // The old password is converted as soon as it is non-blank, before the new-password
            // checks; only the converted strings are ever sent.
            oldPwdStr = MD5Util.md5(oldpasswordET.getText().toString());
            if (StringUtils.isBlank(newpasswordET.getText().toString())) {
                ToastUtils.toastShow(mContext, "请输入新密码");
                setBtnEnable(true);
            } else if (!newpasswordET.getText().toString()
                    .equals(repeatpasswordET.getText().toString())) {
                ToastUtils.toastShow(mContext, "两次输入的新密码不一致");
                setBtnEnable(true);
            } else {
                newPwdStr = MD5Util.md5(newpasswordET.getText().toString());
                FinalHttp finalHttp = new FinalHttp();
                AjaxParams params = new AjaxParams();
                params.put("uid", uid);
                params.put("password", newPwdStr);
                params.put("oldpassword", oldPwdStr);
                // Timeout is 20 * 1000 = 20000, the request's limit before onFailure runs.
                finalHttp.configTimeout(20 * 1000);
                finalHttp.post(readApp.memberCenterServer + "modifyPassword",
                        params, new AjaxCallBack<String>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                // The reply must be a JSON object carrying "code" and "msg"; the
                                // server's msg is shown in both outcomes.
                                JSONObject jsonObject = JSON.parseObject(s);
                                // getIntValue gives 0 when "code" is missing, so a reply without
                                // it takes the failure branch and re-enables the button.
                                if (jsonObject.getIntValue("code") == 1) {
                                    ToastUtils.toastShow(mContext,
                                            jsonObject.getString("msg"));
                                    finish();
                                } else {
                                    ToastUtils.toastShow(mContext,
                                            jsonObject.getString("msg"));
                                    setBtnEnable(true);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                // Network or HTTP errors show a fixed retry message instead of a
                                // server message.
                                ToastUtils.toastShow(mContext, "修改密码失败，请重试");
                                setBtnEnable(true);
                            }
                        });
            }
        }
    }

    /**
     * Clickability and background are switched together so the button's look always matches
     * whether it reacts to taps.
     */
    private void setBtnEnable(Boolean btnenable) {
        confirmBtn.setClickable(btnenable);
        if (btnenable) {
            confirmBtn.setBackgroundResource(R.drawable.button_share_big);
        } else {
            confirmBtn.setBackgroundResource(R.drawable.button_disable_bg);
        }
    }

}
