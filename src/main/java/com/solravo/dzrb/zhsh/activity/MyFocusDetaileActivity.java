/*
 * Shows an author's articles and keeps a follow button in step with the server. LoadTask asks on a
 * background thread whether the logged-in user follows the author and fetches the first page of
 * articles, then applies both on the UI thread. The button runs changeFocus, which either opens
 * login or starts the add or cancel task. The end callbacks re-enable the button and pass the
 * outcome to setFocus, the one method that updates isSubAuthor, focusData, the label and the
 * activity result together.
 */
package com.solravo.dzrb.zhsh.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.adapter.DataAdapterFactory;
import com.solravo.dzrb.zhsh.adapter.NewsAdapter;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.FocusData;
import com.solravo.dzrb.zhsh.common.AddFocusAuthorAsyncTask;
import com.solravo.dzrb.zhsh.common.CancelFocusAuthorAsyncTask;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An author's page (extra current_focus_data): the author's articles and the follow button. It
 * always returns result 1005 with isSubAuthorInt, the follow state when it closes.
 */
public class MyFocusDetaileActivity extends BaseActivity implements
        AddFocusAuthorAsyncTask.AddFocusAuthorListener, CancelFocusAuthorAsyncTask.CancelFocusAuthorListener {

    /**
     * The adapter holds this same list object, so it is refilled in place and never replaced.
     */
    private final ArrayList<HashMap<String, String>> articles = new ArrayList<HashMap<String, String>>();
    private FocusData focusData;
    private String authorId;
    private boolean isSubAuthor;
    private Button focusBtn;
    private NewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_list_with_button);
        focusData = (FocusData) getIntent().getSerializableExtra("current_focus_data");
        authorId = "" + focusData.getId();
        initTitleView(focusData.getName());
        Column column = new Column();
        column.setColumnName(focusData.getName());
        adapter = new NewsAdapter(this, articles, 0, focusData.getName(), 0, column);
        adapter.setIsMyFocus(true);
        adapter.setFocusDataInfo(focusData);
        ((ListView) findViewById(R.id.s2_list)).setAdapter(adapter);
        focusBtn = (Button) findViewById(R.id.s2_list_button);
        focusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFocus();
            }
        });
        // Starts as not followed, so the button has a label and a result is set even if the screen
        // closes before LoadTask ends.
        setFocus(false);
        new LoadTask().execute();
    }

    private class LoadTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        /**
         * Stays false when nobody is logged in, so the button then reads 关注.
         */
        private boolean subscribed;

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            Account account = Account.checkAccountInfo();
            if (ReaderApplication.isLogin && account != null) {
                ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
                data.add(new BasicNameValuePair("userID", account.getUserId()));
                data.add(new BasicNameValuePair("authorID", authorId));
                subscribed = "true".equals(ReaderHelper.getIsSubAuthor(MyFocusDetaileActivity.this, data));
            }
            // Articles are fetched whether or not the user is logged in, always from page 0.
            return ReaderHelper.getAuthorArticles(MyFocusDetaileActivity.this, authorId, 0);
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
            setFocus(subscribed);
            articles.clear();
            articles.addAll(list);
            // Hands the refreshed list to DataAdapterFactory.setAuthorList under this author id
            // before the adapter redraws.
            DataAdapterFactory.setAuthorList(MyFocusDetaileActivity.this, authorId, articles);
            adapter.notifyDataSetChanged();
        }
    }

    private void changeFocus() {
        Account account = Account.checkAccountInfo();
        // Both the static flag and a stored account are required; without either, the login screen
        // opens and no request is sent.
        if (!ReaderApplication.isLogin || account == null) {
            startActivity(new Intent(this, NewLoginActivity.class));
            return;
        }
        // Stays disabled until an end callback runs, so a second tap cannot start a second
        // request.
        focusBtn.setEnabled(false);
        if (isSubAuthor) {
            new CancelFocusAuthorAsyncTask(this, this, ReaderApplication.siteid, account.getUserId(), authorId).execute();
        } else {
            new AddFocusAuthorAsyncTask(this, this, ReaderApplication.siteid, account.getUserId(),
                    account.getNickName(), authorId, focusData.getName()).execute();
        }
    }

    private void setFocus(boolean subscribed) {
        isSubAuthor = subscribed;
        focusData.setIsSubAuthor(subscribed);
        focusBtn.setText(subscribed ? "取消关注" : "关注");
        // Runs on every state change, so the result carries the latest state; a successful follow
        // followed by back returns 1005 with true.
        setResult(1005, new Intent().putExtra("isSubAuthorInt", subscribed));
    }

    @Override
    public void startAddFocusAuthor() {
    }

    @Override
    public void endAddFocusAuthor(HashMap<String, String> result) {
        focusBtn.setEnabled(true);
        boolean ok = "true".equals(result.get("success"));
        ToastUtils.toastShow(mContext, ok ? "添加关注成功" : "添加关注失败,请稍后再试");
        // A success makes the state true, and a failure keeps the previous state.
        setFocus(ok || isSubAuthor);
    }

    @Override
    public void startCancelFocusAuthor() {
    }

    @Override
    public void endCancelFocusAuthor(HashMap<String, String> result) {
        focusBtn.setEnabled(true);
        boolean ok = "true".equals(result.get("success"));
        ToastUtils.toastShow(mContext, ok ? "取消成功" : "取消失败,请稍后再试");
        // A successful cancel gives false, and a failure keeps the current state; isSubAuthor true
        // with ok false stays true.
        setFocus(!ok && isSubAuthor);
    }
}
