/*
 * Builds the left menu from the given column list with an ArrayAdapter. Each row shows a column's
 * name, and its background is chosen by comparing the column's id with the static thisAttID. A tap
 * hands the column to the listener and then redraws the rows so the mark follows the new
 * selection.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Column;

import java.util.ArrayList;

/**
 * The home screen's left menu: the top-level columns, the one shown marked. thisAttID is the id of
 * the column the main view shows (HomeMainView sets it, -1 before any).
 */
public class HomeLeftView extends LinearLayout {
    /**
     * Static, so it is shared by every menu instance and outlives any one of them.
     */
    public static int thisAttID = -1;

    public interface OnColumnSelectedListener {
        void onColumnSelected(Column column);
    }

    private final ArrayAdapter<Column> adapter;

    public HomeLeftView(Context context, final ArrayList<Column> columns, final OnColumnSelectedListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_left_view, this, true);
        ListView list = (ListView) findViewById(R.id.home_left_list);
        adapter = new ArrayAdapter<Column>(context, R.layout.home_left_item, R.id.home_left_item_text, columns) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                Column column = getItem(position);
                // The name is set explicitly because the plain adapter would show the Column's
                // toString.
                text.setText(column.getColumnName());
                text.setBackgroundResource(column.getColumnID() == thisAttID ? R.color.home_left_selected : R.color.home_left_bg);
                return text;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onColumnSelected(columns.get(position));
                // The rows are redrawn after the listener runs, so any change it makes to
                // thisAttID is already visible.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Marks the column shown now each time the menu comes into view. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // adapter is still null if this runs before the constructor has assigned it.
        if (visibility == VISIBLE && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
