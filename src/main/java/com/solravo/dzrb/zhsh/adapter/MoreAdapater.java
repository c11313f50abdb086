/*
 * Shows IntentObject rows in a ListView and launches each row's intent on tap. getView inflates a
 * row from the item's own layout or the default one, then fills the icon and title if that layout
 * has them. The constructor installs the click listener on the given ListView, so building the
 * adapter is enough to make rows clickable. The list is kept by reference, so a caller that edits
 * it must call notifyDataSetChanged for rows to update.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.IntentObject;

import java.util.ArrayList;

/**
 * “更多”页的列表：每行显示 IntentObject 的图标和标题（行布局取 layoutID，没有时用 more_list_item），
 * 点击一行启动它的 intent。
 */
public class MoreAdapater extends BaseAdapter {
    /**
     * activity is used only to start intents, and mContext only to inflate rows.
     */
    private final Activity activity;
    private final Context mContext;
    private final ArrayList<IntentObject> list;

    public MoreAdapater(Activity activity, Context context, ListView listView, ArrayList<IntentObject> list) {
        this.activity = activity;
        this.mContext = context;
        this.list = list;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // A row whose item is not an IntentObject, or whose intent is null, ignores taps.
                if (item instanceof IntentObject && ((IntentObject) item).intent != null) {
                    try {
                        MoreAdapater.this.activity.startActivity(((IntentObject) item).intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView assume a non-null list whenever the
        // count is above zero.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntentObject item = list.get(position);
        // A layoutID of 0 means the item has no layout of its own.
        int layout = item.layoutID != 0 ? item.layoutID : R.layout.more_list_item;
        // Rows may use different layouts, so a recycled row is reused only for the same layout.
        if (convertView == null || !Integer.valueOf(layout).equals(convertView.getTag())) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
            convertView.setTag(layout);
        }
        // A custom row layout may lack these ids, so findViewById can return null and that part of
        // the row is skipped.
        ImageView icon = (ImageView) convertView.findViewById(R.id.more_item_icon);
        if (icon != null) {
            if (item.resID != 0) {
                icon.setImageResource(item.resID);
                icon.setVisibility(View.VISIBLE);
            } else {
                // A recycled row may still show an earlier icon, so it must be hidden explicitly,
                // and GONE frees its space for the title.
                icon.setVisibility(View.GONE);
            }
        }
        TextView title = (TextView) convertView.findViewById(R.id.more_item_title);
        if (title != null) {
            title.setText(item.title);
        }
        return convertView;
    }
}
