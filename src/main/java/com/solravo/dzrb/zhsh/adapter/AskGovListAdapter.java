/*
 * Binds a list of AskGovBean to recycled rows. The list can be swapped through setData, after
 * which the caller has to notify the adapter itself because setData does not. Each getView call
 * rebinds every field and the click listener, so a recycled row never keeps the previous item's
 * color, image visibility or target.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.activity.AskGovContentActivity;
import com.solravo.dzrb.zhsh.bean.AskGovBean;
import com.solravo.dzrb.zhsh.common.ImageLoaderHelper;
import com.solravo.dzrb.zhsh.common.ReadStatusHelper;
import com.founder.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 问政列表：每行显示问题标题、图片和评论数，读过的标题显示为灰色。点击一行打开问政详情页
 * （AskGovContentActivity，extra askGovBean）。
 */
public class AskGovListAdapter extends BaseAdapter {
    private final Activity activity;
    private ArrayList<AskGovBean> dataList;

    public AskGovListAdapter(Activity activity, ArrayList<AskGovBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    public void setData(ArrayList<AskGovBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the other methods are only called once a list is set.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each bean's fileId.
        return dataList.get(position).getFileId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.askgov_list_item, parent, false);
        }
        final AskGovBean bean = dataList.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.askgov_item_title);
        title.setText(bean.getTitle());
        // A title turns gray (#a7a7a7) only when read marking is switched on and this fileId is
        // recorded as read; otherwise it is #333333. The color is set on every bind so a recycled
        // row does not keep the old one.
        boolean read = ReadStatusHelper.isReadStatusMarked(activity)
                && ReadStatusHelper.isRead(activity, activity, bean.getFileId());
        title.setTextColor(read ? Color.parseColor("#a7a7a7") : Color.parseColor("#333333"));
        ((TextView) convertView.findViewById(R.id.askgov_item_discuss)).setText(bean.getCountDiscuss() + "评论");
        ImageView image = (ImageView) convertView.findViewById(R.id.askgov_item_image);
        // Visibility is set in both branches because a recycled row may still be hidden or shown
        // from the item it last displayed.
        if (StringUtils.isBlank(bean.getImageUrl())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getImageUrl(), image,
                    ImageLoaderHelper.getInstance(activity).getDisplayOptionsID(R.drawable.list_image_default));
        }
        // The listener is replaced on each bind and captures this row's bean, which is passed as a
        // Serializable extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("askGovBean", bean);
                Intent intent = new Intent(activity, AskGovContentActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
