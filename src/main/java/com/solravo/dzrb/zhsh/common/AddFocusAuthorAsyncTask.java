/*
 * Sends a follow-author request in the background. The constructor packs the five form fields, and
 * onPreExecute notifies the listener on the UI thread. doInBackground hands the fields to
 * ReaderHelper.FocusAuthorAdd, and onPostExecute passes the resulting map back to the listener.
 */
package com.solravo.dzrb.zhsh.common;

import android.app.Activity;
import android.os.AsyncTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

/** 关注作者：POST pubServer + "myAuthor"，结果交给监听者 */
public class AddFocusAuthorAsyncTask extends AsyncTask<Void, Void, HashMap<String, String>> {

    /**
     * Both callbacks run on the UI thread: start before the request, end after it with the
     * outcome.
     */
    public interface AddFocusAuthorListener {
        void startAddFocusAuthor();

        void endAddFocusAuthor(HashMap<String, String> result);
    }

    private final Activity activity;
    private final AddFocusAuthorListener listener;
    private final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

    public AddFocusAuthorAsyncTask(Activity activity, AddFocusAuthorListener listener, int siteId,
                                   String userId, String userName, String authorId, String authorName) {
        this.activity = activity;
        this.listener = listener;
        // siteId is sent as its decimal text; the other values are passed through as given.
        params.add(new BasicNameValuePair("siteID", String.valueOf(siteId)));
        params.add(new BasicNameValuePair("userID", userId));
        params.add(new BasicNameValuePair("userName", userName));
        params.add(new BasicNameValuePair("authorID", authorId));
        params.add(new BasicNameValuePair("authorName", authorName));
    }

    @Override
    protected void onPreExecute() {
        listener.startAddFocusAuthor();
    }

    @Override
    protected HashMap<String, String> doInBackground(Void... voids) {
        return ReaderHelper.FocusAuthorAdd(activity, params);
    }

    @Override
    protected void onPostExecute(HashMap<String, String> result) {
        // A null result becomes an empty map, so listeners never receive null and can test keys
        // directly.
        listener.endAddFocusAuthor(result != null ? result : new HashMap<String, String>());
    }
}
