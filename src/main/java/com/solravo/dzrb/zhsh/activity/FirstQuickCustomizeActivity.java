/*
 * Fetches the column document for theParentColumnId in the background, then lists the chosen
 * columns ticked, followed by the unchosen ones. The OK button splits the rows by their tick state
 * and writes both lists to the CustomColumn files. The row order in columns matches the adapter
 * rows, and save relies on it.
 */
package com.solravo.dzrb.zhsh.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.util.GsonUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * First-run quick customisation of the columns under theParentColumnId: the user ticks the
 * columns to show and the choice is kept in the same chosenColumn / unChosenColumn files the
 * column manager uses. The first column always stays; the unchosen list keeps its placeholder
 * (id -1) first.
 */
public class FirstQuickCustomizeActivity extends BaseActivity {

    /**
     * One entry per list row, in row order: the chosen columns first, then the unchosen columns
     * without the placeholder.
     */
    private final ArrayList<Column> columns = new ArrayList<Column>();
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * The unchosen entry with id -1. It is kept out of the list and put back first when saving.
     */
    private Column placeholder;
    private int parentColumnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_list_with_button);
        initTitleView("定制栏目");
        parentColumnId = getIntent().getIntExtra("theParentColumnId", 0);
        listView = (ListView) findViewById(R.id.s2_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the first row checks it again, so it cannot be unticked.
                if (position == 0) {
                    listView.setItemChecked(0, true);
                }
            }
        });
        Button ok = (Button) findViewById(R.id.s2_list_button);
        ok.setText("完成");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                finish();
            }
        });
        // doInBackground refreshes the stored column document from columnServer before reading it.
        // onPostExecute fills the list on the UI thread.
        new AsyncTask<Void, Void, ArrayList<Column>>() {
            @Override
            protected ArrayList<Column> doInBackground(Void... params) {
                int siteId = ReaderApplication.siteid;
                ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteId, parentColumnId, 0);
                return ReaderHelper.getColumnsByAttId(mContext, siteId, parentColumnId);
            }

            @Override
            protected void onPostExecute(ArrayList<Column> chosen) {
                ArrayList<Column> unchosen = ReaderHelper.getCustomUnChosenColumns(mContext, parentColumnId);
                for (Column c : chosen) {
                    columns.add(c);
                    adapter.add(c.getColumnName());
                }
                for (Column c : unchosen) {
                    if (c.getColumnID() == -1) {
                        placeholder = c;
                    } else {
                        columns.add(c);
                        adapter.add(c.getColumnName());
                    }
                }
                // Only the rows of the chosen columns start ticked; they are the first
                // chosen.size() rows.
                for (int i = 0; i < chosen.size(); i++) {
                    listView.setItemChecked(i, true);
                }
            }
        }.execute();
    }

    private void save() {
        // Nothing is loaded yet, or there are no columns; returning keeps the saved files as they
        // were.
        if (columns.isEmpty()) {
            return;
        }
        ArrayList<Column> chosen = new ArrayList<Column>();
        ArrayList<Column> unchosen = new ArrayList<Column>();
        // The placeholder goes first in the unchosen list.
        if (placeholder != null) {
            unchosen.add(placeholder);
        }
        // Row 0 always counts as chosen. With rows A, B, C and only B unticked: chosen=[A, C],
        // unchosen=[placeholder, B].
        for (int i = 0; i < columns.size(); i++) {
            (i == 0 || listView.isItemChecked(i) ? chosen : unchosen).add(columns.get(i));
        }
        // For parent column 12 this is "12/CustomColumn".
        String folder = parentColumnId + File.separator + "CustomColumn";
        FileUtils.writeFile(mContext, folder, "chosenColumn", GsonUtils.arrayList2String(chosen).getBytes(),
                FileUtils.STORE_PLACE_PHONE);
        FileUtils.writeFile(mContext, folder, "unChosenColumn", GsonUtils.arrayList2String(unchosen).getBytes(),
                FileUtils.STORE_PLACE_PHONE);
    }
}
