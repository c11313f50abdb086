/*
 * Shows the site's first 20 live reports in the member-list layout, fetched directly over HTTP and
 * parsed with Gson. A tap opens SeeListItemDetailActivity with the report and its numeric fileId.
 */
package com.solravo.dzrb.zhsh.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.SeeListItemDetailActivity;
import com.solravo.dzrb.zhsh.adapter.SeeAdapter;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.common.HttpUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "看" column of the home screen (style 5001): the site's live reports (liveList), newest 20,
 * in SeeAdapter rows; a tap opens the report.
 */
public class SideSeeFragment extends BaseFragment {
    /**
     * Shared by SeeAdapter and the click listener, and refilled only in onPostExecute.
     */
    private final ArrayList<SeeLiving> items = new ArrayList<SeeLiving>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_list_page, container, false);
        final TextView emptyView = (TextView) view.findViewById(R.id.member_list_empty);
        ListView list = (ListView) view.findViewById(R.id.member_list);
        // The adapter gets the items list itself, so notifyDataSetChanged after refilling is
        // enough to show new rows.
        final SeeAdapter adapter = new SeeAdapter(getActivity(), items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), SeeListItemDetailActivity.class);
                intent.putExtra("seeLiving", items.get(position));
                // fileId is a string in SeeLiving but goes to the detail screen as an int, next to
                // the whole report under "seeLiving".
                intent.putExtra("fileId", Integer.parseInt(items.get(position).fileId));
                startActivity(intent);
            }
        });
        // Built on the main thread because it needs the activity; the background task only reads
        // the final string.
        final String url = ((ReaderApplication) getActivity().getApplication()).pubServer
                + "liveList?siteID=" + ReaderApplication.siteid + "&start=0&count=20";
        new AsyncTask<Void, Void, ArrayList<SeeLiving>>() {
            @Override
            protected ArrayList<SeeLiving> doInBackground(Void... params) {
                // Any failure, including a reply without a "list" array (optJSONArray gives null
                // and toString then throws), returns null and so shows the empty note.
                try {
                    JSONObject reply = new JSONObject(new HttpUtils().doRequestGet2(url));
                    return new Gson().fromJson(reply.optJSONArray("list").toString(),
                            new TypeToken<ArrayList<SeeLiving>>() { }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<SeeLiving> result) {
                // Cleared first, so a failed reload shows no stale rows.
                items.clear();
                if (result != null) {
                    items.addAll(result);
                }
                adapter.notifyDataSetChanged();
                emptyView.setText(R.string.member_list_empty);
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
        return view;
    }
}
