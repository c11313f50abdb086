/*
 * Collects delivery details for a points-mall exchange and posts them to columnServer +
 * "commitIntegral". onCreate resolves the article and column ids and prefills the name and phone
 * from the account. submit first checks that the user is logged in, then that all three fields are
 * filled. Only then does it build the form and post it in the background. On success it opens
 * GetExchangeCodeActivity with the returned code and closes this form; otherwise it shows the
 * server's error text.
 */
package com.solravo.dzrb.zhsh.integralmall;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.founder.mobile.common.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The delivery form of a points-mall goods article: name, phone and address go with the
 * article to columnServer + "commitIntegral", as the articles' direct exchange does; success
 * shows the exchange code. Extras: theNewsID and columnId (articles) or askGovArticleId and
 * groupId (Q&A), theContentUrl, theTitle.
 */
public class FillInfoActivity extends BaseActivity {

    private EditText nameView, phoneView, addressView;
    /**
     * Resolved once in onCreate from whichever extra pair the caller used.
     */
    private String articleId, columnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_fill_info);
        initTitleView("填写兑换信息");
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // theNewsID wins when present, askGovArticleId is the fallback, and "" is used when
        // neither is given; columnId and groupId follow the same pattern.
        articleId = extras.getString("theNewsID", extras.getString("askGovArticleId", ""));
        columnId = extras.getString("columnId", extras.getString("groupId", ""));
        ((TextView) findViewById(R.id.s2_fill_goods)).setText(extras.getString("theTitle"));
        nameView = (EditText) findViewById(R.id.s2_fill_name);
        phoneView = (EditText) findViewById(R.id.s2_fill_phone);
        addressView = (EditText) findViewById(R.id.s2_fill_address);
        // Name and phone are filled in from the account, but the address is always left for the
        // user to type.
        Account account = Account.checkAccountInfo();
        if (account != null) {
            nameView.setText(account.getRealName());
            phoneView.setText(account.getPhone());
        }
        findViewById(R.id.s2_fill_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        Account account = Account.checkAccountInfo();
        // Both the isLogin flag and a stored account are needed; without them the login screen
        // opens and the form stays as it is.
        if (!ReaderApplication.isLogin || account == null) {
            startActivity(new Intent(this, NewLoginActivity.class));
            return;
        }
        // No request is sent unless all three fields have text.
        if (StringUtils.isBlank(nameView.getText().toString()) || StringUtils.isBlank(phoneView.getText().toString())
                || StringUtils.isBlank(addressView.getText().toString())) {
            ToastUtils.toastShow(mContext, "请填写完整的收货信息");
            return;
        }
        // The extras are read again here for the article's URL and title, which go into the form.
        Bundle extras = getIntent().getExtras();
        final ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("userId", account.getUserId()));
        form.add(new BasicNameValuePair("articleId", articleId));
        // The customer id comes from the application, not from the screen's extras.
        form.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
        form.add(new BasicNameValuePair("columnId", columnId));
        form.add(new BasicNameValuePair("address", addressView.getText().toString()));
        form.add(new BasicNameValuePair("phone", phoneView.getText().toString()));
        form.add(new BasicNameValuePair("realName", nameView.getText().toString()));
        form.add(new BasicNameValuePair("articleUrl", extras.getString("theContentUrl")));
        form.add(new BasicNameValuePair("articleTitle", extras.getString("theTitle")));
        new AsyncTask<Void, Void, HashMap<String, String>>() {
            @Override
            protected HashMap<String, String> doInBackground(Void... params) {
                // Runs on a background thread; the reply arrives as a string map, or null.
                return new HttpUtils().httpPostForm(readApp.columnServer + "commitIntegral", form);
            }

            @Override
            protected void onPostExecute(HashMap<String, String> result) {
                // Success counts only when "success" is the string "true"; the reply's uuId is
                // passed on as the exchange code.
                if (result != null && "true".equals(MapUtils.getString(result, "success"))) {
                    startActivity(new Intent(FillInfoActivity.this, GetExchangeCodeActivity.class)
                            .putExtra("exchangeCode", MapUtils.getString(result, "uuId")));
                    // Closing the form after success removes it from the back stack.
                    finish();
                } else {
                    // The server's errorInfo is shown when present; otherwise, or when there is no
                    // reply at all, a generic failure message is shown.
                    String info = result == null ? "" : MapUtils.getString(result, "errorInfo");
                    ToastUtils.toastShow(mContext, StringUtils.isBlank(info) ? "兑换失败" : info);
                }
            }
        }.execute();
    }
}
