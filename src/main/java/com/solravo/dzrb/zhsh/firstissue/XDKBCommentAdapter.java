/*
 * Backs a comment list with an adapter that works in one of two modes. In list mode it lays out an
 * optional "hot" section and an "all" section, each under a header row, and builds each comment
 * row with its avatar, time, praise button and nested replies. In reply mode (`isReply`) it shows
 * the plain reply rows that `getCommentView` nests inside each comment. Callers supply data
 * through `setData`, and `setCommentCount` decides whether the hot section appears. A praise tap
 * runs `MyAsyncTask`, which posts to the server, updates the row and records the comment in
 * `NewsCommentHelper`, so later rows built for it show it as already praised.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.CommentCommitActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.comment.CommentReplyListActivity;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.ImageLoaderHelper;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.provider.NewsCommentHelper;
import com.solravo.dzrb.zhsh.util.YxyUtils;
import com.solravo.dzrb.zhsh.view.NewUIRoundImageView;
import com.founder.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class XDKBCommentAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied. It stays null after the first two constructors until
	 * `setData` runs, and `getCount` then returns 0 in list mode.
	 */
	private ArrayList<Comment> newComments;
	
	/**
	 * Never null: `setData` clears this list and copies into it, so a null argument leaves it
	 * empty.
	 */
	private ArrayList<Comment> hotComments = new ArrayList<Comment>();
	

	protected String TAG = "XDKBCommentAdapter";
	
	private Context context;

	private LayoutInflater mInflater;
	
	private NewsCommentHelper commentDBHelper;

	private SharedPreferences sp;

	private Activity activity; 
	
	/**
	 * The hot section is shown only when this exceeds 10 and `hotComments` is non-empty.
	 */
	private  int commentCount = 0;

	private ReaderApplication readApp;
	
	private ArrayList<Comment> getDBComments = new ArrayList<Comment>();
	
	private Animation animation;
	
	private String typeStr = "评论";

	/**
	 * True only for the nested adapter built in `getCommentView`. That mode has no header rows and
	 * requires `newComments` to be non-null.
	 */
	private boolean isReply = false;
	
	private boolean isPdf;
	
	private int theNewsID;
	
	private int type;

	/**
	 * When false, tapping a comment row does not open `CommentCommitActivity`.
	 */
	private boolean canReply = true;
	
	public XDKBCommentAdapter(Context context) {
		this.context = context;
		this.activity = (Activity)context;
		commentDBHelper = new NewsCommentHelper(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
		readApp = (ReaderApplication) activity.getApplication();
		setSpan();
	}
	
	public XDKBCommentAdapter(Context context,String typeStr) {
		this.context = context;
		this.activity = (Activity)context;
		commentDBHelper = new NewsCommentHelper(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
		readApp = (ReaderApplication) activity.getApplication();
		this.typeStr = typeStr;
		setSpan();
	}

	public XDKBCommentAdapter(Context context, ArrayList<Comment> data) {
		this.newComments = data;
		this.context = context;
		activity=(Activity)context;
		commentDBHelper = new NewsCommentHelper(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		readApp = (ReaderApplication) activity.getApplication();
		animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
		setSpan();
	}
	
	/**
	 * Used by `getCommentView` to build the nested reply list with `isReply` set to true.
	 */
	public XDKBCommentAdapter(Context context, ArrayList<Comment> data,boolean isReply) {
		this.newComments = data;
		this.context = context;
		activity=(Activity)context;
		commentDBHelper = new NewsCommentHelper(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isReply = isReply;
		readApp = (ReaderApplication) activity.getApplication();
		animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
		setSpan();
	}
	
	private ForegroundColorSpan blueSpan;

	private ForegroundColorSpan blackSpan;

	private ForegroundColorSpan greySpan;

	private RelativeSizeSpan sizeSpan;
	
	/**
	 * The colours serve reply rows: blue for the user name, dark grey for the content, light grey
	 * at 0.9 size for the trailing time text.
	 */
	private void setSpan() {
		blueSpan = new ForegroundColorSpan(Color.rgb(19, 175, 253));

		blackSpan = new ForegroundColorSpan(Color.rgb(51, 51, 51));

		greySpan = new ForegroundColorSpan(Color.rgb(153, 153, 153));

		sizeSpan = new RelativeSizeSpan(0.9f);
	}
	

	/**
	 * Example with hot section: 3 hot and 5 new comments give 5+3+2 = 10 rows (hot header, 3 hot
	 * rows, "all" header, 5 new rows). Without it, 5 new comments give 6 rows: the "all" header
	 * plus the comments. In reply mode the count is just the list size.
	 */
	@Override
	public int getCount() {	
		if(isReply){
			return newComments.size();
		}else{
			if(newComments != null){
				if(commentCount>10){
					if(hotComments!=null && hotComments.size()>0){
						return newComments.size() + hotComments.size()+2;
					}else{
						return newComments.size()+1;
					}
				}else {
					return newComments.size() + 1;
				}
			}else{
				return 0;
			}
		}
	}

	/**
	 * Header positions return null, so callers must expect null items. The index mapping is the
	 * same one `getView` uses.
	 */
	@Override
	public Object getItem(int position) {
		Object o = null;
		if(isReply){
			o = newComments.get(position);
		}else if(commentCount >10 && hotComments.size()>0){
			if(position ==0 || position == hotComments.size()+1){
				o =null;
			}else if(position <=hotComments.size()){
				int newPostion = position-1;
				o = hotComments.get(newPostion);
			}else{
				// With 3 hot comments, position 6 maps to new comment 6-1-3-1 = 1, skipping both
				// header rows.
				int newPosition = position-1-hotComments.size()-1;
				o = newComments.get(newPosition);
			}			
		}else{
			if(position ==0){
				o=null;
			}else{
				int newPosition = position -1;
				o = newComments.get(newPosition);
			}		
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if(isReply){
			final Comment comment = newComments.get(position);
			view = getCommentView(comment);			
		}else{			
			if(commentCount > 10 && hotComments.size()>0){
				// The hot-section header row is inflated but set to GONE, so it takes no space.
				if(position == 0){
					view = View.inflate(context, R.layout.xdkb_comment_list_header, null);
					view.setVisibility(View.GONE);
					
					TextView header = (TextView)view.findViewById(R.id.comment_list_header);
					header.setText("热门"+typeStr);
					SpannableStringBuilder builder = new SpannableStringBuilder(header.getText().toString());
					ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
					ForegroundColorSpan whiteSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.special_title));
					if(header.length()>2){
						builder.setSpan(redSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(redSpan, 2, header.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						header.setText(builder);
					}
				}else if(position == hotComments.size()+1){
					view = View.inflate(context, R.layout.xdkb_comment_list_header, null);
					TextView header = (TextView)view.findViewById(R.id.comment_list_header);
					header.setText("全部"+typeStr);		
					SpannableStringBuilder builder = new SpannableStringBuilder(header.getText().toString());
					ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
					ForegroundColorSpan whiteSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.special_title));
					// The first two characters ("全部", "all") are coloured red and the rest gets
					// the `special_title` colour. This is done only when the text is longer than
					// two characters.
					if(header.length()>2){
						builder.setSpan(redSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(whiteSpan, 2, header.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						header.setText(builder);
					}
				}else if(position <=hotComments.size()){
					int newPosition = position-1;
					final Comment comment = hotComments.get(newPosition);
					view= getCommentView(comment);
				}else{
					int newPosition = position-1-hotComments.size()-1;
					final Comment comment = newComments.get(newPosition);
					view= getCommentView(comment);
				}
			}else{
				// Single-section layout: row 0 is the "all" header and row n shows
				// `newComments[n-1]`.
				if(position == 0){
					view = View.inflate(context, R.layout.xdkb_comment_list_header, null);
					TextView header = (TextView)view.findViewById(R.id.comment_list_header);
					header.setText("全部"+typeStr);		
					SpannableStringBuilder builder = new SpannableStringBuilder(header.getText().toString());
					ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
					ForegroundColorSpan whiteSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.special_title));
					if(header.length()>2){
						builder.setSpan(redSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(whiteSpan, 2, header.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						header.setText(builder);
					}		
				}else{
					int newPosition = position-1;
					final Comment comment = newComments.get(newPosition);
					view= getCommentView(comment);
				}
			}
			

		}
		
		
		return view;
	}
	
	/**
	 * Builds a fresh row on each call. Reply mode gets a one-line styled text; list mode gets the
	 * full comment row with avatar, praise, nested replies and a click-to-reply handler. Fields
	 * stay empty strings when `comment` is null.
	 */
	private View getCommentView(Comment dealComment){
		final Comment comment = dealComment;
		String userNameStr = "";
		String imageUrl = "";
		String tempTime = "";
		String countPraise = "";
		String contentStr  = "";
		if(comment != null){
			userNameStr = comment.getUserName();
			imageUrl = comment.getUserIcon();
			// Parses the creation time and gets a relative label from `DateUtils.compressData`.
			// Any parse failure is only printed, leaving `tempTime` empty or as already computed.
			try {
				SimpleDateFormat formatOne = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
				Date d1 = formatOne.parse(comment.getCreated());

				tempTime = DateUtils.compressData(new Date().getTime(), d1.getTime());
				// Example: "9天前" (9 days ago) yields t = 9, which is over 7, so the label becomes
				// month-day plus hours and minutes. "3天前" keeps the relative label.
				if (tempTime != null && tempTime.contains("天前")) {
					int t = Integer.parseInt(String.valueOf(tempTime.substring(0, tempTime.indexOf("天"))).trim());
					if (t > 7) {
						SimpleDateFormat formatTwo = new SimpleDateFormat("MM-dd HH:mm");
						tempTime = formatTwo.format(d1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			countPraise = comment.getCountPraise()+"";
			contentStr = comment.getContent();
		}
				
		
		View dealView;
		if (isReply) {
			dealView = View.inflate(context,
					R.layout.xdkb_soncomment_list_item, null);
			TextView replyText = (TextView)dealView.findViewById(R.id.reply_text);
			String userNameLine = userNameStr+"\n";
			String content = contentStr;
			String displayTime = "";
			// `displayTime` is empty, so the grey and size spans cover a zero-length range and
			// only the blue name line and black content show.
			SpannableString replyStr = new SpannableString(userNameLine + content+ displayTime);
			replyStr.setSpan(blueSpan, 0, userNameLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			replyStr.setSpan(blackSpan, userNameLine.length(), userNameLine.length()+ content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			replyStr.setSpan(greySpan, userNameLine.length()+ content.length(), userNameLine.length()+ content.length()+ displayTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			replyStr.setSpan(sizeSpan, userNameLine.length()+ content.length(), userNameLine.length()+ content.length()+ displayTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			replyText.setText(replyStr);
		} else {
			dealView = View.inflate(context,
					R.layout.xdkb_newcomment_list_item, null);

			final NewUIRoundImageView userPhoto = (NewUIRoundImageView) dealView
					.findViewById(R.id.newcomment_user_photo);
			final TextView userName = (TextView) dealView.findViewById(R.id.text_newcomment_author);
			TextView time = (TextView) dealView.findViewById(R.id.text_newcomment_time);

			final TextView greatCount = (TextView) dealView.findViewById(R.id.newcomment_great_count);
			FrameLayout priseBtn = (FrameLayout) dealView.findViewById(R.id.comment_prise_fl);
			final ImageView greatView = (ImageView) dealView.findViewById(R.id.newcomment_great_image);
			final ImageView greatCancleView = (ImageView) dealView.findViewById(R.id.newcomment_great_cancle_image);
			TextView commentContent = (TextView) dealView.findViewById(R.id.text_newcomment_content);
			ListView replyListView = (ListView) dealView.findViewById(R.id.reply_lv);
			LinearLayout moreReplyBtn = (LinearLayout) dealView.findViewById(R.id.more_reply_btn);
			
			final TextView newDianzan = (TextView)dealView.findViewById(R.id.dianzan_tv);

			// 默认显示未点赞的图标
			greatView.setVisibility(View.VISIBLE);
			greatCancleView.setVisibility(View.GONE);
			
			// Shows the commenter's icon URL, or the default head drawable when it is blank.
			refreshUserPhoto(imageUrl, userPhoto);

			userName.setText(YxyUtils.conversionMobile(userNameStr));
			time.setText(tempTime);
			greatCount.setText(countPraise);
			commentContent.setText(contentStr);
			// A local record means this device already praised the comment, so the "praised" icon
			// replaces the default one.
			Comment bean = commentDBHelper.select(comment.getId());

			if (bean != null) {
				greatView.setVisibility(View.GONE);
				greatCancleView.setVisibility(View.VISIBLE);
			}
			if(comment != null){
				// Replies bundled with the comment go into a nested adapter in reply mode. The
				// list view is hidden when there are none.
				final ArrayList <Comment> replyList = comment.getTopDiscuss(); 
				if (replyList != null && replyList.size() > 0) {
					XDKBCommentAdapter replyAdapter = new XDKBCommentAdapter(
							context, replyList, true);
					replyListView
							.setAdapter(replyAdapter);
					// The "more" button appears only with 3 or more bundled replies. It opens
					// `CommentReplyListActivity` with this comment's id as `parentId`.
					if (replyList.size() < 3) {
						moreReplyBtn.setVisibility(View.GONE);
					}
					else {
						moreReplyBtn.setVisibility(View.VISIBLE);
						moreReplyBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, CommentReplyListActivity.class);
								Bundle b = new Bundle();
								b.putInt("parentId", comment.id);
								intent.putExtras(b);
								activity.startActivity(intent);
							}
						});
					}
				} else {
					replyListView.setVisibility(View.GONE);
				}
			}

			// The praise handler runs inside the row, since it needs the row's own views.
			priseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, "点击了点赞的图片");
					
					// A visibility of 0 is `View.VISIBLE`: the praised icon is showing, so no
					// request is sent.
					if (greatCancleView.getVisibility()==0) {
						Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
					} else {
						final View btn = v;
						// The button stays disabled until the task's `onPostExecute` re-enables
						// it, which blocks repeat requests while one is in flight.
						btn.setEnabled(false);
						MyAsyncTask task = new MyAsyncTask(comment,
								greatCount, greatView, greatCancleView,newDianzan){
							@Override
							protected void onPostExecute(Map<String, String> result) {
								// The base method runs first, which starts the "+1" animation; the
								// 1 s delay below then lets it play before the view is hidden.
								super.onPostExecute(result);
								btn.setEnabled(true);
								//为了动画显示效果，让动画延迟1s后再隐藏这个动画控件。
								new Handler().postDelayed(new Runnable(){   
								     public void run(){ 
								    	 newDianzan.setVisibility(View.GONE);
								     }   
								  }, 1000);  
							}
						};
						task.execute();	
					
					}
				}
				
			});
			// Starts `CommentCommitActivity` as a reply to this comment. It passes the comment id
			// as `parentID`, the news id, title, type and pdf flag, and a hint "回复 " ("reply to")
			// plus the user name.
			dealView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(canReply){
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putBoolean("isCollect",false);
						bundle.putInt("parentID", comment.getId());
						bundle.putString("hintText", "回复 "+YxyUtils.conversionMobile(comment.getUserName()));
						bundle.putInt("newsid", theNewsID);
						bundle.putString("newsTitle", comment.getArticleTitle());
						bundle.putInt("type", type);
						bundle.putBoolean("isPdf", isPdf);
						intent.putExtras(bundle);
						intent.setClass(context, CommentCommitActivity.class);
						context.startActivity(intent);
					}
				}
			});
		}
		return dealView;
	}

	/**
	 * Does nothing unless logged in. It loads the stored "userPhoto" URL from the "user_info"
	 * preferences into `photo`.
	 */
	public void showUserPhoto(NewUIRoundImageView photo) {
		if (ReaderApplication.isLogin) {
			sp = activity.getSharedPreferences("user_info",
					activity.MODE_PRIVATE);

			if (sp != null) {
				String img = sp.getString("userPhoto", "");
				refreshUserPhoto(img, photo);
			}
		}
	}
	
	/**
	 * A null `photo` is ignored. A blank URL shows the default head drawable; otherwise the image
	 * loader fetches the URL, with display options built around that default drawable. Crop
	 * scaling is set either way.
	 */
	public void refreshUserPhoto(String imageUrl,NewUIRoundImageView photo){
		if (photo != null) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			if (imageUrl == null || StringUtils.isBlank(imageUrl)) {
				photo.setImageResource(R.drawable.comment_icon_head);
			}else {
				// The value changes once every 1,000,000 ms (about 16.7 minutes), so the URL, and
				// thus the cache entry, is reused within that window.
				Long timeStamp = System.currentTimeMillis()/1000000;
				imageLoader.displayImage(imageUrl+"?timestamp="+timeStamp, photo,
						ImageLoaderHelper.getInstance(context).getDisplayOptionsID(R.drawable.comment_icon_head),null);
			} 
			photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

	/**
	 * Sends one praise request off the main thread, then updates the row views it was given and
	 * the local praise record.
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

		private Comment comment;

		private TextView counterView;

		private ImageView greatView;

		private ImageView greatCancleView;
		
		private TextView newDianzan;

		public MyAsyncTask(Comment comment, TextView counterView,
				ImageView greatView, ImageView greatCancleView,TextView newDianzan) {
			this.comment = comment;
			this.counterView = counterView;
			this.greatView = greatView;
			this.greatCancleView = greatCancleView;
			this.newDianzan = newDianzan;
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {

			// With no account, "-1" is sent as the user id. The device id goes in `userOtherID` in
			// either case.
			Account acc = Account.checkAccountInfo();

			String userID = "-1";

			if (acc != null) {
				userID = acc.getUserId();
			}

			ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("id", comment.getId() + ""));
			values.add(new BasicNameValuePair("type", "1"));
			values.add(new BasicNameValuePair("eventType", "1"));
			values.add(new BasicNameValuePair("userID", userID));

			String deviceId = readApp.deviceId;

			values.add(new BasicNameValuePair("userOtherID", deviceId));

			values.add(new BasicNameValuePair("siteID", String
					.valueOf(ReaderApplication.siteid)));

			// Posts the parameters to the application's `columnServer`. The returned map is
			// expected to carry a "success" entry.
			HashMap<String, String> result = ReaderHelper
					.clickPrise(readApp.columnServer, values);
			return result;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// On success the in-memory count goes up by one, so the new value survives until the
			// list data is replaced. Example: 4 becomes 5 and the counter text reads "5".
			if (result.get("success").equals("true")) {
				int counter = comment.getCountPraise() + 1;
				comment.setCountPraise(counter);
				if (counterView != null) {
					greatView.setVisibility(View.GONE);
					greatCancleView.setVisibility(View.VISIBLE);
					newDianzan.setVisibility(View.VISIBLE);
					newDianzan.startAnimation(animation);
					counterView.setText(counter + "");
					
				}
				// Storing the comment locally makes `commentDBHelper.select` find it, so rows
				// built later for it start in the praised state.
				commentDBHelper.create(comment);
			} else {
				// Any result other than "true" shows "操作失败！请稍后重试" ("operation failed, please try
				// again later") and leaves the count unchanged.
				Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	

	/**
	 * Keeps `newComments` by reference but copies `hotComments`. A null hot list therefore just
	 * empties the hot section.
	 */
	public void setData(ArrayList<Comment>newComments,ArrayList<Comment> hotComments){
		this.newComments = newComments;
		this.hotComments.clear();
		if (hotComments != null) {
			this.hotComments.addAll(hotComments);
		}
	}
	

	/**
	 * Only values above 10 enable the hot section in `getCount`, `getItem` and `getView`.
	 */
	public void setCommentCount(int count){
		this.commentCount = count;
	}
	
	public void setIsPdf(boolean isPdf) {
		this.isPdf = isPdf;
	}

	/**
	 * Sent as "newsid" when opening the reply screen.
	 */
	public void setNewsId(int theNewsID) {
		this.theNewsID = theNewsID;
	}

	public void canReply(boolean canReply){
		this.canReply = canReply;
	}
}
