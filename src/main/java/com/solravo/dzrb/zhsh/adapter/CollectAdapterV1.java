/*
 * The constructor takes over the ListView's item-click and context-menu listeners, so the adapter
 * must be built with the list it feeds. Both listeners subtract the header count from the position
 * and ignore positions outside the data. Both also read the current dataList field, so a list
 * passed to setData takes effect for clicks too; setData itself does not notify the view. getView
 * rebinds every field of a recycled row, hiding the abstract and the image when they are blank.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.common.ImageLoaderHelper;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.founder.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地收藏（CollectProvider）的列表：每行显示标题、摘要和图片。点击打开文章详情页并带上整个收藏列表；
 * 长按记下这一行的 colectID（CollectDataAdapter.collectID）并弹出“删除”菜单（菜单项 id 1），
 * 删除由所在页面的 onContextItemSelected 完成。
 */
public class CollectAdapterV1 extends BaseAdapter {
    /** 长按菜单“删除收藏”的 id，与收藏页的 CONTEXTITEM0 相同 */
    private static final int CONTEXT_ITEM_DELETE = 1;

    private final Activity activity;
    private ArrayList<HashMap<String, String>> dataList;

    public CollectAdapterV1(Activity activity, ArrayList<HashMap<String, String>> dataList, ListView listView) {
        this.activity = activity;
        this.dataList = dataList;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so with one header a tap on position 3
                // opens item 2; taps on headers or footers fall outside 0..getCount()-1 and do
                // nothing.
                int index = position - ((ListView) parent).getHeaderViewsCount();
                if (index >= 0 && index < getCount()) {
                    openArticle(index);
                }
            }
        });
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Only adapter-view menu info carries a row position, so other menu requests add
                // no item.
                if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
                    return;
                }
                int index = ((AdapterView.AdapterContextMenuInfo) menuInfo).position
                        - ((ListView) v).getHeaderViewsCount();
                if (index < 0 || index >= getCount()) {
                    return;
                }
                // The chosen row's colectID is kept in the static CollectDataAdapter.collectID
                // field for the later delete; each new long press overwrites it.
                CollectDataAdapter.collectID = MapUtils.getInteger(CollectAdapterV1.this.dataList.get(index), "colectID");
                menu.setHeaderTitle(MapUtils.getString(CollectAdapterV1.this.dataList.get(index), "theTitle"));
                // Group 0, item id CONTEXT_ITEM_DELETE, order 0; the menu header shows the row's
                // theTitle.
                menu.add(0, CONTEXT_ITEM_DELETE, 0, "删除收藏");
            }
        });
    }

    public void setData(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
    }

    private void openArticle(int index) {
        HashMap<String, String> map = dataList.get(index);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCollect", true);
        // The whole list goes along as a Serializable extra, with the tapped index as currentID
        // and the list size in both counters, e.g. currentID 4, currentCounter 12 and totalCounter
        // 12 for the fifth of twelve items.
        bundle.putSerializable("dataList", dataList);
        bundle.putInt("currentID", index);
        bundle.putInt("currentCounter", dataList.size());
        bundle.putInt("totalCounter", dataList.size());
        bundle.putInt("colectID", MapUtils.getInteger(map, "colectID"));
        bundle.putInt("theNewsID", MapUtils.getInteger(map, "theNewsID"));
        // The stored key theParentColumnId is passed under the extra name thisParentColumnId.
        bundle.putInt("thisParentColumnId", MapUtils.getInteger(map, "theParentColumnId"));
        bundle.putString("columnId", MapUtils.getString(map, "columnId"));
        bundle.putString("imageUrl", MapUtils.getString(map, "theIcon"));
        Intent intent = new Intent(activity, NewsContentViewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the stored colectID values.
        return MapUtils.getInteger(dataList.get(position), "colectID");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.collect_v1_list_item, parent, false);
        }
        HashMap<String, String> map = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.collect_v1_item_title)).setText(MapUtils.getString(map, "theTitle"));
        TextView summary = (TextView) convertView.findViewById(R.id.collect_v1_item_abstract);
        String abstractText = MapUtils.getString(map, "theAbstract");
        summary.setText(abstractText);
        // Visibility is set in both directions because a recycled row may have been hidden by an
        // earlier item.
        summary.setVisibility(StringUtils.isBlank(abstractText) ? View.GONE : View.VISIBLE);
        ImageView image = (ImageView) convertView.findViewById(R.id.collect_v1_item_image);
        String icon = MapUtils.getString(map, "theIcon");
        if (StringUtils.isBlank(icon)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, image,
                    ImageLoaderHelper.getInstance(activity).getDisplayOptionsID(R.drawable.list_image_default));
        }
        return convertView;
    }
}
