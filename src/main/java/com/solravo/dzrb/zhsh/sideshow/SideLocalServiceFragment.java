/*
 * Shows a column's sub-columns in a grid. onCreate reads the app and the "thisAttID" argument.
 * onCreateView binds an adapter to the shared columns list and starts a background load through
 * loadColumns. When the load returns, the list is refilled with an empty Column first and the
 * loaded ones after it. A tap opens InnerWebView for style 206, or SideNewsCurrentColumnActivity
 * otherwise. Subclasses can change the adapter through newAdapter.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.InnerWebView;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.ReaderHelper;

import java.util.ArrayList;

/**
 * A local-service column: a grid of the sub-columns of "thisAttID" with their icons. A web column
 * (style 206) opens its link, any other its article list.
 */
public class SideLocalServiceFragment extends BaseFragment {
    protected ReaderApplication readApp;
    protected int thisAttID;
    /** The column itself first (the grid adapters skip entry 0), then its sub-columns. */
    protected final ArrayList<Column> columns = new ArrayList<Column>();
    private BaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readApp = (ReaderApplication) getActivity().getApplication();
        // Without arguments the id is 0, and that 0 is then passed to loadColumns as the parent.
        thisAttID = getArguments() == null ? 0 : getArguments().getInt("thisAttID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.side_local_service, container, false);
        // The adapter holds the same list object, so refilling columns in onPostExecute changes
        // what the grid shows once it is notified.
        adapter = newAdapter(columns);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Column for a tapped position comes from the adapter's getItem, so how
                // positions map to entries is up to that adapter.
                openColumn((Column) adapter.getItem(position));
            }
        });
        new AsyncTask<Void, Void, ArrayList<Column>>() {
            @Override
            protected ArrayList<Column> doInBackground(Void... params) {
                return loadColumns(readApp, thisAttID);
            }

            @Override
            protected void onPostExecute(ArrayList<Column> result) {
                // Clearing first keeps a second load from appending duplicates; the empty Column
                // added next is the entry that the adapters skip.
                columns.clear();
                columns.add(new Column());
                // A null result leaves only that first empty entry, so the grid shows no
                // sub-columns.
                if (result != null) {
                    columns.addAll(result);
                }
                // onPostExecute runs on the main thread, so the adapter can be notified here
                // directly.
                adapter.notifyDataSetChanged();
            }
        }.execute();
        return grid;
    }

    /**
     * This hook lets subclasses supply another adapter over the same list; the default passes 0 as
     * its third argument.
     */
    protected BaseAdapter newAdapter(ArrayList<Column> columns) {
        return new SideLocalGridAdapter(getActivity(), columns, 0);
    }

    private void openColumn(Column column) {
        Intent intent = new Intent();
        // A web column opens its link, which is also passed as the share URL.
        if (column.getColumnStyle() == 206) {
            intent.setClass(getActivity(), InnerWebView.class);
            intent.putExtra("URL", column.getLinkUrl());
            intent.putExtra("title", column.getColumnName());
            intent.putExtra("shareUrl", column.getLinkUrl());
        } else {
            intent.setClass(getActivity(), SideNewsCurrentColumnActivity.class);
            intent.putExtra("thisAttID", column.getColumnID());
            intent.putExtra("column", column);
            // The parent passed on is this page's own column id, not the tapped column's id.
            intent.putExtra("theParentColumnID", thisAttID);
            intent.putExtra("theCurrentColumnName", column.getColumnName());
        }
        startActivity(intent);
    }

    /**
     * The sub-columns of a column, downloaded when the server's column version moved on and read
     * from the stored copy otherwise (as SwitchDZLocationActivity loads them). Runs off the main thread.
     */
    public static ArrayList<Column> loadColumns(ReaderApplication readApp, int parentId) {
        Context context = readApp.getApplicationContext();
        int siteId = ReaderApplication.siteid;
        // The stored version is read before the download step runs. If it was 4 and the server now
        // reports 5, the versions differ and getServiceColumns reads the new list; if both are 4,
        // getColumns reads the stored copy.
        long oldVersion = ReaderHelper.getColumnVersionByType(context, siteId, parentId);
        ReaderHelper.columnsDocGenerate(context, readApp.columnServer, siteId, parentId, oldVersion);
        long newVersion = ReaderHelper.getServiceColumnVer(context, siteId, parentId);
        return oldVersion != newVersion ? ReaderHelper.getServiceColumns(context, siteId, parentId)
                : ReaderHelper.getColumns(context, siteId, parentId);
    }
}
