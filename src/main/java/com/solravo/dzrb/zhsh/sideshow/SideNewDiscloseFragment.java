/*
 * Collects a tip in four fields and posts it as a form through ReaderHelper.subBLInfo on a
 * background task. onClick checks that the title and text are not blank. It then builds the form
 * from the fields, the logged-in account and the device id, and disables submit while the task
 * runs. onPostExecute enables submit again and reports the result with a toast.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.founder.mobile.common.StringUtils;
import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.ReaderHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * The disclose (报料) page: a tip with title, text, name and phone, sent to the disclosure server's
 * informInfo; the user's tips are listed again in MyDiscloseFragment.
 */
public class SideNewDiscloseFragment extends BaseFragment implements View.OnClickListener {
    private EditText titleView, contentView, nameView, phoneView;
    private View submitBtn;
    private ReaderApplication readApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readApp = (ReaderApplication) getActivity().getApplication();
        View view = inflater.inflate(R.layout.side_new_disclose, container, false);
        titleView = (EditText) view.findViewById(R.id.disclose_title);
        contentView = (EditText) view.findViewById(R.id.disclose_content);
        nameView = (EditText) view.findViewById(R.id.disclose_name);
        phoneView = (EditText) view.findViewById(R.id.disclose_phone);
        submitBtn = view.findViewById(R.id.disclose_submit);
        submitBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String title = titleView.getText().toString().trim();
        String content = contentView.getText().toString().trim();
        // Only the title and text are required; the name and phone fields may be sent empty.
        if (StringUtils.isBlank(title) || StringUtils.isBlank(content)) {
            Toast.makeText(getActivity(), R.string.disclose_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        Account account = Account.checkAccountInfo();
        ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("siteID", ReaderApplication.siteid + ""));
        // With no logged-in account, the form carries user id "-1" and an empty user name.
        form.add(new BasicNameValuePair("userID", account == null ? "-1" : account.getUserId()));
        form.add(new BasicNameValuePair("userName", account == null ? "" : account.getNickName()));
        form.add(new BasicNameValuePair("title", title));
        form.add(new BasicNameValuePair("content", content));
        form.add(new BasicNameValuePair("realName", nameView.getText().toString().trim()));
        form.add(new BasicNameValuePair("phone", phoneView.getText().toString().trim()));
        form.add(new BasicNameValuePair("device", BaseActivity.getIMEI(getActivity())));
        // Submit is disabled so a second tap cannot send the same tip again while the first
        // request is running.
        submitBtn.setEnabled(false);
        new AsyncTask<ArrayList<NameValuePair>, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(ArrayList<NameValuePair>... params) {
                // Only the form carries content; the other arguments are passed as null or empty,
                // and the Boolean result decides which toast is shown.
                return ReaderHelper.subBLInfo(readApp.disclosureServer, readApp.uploadServer, params[0], null, null, null, "");
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                submitBtn.setEnabled(true);
                // The toast uses the application context, so it does not depend on the fragment's
                // activity still being attached.
                Toast.makeText(readApp, ok ? R.string.disclose_done : R.string.disclose_failed, Toast.LENGTH_SHORT).show();
                // After a successful send, the title and text are cleared, while the name and
                // phone stay filled for the next tip.
                if (ok) {
                    titleView.setText("");
                    contentView.setText("");
                }
            }
        }.execute(form);
    }
}
