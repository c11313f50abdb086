/*
 * Turns a list of Column entries into grid cells, leaving out the first column, so cell p always
 * shows columnList entry p + 1. getView inflates a cell or reuses a recycled one. On inflation it
 * sets the item container to horizontal or vertical from m_bHorizontalItem, and gives the image a
 * fixed size when the activity type is "SquaredPage". Every bind sets the column name, shows a
 * placeholder and asks the shared ImageLoader for the image, with downloads allowed only while
 * online. A static listener records URIs so each image fades in only once across all instances.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SideLocalGridAdapter extends BaseAdapter {
    public final String TAG = "LocalGridAdapter";
    private String activitytype;
    protected Context mContext;
    /**
     * Replaced by the constructor argument, so a null list makes getCount return 0.
     */
    protected ArrayList<Column> columnList = new ArrayList<Column>(); //初始化为空

    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private ImageLoadingListener animateFirstListener;
    private int mCurrentIndex = 0;
    private boolean m_bHorizontalItem = false; //根布局是否是水平的

    public boolean isHorizontalItem() {
        return m_bHorizontalItem;
    }

    /**
     * Orientation is applied only when a cell is inflated, so call this before the grid first asks
     * for views; recycled cells keep their old layout.
     */
    public void setHorizontalItem(boolean m_bHorizontal) {
        this.m_bHorizontalItem = m_bHorizontal;
    }

    public SideLocalGridAdapter(Context context, ArrayList<Column> parentColumnList, int currentIndex) {
        this.mContext = context;
        this.columnList = parentColumnList;
        mCurrentIndex = currentIndex;
        inflater = LayoutInflater.from(context);

        imageLoader = ImageLoader.getInstance();
        animateFirstListener = new SideLocalGridAdapter.AnimateFirstDisplayListener();
        imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));
    }

    /**
     * Like the orientation flag, this is read only at inflation. Left unset it stays null, which
     * the "SquaredPage" check treats as not matching.
     */
    public void setActivityType(String type) {
        this.activitytype = type;
    }

    @Override
    public int getCount() {
        // The first column is not shown in the grid
        if (columnList == null || columnList.size() == 0) {
            return 0;
        } else {
            // For example, four columns give three cells.
            return columnList.size() - 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Position 0 maps to the second column, matching getView and getItemId.
        return columnList.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids run from 1 to size - 1 and equal the column's index in the full list.
        return position + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SideLocalGridAdapter.ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the inflater drops the root element's layout
            // parameters.
            view = inflater.inflate(R.layout.side_grid_local_item, null);
            Log.i(TAG, "m_bHorizontalItem===" + m_bHorizontalItem);
            if (m_bHorizontalItem) {
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.itemContainer);
                // If the layout has no itemContainer view, the cell keeps its XML arrangement.
                if (ll != null) {
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setGravity(Gravity.CENTER_VERTICAL  | Gravity.LEFT);
                    TextView title = (TextView) view.findViewById(R.id.title_item);
                    // Sets the left padding to 30 px, a raw pixel value that does not scale with
                    // density, so the title sits away from the image beside it; the other three
                    // paddings stay as inflated.
                    title.setPadding(30, title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom());
                }
            } else {
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.itemContainer);
                if (ll != null) {
                    ll.setOrientation(LinearLayout.VERTICAL);
                }
            }

            holder = new SideLocalGridAdapter.ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title_item);
            holder.image = (ImageView) view.findViewById(R.id.image_item);
            if("SquaredPage".equals(activitytype)){
                // The 320 by 320 px size and 35 px top margin replace the image's XML layout
                // parameters entirely, so any other margins or weight are lost.
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(320,320);
                mParams.topMargin = 35;
                holder.image.setLayoutParams(mParams);
            }
            view.setTag(holder);
        } else {
            holder = (SideLocalGridAdapter.ViewHolder) view.getTag();
        }
        holder.title.setText(columnList.get(position + 1).getColumnName());
        String imageUrl = columnList.get(position + 1).getColumnImgUrl();
        Log.i(TAG, "columnId:----" + columnList.get(position + 1).getColumnID() + "-----imageUrl----" + imageUrl);
        // Shown first so a recycled cell never keeps the previous image; cells with a blank URL
        // stay on this icon.
        holder.image.setImageResource(R.drawable.icon_home);
        if (!StringUtils.isBlank(imageUrl)) {
            // Checked again on each bind so a connection gained or lost after construction takes
            // effect.
            imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
            imageLoader.displayImage(imageUrl, holder.image, null, animateFirstListener);
        }
        return view;
    }

    // Fades in each image the first time it is displayed
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * A static record shared by every adapter instance and never cleared; it grows by one for
         * each URI that first loads successfully.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            // A null bitmap means the load failed; such URIs are not recorded, so a later success
            // still gets the 100 ms fade.
            if (loadedImage != null && firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 100);
                displayedImages.add(imageUri);
            }
        }
    }

    private static final class ViewHolder {
        TextView title = null;
        ImageView image = null;
    }
}
