/*
 * Shows a grid of Column entries that leaves out the first column, so grid position p always shows
 * columnList entry p + 1. getView inflates a cell or reuses a recycled one through its ViewHolder.
 * It then sets the column name, shows a placeholder icon and hands the column image URL to the
 * shared ImageLoader. Network downloads are allowed only while HTTPUtils reports the device
 * online. A static listener fades each image in once per URI, and all instances of this adapter
 * share that record. The adapter keeps the caller's list reference rather than building its own.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Column;
import com.founder.dpsstore.HTTPUtils;
import com.founder.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SideListColumnPageLocalAdapter extends BaseAdapter {
    public final String TAG = "LocalGridAdapter";
    protected Context mContext;
    /**
     * Overwritten by the constructor with the caller's list, so a null argument leaves this null
     * and getCount then returns 0.
     */
    protected ArrayList<Column> columnList = new ArrayList<Column>(); //栏目列表

    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private ImageLoadingListener animateFirstListener;
    private int mCurrentIndex = 0;
    private boolean m_bHorizontalItem = false; //根布局是否是水平的
    private String activitytype;

    public boolean isHorizontalItem() {
        return m_bHorizontalItem;
    }

    public void setHorizontalItem(boolean m_bHorizontal) {
        this.m_bHorizontalItem = m_bHorizontal;
    }

    public SideListColumnPageLocalAdapter(Context context, ArrayList<Column> parentColumnList, int currentIndex, String activitytype) {
        this.mContext = context;
        this.columnList = parentColumnList;
        mCurrentIndex = currentIndex;
        this.activitytype = activitytype;
        inflater = LayoutInflater.from(context);

        imageLoader = ImageLoader.getInstance();
        animateFirstListener = new SideListColumnPageLocalAdapter.AnimateFirstDisplayListener();
        // ImageLoader is a shared singleton, so this blocks network loads for every user of it.
        // The online check runs here and again before each image load.
        imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));
    }

    @Override
    public int getCount() {
        // The first column is not shown in the grid
        if (columnList == null || columnList.size() == 0) {
            return 0;
        } else {
            // For example, five columns give four cells and a single column gives none.
            return columnList.size() - 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Uses the same one-step shift as getView, so position 0 returns the second column; a
        // position past getCount fails inside ArrayList.get.
        return columnList.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the column's index in the full list, which makes ids run from 1 to size - 1.
        return position + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SideListColumnPageLocalAdapter.ViewHolder holder;
        if (convertView == null) {
            // With a null root, the inflater ignores the layout parameters set on the item
            // layout's root element.
            view = inflater.inflate(R.layout.sidelistcolumnpage_grid_local_item, null);
            holder = new SideListColumnPageLocalAdapter.ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title_item);
            holder.image = (ImageView) view.findViewById(R.id.image_item);
            view.setTag(holder);
        } else {
            holder = (SideListColumnPageLocalAdapter.ViewHolder) view.getTag();
        }

        holder.title.setText(columnList.get(position + 1).getColumnName());
        String imageUrl = columnList.get(position + 1).getColumnImgUrl();
        Log.i(TAG, "columnId:----" + columnList.get(position + 1).getColumnID() + "-----imageUrl----" + imageUrl);
        // Setting the placeholder first keeps a recycled cell from briefly showing the previous
        // column's image. Cells whose URL is blank keep this icon.
        holder.image.setImageResource(R.drawable.icon_home);
        if (!StringUtils.isBlank(imageUrl)) {
            // The online check repeats on every bind so the flag follows connectivity changes made
            // after construction.
            imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
            imageLoader.displayImage(imageUrl, holder.image, null, animateFirstListener);
        }
        return view;
    }

    // Fades in each image the first time it is displayed
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static and never cleared, so it gains one entry for each distinct URI that loads
         * successfully during the process lifetime.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            // A failed load passes a null bitmap and is not recorded, so a later successful load
            // of the same URI still fades in.
            if (loadedImage != null && firstDisplay) {
                // The fade lasts 100 ms; a URI already in the list appears at once on later binds.
                FadeInBitmapDisplayer.animate(imageView, 100);
                displayedImages.add(imageUri);
            }
        }
    }

    /**
     * Holds the two child views found at inflate time, so recycled cells skip findViewById.
     */
    private static final class ViewHolder {
        TextView title = null;
        ImageView image = null;
    }
}
