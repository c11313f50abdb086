/*
 * Binds a list of SeeLiving posts to list rows, picking one of five row layouts from each post's
 * attachments: text only, one picture, two pictures, a grid for three or more, or a thumbnail that
 * opens a video. getItemViewType stores its choice in the shared type field, and getView reads
 * that field to inflate or reuse the matching holder. So getView depends on the list calling
 * getItemViewType for the same position just before it. Picture taps start ImageGalleryActivity
 * with the post's attachment URLs and the tapped index. A separate like path sends a request from
 * MyAsyncTask and records the liked post in PriseProvider, which setPriseButtonBg reads back to
 * choose which like icon is shown.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.ImageGalleryActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.provider.PriseProvider;
import com.solravo.dzrb.zhsh.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.solravo.dzrb.zhsh.view.NewUIRoundImageView;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SeeDetailLivingListAdapter extends BaseAdapter {
    /**
     * Backing list of posts; when it is null, getCount reports zero rows and getItem returns null.
     */
    private ArrayList<SeeLiving> mDataList;
    private Context mContext;
    /**
     * Application object; the like request reads the device ID and the column server address from
     * it.
     */
    private ReaderApplication readApp;

    /**
     * Must equal the number of TYPE_ constants. Android requires each getItemViewType result to
     * lie between 0 and getViewTypeCount minus one, and keeps a separate recycle pool for each
     * type.
     */
    final int VIEW_COUNTER = 5;
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    final int TYPE_2 = 2;
    final int TYPE_3 = 3;
    final int TYPE_4 = 4;
    /**
     * Last type computed by getItemViewType; getView switches on this value rather than working
     * out the type for its own position.
     */
    private int type;

    /**
     * The context must be an Activity, because it is cast to one to reach the ReaderApplication;
     * any other context throws ClassCastException here.
     */
    public SeeDetailLivingListAdapter(Context context, ArrayList<SeeLiving> datalist) {
        mContext = context;
        // Holds the caller's list itself, so later edits to it appear once notifyDataSetChanged is
        // called.
        mDataList = datalist;
        readApp = (ReaderApplication) ((Activity) mContext).getApplication();
    }

    @Override
    public int getCount() {
        if (null != mDataList)
            return mDataList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != mDataList)
            return mDataList.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNTER;
    }

    /**
     * Picks the layout from the attachment count: 0 gives TYPE_0, 1 gives TYPE_1, and 3 or more
     * give TYPE_3. With exactly two, only the second attachment's type decides: "1" gives the
     * two-picture TYPE_2, and anything else gives the video TYPE_4. Example: types "1","1" give 2,
     * while types "1","2" give 4.
     */
    @Override
    public int getItemViewType(int position) {
        // Every item's attachments list must be non-null, since its size is read without a check.
        int count = mDataList.get(position).attachments.size();
        if (count == 1) {
            type = TYPE_1;
        } else if (count == 2) {
            if ("1".equals(mDataList.get(position).attachments.get(1).type)) {
                type = TYPE_2;
            } else {
                type = TYPE_4;
            }
        } else if (count > 2) {
            type = TYPE_3;
        } else {
            type = TYPE_0;
        }
        // The result is also kept in the type field for the getView call that follows.
        return type;
    }

    /**
     * Reuses convertView when it carries a holder tag, otherwise inflates the layout for type. It
     * then fills the name, time, content and header icon shared by all layouts, followed by the
     * attachment views of that layout. Click listeners are set again on every bind, so a recycled
     * row never keeps the URLs or index of the post it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewNoPicHolder viewNoPicHolder = null;
        ViewOnePicHolder viewOnePicHolder = null;
        ViewTwoPicsHolder viewTwoPicsHolder = null;
        ViewGridHolder viewGridHolder = null;
        ViewVideoHolder videoHolder = null;

        // A view without a tag is inflated anew. The list recycles views per view type, so a
        // tagged convertView comes from the same type, which lets the casts in the else branch
        // hold.
        if (convertView == null || convertView.getTag() == null) {
            switch (type) {
                case TYPE_0:
                    convertView = View.inflate(mContext, R.layout.see_detail_living_list_item_no_pic, null);
                    viewNoPicHolder = new ViewNoPicHolder();
                    viewNoPicHolder.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                    viewNoPicHolder.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                    viewNoPicHolder.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                    viewNoPicHolder.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                    convertView.setTag(viewNoPicHolder);
                    break;
                case TYPE_1:
                    convertView = View.inflate(mContext, R.layout.see_detail_living_list_item_1pic, null);
                    viewOnePicHolder = new ViewOnePicHolder();
                    viewOnePicHolder.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                    viewOnePicHolder.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                    viewOnePicHolder.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                    viewOnePicHolder.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                    viewOnePicHolder.pic1View = (ImageView) convertView.findViewById(R.id.see_detail_living_list_item_pic1);
                    convertView.setTag(viewOnePicHolder);
                    break;
                case TYPE_2:
                    convertView = View.inflate(mContext, R.layout.see_detail_living_list_item_2pics, null);
                    viewTwoPicsHolder = new ViewTwoPicsHolder();
                    viewTwoPicsHolder.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                    viewTwoPicsHolder.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                    viewTwoPicsHolder.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                    viewTwoPicsHolder.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                    viewTwoPicsHolder.pic1View = (ImageView) convertView.findViewById(R.id.see_detail_living_list_item_pic1);
                    viewTwoPicsHolder.pic2View = (ImageView) convertView.findViewById(R.id.see_detail_living_list_item_pic2);
                    convertView.setTag(viewTwoPicsHolder);
                    break;
                case TYPE_3:
                    convertView = View.inflate(mContext, R.layout.see_detail_living_list_item_grid, null);
                    viewGridHolder = new ViewGridHolder();
                    viewGridHolder.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                    viewGridHolder.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                    viewGridHolder.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                    viewGridHolder.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                    viewGridHolder.gridView = (GridView) convertView.findViewById(R.id.see_detail_living_list_item_comment_gridview);
                    convertView.setTag(viewGridHolder);
                    break;
                case TYPE_4:
                    convertView = View.inflate(mContext, R.layout.see_detail_living_list_item_video, null);
                    videoHolder = new ViewVideoHolder();
                    videoHolder.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                    videoHolder.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                    videoHolder.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                    videoHolder.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                    videoHolder.pic1View = (ImageView) convertView.findViewById(R.id.see_detail_living_list_item_pic1);
                    convertView.setTag(videoHolder);
                    break;
            }
        } else {// 有缓存
            switch (type) {
                case TYPE_0:
                    viewNoPicHolder = (ViewNoPicHolder) convertView.getTag();
                    break;
                case TYPE_1:
                    viewOnePicHolder = (ViewOnePicHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    viewTwoPicsHolder = (ViewTwoPicsHolder) convertView.getTag();
                    break;
                case TYPE_3:
                    viewGridHolder = (ViewGridHolder) convertView.getTag();
                    break;
                case TYPE_4:
                    videoHolder = (ViewVideoHolder) convertView.getTag();
                    break;
            }
        }

        // mUrls holds every attachment URL with ".2" appended, in attachment order, and the click
        // listeners below capture it. For two images it is [url0.2, url1.2], so gallery index 1
        // matches the second picture.
        final SeeLiving seeLiving = mDataList.get(position);
        final ArrayList<String> mUrls = getAttachmentsUrl2(position);

        // Role prefix from sourceType: 0, 1 and 2 each map to a bracketed label. Any other value
        // leaves a single space, so the name line then starts with a blank.
        String role = " ";
        switch (seeLiving.sourceType) {
            case 0: role = "[嘉宾] ";
                break;
            case 1: role = "[主持人] ";
                break;
            case 2: role = "[网友] ";
                break;
        }

        switch (type) {
            case TYPE_0:
                viewNoPicHolder.nameView.setText(role + seeLiving.user);
                viewNoPicHolder.timeView.setText(DateUtils.getDateDayAndTime(seeLiving.publishtime));
                viewNoPicHolder.cotentView.setText(mDataList.get(position).content);
                viewNoPicHolder.photoView.setImageResource(R.drawable.living_icon_header);
                break;
            case TYPE_1:
                viewOnePicHolder.nameView.setText(role + seeLiving.user);
                viewOnePicHolder.timeView.setText(DateUtils.getDateDayAndTime(seeLiving.publishtime));
                viewOnePicHolder.cotentView.setText(mDataList.get(position).content);
                viewOnePicHolder.photoView.setImageResource(R.drawable.living_icon_header);

                // A blank URL skips Glide and shows the default image directly. Otherwise Glide
                // loads the ".2" form of the URL, the same form passed to the gallery, and caches
                // it on disk with DiskCacheStrategy.ALL.
                if (!StringUtils.isBlank(seeLiving.attachments.get(0).url)) {
                    Glide.with(mContext)
                            .load(seeLiving.attachments.get(0).url+".2")
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default)
                            .into(viewOnePicHolder.pic1View);
                } else {
                    viewOnePicHolder.pic1View.setImageResource(R.drawable.list_image_default);
                }
                // Opens the gallery at index 0, the only picture in this layout.
                viewOnePicHolder.pic1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("urls", mUrls);
                        Log.d("test", mUrls.size() + "");
                        intent.putExtra("position", 0);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case TYPE_2:
                viewTwoPicsHolder.nameView.setText(role + seeLiving.user);
                viewTwoPicsHolder.timeView.setText(DateUtils.getDateDayAndTime(seeLiving.publishtime));
                viewTwoPicsHolder.cotentView.setText(mDataList.get(position).content);
                viewTwoPicsHolder.photoView.setImageResource(R.drawable.living_icon_header);
                if (!StringUtils.isBlank(seeLiving.attachments.get(0).url)) {
                    Glide.with(mContext)
                            .load(seeLiving.attachments.get(0).url+".2")
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default)
                            .into(viewTwoPicsHolder.pic1View);
                } else {
                    viewTwoPicsHolder.pic1View.setImageResource(R.drawable.list_image_default);
                }

                // The second picture is checked and loaded separately, so a blank second URL still
                // leaves the first image loading normally.
                if (!StringUtils.isBlank(seeLiving.attachments.get(1).url)) {
                    Glide.with(mContext)
                            .load(seeLiving.attachments.get(1).url+".2")
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default)
                            .into(viewTwoPicsHolder.pic2View);
                } else {
                    viewTwoPicsHolder.pic2View.setImageResource(R.drawable.list_image_default);
                }
                viewTwoPicsHolder.pic1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("urls", mUrls);
                        Log.d("test", mUrls.size() + "");
                        intent.putExtra("position", 0);
                        mContext.startActivity(intent);
                    }
                });
                // Gallery index 1 matches the second entry of mUrls.
                viewTwoPicsHolder.pic2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("urls", mUrls);
                        Log.d("test", mUrls.size() + "");
                        intent.putExtra("position", 1);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case TYPE_3:
                viewGridHolder.nameView.setText(role + seeLiving.user);
                viewGridHolder.timeView.setText(DateUtils.getDateDayAndTime(seeLiving.publishtime));
                viewGridHolder.cotentView.setText(mDataList.get(position).content);
                viewGridHolder.photoView.setImageResource(R.drawable.living_icon_header);
                // A new GridImageAdapter is built on each bind from the URLs without the ".2"
                // suffix, while taps send the suffixed mUrls to the gallery.
                viewGridHolder.gridView.setAdapter(new GridImageAdapter(mContext, getAttachmentsUrl(position)));
                viewGridHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext, ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("urls", mUrls);
                        Log.d("test", mUrls.size() + "");
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                });
                break;

            case TYPE_4:
                videoHolder.nameView.setText(role + seeLiving.user);
                videoHolder.timeView.setText(DateUtils.getDateDayAndTime(seeLiving.publishtime));
                videoHolder.cotentView.setText(mDataList.get(position).content);
                videoHolder.photoView.setImageResource(R.drawable.living_icon_header);
                // Attachment 0 supplies the thumbnail; the click handler below uses attachment 1
                // as the video source.
                if (!StringUtils.isBlank(seeLiving.attachments.get(0).url)) {
                    Glide.with(mContext)
                            .load(seeLiving.attachments.get(0).url+".2")
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default)
                            .into(videoHolder.pic1View);
                } else {
                    videoHolder.pic1View.setImageResource(R.drawable.list_image_default);
                }

                videoHolder.pic1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setDataAndType(Uri.parse(seeLiving.attachments.get(1).url), "video/*");
                        mContext.startActivity(intent);
                    }
                });
                break;
        }

        return convertView;
    }


    /**
     * Only vLike gets a listener. A visible vUnLike is taken to mean the post is already liked,
     * and a toast is shown; otherwise a MyAsyncTask sends the like.
     */
    private void registLikeEvent(final SeeLiving data, final ImageView vLike, final ImageView vUnLike, final TextView vLikeCount, int count) {

        vLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vUnLike.getVisibility() == View.VISIBLE) {
                    Toast.makeText(mContext, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                } else {
                    // Arguments go in as data, vLikeCount, vLike, vUnLike, which the constructor
                    // binds to data, counterView, unpriseView and priseView in that order.
                    MyAsyncTask mMyAsyncTask = new MyAsyncTask(data, vLikeCount, vLike, vUnLike);
                    mMyAsyncTask.execute();
                }
            }
        });

    }

    /**
     * Sends one like request off the main thread. On success it updates the counter views and
     * stores the post id in PriseProvider.
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

        private SeeLiving data;
        private TextView counterView;
        private ImageView priseView;
        private ImageView unpriseView;

        public MyAsyncTask(SeeLiving data, TextView view, ImageView unpriseView, ImageView priseView) {
            this.data = data;
            this.counterView = view;
            this.unpriseView = unpriseView;
            this.priseView = priseView;
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            // Without a logged-in account the request carries userID "-1"; the device ID is sent
            // as userOtherID either way.
            Account acc = Account.checkAccountInfo();
            String userID = "-1";
            if (null != acc) {
                userID = acc.getUserId();
            }
            ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
            // fileId serves as the request id here and, parsed as an int, as the local provider
            // key in onPostExecute.
            String newsID = data.fileId;
            values.add(new BasicNameValuePair("id", newsID));
            values.add(new BasicNameValuePair("type", "3"));
            values.add(new BasicNameValuePair("eventType", "1"));// 1为点赞
            values.add(new BasicNameValuePair("userID", userID));
            String deviceID = readApp.deviceId;
            values.add(new BasicNameValuePair("userOtherID", deviceID));
            values.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteid)));
            // ReaderHelper.clickPrise performs the network call against the column server; its map
            // result is passed to onPostExecute on the main thread.
            return ReaderHelper.clickPrise(readApp.columnServer, values);
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // Success requires the map's success entry to equal "true". Any other value shows a
            // retry toast and stores nothing.
            if (result.get("success").equals("true")) {
                // The shown count is countPraise plus one. countPraise itself is not changed, so
                // the field still holds the earlier number.
                final int counter = data.countPraise + 1;
                // Views change only when a counter view was given, but the provider insert below
                // happens on every success.
                if (counterView != null) {
                    unpriseView.setVisibility(View.GONE);
                    priseView.setVisibility(View.VISIBLE);
                    counterView.setText("" + counter);

                }
                Uri uriBooks = PriseProvider.CONTENT_URI;
                ContentValues values = new ContentValues();
                // fileId must parse as an int; otherwise parseInt throws NumberFormatException and
                // nothing is stored.
                int newsId = Integer.parseInt(data.fileId);
                // The stored key is the id offset by 10^8, as a double: fileId "4521" gives
                // 100004521.0. setPriseButtonBg queries with the same offset, so the two must
                // change together.
                values.put("PRISED_NEWSID", newsId + Math.pow(10, 8));
                ContentResolver cr = mContext.getContentResolver();
                cr.insert(uriBooks, values);
            } else {
                Toast.makeText(mContext, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Sets the icon state for newsId. A matching PriseProvider row makes priseView visible and
     * unpriseView gone; no row does the reverse. The query runs on the calling thread.
     */
    private void setPriseButtonBg(int newsId, ImageView unpriseView, ImageView priseView) {
        Uri uri = PriseProvider.CONTENT_URI;
        ContentResolver cr = mContext.getContentResolver();
        // The selection string inlines the same newsId plus 10^8 key that onPostExecute inserts,
        // and passes no selection arguments.
        Cursor cursor = cr.query(uri, new String[]{
                "PRISED_NEWSID"
        }, "PRISED_NEWSID" + " = " + (newsId + Math.pow(10, 8)), null, null);
        if (cursor.getCount() > 0) {
            priseView.setVisibility(View.VISIBLE);
            unpriseView.setVisibility(View.GONE);
        } else {
            priseView.setVisibility(View.GONE);
            unpriseView.setVisibility(View.VISIBLE);
        }
        cursor.close();

    }

    //仅文字的
    private class ViewNoPicHolder {
        /**
         * Each holder caches the child views of one layout, so a recycled row skips the
         * findViewById lookups. getView sets photoView to the fixed header icon on every bind.
         */
        ImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView cotentView;
    }

    //设置1个图片的
    private class ViewOnePicHolder {
        ImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView cotentView;
        ImageView pic1View;
    }

    //设置2个图片的
    private class ViewTwoPicsHolder {
        ImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView cotentView;
        /**
         * pic1View and pic2View show the first and second attachments and open the gallery at
         * indexes 0 and 1.
         */
        ImageView pic1View;
        ImageView pic2View;
    }


    //3个及以上图片的
    private class ViewGridHolder {
        ImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView cotentView;
        /**
         * Shows all attachments through a GridImageAdapter; used when a post has three or more.
         */
        GridView gridView;
    }

    /**
     * Holder for TYPE_4. Unlike the other holders, its photoView is typed as NewUIRoundImageView,
     * and pic1View shows the thumbnail that starts video playback.
     */
    private class ViewVideoHolder {
        NewUIRoundImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView cotentView;
        ImageView pic1View;
    }

    //返回图片的地址集合的方法
    public ArrayList<String> getAttachmentsUrl(int code) {
        // Copies the attachment URLs of the item at position code, in order; an item with no
        // attachments gives an empty list.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < mDataList.get(code).attachments.size(); i++) {
            list.add(i, mDataList.get(code).attachments.get(i).url);
        }
        return list;
    }

    /**
     * Same as getAttachmentsUrl but appends ".2" to each URL, the form Glide loads and the gallery
     * receives; for example a.jpg becomes a.jpg.2.
     */
    public ArrayList<String> getAttachmentsUrl2(int code) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < mDataList.get(code).attachments.size(); i++) {
            list.add(i, mDataList.get(code).attachments.get(i).url+".2");
        }
        return list;
    }
}
