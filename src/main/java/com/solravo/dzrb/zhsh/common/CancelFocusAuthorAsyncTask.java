/*
 * Sends an unfollow-author request in the background. The constructor packs siteID, userID and
 * authorID, and onPreExecute tells the listener the request is starting. doInBackground passes the
 * fields to ReaderHelper.FocusAuthorCancel, and onPostExecute delivers the resulting map to the
 * listener on the UI thread.
 */
package com.solravo.dzrb.zhsh.common;

import android.app.Activity;
import android.os.AsyncTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

/** 取消关注作者：POST pubServer + "myAuthorCancel"，结果交给监听者 */
public class CancelFocusAuthorAsyncTask extends AsyncTask<Void, Void, HashMap<String, String>> {

    /**
     * start is called before the request and end with the outcome, both on the UI thread.
     */
    public interface CancelFocusAuthorListener {
        void startCancelFocusAuthor();

        void endCancelFocusAuthor(HashMap<String, String> result);
    }

    private final Activity activity;
    private final CancelFocusAuthorListener listener;
    private final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

    public CancelFocusAuthorAsyncTask(Activity activity, CancelFocusAuthorListener listener, int siteId,
                                      String userId, String authorId) {
        this.activity = activity;
        this.listener = listener;
        params.add(new BasicNameValuePair("siteID", String.valueOf(siteId)));
        params.add(new BasicNameValuePair("userID", userId));
        params.add(new BasicNameValuePair("authorID", authorId));
    }

    @Override
    protected void onPreExecute() {
        listener.startCancelFocusAuthor();
    }

    @Override
    protected HashMap<String, String> doInBackground(Void... voids) {
        return ReaderHelper.FocusAuthorCancel(activity, params);
    }

    @Override
    protected void onPostExecute(HashMap<String, String> result) {
        // A null result is replaced by an empty map, so the listener never gets null.
        listener.endCancelFocusAuthor(result != null ? result : new HashMap<String, String>());
    }
}
