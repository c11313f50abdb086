/*
 * Shows the signed-in user's own comments of one comment type, fetched from the comment server in
 * pages of 20. onCreateView calls loadingData, which runs MyCommentTask. The task downloads the
 * first page, writes it to a per-user, per-type phone file, and then calls showData, which reads
 * the data back through ReaderHelper and builds the adapter. Reaching the list bottom calls
 * getNextData, which fetches the next page on a plain thread and appends it on the main thread.
 * The first load, pull-to-refresh and paging share loadGeneration, isLoadingMore, isHashMore and
 * dataCount, and tapping a row opens a detail screen chosen by the comment's article type.
 */
package com.solravo.dzrb.zhsh.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.AskGovContentActivity;
import com.solravo.dzrb.zhsh.activity.ImageViewActivity;
import com.solravo.dzrb.zhsh.activity.NewsContentActivityActivity;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.ActivityBean;
import com.solravo.dzrb.zhsh.bean.AskGovBean;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.firstissue.HomeMainView;
import com.solravo.dzrb.zhsh.util.YxyUtils;
import com.solravo.dzrb.zhsh.view.FooterView;
import com.solravo.dzrb.zhsh.view.ListViewOfNews;
import com.solravo.dzrb.zhsh.view.NewUIRoundImageView;
import com.solravo.dzrb.zhsh.view.NfProgressBar;
import com.founder.dpsstore.HTTPUtils;
import com.founder.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MyCommentListFragment extends BaseFragment{
	
	private static String TAG = "MyCommentFragment";
	private static final int COMMENT_TYPE_PINGLUN  = 0;//文章评论
	private static final int COMMENT_TYPE_ZHUIWEN  = 1;//追问评论
	
	/**
	 * Public and static, so it is shared by every instance; MyCommentTask writes only its own
	 * field of the same name, never this one.
	 */
	public static String jsonData;
	private static Context mContext = null;
	/**
	 * Static, so an instance created without an account keeps whatever id an earlier instance set,
	 * starting from "0".
	 */
	private static String userId = "0";
	private static boolean hasData = false;
	private Activity activity;
	private ReaderApplication readApp = null;
	private String myCommentUrl;
	private FooterView footerView = null;
	private NfProgressBar progress;
	private ListViewOfNews listView;
	private RelativeLayout to_active_page;
	private int commentType;
	private boolean hasMore;
	private MyCommentAdapter adapter;
	private String entity;
	private String activityName;
	private View view;
	private LinearLayout prepareLL;
	private int theNewsID;
	private String theContentUrl="";
	private String theShareUrl;
	private String articleType="";
	private String theTitle = "";
	private HomeMainView main_show_view;
	private LinearLayout myactivity_prepare_ll;
	private LinearLayout myactivity_data_ll;
	private TextView toActivity;
	/**
	 * True only when the last page came back with exactly 20 comments, meaning another page may
	 * exist.
	 */
	private boolean isHashMore = false;
	/**
	 * Set while a page request is in flight, so repeated bottom events cannot start a second
	 * request for the same offset.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Bumped by every full reload; a page response whose captured value no longer matches is
	 * discarded.
	 */
	private int loadGeneration = 0;
	/**
	 * Start offset of the next page request: the number of comments already in commentList.
	 */
	private int dataCount;//数据条数，当前条数
	private ArrayList<Comment> commentList = new ArrayList<Comment>();
	private ArrayList<HashMap<String, String>> imagesList = new ArrayList<HashMap<String, String>>();
	private boolean isOutTime;
	
	private SharedPreferences user_info;
	private SharedPreferences sp;
	private ImageLoadingListener animateFirstListener;
	private ImageLoader imageLoader;
	
	/**
	 * Shows a parse-error toast for message code -1 and ignores every other code.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(mContext, "解析数据错误", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		imageLoader=ImageLoader.getInstance();
		// getArguments() must return a bundle here, or this line throws; a missing "type" key
		// falls back to article comments (0).
		commentType = getArguments().getInt("type",COMMENT_TYPE_PINGLUN);
		animateFirstListener=new AnimateFirstDisplayListener();
		// The offline check runs at creation and again before each photo load, so images come
		// only from cache while offline.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		// With no account, userId keeps its previous value rather than being reset.
		Account account = Account.checkAccountInfo();
		if(account != null) {
			userId = account.getUserId();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.member_center_mycomment, container, false);
		initView(view);
		// Loading starts from onCreateView, so each time the view is recreated the first page is
		// downloaded again.
		loadingData();
		return view;
	}

	private void initView(View view){
		footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		progress = (NfProgressBar) view.findViewById(R.id.member_center_mycomment_progress);
		progress.setVisibility(View.VISIBLE);
		prepareLL = (LinearLayout)view.findViewById(R.id.mycomment_prepare_ll);
		listView = (ListViewOfNews) view.findViewById(R.id.member_center_mycomment_lv);
		// Pull-to-refresh restarts from the first page through loadingData, dropping any pending
		// next-page result.
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				loadingData();
			}
		});
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				Log.i(TAG,"isHashMore==="+isHashMore);
				// Paging is skipped when the last page was short or a request is still running.
				if(isHashMore && !isLoadingMore){
					getNextData();
				}
			}
		});
		
	} 
	
	private void dealArticleItemClick(int position,Comment comment,int type ) {
		String theContentUrl = "";
		// Type -1 marks a comment made on the PDF page view, whose content comes from pubServer
		// instead of columnServer.
		if(type==-1){//说明是pdf原貌模式下的评论
			theContentUrl = readApp.pubServer + "getPaperArticle?id="
			+ comment.getArticleId();
		}
		else{
			theContentUrl = readApp.columnServer
			+ "getArticleContent?articleId="+comment.getArticleId();
		}
		
		// On Android File.separator is "/", so this yields
		// ".../getShareArticle/<CustomerId>/<siteid>/<articleId>".
		String theShareUrl = readApp.columnServer + "getShareArticle"
				+ File.separator + ReaderApplication.CustomerId + File.separator
				+ ReaderApplication.siteid + File.separator + comment.getArticleId();
		Bundle bundle = new Bundle();
		// parseInt throws NumberFormatException if the article id is not numeric.
		bundle.putInt("theNewsID", Integer.parseInt(comment.getArticleId()));
		bundle.putString("imageUrl", "");
		bundle.putString("columnId", "");
		bundle.putInt("totalCounter", 1);
		// totalCounter is 1 here, so the detail screen receives only the tapped article, with
		// position passed as currentID.
		bundle.putInt("currentID", position);
		bundle.putInt("thisParentColumnId", 0);
		bundle.putString("thisParentColumnName", "");
		bundle.putString("articleType",comment.getAttr());
		bundle.putString("theTitle", comment.getArticleTitle());
		bundle.putString("theAbstract", comment.getArticleTitle());
		bundle.putString("theShareUrl", theShareUrl);
		bundle.putString("theContentUrl", theContentUrl);
		bundle.putBoolean("isCollect", false);
		bundle.putBoolean("isTuiS", false);
		bundle.putInt("thecommentCount", comment.getCountDiscuss());
		if(type==-1){//说明是pdf原貌模式下的评论
			bundle.putBoolean("isPdf", true);
		}
		bundle.putBoolean("isMyComment", true);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, NewsContentViewActivity.class);
		startActivity(intent);
		
	}
	
	/**
	 * Opens the picture viewer; unlike the other handlers it passes the article id as a string
	 * under "fileId" without parsing it.
	 */
	private void dealImageItemClick(int position,Comment comment){
		String theContentUrl = readApp.columnServer
		+ "getArticleContent?articleId="+comment.getArticleId();
		String theShareUrl = readApp.columnServer + "getShareArticle"
								+ File.separator + ReaderApplication.CustomerId + File.separator
								+ ReaderApplication.siteid + File.separator + comment.getArticleId();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Log.i(TAG, "点击查看某一个图片");
		bundle.putString("shareUrl",theShareUrl);
		bundle.putInt("position", position);
		bundle.putBoolean("isCollect", false);
		bundle.putBoolean("isTuiS", false);
		bundle.putBoolean("isPdf", false);
		bundle.putBoolean("isMyComment", true);
		bundle.putString("fileId",comment.getArticleId());
		bundle.putString("columnId",""); 
		bundle.putInt("theParentColumnId", 0); 
		bundle.putString("theParentColumnName", ""); 
		bundle.putString("theContentUrl",  theContentUrl); 
		bundle.putInt("thecommentCount", comment.getCountDiscuss());
		intent.putExtras(bundle);
		intent.setClass(mContext, ImageViewActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Passes only the file id and discussion count; AskGovContentActivity gets everything else
	 * from the serialized bean.
	 */
	private void dealAskGovItemClick(Comment comment){
		AskGovBean askGovBean = new AskGovBean();
		askGovBean.setFileId(Integer.parseInt(comment.getArticleId())); 
		askGovBean.setCountDiscuss(comment.getCountDiscuss());
        Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("askGovBean", askGovBean);
		intent.putExtras(bundle);
		intent.setClass(activity, AskGovContentActivity.class);
		activity.startActivity(intent);
	}
	
	private void loadingData(){
		// Incrementing the generation first makes any getNextData reply still in flight ignore
		// itself.
		loadGeneration++;
		isLoadingMore = false;
		isHashMore = false;
		dataCount = 0;
		// Always requests from offset 0, for example "myDiscuss?id=0&type=1&start=0&count=20".
		myCommentUrl = readApp.commentServer+"myDiscuss?id="
				+userId + "&type="+commentType
				+"&start="+dataCount+"&count=20";
		Log.d( TAG, myCommentUrl);
		MyCommentTask activityTask = new MyCommentTask(myCommentUrl);
		activityTask.execute();
	}
	
	
	public void showData() {
		// Reads through ReaderHelper with the same user id, type and phone store place that
		// MyCommentTask used when writing the file.
		HashMap<String,Object> mCommentData = ReaderHelper.getmemberCenterMyCommentMap(mContext,userId,commentType,FileUtils.STORE_PLACE_PHONE);
		if(mCommentData!=null&&mCommentData.size()>0){
			if(mCommentData.containsKey("comments")){
				commentList = (ArrayList<Comment>) mCommentData.get("comments");
			}
			// A full page of 20 sets isHashMore; 7 comments clear it. A user with exactly 20
			// comments therefore triggers one more request that comes back empty.
			if(commentList.size()==20){
				isHashMore = true;
			}else{
				isHashMore = false;
			}
			if(commentList!=null&&commentList.size()>0){
				// Next page starts after the loaded rows, e.g. 20 loaded gives start=20.
				dataCount = commentList.size();
				if (!isHashMore) {
					listView.removeFooterView(footerView);
				}
				// A new adapter replaces the old one, so a refresh replaces the list instead of
				// appending to it.
				adapter = new MyCommentAdapter(commentList);
				listView.setAdapter(adapter);
			}else{
				// Empty or missing data hides the list and shows the placeholder layout.
				listView.setVisibility(View.GONE);
				prepareLL.setVisibility(View.VISIBLE);
			}
		}else{
			listView.setVisibility(View.GONE);
			prepareLL.setVisibility(View.VISIBLE);
		}
	}
	
	private void dealActivityItemClick(Comment comment,int position) {
		ActivityBean activityBean = new ActivityBean();
		activityBean.setCountDiscuss(comment.getCountDiscuss());
		activityBean.setFileId(Integer.parseInt(comment.getArticleId()));
		activityBean.setTitle(comment.getArticleTitle());
		activityBean.setEntryType(comment.getEntryType());
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Log.i(TAG, "点击查看新闻详情页");
		bundle.putString("columnId", "0");
		// Unlike article clicks, the activity screen receives the whole list size and the tapped
		// position.
		bundle.putInt("totalCounter", commentList.size());
		bundle.putInt("currentID", position);
		bundle.putInt("theNewsID", activityBean.getFileId());
		bundle.putInt("thisParentColumnId", 0);
		bundle.putString("thisParentColumnName", "");
		bundle.putString("fullNodeName", "");
		bundle.putInt("thecommentCount",activityBean.getCountDiscuss());
		
		// The same bean goes under both "thisMap" and "data".
		bundle.putSerializable("thisMap", activityBean);
		bundle.putSerializable("data", activityBean);
		bundle.putInt("entryType", activityBean.getEntryType());// 文章类型
		intent.putExtras(bundle);
		intent.setClass(mContext, NewsContentActivityActivity.class);
		activity.startActivity(intent);
	}

	private void getNextData() {
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		isLoadingMore = true;
		// Captures the current generation so the reply can tell whether a refresh started
		// meanwhile.
		final int generation = loadGeneration;
		
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message message) {
				// The footer is reset even for a stale reply, but the stale data is then dropped.
				// isLoadingMore is left alone because loadingData already cleared it.
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				if (generation != loadGeneration) {
					return;
				}
				isLoadingMore = false;
				
				// Code -1 means a null or blank response; isLoadingMore is cleared so the next
				// bottom event retries, and isHashMore keeps its old value.
				if (message.what != -1) {
					HashMap<String, Object> moreMap = (HashMap<String, Object>) message.obj;
					ArrayList<Comment> moreCommentList = new ArrayList<Comment>();
					if(moreMap!=null&&moreMap.containsKey("comments")){
						moreCommentList = (ArrayList<Comment>) moreMap.get("comments");
					}
					// Same full-page rule as showData: exactly 20 new comments means more may
					// follow.
					if(moreCommentList.size()==20){
						isHashMore = true;
					}else{
						isHashMore = false;
					}
					if(moreCommentList!=null&&moreCommentList.size()>0){
						commentList.addAll(moreCommentList);
					}
					if(commentList!=null&&commentList.size()>0){
						dataCount = commentList.size();
						listView.loadingStop();
						// The adapter gets the same list it already holds, so notifyDataSetChanged
						// is what makes the appended rows appear.
						adapter.setDatas(commentList);
						adapter.notifyDataSetChanged();
						if (!isHashMore) {
							listView.removeFooterView(footerView);
						} else {
							// Re-adds the footer only when the list does not already report one
							// footer, so it is never added twice.
							if(listView.getFooterViewsCount()!=1){
								listView.addFooterView(footerView);
							}
						}
					}
					
				}
			}
		};
		new Thread() {
			public void run() {
				// The offset is read on the worker thread at request time, e.g. 40 loaded comments
				// request start=40.
				myCommentUrl = readApp.commentServer+"myDiscuss?id="
						+userId + "&type="+commentType
						+"&start="+dataCount+"&count=20";
				String json = YxyUtils.getData(myCommentUrl);
				//需要处理当json为""的情况
				if(json!=null&&!StringUtils.isBlank(json)){
					HashMap<String,Object> map = ReaderHelper.getmemberCenterMyCommentMapFromString(mContext,json);
					Message message = Message.obtain();
					message.what = 1;
					message.obj = map;
					handler.sendMessage(message);
				}else{
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	
	/**
	 * Holds a reference to the caller's list rather than a copy; setDatas swaps that reference and
	 * the caller must then notify.
	 */
	class MyCommentAdapter extends BaseAdapter{

		private ArrayList<Comment> dataList;
		
		public MyCommentAdapter(ArrayList<Comment> dataList) {
			super();
			this.dataList = dataList;
		}
		public void setDatas(ArrayList<Comment> dataList) {
			this.dataList = dataList;
		}	

		@Override
		public int getCount() {
			// A null list shows as an empty list instead of throwing.
			return dataList==null?0:dataList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyCommentHolder holder = null;
			if(convertView != null) {
				 holder = (MyCommentHolder) convertView.getTag();
			}else{
				holder = new MyCommentHolder();
				convertView = View.inflate(mContext, R.layout.mycomment_listview_item, null);
				holder.author = (TextView)convertView.findViewById(R.id.mycomment_author);
				holder.time = (TextView)convertView.findViewById(R.id.mycomment_time);
				holder.content = (TextView)convertView.findViewById(R.id.mycomment_content);
				holder.diver = (ImageView)convertView.findViewById(R.id.mycomment_divider);
				holder.greatCount = (TextView)convertView.findViewById(R.id.mycomment_great_text);
				holder.imageView=(NewUIRoundImageView) convertView.findViewById(R.id.mycomment_user_photo);
				holder.relateArticle=(TextView)convertView.findViewById(R.id.mycomment_relate_article);
				convertView.setTag(holder);
			}
			// Every row shows the logged-in user's own photo from preferences, since these are the
			// user's comments; no per-comment photo is read.
			showUserPhoto(holder.imageView);
			final Comment comment = dataList.get(position);
			if(comment!=null){
				holder.author.setText(comment.getUserName());
				String publishtimeStr=comment.getCreated();
				// Converts the comment's creation time string to a relative display through
				// DateUtils.
				String displayTime=DateUtils.transRelativeTime(publishtimeStr);
				holder.time.setText(displayTime);
				holder.content.setText(comment.getContent());
				holder.greatCount.setText(""+comment.getCountPraise());
				//设置原文标题
				holder.relateArticle.setText("原文："+comment.getArticleTitle());
			}
			// The listener is set again on every bind, so a recycled row always routes to the
			// comment now at this position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i(TAG, "点击了position==="+position);
					// Routing by article type: 1 opens the picture viewer, 101 the ask-government
					// page, 102 the activity page, and anything else, including -1 for PDF, the
					// article page.
					int type = comment.getArticleType();
					if(type==1){
						dealImageItemClick(position, comment);//去看个图片
					}
					else if(type==101){
						dealAskGovItemClick(comment);
					}
					else if(type==102){
						dealActivityItemClick(comment,position);
					}
					else{
						dealArticleItemClick(position,comment,type);
					}
				}
			});
			
			return convertView;
		}
	}
	
	class MyCommentHolder {
		TextView author;
		TextView time;
		TextView content;
		ImageView diver;
		TextView greatCount;
		NewUIRoundImageView imageView;
		TextView relateArticle;
		
	}
	
	/**
	 * Downloads the first page off the main thread and caches it. onPostExecute hands display to
	 * showData, which reads the cached copy.
	 */
	class MyCommentTask extends AsyncTask<Void, Void, Void> {
		String myorderUrl;
		String jsonData;
		
		public MyCommentTask(String myActiveUrl) {
			myorderUrl = myActiveUrl;
		}
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			jsonData = YxyUtils.getData(myorderUrl);
			// For user "0" and type 1 this yields
			// "FounderReader/MyCommentData/0_type1_mycomment.txt".
			String folderName = "FounderReader" + File.separator
					+ "MyCommentData";
			String fileName = userId+"_type"+commentType+"_mycomment.txt";
			// A null download writes nothing, so any file left from an earlier load stays in place
			// for showData.
			if (jsonData != null) {
				FileUtils.writeFile(mContext,
						folderName, fileName, jsonData.getBytes(),
						FileUtils.STORE_PLACE_PHONE);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread: it hides the spinner, ends the pull-to-refresh state and
			// makes sure the footer exists before showData decides whether to remove it.
			progress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.onRefreshComplete();
			if(listView.getFooterViewsCount()!=1){
				listView.addFooterView(footerView);
			}
			showData();
			
		}
	}
	/**
	 * Does nothing when not logged in, so the image view keeps whatever image it already had.
	 */
	public void showUserPhoto(NewUIRoundImageView photo){
		if (ReaderApplication.isLogin) {
				sp = activity.getSharedPreferences(
						"user_info", 0);
				if (sp != null) {
					String img = sp.getString("userPhoto", "");
					refreshUserPhoto(img, photo);
				}	
		}
	}
	public void refreshUserPhoto(String imageUrl,NewUIRoundImageView photo){
		if(photo!=null){
			ImageLoader imageLoader = ImageLoader.getInstance();
			// A null or blank URL falls back to the bundled default photo.
			if (imageUrl!=null&&!StringUtils.isBlank(imageUrl)) {
			
				// Checked before each load so that, while offline, the loader serves only images
				// it already has cached.
				imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
				imageLoader.displayImage(imageUrl, photo,null,null);
			}else{
				photo.setImageResource(R.drawable.userphoto);
			}
			photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
	/**
	 * Fades an image in over 100 ms the first time its URI finishes loading. Later loads of the
	 * same URI appear without fading, because the static synchronized list is shared by all
	 * listener instances.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
