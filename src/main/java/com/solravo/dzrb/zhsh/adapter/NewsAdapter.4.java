package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.ImageViewActivity;
import com.solravo.dzrb.zhsh.activity.InnerWebView;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.FocusData;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.solravo.dzrb.zhsh.view.ChannelHeaderView;
import com.solravo.dzrb.zhsh.view.DataColumnHeaderView;
import com.solravo.dzrb.zhsh.view.HeaderView;
import com.solravo.dzrb.zhsh.view.LocHeaderView;
import com.solravo.dzrb.zhsh.view.NewHeaderView;
import com.solravo.dzrb.zhsh.view.PoliticalSituationHeaderView;
import com.solravo.dzrb.zhsh.view.SelfadaptionImageView;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsAdapter extends ArrayAdapter<HashMap<String, String>> {
	private ArrayList<HashMap<String, String>> dataList;

	private ArrayList<HashMap<String, String>> topDataList;

	Activity activity;

	Context mContext;

	private String columnId;

	private int thisParentColumnId;
	
	private Column currentColumn;
	
	private String fullNodeName;
	
	private String thisParentColumnName;
	
	private ReaderApplication readApp;
	
	private HomeSideShowView myMoveView;
	
	private List<String> mKeyWords;

	private FocusData focusData;
	
	/**
	 * This is static, so the last getNetType call decides the value for every adapter instance.
	 */
	public static boolean is2Gor3G = false;

	/**
	 * 是否为我的关注
	 */
	private boolean isMyFocus = false;
	
	private boolean isMainView;
	
	private boolean isRecommend;

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * This list is static and shared by every adapter, keyed by image URI. An image already
		 * shown once in the process, for example in a recycled row, appears without the 100 ms
		 * fade.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}
	
	static class Holder {
		TextView textView;
		TextView time;
		TextView sourceView;
		TextView tag;
		TextView abstract_tv;
		TextView readCount_tv;
		TextView count_pic_tv;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;

		TextView commentCountTV;

		View station;
		View image_station = null;
		ImageView readCount_ico = null;
		ImageView commentCount_ico = null;
		RelativeLayout gridLinearLayout;
	}
	
	/**
	 * 图片列表条目的点击事件
	 * @param textView
	 * @param abstractView
	 * @param thisMap
	 * @param currentID
	 */
	protected void dealImageItemClick(final TextView textView, TextView abstractView,
			final HashMap<String, String> thisMap,int currentID) {
		if (textView != null) {
			// The title is greyed to mark the item as read before the slide-menu check, so it
			// changes even when no page opens.
			textView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		// The click is counted before the slide-menu check, so it is recorded even when the tap
		// only closes the menu.
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName,isRecommend);//点击统计
		
		int now_state=0;
		
		if (myMoveView!= null) {
			now_state = myMoveView.getNowState();
		}
		//如果是先划出来栏目列表
		if (myMoveView!= null && now_state==1 || now_state==2 ) {
			myMoveView.moveToMain(true);
		}else{
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		Log.i("NewsAdapter","点击查看某一个图片");
		bundle.putString("shareUrl", MapUtils.getString(thisMap,"shareUrl"));
		bundle.putString("theContentUrl",
				MapUtils.getString(thisMap,"contentUrl"));
		bundle.putBoolean("isCollect", false);
		
		bundle.putString("fileId", MapUtils.getString(thisMap,"fileId"));
		// This is true only when a non-empty keyword list was set through setSearchKeyWords.
		bundle.putBoolean("isSearchResult", mKeyWords != null && mKeyWords.size()>0 ? true : false);
		bundle.putString("columnId", columnId);
		bundle.putInt("theParentColumnId", thisParentColumnId);
		bundle.putInt("countPraise",MapUtils.getInteger(thisMap,"countPraise"));
		bundle.putString("theParentColumnName", thisParentColumnName);
		bundle.putString("version", MapUtils.getString(thisMap,"version"));
		bundle.putString("title", MapUtils.getString(thisMap,"title"));
		bundle.putString("articleType", MapUtils.getString(thisMap,"articleType"));
		bundle.putInt("thecommentCount", MapUtils.getInteger(thisMap,"countDiscuss"));
		if (currentColumn!=null) {
			bundle.putString("fullNodeName", currentColumn.getFullNodeName());
		}
		intent.putExtras(bundle);
		intent.setClass(mContext, ImageViewActivity.class);
		activity.startActivity(intent);		
		}
	}

	/**
	 * 广告列表条目的点击事件
	 * @param textView
	 * @param abstractView
	 * @param thisMap
	 * @param currentID
	 */
	protected void dealAdItemClick(final TextView textView, TextView abstractView,
			final HashMap<String, String> thisMap, int currentID) {

		if (textView != null) {
			textView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		// The click is counted before the slide-menu check, so it is recorded even when the tap
		// only closes the menu.
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName,isRecommend);//点击统计
		int now_state=0;
		
		if (myMoveView!= null) {
			now_state = myMoveView.getNowState();
		}
		//如果是先划出来栏目列表
		if (myMoveView!= null && now_state==1 || now_state==2 ) {
			myMoveView.moveToMain(true);
		}else{	
		String url = MapUtils.getString(thisMap,"contentUrl");
		String videoUrl = MapUtils.getString(thisMap,"videoUrl");
		Log.i("NewsAdapter", "要播放的url===="+videoUrl);
		// A non-empty videoUrl takes precedence, and contentUrl is then not opened at all.
		if (videoUrl!=null&&!videoUrl.equals("")) {
			//包含视频资源
			Log.i("NewsAdapter", "广告稿件中有视频资源");
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i("NewsAdapter","开始播放视频了");
				Uri uri = Uri.parse(videoUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");
				intent.setDataAndType(uri, "video/*");
				try {
					// The result comes back to the hosting activity's onActivityResult with
					// request code 202.
					activity.startActivityForResult(intent,202);
				} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			}else {
			Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
			
		}else{
			Log.i("NewsAdapter", "广告稿件中没有视频资源");
			if (url.startsWith("HTTP://")) {
				url = "http" + url.substring(4);
			} else if (url.startsWith("HTTPS://")) {
				url = "https" + url.substring(5);
			}
			Log.i("NewsAdapter","NewsAdapter-dealAdItemClick-thisMap:"+thisMap.toString());		
			Intent intent = new Intent(activity, InnerWebView.class);
			intent.putExtra("URL", url);
			Bundle bundle = new Bundle();
			//判断链接地址中内容投票链接截取出正确的投票类型vType传入web内
			if (url.contains("/amucsite/vote/vote.html?")) {
				// The URL must contain "vType=" followed later by "&uid", or the substring bounds
				// are invalid and it throws. For example, "vote.html?vType=0&uid=5" gives "0".
				String urlvType = url.substring(url.lastIndexOf("vType=")+"vType=".length(),url.lastIndexOf("&uid"));
				Log.i("NewsAdapter", "NewsAdapter--vType--" + urlvType);
				// A vType of "0" is a real-name vote. It needs a logged-in user, whose id is
				// passed as "uid"; without login the user is sent to log in and no page opens.
				if (urlvType!=null&&urlvType.equals("0")) {//0代表实名投票
					if (!ReaderApplication.isLogin) {
						Toast.makeText(mContext, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
						activity.startActivity(new Intent(activity,NewLoginActivity.class));
						return;
					}
					Account account = Account.checkAccountInfo();
					String uid = account.getUserId();
					bundle.putString("uid", uid);//实名投票需要uid参数
				}
			}
			// shareUrl is read again from the map, so it keeps the original scheme case, unlike
			// the URL passed as "URL".
			bundle.putString("shareUrl", MapUtils.getString(thisMap,"contentUrl"));
			// InnerWebView receives fileId as an int here, while ImageViewActivity receives it as
			// a string.
			bundle.putInt("fileId", MapUtils.getInteger(thisMap,"fileId"));
			bundle.putString("title", MapUtils.getString(thisMap,"title"));
			bundle.putString("imageUrl", MapUtils.getString(thisMap,"picSmall"));
			bundle.putString("title", MapUtils.getString(thisMap,"title"));

			bundle.putString("isHasShare", "true");

			if (currentColumn!=null) {
				bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			}
			intent.putExtras(bundle);
			try {
				activity.startActivity(intent);
				// The transition must be set right after startActivity for it to apply to this
				// launch.
				activity.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} catch (ActivityNotFoundException e) {
				Log.w("NewsAdapter", "Nothing available to handle " + intent);
			}
		}
		}
	}
	
	/**
	 * 判断网络类型
	 * @param context 上下文
	 */
	public static boolean getNetType(Context context){
		boolean result = false;
		// Any exception makes this return false and leaves the static is2Gor3G unchanged. That
		// includes having no active network, or a mobile network with no extra info.
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			
			// Only an active network whose type name is "wifi" (any case) counts as Wi-Fi; every
			// other type is treated as mobile.
			if(info.getTypeName().toLowerCase().equalsIgnoreCase("wifi")){
				is2Gor3G = false; // WIFI
			} else {
				info.getExtraInfo().toLowerCase();
				is2Gor3G = true;
			}
			result = is2Gor3G;
		} catch (Exception e) {
			
		}
		return result;
	};
	
	/**
	 * 搜索栏目，基准搜索标题，对找到的关键词变色，并返回处理后的标题
	 *
	 * @param title
	 *            待处理的搜索栏标题
	 * @param keyword
	 *            搜索的关键词
	 * @return 处理后的标题
	 */
	public static String matcherSearchTitle(String title, String keyword) {
		String content = title;
		// The keyword is used as regular expression syntax, not literal text, and "(?i)" makes the
		// match case-insensitive.
		String wordReg = "(?i)" + keyword;

		StringBuffer sb = new StringBuffer();
		Matcher matcher = Pattern.compile(wordReg).matcher(content);
		while (matcher.find()) {
			// The matched text keeps its original case inside the red font tag. For example, "Java
			// news" with keyword "java" becomes "<font color='#ff0000'>Java</font> news".
			matcher.appendReplacement(sb, "<font color='#ff0000'>"
					+ matcher.group() + "</font>");
		}
		matcher.appendTail(sb);

		content = sb.toString();
		Log.i("Utils", content);
		Log.i("Utils", content);
		return content;
	}
	

	private static final class ViewCache {
		ImageView tagVideoView = null;
		TextView readCountTV = null;
		TextView commentCountTV = null;
		TextView titleView = null;
		TextView sourceView = null;
		TextView abstractView = null;
		ImageView imageView = null;
		TextView timeView = null;
		TextView tagView = null;
		
		View station;
		View image_station = null;
		ImageView readCount_ico = null;
		ImageView commentCount_ico = null;
	}

	private static final class FoodViewCache {
		TextView titleView = null;
		TextView phoneView = null;
		ImageView imageView = null;
		TextView addressView = null;
	}

	/**
	 * 广告ViewCache
	 */
	private static final class AdViewCache {
		TextView titleView=null;
		TextView tag=null;
		TextView readCountTV=null;
		SelfadaptionImageView image1=null;
	}

	private static final class ActivityItemViewCache {
		ImageView imageView_top = null;
		TextView news_item_title = null;
		TextView activity_start_end_time = null;
		TextView activity_status=null;
		TextView end_line = null;
		TextView end_assist=null;
		TextView number_entries = null;
	}
	
	/**
	 * 优惠券ViewCache
	 */
	private static final class CouponItemViewCache {
		ImageView coupon_imageView = null;
		TextView coupon_item_title = null;
		TextView coupon_start_end_time = null;
	}

	private static final class ImageItemViewCache {
		TextView image_title = null;
		TextView timeView = null;
		TextView sourceView = null;
		TextView tag = null;
		TextView readCountTV = null; //阅读数
		public TextView commentCountTV; 
		ImageView imagelist_image1 = null;
		ImageView imagelist_image2 = null;
		ImageView imagelist_image3 = null;
		LinearLayout station = null;
		View image_station = null;
		ImageView readCount_ico = null;
		ImageView commentCount_ico = null;
	}

	private static final class BallotItemViewCaceh {
		TextView ballotTitleView = null;
		TextView ballotAbstractView = null;
		ImageView ballotImageView = null;
		TextView ballotStatusView = null; // 状态

	}

	/**
	 * 积分商城列表ViewCache
	 */
	private static final class IntgralMallItemViewCache {
		TextView IntgralMallTitle;
		ImageView IntgralMallImage;
		TextView IntgralMallScore;
		TextView IntgralMallSurplus;
		Button IntgralMallHotSign;
	}

	private static final class ViewSpotItemViewCache {
		TextView readCountTV = null; // 阅读量
		TextView titleView = null; // 标题
		TextView abstractView = null; // 副标题
		ImageView imageView = null;
		TextView timeView = null;
		TextView tag = null;
		TextView discount = null;
		TextView position = null;

	}

	/**
	 * 头部视图容器
	 */
	private static final class ViewCacheHeadLine {
		HeaderView headerView = null;
	}
	/**
	 * 频道头部容器
	 */
	private static final class ViewCacheHeadChannel {
		ChannelHeaderView channelHeaderView = null;
	}

	private static final class ViewNewCacheHead {
		NewHeaderView newHeaderView = null;
	}
	/**
	 * 同城头部容器
	 */
	private static final class ViewLocCacheHead {
		LocHeaderView locheaderView = null;
	}

	/**
	 * 数据专栏
	 */
	private static final class ViewDataColumnCacheHead {
		DataColumnHeaderView dataColumnHeaderView = null;
	}
	
	/**
	 * 政情
	 */
	private static final class ViewPSCacheHead {
		PoliticalSituationHeaderView psHeaderView = null;
	}
	
	/**
	 * 同城头部
	 */
	private static final class ViewDzLocHeaderCache{
		View dzLocHeader = null;
	}

    private static final class PoliticalSituationViewCache{
        ImageView pslist_userphoto;
        TextView pslist_username;
        TextView pslit_userinfo;
        TextView pslist_text;
    }
	
	public ArrayList<HashMap<String, String>> getTopData() {
		return topDataList;
	}

	/**
	 * 文字过滤转义
	 */
	public static String stringFilter(String str) {
		String temp;
		// Full-width punctuation is turned into ASCII; for example "【通知】：好！" becomes "[通知]:好!".
		// The 『』 marks are then removed and the result is trimmed.
		temp = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":").replaceAll("，", ",")
				.replaceAll("“", "\"").replaceAll("”", "\"")
				.replaceAll("（", "(").replaceAll("）", ")");
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(temp);
		temp = m.replaceAll("").trim();
		return temp;
	}

	/** 设置搜索关键字列表，以达到变色效果 */
	public void setSearchKeyWords(List<String> mKeyWords) {
		this.mKeyWords = mKeyWords;
	}

	/** 设置是为我的关注 */
	public void setIsMyFocus(boolean isMyFocus) {
		this.isMyFocus = isMyFocus;
	}

	public void setFocusDataInfo(FocusData focusData) {
		this.focusData = focusData;
	}
	
	/** 头条隐藏 */
	public void hiddenTopViewpager(){
		// This has the same effect as isMainView(true).
		isMainView = true;
	}
	

	/** 设置是否是主页 */
	public void isMainView(boolean b){
		isMainView = b;
	}
	
	/** 从条目的扩展属性中读取头图样式，默认为1 */
	private int getHeadingChartStyle(int position) {

		String extproperty = MapUtils.getString(dataList.get(position),"extproperty");
		HashMap<String, String> ext;
		// The style stays 1 when extproperty is null, blank or parses to an empty map. Otherwise
		// the value read for "headingChartStyle" replaces it.
		int headingChartStyle = 1;
		if (extproperty != null && !StringUtils.isBlank(extproperty)) {
			ext = JsonUtils.toHashMap(extproperty);
			if (ext != null && ext.size() > 0) {
				headingChartStyle = MapUtils.getInteger(ext,"headingChartStyle");
			}
		}
		return headingChartStyle;
	}


}
