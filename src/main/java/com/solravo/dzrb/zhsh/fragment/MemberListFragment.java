/*
 * Base for the member-centre list pages. onCreate resolves readApp and userId, so they are ready
 * before onCreateView starts the background load. The subclass supplies the items through
 * loadItems and the text of each row through titleOf and detailOf. onItemClicked is an optional
 * hook for taps. The fetched items replace the contents of one list that the adapter and the click
 * listener share, and this happens only on the main thread.
 */
package com.solravo.dzrb.zhsh.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A member-centre page: the logged-in user's items, loaded off the main thread when the page opens,
 * one row each (title and detail), with a note while loading or when there are none.
 */
public abstract class MemberListFragment<T> extends BaseFragment {
    /**
     * Set in onCreate; subclasses use its server addresses inside loadItems.
     */
    protected ReaderApplication readApp;
    /** The account's user id, "-1" without one (as the favourite lists send it). */
    protected String userId = "-1";
    /**
     * The adapter's backing list. It is final so the adapter and the click listener always see the
     * same instance.
     */
    private final ArrayList<T> items = new ArrayList<T>();
    private ArrayAdapter<T> adapter;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readApp = (ReaderApplication) getActivity().getApplication();
        Account account = Account.checkAccountInfo();
        if (account != null) {
            userId = account.getUserId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_list_page, container, false);
        emptyView = (TextView) view.findViewById(R.id.member_list_empty);
        ListView list = (ListView) view.findViewById(R.id.member_list);
        // The ArrayAdapter is told where the title view is only so super.getView can build a row.
        // The override then replaces the toString text it writes there with titleOf and detailOf.
        adapter = new ArrayAdapter<T>(getActivity(), R.layout.member_list_item, R.id.member_item_title, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.member_item_title)).setText(titleOf(getItem(position)));
                ((TextView) row.findViewById(R.id.member_item_detail)).setText(detailOf(getItem(position)));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes items directly because the adapter is backed by that same
                // list.
                onItemClicked(items.get(position));
            }
        });
        // A new load starts each time the view is created, so coming back to a page whose view was
        // destroyed fetches it again.
        new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                return loadItems();
            }

            @Override
            protected void onPostExecute(List<T> result) {
                // Clearing before adding means a null result leaves the page empty and shows the
                // empty note.
                items.clear();
                if (result != null) {
                    items.addAll(result);
                }
                adapter.notifyDataSetChanged();
                // The empty text is set only after loading; until then the view keeps whatever
                // text the layout gives it.
                emptyView.setText(R.string.member_list_empty);
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
        return view;
    }

    /** The items, fetched from the server; runs off the main thread. */
    protected abstract List<T> loadItems();

    protected abstract String titleOf(T item);

    /**
     * The default of an empty string leaves the detail line blank for pages that have no second
     * line.
     */
    protected String detailOf(T item) {
        return "";
    }

    protected void onItemClicked(T item) {
    }

    /** The objects under "key" of the JSON object the URL answers, each as a map of strings; empty on any failure. */
    protected static ArrayList<HashMap<String, String>> getList(String url, String key) {
        // A failed request, unparsable JSON or a null list from ReaderHelper all end in an empty
        // list instead of an error.
        try {
            JSONObject reply = new JSONObject(new HttpUtils().doRequestGet2(url));
            ArrayList<HashMap<String, String>> list = ReaderHelper.getListByListString(reply.optJSONArray(key));
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<HashMap<String, String>>();
    }
}
