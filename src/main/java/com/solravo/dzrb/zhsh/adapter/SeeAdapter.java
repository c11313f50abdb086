/*
 * Turns a list of SeeLiving posts into list rows showing the poster's name and avatar, the title,
 * the relative publish time, the participant count, the location, a distance bucket and a
 * background image. Rows are recycled through a ViewHolder kept in each view's tag, so every field
 * is set again on each call to avoid stale values. Images load through the shared Universal Image
 * Loader singleton with two option sets, one for the background and one for the avatar.
 * distanceMatch is static and can be used without an adapter instance.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.common.CacheUtils;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.helper.SeeHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class SeeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SeeLiving> list;
    private Account mAccount;

    public SeeAdapter(Context context, ArrayList<SeeLiving> list) {
        mContext = context;
        this.list = list;
        mAccount = Account.checkAccountInfo();
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since size() is called on it
        // directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * Background image options: cached in memory and on disk, and bg_shadow shown while loading,
     * for an empty URI and on failure. RGB_565 uses two bytes per pixel instead of four.
     * resetViewBeforeLoading clears a recycled view before the new image arrives.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.bg_shadow) // resource
            .showImageForEmptyUri(R.drawable.bg_shadow) // resource or drawable
            .showImageOnFail(R.drawable.bg_shadow) // resource or drawable
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).resetViewBeforeLoading(true)
            .build();

    /**
     * Avatar options, identical except that comment_icon_head is the placeholder for the loading,
     * empty and failure cases.
     */
    private DisplayImageOptions options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.comment_icon_head) // resource
            .showImageForEmptyUri(R.drawable.comment_icon_head) // resource or drawable
            .showImageOnFail(R.drawable.comment_icon_head) // resource or drawable
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).resetViewBeforeLoading(true)
            .build();

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up only when there is no view to recycle.
        // Otherwise the holder stored in the tag is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.see_list_item, null);
            viewHolder.head = (ImageView) view.findViewById(R.id.see_list_item_head);
            viewHolder.name = (TextView) view.findViewById(R.id.see_list_item_name);
            viewHolder.title = (TextView) view.findViewById(R.id.see_list_item_title);
            viewHolder.time = (TextView) view.findViewById(R.id.see_list_item_join_time);
            viewHolder.joinCount = (TextView) view.findViewById(R.id.see_list_item_join_count);
            viewHolder.location = (TextView) view.findViewById(R.id.see_list_item_location);
            viewHolder.locationIcon = (ImageView) view.findViewById(R.id.see_list_item_icon_location);
            viewHolder.distance = (TextView) view.findViewById(R.id.see_list_item_distance);
            viewHolder.bg = (ImageView) view.findViewById(R.id.see_list_item_bg);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.name.setText(list.get(position).user);
        viewHolder.title.setText(list.get(position).title);
        viewHolder.time.setText(DateUtils.transRelativeTime(list.get(position).publishtime));

        if (list != null && list.size() > 0) {
            if (list.get(position) != null) {
                // A negative discussion count is shown as "0人参与", the same as a null entry.
                int countDiscuss = list.get(position).countDiscuss;
                if (countDiscuss < 0) {
                    viewHolder.joinCount.setText("0人参与");
                } else {
                    viewHolder.joinCount.setText(countDiscuss + "人参与");
                }
            } else {
                viewHolder.joinCount.setText("0人参与");
            }
        } else {
            viewHolder.joinCount.setText("0人参与");
        }

        // An empty bucket, meaning a distance of zero or less, hides the distance view. It is made
        // visible again explicitly because the row may be recycled.
        String distanceStr = distanceMatch(list.get(position).distance);
        if (!"".equals(distanceStr)) {
            viewHolder.distance.setVisibility(View.VISIBLE);
            viewHolder.distance.setText(distanceStr);
        } else {
            viewHolder.distance.setVisibility(View.GONE);
        }

        if (list != null && list.size() > 0 && list.get(position) != null) {
            String location = list.get(position).location;
            // checkValue also rejects the literal strings "null" and "(null)", so such a location
            // shows no icon and empty text.
            if (checkValue(location)) {
                viewHolder.locationIcon.setVisibility(View.VISIBLE);
                viewHolder.location.setText(list.get(position).location);
            } else {
                viewHolder.locationIcon.setVisibility(View.GONE);
                viewHolder.location.setText("");
            }
        }

        // The avatar URL is run through CacheUtils before loading. If the result is empty, the
        // default head drawable is set directly.
        String userIconUrl = CacheUtils.transformHeadUrlCacheKeyByHour(list.get(position).userIcon);

        Log.d("test", "userIconUrl = " + userIconUrl);

        if(!TextUtils.isEmpty(userIconUrl)) {
            loader.displayImage(userIconUrl, viewHolder.head, options2);
        }else{
            viewHolder.head.setImageResource(R.drawable.comment_icon_head);
        }
        
        // Only the first attachment's URL is used, rewritten by SeeHelper.matchImgSize with ".1".
        // With no attachments, bg_shadow is set directly.
        if (list.get(position).attachments != null && list.get(position).attachments.size() > 0) {
        	String bgImage = list.get(position).attachments.get(0).url;
        	loader.displayImage(SeeHelper.matchImgSize(bgImage, ".1"), viewHolder.bg, options);
        } else {
            viewHolder.bg.setImageResource(R.drawable.bg_shadow);
        }
        return view;
    }

    /**
     * Returns false for null, empty, "null" or "(null)", the last two compared ignoring case, and
     * true for anything else.
     */
    private boolean checkValue(String value) {
        boolean ret = true;
        if (value == null || "null".equalsIgnoreCase(value) || "".equals(value)
                || "(null)".equalsIgnoreCase(value)) {
            ret = false;
        }
        return ret;
    }

    /**
     * 换算距离
     */
    public static String distanceMatch(double distance) {
        // Buckets are upper-inclusive. For example, 100 gives "100米以内", 100.5 gives "200米以内" and
        // 1000 gives "1000米以内". Above 1000 the value is shown in kilometres rounded to a whole
        // number: 2345 becomes 2345/100 = 23.45, then /10 = 2.345, which rounds to "2公里". Zero or
        // negative distances return "".
        if (distance > 0 && distance <= 100) {
            return "100米以内";
        } else if (distance > 100 && distance <= 200) {
            return "200米以内";
        } else if (distance > 200 && distance <= 500) {
            return "500米以内";
        } else if (distance > 500 && distance <= 1000) {
            return "1000米以内";
        } else if (distance > 1000) {
            return Math.round((distance / 100) / 10) + "公里";
        }
        return "";
    }

    /**
     * Holds the row's looked-up views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView head;
        TextView name;
        TextView title;
        TextView time;
        TextView joinCount;
        TextView location;
        TextView distance;
        TextView content;
        ImageView locationIcon;
        ImageView bg;
    }
}
