/*
 * Binds a list of image paths or URLs to grid cells through Universal Image Loader. A null entry,
 * or one containing camera_default, shows the add icon. Any other entry shows its own path, or the
 * thumbnail at the same index when a thumbnail list is given. The lists are held by reference, so
 * callers change them and then notify the adapter.
 */
package com.solravo.dzrb.zhsh.util.multiplechoicealbun.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.common.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片九宫格：每格显示一张图片（本地路径或网络地址）。路径 "camera_default" 是“添加”格；
 * 给出视频缩略图列表时，视频格显示同一位置的缩略图。
 */
public class GridImageAdapter extends BaseAdapter {
    private static final String ADD_CELL = "camera_default";
    private final Context mContext;
    private final ArrayList<String> dataList;
    /**
     * May be null; its indexes line up with dataList.
     */
    private final ArrayList<String> videoThumbnails;

    public GridImageAdapter(Context context, ArrayList<String> dataList) {
        this(context, dataList, null);
    }

    public GridImageAdapter(Context context, ArrayList<String> dataList, ArrayList<String> videoThumbnails) {
        this.mContext = context;
        this.dataList = dataList;
        this.videoThumbnails = videoThumbnails;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_image_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.grid_image_item_image);
        String path = dataList.get(position);
        if (path == null || path.contains(ADD_CELL)) {
            // Cancels a pending load on a reused view, so a late image cannot cover the add icon.
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageResource(R.drawable.grid_image_add);
            return convertView;
        }
        // Only indexes inside the thumbnail list are swapped; with two thumbnails, the third item
        // keeps its own path.
        if (videoThumbnails != null && position < videoThumbnails.size()) {
            path = videoThumbnails.get(position);
        }
        String uri = path.contains("://")
                ? path : "file://" + path;
        ImageLoader.getInstance().displayImage(uri, image,
                ImageLoaderHelper.getInstance(mContext).getDisplayOptionsID(R.drawable.list_image_default));
        return convertView;
    }
}
