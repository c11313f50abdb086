/*
 * Feeds a list screen from news entries held as string maps, and turns each list position into a
 * row type, a row view and a click action. getCount and getItemViewType decide how many rows exist
 * and which layout each row gets. They use the column style, the headline count and each entry's
 * articleType and bigPic fields. getView inflates or reuses the layout through a per-type holder
 * stored as the view tag, binds the entry and sets a click listener. The listener calls one of the
 * deal* methods to start a detail screen. InitTopListIndex must run whenever the list changes: it
 * splits entries into headline indexes, shown together in the header row, and the rest, which
 * GetListIndex maps rows onto.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.FocusData;
import com.solravo.dzrb.zhsh.bean.Weather;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.solravo.dzrb.zhsh.view.DynamicHeightImageView;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReadStatusHelper;
import com.solravo.dzrb.zhsh.common.RegexStringUtils;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.firstissue.SwitchDZLocationActivity;
import com.solravo.dzrb.zhsh.view.ChannelHeaderView;
import com.solravo.dzrb.zhsh.view.DataColumnHeaderView;
import com.solravo.dzrb.zhsh.view.HeaderView;
import com.solravo.dzrb.zhsh.view.NewHeaderView;
import com.solravo.dzrb.zhsh.view.PoliticalSituationHeaderView;
import com.solravo.dzrb.zhsh.view.SelfadaptionImageView;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.activity.SeeListItemDetailActivity;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.firstissue.BallotActivity;
import com.solravo.dzrb.zhsh.firstissue.PoliticalSituationArticleActivity;
import com.solravo.dzrb.zhsh.firstissue.XHSpecialActivity;
import android.content.ActivityNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import com.solravo.dzrb.zhsh.activity.ImageViewActivity;
import com.solravo.dzrb.zhsh.activity.InnerWebView;
import com.solravo.dzrb.zhsh.activity.NewLoginActivity;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.view.LocHeaderView;
import com.founder.mobile.common.InfoHelper;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Adapter for the news list: item click handlers (live, special, political
 * situation, ballot and the generic article view), plus the row count and
 * view-type logic that decides how each list entry is drawn.
 */
public class NewsAdapter extends ArrayAdapter<HashMap<String, String>> {
	
	public static final String SMALL_TYPE_IMAGE = "";
	public static final String BIG_TYPE_IMAGE = "";
	public static final String Middle_TYPE_IMAGE = "";
	private static final int TYPE_BIG = 0;
	private static final int TYPE_L1R2 = 1;
	private static final int TYPE_L2R1 = 2;
	/**
	 * These numbers match the literal row types used in getView and getItemViewType.
	 * getViewTypeCount returns 20, so every row type handed to the list must stay within 0 to 19,
	 * or recycled views of different types would be mixed.
	 */
	final int VIEW_COUNTER = 20;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_5 = 4;
	final int TYPE_6 = 5;
	final int TYPE_7 = 6;
	final int TYPE_8 = 7;
	final int TYPE_9 = 8;
	final int TYPE_10 = 9;
	final int TYPE_11 = 10;
	final int TYPE_SUBCOLUMN = 11;
	final int TYPE_12 = 12;
	final int TYPE_13 = 13;
	final int TYPE_COLUMN_ICON = 14;
	final int TYPE_2_BIG = 15;
	final int TYPE_5_BIG = 18;
	final int TYPE_11_BIG = 16;
	final int TYPE_6_BIG = 17;
	final int TYPE_7_BIG = 19;
	final String COLUMTYPE_IMAGE="NewsImagePage";
	/**
	 * Column styles are kept as strings and compared with String.valueOf(columnStyle). Styles 209,
	 * 205 and 212 give the list an extra leading row in getCount, and GetListIndex maps them
	 * without the non-headline index list.
	 */
	final String COLUMSTYLE_CHANNEL = String.valueOf(209);//频道
	final String LOCATION_CHANNEL = String.valueOf(205);//区域
	final String DATA_CHANNEL = String.valueOf(212);//数字报
	private static final String TAG = "NewsAdapter";
	Activity activity;
	private LayoutInflater inflater = null;
	/**
	 * Entries behind every row. The constructor also hands this list to the ArrayAdapter
	 * superclass, but setData and setChannelData replace only this field, and getCount, getItem
	 * and getView read only this field.
	 */
	private ArrayList<HashMap<String, String>> dataList = null;
	/**
	 * Headline entries in header order, rebuilt each time the header row binds and returned by
	 * getTopData.
	 */
	private ArrayList<HashMap<String, String>> topDataList = null;
	/**
	 * Prefix placed before any image path that does not contain "http" when list rows build their
	 * image URL.
	 */
	private String pubServer = null;
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	Context mContext ;
	private ReaderApplication readApp = null;
	private String imageTopSize = "&size=";
	/**
	 * Query fragment; the constructor appends the column id, so id 42 gives "&columnId=42". It is
	 * handed unchanged to header views and to the article and image detail screens.
	 */
	private String columnId="&columnId=";
	private int topNum = 0;
    /**
     * dataList positions of entries that are not headlines, in list order; GetListIndex turns a
     * row number into an entry through this list.
     */
    private List arrForIndex = new ArrayList();
    /**
     * dataList positions of headline entries, in list order, filled by InitTopListIndex and also
     * passed to the header views.
     */
    private List<Integer>topArticleListIndex = new ArrayList();
	/**
	 * Headline count in use; zero means there is no headline header row. The constructor forces it
	 * to zero for styles 210, 205 and 212, and InitTopListIndex resets it to the number of
	 * headlines actually found.
	 */
	private int topArticleNum;
	/**
	 * Number of headlines asked for, used as the limit each time the headline indexes are rebuilt.
	 */
	private int maxTopArticleNum;
	/**
	 * Column path sent with click events and passed to detail screens; taken from currentColumn,
	 * or from the parent column name when no column is given.
	 */
	private String fullNodeName;
	/**
	 * When set, rows of type 1 and 4 use the video layout, and abstracts and some typefaces are
	 * skipped for them.
	 */
	private boolean isFromVideo = false;
    /**
     * When set, rows of type 1 and 4 use the maintain layout with alternating backgrounds and no
     * image loading.
     */
    private boolean isFromMaintain = false;

	/**
	 * 是否为我的关注
	 */
	private boolean isMyFocus = false;
    private String endActivity = "";
    /**
     * Search keywords; when the list is non-empty most row types inflate the compact search layout
     * and titles have the keywords highlighted.
     */
    private List<String> mKeyWords= null;
	/**
	 * Style code of the list as passed to the constructor; it chooses header rows, index mapping
	 * and some layouts.
	 */
	private int columnStyle;
	private Column currentColumn;
    /**
     * When true, header images come from picBig first, get no default picture when missing, and
     * the new-style header uses a dark background and the application's ratio.
     */
    private boolean isMainView;
    private ArrayList<Column> itemColumns = new ArrayList<Column>();// 新闻预览里面的横向图刚列表中的子栏目列表 
    private int channelParentColumnId;
    /**
     * Read from a string resource; only the value "yes" picks NewHeaderView over HeaderView for
     * the header row, both when building and when binding it.
     */
    private String isNewHeaderView ;
    private boolean isFromSearch = false;
	/**
	 * Overwritten from the isRel field of whichever entry was bound last.
	 */
	private int isRel;
    private String tag = "";
	/**
	 * Set by getItemViewType from the entry's bigPic field and read by getView while binding. It
	 * is only overwritten when bigPic is present, so an entry without bigPic gets the mode of the
	 * last entry that had one.
	 */
	private int isBigMode;
	
	/**
	 * Set by getNetType; when true and the no-image switch isChecked is on, rows show default
	 * pictures instead of fetching images.
	 */
	public static boolean is2Gor3G = false;
    /**
     * Created when a type 14 row is built and filled each time that row binds; a single field, so
     * only the most recently built icon row is loaded.
     */
    private DynamicHeightImageView columnIconImage;
    private View emptyView;
    /**
     * Headline image views, rebuilt on every header bind and passed to the header through
     * updateDataSet.
     */
    public List<ImageView> imageViews;
    /**
     * Headline title, click count, relative time and tag maps for NewHeaderView, rebuilt on each
     * header bind.
     */
    private ArrayList<HashMap<String, String>> pageData;
    
    /**
     * Fades an image in only the first time its URI finishes loading. The static synchronized list
     * remembers URIs for the whole process, so later loads of the same URI, in any adapter, appear
     * without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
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
	private boolean isDay;
	private ImageLoadingListener animateFirstListener;
	private HomeSideShowView myMoveView;
	/**
	 * Read together with is2Gor3G: when false, every row loads its images; when true, images load
	 * only when is2Gor3G is false.
	 */
	public static boolean isChecked;// true 开启无图
	private boolean isRecommend;
	/**
	 * Value returned by getItemViewType. When no branch assigns it, as for an index at or past the
	 * end of dataList, the value from the previous call is returned again.
	 */
	public int type;
	private boolean isScore;

	//投票
	private int votenodeid;
	private int votetype;
	private String iconUrl;//栏目图标url
	private File fontfile;
	public String[] pagetitles;

	private SharedPreferences fontStyleMsg;
	
	public static int fontStyle;
	private FocusData focusData;
	/**
	 * Public and not assigned in the code here; getView uses local currentID variables of its own.
	 */
	public int currentID;
	private Weather weatherResult;
	/**
	 * Image URL of the political-situation photo last loaded; the type 12 click listener reads it
	 * when the row is tapped.
	 */
	private String psImageUrl;

	//专题
	private String specialnodeid;

	//时政
	private String politicalsituationId;

	/**
	 * Stores the list, derives headline settings from the column style and resolves the owning
	 * Activity and application. It then builds the headline indexes before any row is drawn.
	 * getCount, getItemViewType and getView all depend on topArticleNum and the index lists, so
	 * this order must hold.
	 */
	public NewsAdapter(Activity activity, ArrayList<HashMap<String, String>> list,
			int iParentId, String iParentName, int topArticleNum, int colunmId,int columnStyle,Column currentColumn) {
		super(activity, 0, list);
		this.columnStyle = columnStyle;
		if (currentColumn != null) {
			// Column style 214 marks recommended content; the flag goes with every article click
			// event.
			if(214 == currentColumn.getColumnStyle()){
				isRecommend = true;
			}
		}
		if("NewsImagePage".equals(columnStyle)){
			topArticleNum = 0;
		}
		if(COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))){
			Log.i(TAG, "columnStyle:"+columnStyle);
			// Uses the parent Activity when this one is embedded in another, so startActivity,
			// getApplication and Glide requests all go through the outer Activity.
			this.activity = activity.getParent() == null ? activity : activity.getParent();
		}else{
			this.activity = activity.getParent() == null ? activity : activity.getParent();
		}
		// mContext keeps the Activity that was passed in, not its parent; it is used for inflating
		// rows, resources and toasts.
		mContext = activity;
		// 绑定inflater
		inflater = LayoutInflater.from(mContext);
		this.dataList = list;
		HomeSideShowActivity.isMainView = false;
		// Styles 210, 205 and 212 never show headlines, whatever count the caller asked for.
		if(210 == columnStyle || 205 == columnStyle || 212 == columnStyle){
			this.topArticleNum = 0;
		}else{	
			this.topArticleNum = topArticleNum;
		}
		Log.i(TAG,"AAA-this.topArticleNum:"+this.topArticleNum);
		// Must be set before InitTopListIndex runs below, because that method stops collecting
		// headlines at this limit and then overwrites topArticleNum.
		maxTopArticleNum = this.topArticleNum;
		// 获取全局Application
		readApp = ((ReaderApplication) this.activity.getApplication());
		// Read once here; later changes to the application's server value do not reach this
		// adapter.
		pubServer = readApp.pubServer;
		thisParentColumnId = iParentId;
		thisParentColumnName = iParentName;
		channelParentColumnId = colunmId;
		// Turns the "&columnId=" prefix into a complete query fragment for this column.
		this.columnId=this.columnId+colunmId;
		// 获取头条轮刊图片尺寸
		imageTopSize = imageTopSize + mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + readApp.screenResolution;
		isNewHeaderView = mContext.getString(R.string.isNewHeaderView);
		// 图片首次显示时渐显
		animateFirstListener = new AnimateFirstDisplayListener();
		// 网络线程是否暂停
		ImageLoader.getInstance().denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		
		// Also refreshes the static is2Gor3G. InitTopListIndex follows and needs dataList and
		// maxTopArticleNum already set.
		is2Gor3G = getNetType(mContext);
		Log.i(TAG, "is2Gor3G==="+is2Gor3G);
		//初始化头条索引
		InitTopListIndex();
		
		fontStyleMsg = activity.getSharedPreferences("fontSytleMsg", Activity.MODE_PRIVATE);
		// Resets the shared font style to -1, which is neither 0 nor 1, so getView leaves
		// typefaces alone until fontStyle is set again.
		fontStyle = -1;
		this.currentColumn = currentColumn;
		Log.i(TAG, "currentColumn==="+currentColumn);
		if(currentColumn!=null){
			this.fullNodeName = currentColumn.getFullNodeName();
		}else{
			this.fullNodeName = thisParentColumnName;
		}
		// Created here and filled only when the header row binds; getTopData returns an empty list
		// before that.
		topDataList=new ArrayList<HashMap<String,String>>();
	}
	
	/**
	 * Same as the main constructor with column style 0, so the list uses the arrForIndex mapping
	 * and a headline header when headlines are found.
	 */
	public NewsAdapter(Activity activity, ArrayList<HashMap<String, String>> list,
			int iParentId, String iParentName, int topArticleNum, int columnId,Column currentColumn) {
		this(activity, list, iParentId, iParentName,topArticleNum, columnId,0,currentColumn);
	}
	
	/**
	 * Same as the main constructor with no headlines and column style 0.
	 */
	public NewsAdapter(Activity activity, ArrayList<HashMap<String, String>> list,
			int iParentId, String iParentName, int columnId,Column currentColumn) {
		this(activity, list, iParentId, iParentName,0, columnId,0,currentColumn);
	}
	
	/**
	 * Side view checked by the click handlers: while it is slid out, a tap slides it back instead
	 * of opening a page. It is also passed to header views and detail screens.
	 */
	public void setMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}
	
	/**
	 * 设置是否显示视频图标
	 * @param video
	 */
	public void setFormVideo(boolean video){
		isFromVideo=video;
	}	
	
	/**
	 * 设置自媒体跳转过来
	 * @param video
	 */
	public void setFromMaintain(boolean video){
		isFromMaintain=video;
	}	
	
	/**
	 * 新闻预览里面的横向图刚列表中的子栏目列表
	 * @param itemColumns
	 */
	public void setChannelColumns(ArrayList<Column> itemColumns){
		// Used only when a type 11 channel row is first built; a recycled channel row keeps the
		// columns it was built with.
		this.itemColumns=itemColumns;
	}

	private Column goPSListColumn;
	/**
	 * 图文交互多图模式从首页跳转到政情快递所在栏目
	 * @param column
	 */
	public void setPSListColumn(Column column){
		// Passed to PoliticalSituationHeaderView when the style 108 header row is built.
		goPSListColumn = column;
	}
	
	public void setFromSearch(boolean from){
		isFromSearch = from;
	}

	/**
	 * Used only when the style 205 header is built; a recycled header keeps the weather it was
	 * created with.
	 */
	public void setWeatherData(boolean isDay, Weather weatherResult2) {
		this.isDay = isDay;
		this.weatherResult =  weatherResult2;
	}
	/**
	 * Splits dataList into headline and non-headline index lists. An entry counts as a headline
	 * when it has a picBig, picMiddle or picSmall value, and collection stops once
	 * maxTopArticleNum are found. Example: limit 2 and pictures on entries 0, 3 and 4 give
	 * headlines [0, 3], topArticleNum 2 and arrForIndex [1, 2, 4, ...]. Entry 4 lands in the rest
	 * because the loop breaks when it is reached. With limit 0 the first picture found ends the
	 * loop, so there are no headlines.
	 */
	public void InitTopListIndex(){
        // Both lists are cleared first so a rebuild after setData does not keep indexes from the
        // old list.
        topArticleListIndex.clear();
        arrForIndex.clear();
        String imageUrlTmp;
        //取头条文章索引
        for(int j = 0;j<dataList.size();j++){
              // Tries the largest picture first, then the middle, then the small one.
              imageUrlTmp = dataList.get(j).get("picBig");
              if(StringUtils.isBlank(imageUrlTmp)){
                     imageUrlTmp = dataList.get(j).get("picMiddle");

              }
              if(StringUtils.isBlank(imageUrlTmp)){
                     imageUrlTmp = dataList.get(j).get("picSmall");
              }
              if(imageUrlTmp==null || imageUrlTmp.length()<=0){
            	  continue;
              }else{
                     // Checked before adding, so the list never grows past the limit; reaching the
                     // limit ends the scan.
                     if(topArticleListIndex.size()==maxTopArticleNum){
     	                break;
                     }
                     topArticleListIndex.add(new Integer(j));
               }
        }
        // The headline count shrinks to the number of headlines actually found, so later index math never
        // counts headlines that do not exist.
        topArticleNum = topArticleListIndex.size();
        //取非头条文章索引
        Set st = new HashSet();
        int nIndex = 0;
        Iterator<Integer> itTop = topArticleListIndex.iterator();
        Iterator<HashMap<String, String>> it = dataList.iterator();
        while(itTop.hasNext()){
                Integer intvalue = itTop.next();
                st.add(new Integer(intvalue.intValue()));
        }
        // Walks every entry with a running counter, so arrForIndex keeps the list order of the
        // non-headline entries.
        while(it.hasNext()){
                it.next();
                if(!st.contains(nIndex)){
                       arrForIndex.add(new Integer(nIndex));
                }
                nIndex++;
        }
	}

	/**
	 * Returns -1 past the end. getView's header loop stops at topArticleNum, which equals this
	 * list's size after InitTopListIndex, so it never gets -1.
	 */
	public int GetTopIndex(int nIndex){
		return (topArticleListIndex.size()<=nIndex)?(-1):topArticleListIndex.get(nIndex).intValue();
	}
	
	/**
	 * Maps a row number, with the header row already subtracted, to a dataList index. Style 210
	 * returns it unchanged. Styles 209, 205 and 212 keep raw list order and subtract one only when
	 * there are no headlines. Example: style 209 with no headlines maps row 1 to entry 0, because
	 * row 0 is the channel row. Other styles look the number up in arrForIndex, e.g. [1, 2, 4]
	 * maps row 2 to entry 4, and give -1 past the end.
	 */
	public int GetListIndex(int nIndex){
		if(210 != columnStyle){
			if(COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))|| LOCATION_CHANNEL.equals(String.valueOf(columnStyle))|| DATA_CHANNEL.equals(String.valueOf(columnStyle))){
				//非头条模式的时候列表下标需要减1
				if(topArticleNum==0)
					nIndex -= 1;
			}else{
				nIndex = (arrForIndex.size()<=nIndex)?(-1):(Integer)arrForIndex.get(nIndex);
			}
			
		}
		return nIndex;
	}	
	/**
	 * Row holder for type 13 picture rows; only the first of its three image views gets a picture
	 * when the row binds.
	 */
	static class Holder {
		View station;
		View image_station = null;
		ImageView readCount_ico = null;
		ImageView commentCount_ico = null;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		RelativeLayout gridLinearLayout;
		TextView abstract_tv;
		TextView textView;
		TextView tag;
		TextView readCount_tv;
		TextView count_pic_tv;
		TextView time;
		TextView sourceView;
		TextView commentCountTV;
	}
	

	/**
	 * Row holder shared by types 1, 4, 6, 10, 15, 16, 18 and 19 and by their search layouts. Views
	 * a layout lacks stay null, which is why binding checks many of them for null.
	 */
	private static final class ViewCache {
		View station;// 缩进的站位布局
		ImageView tagVideoView;
		ImageView imageView;
		TextView titleView;
		TextView timeView;
		TextView abstractView;
		TextView tagView;
		TextView readCountTV; // 阅读量
        TextView commentCountTV;
        View image_station;
        ImageView readCount_ico;
        ImageView commentCount_ico;
        TextView sourceView;
	}

	/**
	 * Row holder for type 3 advertisement rows.
	 */
	private static final class AdViewCache {
		TextView titleView;
		TextView readCountTV; // 阅读量
		SelfadaptionImageView image1;
		TextView tag;// 标签

	}

	/**
	 * Row holder for type 2 activity rows and their search layout.
	 */
	private static final class ActivityItemViewCache {
		ImageView imageView_top;
		TextView news_item_title;
		TextView activity_start_end_time;
		TextView activity_status;
		TextView end_line;
		TextView end_assist;
		TextView number_entries;
	}

	/**
	 * Row holder for types 5 and 17, rows with several pictures, and their search layout.
	 */
	private static final class ImageItemViewCache {
		TextView image_title;
		TextView timeView;
		TextView tag;
		public TextView commentCountTV; // 评论数量
		TextView readCountTV;// 阅读量
		ImageView imagelist_image1;
		ImageView imagelist_image2;
		ImageView imagelist_image3;
		LinearLayout station;
		View image_station;
		TextView sourceView;
		ImageView readCount_ico;
        ImageView commentCount_ico;
	}

	/**
	 * Row holder for type 7 ballot rows.
	 */
	private static final class BallotItemViewCaceh {
		TextView ballotTitleView;
		TextView ballotAbstractView;
		ImageView ballotImageView;
		TextView ballotStatusView;
	}

	/**
	 * Row holder for type 8 points-mall rows.
	 */
	private static final class IntgralMallItemViewCache {
		ImageView IntgralMallImage;
		TextView IntgralMallTitle;
		TextView IntgralMallScore;
		TextView IntgralMallSurplus;
		Button IntgralMallHotSign;
	}

	/**
	 * Row holder for type 9 rows with position and discount labels, and their search layout.
	 */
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
	 * Row holder for type 12 political-situation rows.
	 */
	private static final class PoliticalSituationViewCache {
		ImageView pslist_userphoto;
		TextView pslist_username;
		TextView pslit_userinfo;
		TextView pslist_text;
	}

	/**
	 * Tag for the header row when the older HeaderView is used.
	 */
	private static final class ViewCacheHeadLine {
		HeaderView headerView = null;
	}

	/**
	 * Tag for the type 11 channel row.
	 */
	private static final class ViewCacheHeadChannel {
		ChannelHeaderView channelHeaderView = null;
	}

	/**
	 * Tag for the header row when the resource selects NewHeaderView.
	 */
	private static final class ViewNewCacheHead {
		NewHeaderView newHeaderView = null;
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
	 * For the style 205 header, this holds the LocHeaderView itself.
	 */
	private static final class ViewDzLocHeaderCache {
		View dzLocHeader = null;
	}

	/**
	 * Builds a row in three steps. When there is no recyclable view, or it has no tag, it creates
	 * the layout for the row type and stores a holder as the tag. Otherwise it takes the holder
	 * back from the tag. Then it binds the entry's data and sets a click listener. Data rows find
	 * their entry with GetListIndex(position - nCnt), or with position - 1 for style 210.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		ViewCacheHeadLine viewCacheHead = null;
		ViewNewCacheHead viewNewCacheHead = null;
		ViewDzLocHeaderCache dzLocHeaderCache = null;
		ActivityItemViewCache activityItemCache = null;
		AdViewCache adViewCache = null;
		ImageItemViewCache imageItemCache = null;
		BallotItemViewCaceh ballotItemCache = null;
		IntgralMallItemViewCache intgralMallItemCache = null;
		ViewSpotItemViewCache viewspotItemCache = null;
		PoliticalSituationViewCache politicalSituationItemCache = null;
		Holder holder = null;
		// Reassigned while binding when a list row builds its image URL, then captured by click
		// listeners so the detail screen can show the same picture.
		String imageUrl = "";
		int nCnt = 0;
		// One header row comes before the data rows when headlines exist, so data rows are
		// numbered from position 1.
		if (topArticleNum > 0)
			nCnt = 1;
		// Default article style for type 13 rows; an entry without articleType keeps 1 and its
		// click opens the image viewer.
		int style = 1;
		// Final so the click listeners can capture it; types 4 and 18 use it to send taps to
		// dealAdItemClick.
		final int type = getItemViewType(position);

		// A recycled view without a tag is rebuilt. This is always the case for the type 14 icon
		// row, which never sets one.
		if (convertView == null || convertView.getTag() == null) {
			switch (type) {
			// The header depends on the column style: 205 location header, 212 data-column header,
			// 108 political-situation header, otherwise NewHeaderView or HeaderView as the
			// isNewHeaderView resource says. Each stores its own holder as the tag, and the reuse
			// step below repeats the same tests.
			case 0:
				// 按栏目风格生成不同的头部
				if (currentColumn != null
						&& currentColumn.getColumnStyle() == 205) {
					convertView = new LocHeaderView(mContext, thisParentColumnId,
							thisParentColumnName, columnId, currentColumn,
							readApp, isDay, weatherResult);
					dzLocHeaderCache = new ViewDzLocHeaderCache();
					dzLocHeaderCache.dzLocHeader = convertView;
					convertView.setTag(dzLocHeaderCache);
				} else if (currentColumn != null
						&& currentColumn.getColumnStyle() == 212) {

					convertView = new DataColumnHeaderView(mContext, null,
							thisParentColumnId, thisParentColumnName, columnId);
					ViewDataColumnCacheHead cacheHead = new ViewDataColumnCacheHead();
					cacheHead.dataColumnHeaderView = (DataColumnHeaderView) convertView;

					convertView.setTag(cacheHead);
				} else if (currentColumn != null
						&& currentColumn.getColumnStyle() == 108) {
					convertView = new PoliticalSituationHeaderView(mContext,
							dataList, readApp, thisParentColumnId,
							goPSListColumn);

					ViewPSCacheHead viewPSCacheHead = new ViewPSCacheHead();
					viewPSCacheHead.psHeaderView = (PoliticalSituationHeaderView) convertView;
					convertView.setTag(viewPSCacheHead);
				} else {
					if (isNewHeaderView != null && isNewHeaderView.equals("yes")) {
						// Built with the image, page and index lists as they are now; the bind
						// step below replaces the image views and page data through updateDataSet.
						convertView = new NewHeaderView(mContext, imageViews,
								pageData, dataList, thisParentColumnId,
								thisParentColumnName, columnId, topArticleNum,
								myMoveView, topArticleListIndex, currentColumn);
						
						viewNewCacheHead = new ViewNewCacheHead();
						viewNewCacheHead.newHeaderView = (NewHeaderView) convertView;
						viewNewCacheHead.newHeaderView.setRatio(1.778);
						convertView.setTag(viewNewCacheHead);

						// The main view overrides the ratio set just above with the application's
						// ratio and adds a dark background and a vignette picture.
						if (isMainView) {
							viewNewCacheHead.newHeaderView.isDarkBackGround(true);
                            viewNewCacheHead.newHeaderView.setRatio(readApp.mainViewRatio);
							viewNewCacheHead.newHeaderView.setVignetResource(R.drawable.vignetting2);
						}

					} else {
						convertView = new HeaderView(mContext, imageViews,
								pagetitles, dataList, thisParentColumnId,
								thisParentColumnName, columnId, topArticleNum,
								myMoveView, topArticleListIndex, currentColumn);
						viewCacheHead = new ViewCacheHeadLine();
						viewCacheHead.headerView = (HeaderView) convertView;
						convertView.setTag(viewCacheHead);
					}
				}
				break;
			// Layout choice for plain article rows, checked in order: search keywords, then video
			// (flag or style 203), then the maintain flag, then style 202, else the standard row.
			// Only the standard row fills the tag, source, count and station views; the others
			// leave them null.
			case 1:
			case 4:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
				} else if (isFromVideo
						|| columnStyle == 203) {
					convertView = inflater.inflate(
							R.layout.video_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView
							.findViewById(R.id.video_item_title);
					viewCache.imageView = (ImageView) convertView
							.findViewById(R.id.video_imageView);
					viewCache.timeView = (TextView) convertView
							.findViewById(R.id.video_time);
					convertView.setTag(viewCache);
				} else if (isFromMaintain) {
					convertView = inflater.inflate(R.layout.maintain_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView.findViewById(R.id.fix_listview_title);
					viewCache.imageView = (ImageView) convertView.findViewById(R.id.fix_listview_image);
					viewCache.abstractView = (TextView)convertView.findViewById(R.id.fix_listview_fee);
					convertView.setTag(viewCache);
				} else if (columnStyle == 202) {
					convertView = inflater.inflate(R.layout.newsimage_item, parent, false);
					viewCache = new ViewCache();
					viewCache.imageView = (ImageView) convertView
							.findViewById(R.id.imageView_top);
					viewCache.titleView = (TextView) convertView
							.findViewById(R.id.news_item_title);
					viewCache.timeView = (TextView) convertView
							.findViewById(R.id.time);
					viewCache.abstractView = (TextView) convertView
							.findViewById(R.id.news_item_abstract);
					convertView.setTag(viewCache);
				} else {
					convertView = inflater.inflate(
							R.layout.newslistview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView
							.findViewById(R.id.news_item_title);
					viewCache.abstractView = (TextView) convertView
							.findViewById(R.id.news_item_abstract);
					// The integer resource must hold one of View's visibility constants, so
					// abstracts can be switched on or off for the whole list.
					viewCache.abstractView.setVisibility(mContext
							.getResources().getInteger(
									R.integer.list_abstract_enable));
					viewCache.imageView = (ImageView) convertView
							.findViewById(R.id.news_item_image);
					((SelfadaptionImageView) viewCache.imageView).setRatio(1.5333f);
					viewCache.tagVideoView = (ImageView) convertView
							.findViewById(R.id.tag_video);
					viewCache.timeView = (TextView) convertView
							.findViewById(R.id.time);
					viewCache.sourceView = (TextView) convertView
							.findViewById(R.id.source);
					viewCache.tagView = (TextView) convertView
							.findViewById(R.id.tv_newsitem_tag);
					viewCache.readCountTV = (TextView) convertView
							.findViewById(R.id.readCount_tv);
					viewCache.commentCountTV = (TextView) convertView
							.findViewById(R.id.commentCount_tv);
					viewCache.station = convertView
							.findViewById(R.id.new_station);
					viewCache.image_station = convertView.findViewById(R.id.image_station);
					viewCache.readCount_ico = (ImageView) convertView.findViewById(R.id.readCount_ico);
					viewCache.commentCount_ico = (ImageView) convertView.findViewById(R.id.commentCount_ico);
					convertView.setTag(viewCache);
				}
				break;
			// Activity rows; the search layout holds only the title and the time view, stored in
			// the same holder class.
			case 2:
			
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					activityItemCache = new ActivityItemViewCache();
					activityItemCache.news_item_title = (TextView) convertView.findViewById(R.id.news_item_title);
					activityItemCache.activity_start_end_time = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(activityItemCache); // the holder the reuse branch casts to
				} else {
					convertView = inflater.inflate(R.layout.activitylist_item, parent, false);
					activityItemCache = new ActivityItemViewCache();
					activityItemCache.imageView_top = (ImageView) convertView.findViewById(R.id.imageView_top);
					activityItemCache.news_item_title = (TextView) convertView.findViewById(R.id.news_item_title);
					activityItemCache.activity_start_end_time = (TextView) convertView.findViewById(R.id.activity_start_end_time);
					activityItemCache.end_line = (TextView) convertView.findViewById(R.id.end_line);
					activityItemCache.end_assist = (TextView) convertView.findViewById(R.id.end_assist);
					activityItemCache.activity_status = (TextView) convertView.findViewById(R.id.activity_status);
					activityItemCache.number_entries = (TextView) convertView.findViewById(R.id.number_entries);
					convertView.setTag(activityItemCache);
				}
				break;
			// Advertisement rows have no search variant, so the ad layout is always used.
			case 3:
				convertView = inflater.inflate(R.layout.store_ad_item, parent,
						false);
				adViewCache = new AdViewCache();
				adViewCache.titleView = (TextView) convertView
						.findViewById(R.id.imagelist_tv);
				adViewCache.readCountTV = (TextView) convertView
						.findViewById(R.id.readCount_tv);
				adViewCache.image1 = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
				adViewCache.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
				convertView.setTag(adViewCache);
				break;
			// Rows with several pictures; search mode keeps only the title and time, in the same
			// holder class the reuse step expects.
			case 5:

				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					imageItemCache = new ImageItemViewCache();
					imageItemCache.image_title = (TextView) convertView.findViewById(R.id.news_item_title);
					imageItemCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(imageItemCache); // the holder the reuse branch casts to
				} else {
					convertView = inflater.inflate(R.layout.imagelistview_item, parent, false);
					imageItemCache = new ImageItemViewCache();
					imageItemCache.image_title = (TextView) convertView.findViewById(R.id.imagelist_tv);
					imageItemCache.imagelist_image1 = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
					imageItemCache.imagelist_image2 = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
					imageItemCache.imagelist_image3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
					imageItemCache.timeView = (TextView) convertView.findViewById(R.id.time);
	                imageItemCache.sourceView = (TextView)convertView.findViewById(R.id.source);
					imageItemCache.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
					imageItemCache.readCountTV = (TextView)convertView.findViewById(R.id.readCount_tv);	
					imageItemCache.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
					imageItemCache.station = (LinearLayout) convertView.findViewById(R.id.image_station);
					imageItemCache.image_station = convertView.findViewById(R.id.image_station);
					imageItemCache.readCount_ico = (ImageView) convertView.findViewById(R.id.readCount_ico);
					imageItemCache.commentCount_ico = (ImageView) convertView.findViewById(R.id.commentCount_ico);
					convertView.setTag(imageItemCache);
				}
				break;
			// Special-topic rows: the search layout or the special layout, both holding a
			// ViewCache.
			case 6:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
				} else {
					convertView = inflater.inflate(
							R.layout.newslistview_item_special_small, parent,
							false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView
							.findViewById(R.id.news_item_title);
					viewCache.abstractView = (TextView) convertView
							.findViewById(R.id.news_item_abstract);
					viewCache.abstractView.setVisibility(mContext
							.getResources().getInteger(
									R.integer.list_abstract_enable));
					viewCache.imageView = (ImageView) convertView
							.findViewById(R.id.news_item_image);
					((SelfadaptionImageView) viewCache.imageView).setRatio(1.5333f);
					
					viewCache.timeView = (TextView) convertView
							.findViewById(R.id.time);
					viewCache.sourceView = (TextView) convertView
							.findViewById(R.id.source);
					viewCache.tagView = (TextView) convertView
							.findViewById(R.id.tv_newsitem_tag);
					viewCache.station = convertView
							.findViewById(R.id.new_station);
					viewCache.readCountTV = (TextView) convertView
							.findViewById(R.id.readCount_tv);	
					viewCache.commentCountTV = (TextView)convertView.findViewById(R.id.commentCount_tv);
					viewCache.image_station = convertView.findViewById(R.id.image_station);
					viewCache.readCount_ico = (ImageView) convertView.findViewById(R.id.readCount_ico);
					viewCache.commentCount_ico = (ImageView) convertView.findViewById(R.id.commentCount_ico);
					convertView.setTag(viewCache);
				}
				break;
			// Ballot rows always use the ballot layout, whatever the search keywords.
			case 7:
				convertView = inflater.inflate(R.layout.ballotlistview_item, parent, false);
				ballotItemCache = new BallotItemViewCaceh();
				ballotItemCache.ballotImageView = (ImageView) convertView.findViewById(R.id.ballot_imageView_top);
				ballotItemCache.ballotTitleView = (TextView) convertView.findViewById(R.id.ballot_item_title);
				ballotItemCache.ballotAbstractView = (TextView) convertView.findViewById(R.id.ballot_item_abstract);
				convertView.setTag(ballotItemCache);
				break;
			// Points-mall rows always use the grid item layout.
			case 8:
				convertView = inflater.inflate(R.layout.integralmall_gridview_item, parent, false);
				intgralMallItemCache = new IntgralMallItemViewCache();
				intgralMallItemCache.IntgralMallHotSign = (Button) convertView.findViewById(R.id.integralmall_griditem_hotsign);
				intgralMallItemCache.IntgralMallImage = (ImageView) convertView.findViewById(R.id.integralmall_griditem_image);  
				intgralMallItemCache.IntgralMallTitle = (TextView) convertView.findViewById(R.id.integralmall_griditem_title);
				intgralMallItemCache.IntgralMallScore = (TextView) convertView.findViewById(R.id.integralmall_griditem_integral);
				intgralMallItemCache.IntgralMallSurplus = (TextView) convertView.findViewById(R.id.integralmall_griditem_surplus);
				convertView.setTag(intgralMallItemCache);
				break;
			// Rows with position and discount labels; in search mode those views stay null and
			// binding skips them.
			case 9:
				
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					viewspotItemCache = new ViewSpotItemViewCache();
					viewspotItemCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewspotItemCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewspotItemCache); // the holder the reuse branch casts to
				} else {
					convertView = inflater.inflate(R.layout.newslistview_item_viewspot, parent, false);
					viewspotItemCache = new ViewSpotItemViewCache();
					viewspotItemCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewspotItemCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
					viewspotItemCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
					viewspotItemCache.timeView = (TextView) convertView.findViewById(R.id.time);
					viewspotItemCache.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
					viewspotItemCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
					viewspotItemCache.discount = (TextView) convertView.findViewById(R.id.tv_newsitem_discount);
					viewspotItemCache.position = (TextView) convertView.findViewById(R.id.tv_newsitem_position);
					convertView.setTag(viewspotItemCache);
				}
				break;
			// Live rows use the standard list layout or the search layout.
			case 10:
				
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
				} else {
					convertView = inflater.inflate(R.layout.newslistview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
					viewCache.abstractView.setVisibility(mContext.getResources().getInteger(R.integer.list_abstract_enable));
					viewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
					((SelfadaptionImageView) viewCache.imageView).setRatio(1.5333f);
					viewCache.tagVideoView = (ImageView) convertView.findViewById(R.id.tag_video);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					viewCache.tagView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
					viewCache.sourceView = (TextView) convertView.findViewById(R.id.source);
					viewCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);	
					viewCache.commentCountTV = (TextView)convertView.findViewById(R.id.commentCount_tv);
					viewCache.station = convertView.findViewById(R.id.new_station);
					viewCache.image_station = convertView.findViewById(R.id.image_station);
					viewCache.readCount_ico = (ImageView) convertView.findViewById(R.id.readCount_ico);
					viewCache.commentCount_ico = (ImageView) convertView.findViewById(R.id.commentCount_ico);
					convertView.setTag(viewCache);
				}
				break;
			// Channel row built from the columns given to setChannelColumns; the reuse step only
			// reads its tag, so it is never rebound.
			case 11:
			{
				convertView = new ChannelHeaderView(mContext, itemColumns,
						myMoveView, channelParentColumnId);
				ViewCacheHeadChannel viewCacheHeadChannel = new ViewCacheHeadChannel();
				viewCacheHeadChannel.channelHeaderView = (ChannelHeaderView) convertView;
				convertView.setTag(viewCacheHeadChannel);
			}
				break;

			// Political-situation rows; the search layout is stored as a ViewCache.
			case 12:
				if(mKeyWords != null && mKeyWords.size()> 0){
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewCache.timeView = (TextView)convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
					
				}else{
					convertView = inflater.inflate(
							R.layout.politicalsituation_list, parent, false);
					politicalSituationItemCache = new PoliticalSituationViewCache();
					politicalSituationItemCache.pslist_userphoto = (ImageView) convertView
							.findViewById(R.id.pslist_photo);
					politicalSituationItemCache.pslist_username = (TextView) convertView
							.findViewById(R.id.pslist_username);
					politicalSituationItemCache.pslit_userinfo = (TextView) convertView
							.findViewById(R.id.pslist_info);
					politicalSituationItemCache.pslist_text = (TextView) convertView
							.findViewById(R.id.pslist_text);
					convertView.setTag(politicalSituationItemCache);
				}
				break;
			case 13:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					holder = new Holder();
					holder.textView = (TextView) convertView
							.findViewById(R.id.news_item_title);
					holder.time = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);

				} else {
					// Picture rows use the Holder class; the layout has three image slots, but
					// binding only fills the first.
					holder = new Holder();
					convertView = inflater.inflate(
							R.layout.gjdw_imagelist_big1, null);
					holder.imageView1 = (ImageView) convertView
							.findViewById(R.id.iamgelist_iv1);
					holder.commentCountTV = (TextView) convertView
							.findViewById(R.id.commentCount_tv);

					holder.imageView2 = (ImageView) convertView
							.findViewById(R.id.iamgelist_iv2);
					holder.imageView3 = (ImageView) convertView
							.findViewById(R.id.iamgelist_iv3);
					holder.gridLinearLayout = (RelativeLayout) convertView
							.findViewById(R.id.grid_linearlayout);
					holder.textView = (TextView) convertView
							.findViewById(R.id.image_item_textview);
					holder.count_pic_tv = (TextView) convertView.findViewById(R.id.count_pic_tv);  
					holder.time = (TextView) convertView.findViewById(R.id.time);
					holder.sourceView= (TextView)convertView.findViewById(R.id.source);
					holder.readCount_tv = (TextView) convertView.findViewById(R.id.readCount_tv);	
					holder.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
					holder.station = convertView.findViewById(R.id.new_station);
					holder.image_station = convertView.findViewById(R.id.image_station);
					holder.readCount_ico = (ImageView) convertView.findViewById(R.id.readCount_ico);
					holder.commentCount_ico = (ImageView) convertView.findViewById(R.id.commentCount_ico);
					convertView.setTag(holder);
				}
				break;
			// Icon row built in code as an image view whose height is 0.4531 of its width; the
			// binding step loads the column image into it.
			case 14:
				columnIconImage = new DynamicHeightImageView(mContext);
				columnIconImage.setHeightRatio(0.4531);
				columnIconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

				convertView = columnIconImage;
				break;
			
			// Big-picture types 15, 16, 18 and 19 share one layout, so their holders have the same
			// views.
			case 15:
			case 16:
			case 18:
			case 19:
				
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(R.layout.search_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
				} else {
					convertView = inflater.inflate(
							R.layout.xinhua_newlist_big, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView
							.findViewById(R.id.news_item_title);
					viewCache.abstractView = (TextView) convertView
							.findViewById(R.id.news_item_abstract);
					viewCache.imageView = (ImageView) convertView
							.findViewById(R.id.news_item_image);
					viewCache.tagVideoView = (ImageView) convertView
							.findViewById(R.id.tag_video);
					viewCache.timeView = (TextView) convertView
							.findViewById(R.id.time);
					viewCache.sourceView = (TextView) convertView
							.findViewById(R.id.source);
					viewCache.tagView = (TextView) convertView
							.findViewById(R.id.tv_newsitem_tag);
					viewCache.readCountTV = (TextView) convertView
							.findViewById(R.id.readCount_tv);
					viewCache.commentCountTV = (TextView) convertView
							.findViewById(R.id.commentCount_tv);
					viewCache.station = convertView
							.findViewById(R.id.new_station);
					viewCache.image_station = convertView.findViewById(R.id.image_station);
					viewCache.readCount_ico = (ImageView) convertView.findViewById(R.id.readCount_ico);
					viewCache.commentCount_ico = (ImageView) convertView.findViewById(R.id.commentCount_ico);
					convertView.setTag(viewCache);
				}
				break;
			// Big variant of rows with several pictures, built from a separate layout but with the
			// same holder class as type 5.
			case 17:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					imageItemCache = new ImageItemViewCache();
					imageItemCache.image_title = (TextView) convertView
							.findViewById(R.id.news_item_title);
					imageItemCache.timeView = (TextView) convertView
							.findViewById(R.id.time);
					convertView.setTag(imageItemCache); // the holder the reuse branch casts to
				} else {
					convertView = inflater.inflate(
							R.layout.xinhua_imagelist_big, parent, false);
					imageItemCache = new ImageItemViewCache();
					imageItemCache.image_title = (TextView) convertView
							.findViewById(R.id.imagelist_tv);
					imageItemCache.imagelist_image1 = (ImageView) convertView
							.findViewById(R.id.iamgelist_iv1);
					imageItemCache.imagelist_image2 = (ImageView) convertView
							.findViewById(R.id.iamgelist_iv2);
					imageItemCache.imagelist_image3 = (ImageView) convertView
							.findViewById(R.id.iamgelist_iv3);
					imageItemCache.timeView = (TextView) convertView
							.findViewById(R.id.time);
					imageItemCache.sourceView = (TextView) convertView
							.findViewById(R.id.source);
					imageItemCache.tag = (TextView) convertView
							.findViewById(R.id.tv_newsitem_tag);
					imageItemCache.readCountTV = (TextView) convertView
							.findViewById(R.id.readCount_tv);
					imageItemCache.commentCountTV = (TextView) convertView
							.findViewById(R.id.commentCount_tv);
					imageItemCache.station = (LinearLayout) convertView
							.findViewById(R.id.image_station);
					imageItemCache.image_station = convertView.findViewById(R.id.image_station);
					imageItemCache.readCount_ico = (ImageView) convertView.findViewById(R.id.readCount_ico);
					imageItemCache.commentCount_ico = (ImageView) convertView.findViewById(R.id.commentCount_ico);
					convertView.setTag(imageItemCache);
				}
				break;
			default:
				break;
			}
		
		} else {
			// 复用已有的视图缓存
			switch (type) {
			// Each cast must match the holder class the same type stored above. For the header the
			// same style and resource tests run, and these do not change after construction.
			case 0:
				if (currentColumn != null
						&& currentColumn.getColumnStyle() == 205) {
					dzLocHeaderCache = (ViewDzLocHeaderCache) convertView.getTag();
				} else if (currentColumn != null
						&& currentColumn.getColumnStyle() == 212) {
					ViewDataColumnCacheHead cacheHead = (ViewDataColumnCacheHead) convertView.getTag();
				} else if (currentColumn != null
						&& currentColumn.getColumnStyle() == 108) {
					ViewPSCacheHead viewPSCacheHead = (ViewPSCacheHead) convertView.getTag();
				} else if (isNewHeaderView != null && isNewHeaderView.equals("yes")) {
					viewNewCacheHead = (ViewNewCacheHead) convertView.getTag();
				} else {
					viewCacheHead = (ViewCacheHeadLine) convertView.getTag();
				}
				break;
			case 1:
			case 4:
				viewCache = (ViewCache) convertView.getTag();
				break;
			case 2:
				activityItemCache = (ActivityItemViewCache) convertView.getTag();
				break;
			case 3:
				adViewCache = (AdViewCache) convertView.getTag();
				break;
			case 5:
				imageItemCache = (ImageItemViewCache) convertView.getTag();
				break;
			case 6:
				viewCache = (ViewCache) convertView.getTag();
				break;
			case 7:
				ballotItemCache = (BallotItemViewCaceh) convertView.getTag();
				break;
			case 8:
				intgralMallItemCache = (IntgralMallItemViewCache) convertView.getTag();
				break;
			case 9:
				viewspotItemCache = (ViewSpotItemViewCache) convertView.getTag();
				break;
			case 10:
				viewCache = (ViewCache) convertView.getTag();
				break;
			// The channel row needs no data from the tag; reading it leaves the existing view as
			// built.
			case 11:
			{
				ViewCacheHeadChannel viewCacheHeadChannel = (ViewCacheHeadChannel) convertView.getTag();
			}
				break;
			case 12:
				politicalSituationItemCache = (PoliticalSituationViewCache) convertView.getTag();
				break;
			case 13:
				holder = (Holder) convertView.getTag();
				break;
			case 15:
			case 16:
			case 18:
			case 19:
				viewCache = (ViewCache) convertView.getTag();
				break;
			case 17:
				imageItemCache = (ImageItemViewCache) convertView.getTag();
				break;
			default:
				break;
			}
		}

		// Binding step: fills the holder chosen above with the entry for this position and
		// replaces the row's click listener.
		switch (type) {
		case 0:
			// Style 108 and 212 headers load their own content, so nothing is bound here for them.
			if (currentColumn != null
					&& (currentColumn.getColumnStyle() == 108 || currentColumn
							.getColumnStyle() == 212)) {

			} else {
				if (currentColumn != null
						&& currentColumn.getColumnStyle() == 205) {
					// The location header opens the location switch screen with an empty bundle
					// when tapped.
					dzLocHeaderCache.dzLocHeader
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(activity,
											SwitchDZLocationActivity.class);
									Bundle bundle = new Bundle();

									intent.putExtras(bundle);
									activity.startActivity(intent);
								}
							});
				} else {
					// Fresh lists on every bind, since updateDataSet below gives them to the
					// header and the old ones may still be shown.
					imageViews = new ArrayList<ImageView>();
					pagetitles = new String[topArticleNum];

					pageData = new ArrayList<HashMap<String, String>>();
					int currentId = 0;
					// Cleared first so topDataList always holds exactly the current headlines, in
					// header order.
					topDataList.clear();
					// One image view, title and page map per headline; GetTopIndex gives the
					// dataList position of the i-th headline.
					for (int i = 0; i < topArticleNum; i++) {
						int nIndex = GetTopIndex(i);
						HashMap<String, String> thisMap = dataList.get(nIndex);
						topDataList.add(thisMap);

						currentId = nIndex;
						String tempImageUrl = "";
						if (isMainView) {
							tempImageUrl = MapUtils.getString(thisMap,
									"picBig");
							if (StringUtils.isBlank(tempImageUrl)) {
								tempImageUrl = MapUtils.getString(thisMap,
										"picMiddle");
							}
							if (StringUtils.isBlank(tempImageUrl)) {
								tempImageUrl = MapUtils.getString(thisMap,
										"picSmall");
							}
						} else {
							tempImageUrl = MapUtils.getString(thisMap,
									"picBig");
							if (StringUtils.isBlank(tempImageUrl)) {
								tempImageUrl = MapUtils.getString(thisMap,
										"picMiddle");
							}
							if (StringUtils.isBlank(tempImageUrl)) {
								tempImageUrl = MapUtils.getString(thisMap,
										"picSmall");
							}
						}

						// A blank URL becomes null so the default-picture branch below is taken.
						if (StringUtils.isBlank(tempImageUrl)) {
							imageUrl = null;
						} else {
							imageUrl = tempImageUrl;
						}

						ImageView imageView = new ImageView(mContext);
						FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);

						imageView.setLayoutParams(param1);

						// With the no-image switch off, every headline image loads. With it on,
						// images load only when not on a mobile network. Headline URLs go to Glide
						// as stored, without the pubServer prefix that list rows add.
						if (!isChecked) {
							Log.i("NewsAdapter", "TYPE_1===NewsAdapter imageUrl == "
									+ imageUrl);
							if (StringUtils.isBlank(imageUrl)) {
								// On the main view a missing headline image leaves the view empty
								// instead of showing the default picture.
								if (!isMainView) {
									imageView.setImageResource(R.drawable.list_image_default_big);
								}
							} else {
								Glide.with(activity).load(
										imageUrl).crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big).into(imageView);
								
							}
						} else {
							if (is2Gor3G) {
								if (!isMainView)
									imageView.setImageResource(R.drawable.list_image_default_big);
							} else {
								
								
								if (StringUtils.isBlank(imageUrl)) {
									if (!isMainView) {
										imageView.setImageResource(R.drawable.list_image_default_big);
									}
								} else {
									Glide.with(activity).load(
											imageUrl).crossFade()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.list_image_default_big).into(imageView);
								}
							}
						}
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// Final copies for the click listener, which runs after the loop has moved
						// on.
						final HashMap<String, String> data = thisMap;
						final int aid = currentId;
						final String headerType = MapUtils.getString(data, "articleType");
						Log.i("AAA", "AAAAAA-headerType-0:"+(currentColumn == null ? null : currentColumn.getColumnStyle()));
						if (currentColumn != null
								&& (currentColumn.getColumnStyle() == 205 || currentColumn
										.getColumnStyle() == 212)) {

						} else {
							// Click routing: article type 61 opens the image viewer. Otherwise a
							// contentUrl containing getArticleContent opens the article screen
							// with the headline image, and any other URL goes through
							// dealAdItemClick.
							if (headerType.equalsIgnoreCase("61")) {
								imageView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {

										Log.i("AAA", "AAAAAA-headerType-2:"+headerType);
										
										dealImageItemClick(null, null, data, aid);
									}
								});
							} else {
								String articleUrl = MapUtils.getString(data, "contentUrl");
								if (articleUrl.contains("getArticleContent")) {
									final String pImageUrl = imageUrl;
									imageView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Log.i("AAA", "AAAAAA-headerType-4:"+headerType);
											dealItemClick(null, null, data, aid, pImageUrl);
										}
									});
								} else {
									imageView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Log.i("AAA", "AAAAAA-headerType-5:"+headerType);
											dealAdItemClick(null, null, data, aid);
										}
									});
								}
							}
						}
						imageViews.add(imageView);

						// Titles feed HeaderView; pageData carries title, click count, relative
						// time and tag for NewHeaderView.
						pagetitles[i] = MapUtils.getString(thisMap, "title");

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("title", MapUtils.getString(thisMap, "title"));
						map.put("countClick",MapUtils.getString(thisMap, "countClick"));

						String displayTime = DateUtils.transRelativeTime(MapUtils.getString(thisMap,"publishtime"));
						// isRel and tag are overwritten by each headline in turn, so they end with
						// the last headline's values.
						if(!StringUtils.isBlank(MapUtils.getString(thisMap,"isRel"))){
							isRel = Integer.parseInt(MapUtils.getString(thisMap,"isRel"));
						}
						this.tag = MapUtils.getString(thisMap,"tag");
						map.put("time", displayTime);
						map.put("tag", this.tag);
						pageData.add(map);
					}

					if (currentColumn != null
							&& currentColumn.getColumnStyle() == 205) {
					} else {
						// Same test as in the building step, so the holder for the chosen header
						// class is the one that is non-null here.
						if (isNewHeaderView != null && isNewHeaderView.equals("yes")){
							viewNewCacheHead.newHeaderView.updateDataSet(
									imageViews, pageData);
						}else {
							viewCacheHead.headerView.updateDataSet(imageViews,
									pagetitles);
						}
					}
				}
			}

			break;
		// Plain article rows and their big versions. Types 4 and 18 send taps to dealAdItemClick
		// and types 1 and 15 to dealItemClick.
		case 1:
		case 4:
		case 15:
		case 18:
		{
			final int currentID;
			// 栏目风格 210 的列表不经过置顶索引换算
			if (210 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
			}

			Log.i("AAA", "AAA-city-currentID:"+currentID);
			Log.i("AAA", "AAA-city-dataListsize:"+dataList.size());
			final HashMap<String, String> thisMap = dataList.get(currentID);
			Log.i("NewsAdapter", thisMap.toString());
			String title = MapUtils.getString(thisMap, "title");// 标题
			String displayTime = DateUtils.transRelativeTime(MapUtils
					.getString(thisMap, "publishtime"));// 时间
			// The maintain layout has no time view, so timeView is null for those rows.
			if (viewCache.timeView != null) {
				viewCache.timeView.setText(displayTime);
			}
			String readCount = MapUtils.getString(thisMap, "countClick");// 阅读量
			String commentCount = MapUtils.getString(thisMap, "countDiscuss");// 评论量
        setViewDispaly(viewCache, true, true, true);// 控制评论和阅读数量显示位置
			if (viewCache.readCountTV != null) {
				// The read count shows only when its text is at least four characters long; e.g.
				// "999" hides the count and icon, while "1234" shows as it is.
				if (readCount.length() >= 4) {
					viewCache.readCountTV.setVisibility(View.VISIBLE);
					viewCache.readCount_ico.setVisibility(View.VISIBLE);
					if (readCount.length() < 6) {
						viewCache.readCountTV.setText(readCount);
					} else {
						readCount = readCount.substring(0, 2);
						viewCache.readCountTV.setText(readCount + "10万+");
					}
				} else {
					viewCache.readCountTV.setVisibility(View.GONE);
					viewCache.readCount_ico.setVisibility(View.GONE);
				}
			}
			
			if (viewCache.commentCountTV != null) {
				// The comment count is parsed as a number and shown from 5 up; e.g. "4" hides it
				// and "12" shows "12".
				int c = Integer.parseInt(commentCount);
				if (c >= 5) {
					viewCache.commentCountTV.setVisibility(View.VISIBLE);
					viewCache.commentCount_ico.setVisibility(View.VISIBLE);
					if (commentCount.length() < 6) {
						viewCache.commentCountTV.setText(commentCount);
					} else {
						commentCount = commentCount.substring(0, 2);
						viewCache.commentCountTV.setText(commentCount + "10万+");
					}
				} else {
					viewCache.commentCountTV.setVisibility(View.GONE);
					viewCache.commentCount_ico.setVisibility(View.GONE);
				}
			}
			
			// Keywords are wrapped in markup by markString and rendered with Html.fromHtml;
			// without keywords the plain title is set.
			if (mKeyWords != null
					&& mKeyWords.size() > 0) {
				title = RegexStringUtils.markString(mKeyWords, title);
				viewCache.titleView.setText(Html.fromHtml(title));
			} else {
				viewCache.titleView.setText(title);
			}
			
			// An empty tag hides the tag and its station view. Types 1 and 4 keep their space
			// (INVISIBLE); big types 15 and 18 collapse it (GONE).
			if (viewCache.tagView != null) {
				if(!StringUtils.isBlank(MapUtils.getString(thisMap,"isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(thisMap,"isRel"));
				}
				tag = MapUtils.getString(thisMap,"tag");
				Log.i("NewsAdapter", "tag===" + this.tag);
				if (!StringUtils.isBlank(tag)) {
					viewCache.tagView.setText(tag);
					viewCache.tagView.setVisibility(View.VISIBLE);
					viewCache.image_station.setVisibility(View.VISIBLE);
				} else {
					if (type == 1 || type == 4) {
						viewCache.tagView.setVisibility(View.INVISIBLE);
						viewCache.image_station.setVisibility(View.INVISIBLE);
					}else{
						viewCache.tagView.setVisibility(View.GONE);
						viewCache.image_station.setVisibility(View.GONE);
					}
				}
			}
			String source = MapUtils.getString(thisMap, "source");
			if (viewCache.sourceView != null) {
				if (!StringUtils.isBlank(source)) {
					viewCache.sourceView.setText(source);
					viewCache.sourceView.setVisibility(View.VISIBLE);
				} else {
					viewCache.sourceView.setVisibility(View.GONE);
				}
			}

			// Maintain rows alternate their background by entry index: even entries white, odd
			// entries the fix_item colour. No image is loaded for them.
			if (isFromMaintain) {
				switch (currentID % 2) {
				case 0:
					convertView.setBackgroundColor(mContext.getResources()
							.getColor(R.color.white));
					break;
				case 1:
					convertView.setBackgroundColor(mContext.getResources()
							.getColor(R.color.fix_item));
					break;
				default:
					break;
				}
			} else {
				// Small mode looks for picSmall, then picMiddle, then picBig; big mode below looks
				// for picMiddle, then picBig, then picSmall, with a larger placeholder.
				if (isBigMode == 0) {
					String tempImageUrl = MapUtils.getString(thisMap,"picSmall");
					if (StringUtils.isBlank(tempImageUrl)) {
						tempImageUrl = MapUtils.getString(thisMap,"picMiddle");
					}
					if (StringUtils.isBlank(tempImageUrl)) {
						tempImageUrl = MapUtils.getString(thisMap,"picBig");
					}

					if (!StringUtils.isBlank(tempImageUrl)
							&& viewCache.imageView != null) {
						String imageUrl1 = "" + tempImageUrl;
						viewCache.imageView.setVisibility(View.VISIBLE);
						if (!isChecked) {
							// Relative paths get pubServer in front; a value containing "http" is
							// used as it is.
							if (imageUrl1.indexOf("http") < 0) {
								imageUrl = pubServer + imageUrl1;
							} else {
								imageUrl = imageUrl1;
							}
							// The placeholder is set before loading so a recycled row does not
							// show the previous entry's picture meanwhile.
							viewCache.imageView
									.setImageResource(R.drawable.nflogo);
							if (!StringUtils.isBlank(imageUrl)) {
								Log.d("dev", "NewsAdapter imageUrl == "
										+ imageUrl);
								Glide.with(activity).load(
										imageUrl).centerCrop().crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo).into(viewCache.imageView);
								
							}
						} else {
							if (is2Gor3G) {// 根据网络状态判断是否显示图片
								viewCache.imageView.setImageResource(R.drawable.nflogo);
							} else {
								if (imageUrl1.indexOf("http") < 0) {
									imageUrl = pubServer + imageUrl1;
								} else {
									imageUrl = imageUrl1;
								}
								viewCache.imageView.setImageResource(R.drawable.nflogo);
								if (!StringUtils.isBlank(imageUrl)) {
									Log.d("dev", "NewsAdapter imageUrl == "
											+ imageUrl);
									Glide.with(activity).load(
											imageUrl).centerCrop().crossFade()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.nflogo).into(viewCache.imageView);
								}
							}
						}
					} else if (viewCache.imageView != null) {
						// Without a picture the image is hidden and reset, so a recycled row does
						// not keep an old image.
						viewCache.imageView.setVisibility(View.GONE);
						viewCache.imageView.setImageResource(R.drawable.nflogo);
					}
				} else { // 大图模式
					String tempImageUrl = MapUtils.getString(thisMap,"picMiddle");
					if (StringUtils.isBlank(tempImageUrl)) {
						tempImageUrl = MapUtils.getString(thisMap,"picBig");
					}
					if (StringUtils.isBlank(tempImageUrl)) {
						tempImageUrl = MapUtils.getString(thisMap,"picSmall");
					}

					if (!StringUtils.isBlank(tempImageUrl)
							&& viewCache.imageView != null) {
						String imageUrl1 = "" + tempImageUrl;
						viewCache.imageView.setVisibility(View.VISIBLE);
						if (!isChecked) {
							if (imageUrl1.indexOf("http") < 0) {
								imageUrl = pubServer + imageUrl1;
							} else {
								imageUrl = imageUrl1;
							}
							viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
							if (!StringUtils.isBlank(imageUrl)) {
								Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
								Glide.with(activity).load(
										imageUrl).crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
								
							}
						} else {
							if (is2Gor3G) {// 根据网络状态判断是否显示图片
								viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
							} else {
								if (imageUrl1.indexOf("http") < 0) {
									imageUrl = pubServer + imageUrl1;
								} else {
									imageUrl = imageUrl1;
								}
								viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
								if (!StringUtils.isBlank(imageUrl)) {
									Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
									Glide.with(activity).load(
											imageUrl).crossFade()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
									
								}
							}
						}
					} else if (viewCache.imageView != null) {
						viewCache.imageView.setVisibility(View.VISIBLE);
					}

				}
			}

			// 摘要
			if (!isFromVideo
					&& columnStyle != 203) {
				// The abstract is set only when the show_news_item_abstract string is not "false":
				// attAbstract when present, otherwise the title. The catch also absorbs a missing
				// abstract view, as in the search layout.
				try {
					String temp = mContext
							.getString(R.string.show_news_item_abstract);
					if(!"false".equals(temp)){

					String attAbstract = MapUtils.getString(thisMap,"attAbstract");
					if (!StringUtils.isBlank(attAbstract)) {
						viewCache.abstractView.setText(attAbstract);
					} else {
						viewCache.abstractView.setText(MapUtils.getString(thisMap,"title"));
					}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (isFromMaintain
					|| isFromVideo
					|| columnStyle != 203) {
				
			}
			// Font style 0 sets the default typeface and 1 the application's typeface; any other
			// value, such as the -1 set by the constructor, leaves typefaces unchanged.
			if (fontStyle == 0) { // 默认字体
				if (isFromVideo
						|| columnStyle == 203) {
					viewCache.titleView.setTypeface(Typeface.DEFAULT);
					viewCache.timeView.setTypeface(Typeface.DEFAULT);
				} else if (isFromMaintain) {
					viewCache.titleView.setTypeface(Typeface.DEFAULT);
					viewCache.abstractView.setTypeface(Typeface.DEFAULT);
				} else {
					viewCache.titleView.setTypeface(Typeface.DEFAULT);
					viewCache.abstractView.setTypeface(Typeface.DEFAULT);
					viewCache.timeView.setTypeface(Typeface.DEFAULT);
				}
			} else if (fontStyle == 1) { // 方正字体
				if (isFromVideo
						|| isFromMaintain) {
				} else {
					viewCache.titleView.setTypeface(readApp.getTypeface());
					viewCache.abstractView.setTypeface(readApp.getTypeface());
					viewCache.timeView.setTypeface(readApp.getTypeface());
				}
			}
			// Final copies for the listener; the title view lets the click handler grey the title
			// at once.
			final TextView titleView = viewCache == null ? null
					: viewCache.titleView;
			final TextView abstractView = viewCache == null ? null
					: viewCache.abstractView;
			final String pImageUrl = imageUrl;

			// A new listener is set on every bind, so a recycled row always opens the entry it
			// shows now.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.i("NewsAdapter", "NewsAdapter4-type-"
							+ getItemViewType(position));
					if (4 == type
							|| 18 == type) {
						dealAdItemClick(titleView, abstractView, thisMap,
								currentID);
					} else {
						dealItemClick(titleView, abstractView, thisMap,
								currentID, pImageUrl);
					}
				}
			});
			
			// With read marking on, read entries get the read colour for title and abstract.
			// Unread entries get the normal title colour, and the abstract colour depends on the
			// maintain flag.
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext, MapUtils.getInteger(thisMap, "fileId"))) {
					if (viewCache.titleView != null) {
						viewCache.titleView
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (viewCache.titleView != null) {
						viewCache.titleView
								.setTextColor(Color.parseColor("#414347"));
					}
					if (isFromMaintain) {
						if (viewCache.abstractView != null) {
							viewCache.abstractView
									.setTextColor(Color.parseColor("#3D7FBE"));
						}
					} else {
						if (viewCache.abstractView != null) {
							viewCache.abstractView
									.setTextColor(Color.parseColor("#8A8D94"));
						}
					}
				}
			}
		}
			break;
		// Activity rows: picture, title, start time, status and entry count from the entry's
		// extproperty, with a divider shown above the first ended activity.
		case 2: {
			final int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
				
			}

			final HashMap<String, String> thisMap = dataList.get(currentID);

			String title = MapUtils.getString(thisMap, "title");// 标题
			activityItemCache.news_item_title.setText(title);
			if(isFromSearch){
				if (activityItemCache.imageView_top != null) {
					activityItemCache.imageView_top.setVisibility(View.GONE);
				}
				if (activityItemCache.activity_status != null) {
					activityItemCache.activity_status.setVisibility(View.GONE);
				}
				if (activityItemCache.number_entries != null) {
					activityItemCache.number_entries.setVisibility(View.GONE);
				}
				activityItemCache.news_item_title.setVisibility(View.GONE);
				activityItemCache.activity_start_end_time.setVisibility(View.GONE);
			}else if (activityItemCache.imageView_top != null) {
	            // Picture order for these rows: picSmall, then picMiddle, then picBig.
	            String tempImageUrl = MapUtils.getString(thisMap, "picSmall");
	            if (StringUtils.isBlank(tempImageUrl)) {
	                tempImageUrl = MapUtils.getString(thisMap, "picMiddle");
	            }
	            if (StringUtils.isBlank(tempImageUrl)) {
	                tempImageUrl = MapUtils.getString(thisMap, "picBig");
	            }
	            if (!StringUtils.isBlank(tempImageUrl)) {
	                String imageUrl1 = "" + tempImageUrl;
	                activityItemCache.imageView_top.setVisibility(View.VISIBLE);
	                if (!isChecked) {
	                    if (imageUrl1.indexOf("http") < 0) {
	                        imageUrl = pubServer + imageUrl1;
	                    } else {
	                        imageUrl = imageUrl1;
	                    }
						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(activity).load(
									imageUrl).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(activityItemCache.imageView_top);
								
						}
	                } else {
	                    if (is2Gor3G) {// 根据网络状态判断是否显示图片
	                    	activityItemCache.imageView_top
								.setBackgroundResource(R.drawable.default_grid);
	                    } else {
	                        if (imageUrl1.indexOf("http") < 0) {
	                            imageUrl = pubServer + imageUrl1;
	                        } else {
	                            imageUrl = imageUrl1;
	                        }
							if (!StringUtils.isBlank(imageUrl)) {
								Glide.with(activity).load(
										imageUrl).centerCrop().crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo).into(activityItemCache.imageView_top);
							}
	                    }
	                }
	            } else {
	            	activityItemCache.imageView_top.setVisibility(View.GONE);
	            }
			}

			String extproperty = MapUtils.getString(thisMap,"extproperty");
			// The first and last characters of extproperty are removed before it is parsed as
			// JSON. If parsing fails, jo stays null; the next block's exception is caught and the
			// default values below are kept.
			if (extproperty.length() > 0) {
				extproperty = extproperty.substring(1,
						extproperty.length() - 1);
				JSONObject jo = null;
				try {
					jo = new JSONObject(extproperty);
				} catch (JSONException e) {
					e.printStackTrace();
				}
                String endTime = null;
                String stratTime = null;
                String inteCount = "";
                String nowCount = "";
				try {
					endTime = jo.getString("endTime");
					stratTime = jo.getString("stratTime");
					inteCount = jo.getString("inteCount");
					nowCount = jo.getString("nowCount");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Shown as current over total, e.g. nowCount 12 and inteCount 50 give "12/50".
				if (activityItemCache.number_entries != null) {
					activityItemCache.number_entries.setText(nowCount + "/"
							+ inteCount);
				}
				activityItemCache.activity_start_end_time
						.setVisibility(View.VISIBLE);
				activityItemCache.activity_start_end_time.setText("活动时间:"
						+ (stratTime == null ? "" : stratTime));
				activityItemCache.activity_start_end_time.setTextColor(activity
						.getResources().getColor(R.color.activity_start_end_time));
				if (activityItemCache.end_line != null) {
					activityItemCache.end_line.setVisibility(View.GONE);
					activityItemCache.end_assist.setVisibility(View.GONE);
				}
				// The end time, in "yyyy-MM-dd HH:mm" form, is compared with now. A missing or
				// unparsable end time throws, and the catch clears the status text.
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				try {
					Date endDate = sdf.parse(endTime);
					String strStatus = "";
					if (endDate.after(date)) {
						strStatus = "活动进行中";
						activityItemCache.activity_status.setBackgroundColor(activity
								.getResources().getColor(
										R.color.activity_status_background));// 活动进行中
					} else {
						strStatus = "活动已结束";
						
						activityItemCache.activity_status.setBackgroundColor(Color.GRAY);// 活动结束
						// Only one ended entry shows the divider: the first ended entry bound
						// stores its index in endActivity, and afterwards only that same index
						// shows it again.
						String tmp = currentID + "";
						if ("".equals(endActivity) || tmp.equals(endActivity)) {
							activityItemCache.end_line
									.setVisibility(View.VISIBLE);
							activityItemCache.end_assist
									.setVisibility(View.VISIBLE);
							endActivity = tmp;
						}
					}
					activityItemCache.activity_status.setText(strStatus);
				} catch (Exception e) {
					e.printStackTrace();
					if (activityItemCache.activity_status != null) {
						activityItemCache.activity_status.setText("");
					}
				}
			} else {
				activityItemCache.activity_start_end_time.setVisibility(View.GONE);
			}

			if (fontStyle == 0) {
				activityItemCache.news_item_title
						.setTypeface(Typeface.DEFAULT);
				activityItemCache.activity_start_end_time
				.setTypeface(Typeface.DEFAULT);
				activityItemCache.activity_status
				.setTypeface(Typeface.DEFAULT);
				activityItemCache.end_line
				.setTypeface(Typeface.DEFAULT);
				
			} else if (fontStyle == 1) {
				// Font style 1 loads the typeface from the app's assets on every bind of these
				// rows.
				Typeface typeface = Typeface.createFromAsset(
						activity.getAssets(),
						"fonts/FZLTZHUNH_GB18030_YS.ttf");
				activityItemCache.news_item_title.setTypeface(typeface);
				activityItemCache.activity_start_end_time.setTypeface(typeface);
				activityItemCache.activity_status.setTypeface(typeface);
				activityItemCache.end_line.setTypeface(typeface);
			}
			final String pImageUrl = imageUrl;

			final TextView titleView = activityItemCache == null ? null
					: activityItemCache.news_item_title;
			String articleUrl = MapUtils.getString(thisMap,
					"contentUrl");
			// Entries whose contentUrl contains getArticleContent open the article screen; any
			// other link goes through dealAdItemClick.
			if (articleUrl.contains("getArticleContent")) {
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dealItemClick(titleView, null, thisMap, currentID,
								pImageUrl);
					}
				});
			} else {
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dealAdItemClick(titleView, null, thisMap, currentID);
					}
				});
			}
			
			// 判断已读
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (activityItemCache.news_item_title != null) {
						activityItemCache.news_item_title
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
					
					if (activityItemCache.activity_start_end_time != null) {
						activityItemCache.activity_start_end_time
						.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (activityItemCache.news_item_title != null) {
						activityItemCache.news_item_title
								.setTextColor(Color.parseColor("#414347"));
					}
					
					if (activityItemCache.activity_start_end_time != null) {
						activityItemCache.activity_start_end_time
						.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}

			}
			break;

		// Advertisement rows: title, click count and a wide picture; taps always go to
		// dealAdItemClick.
		case 3: {
			final int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> thisMap = dataList.get(currentID);

			adViewCache.titleView.setText(MapUtils.getString(thisMap,"title"));
			adViewCache.readCountTV.setText(""	+ MapUtils.getString(thisMap, "countClick"));
			if (adViewCache.tag != null && !StringUtils.isBlank(MapUtils.getString(thisMap,"isRel"))) {
				isRel = Integer.parseInt(MapUtils.getString(thisMap,"isRel"));
			}
			
			String tempImageUrl = MapUtils.getString(thisMap,"picMiddle");
			if (StringUtils.isBlank(tempImageUrl)) {
				tempImageUrl = MapUtils.getString(thisMap,"picSmall");
			}
			if (StringUtils.isBlank(tempImageUrl)) {
				tempImageUrl = MapUtils.getString(thisMap,"picBig");
			}
			// Fixed ratio of 3.75 for the ad picture, set before loading.
			adViewCache.image1.setRatio(3.75f);
			if (!StringUtils.isBlank(tempImageUrl)) {
				String imageUrl1 = "" + tempImageUrl;
				adViewCache.image1.setVisibility(View.VISIBLE);
				if (!isChecked) {
					if (imageUrl1.indexOf("http") < 0) {
						imageUrl = pubServer + imageUrl1;
					} else {
						imageUrl = imageUrl1;
					}
					adViewCache.image1
							.setImageResource(R.drawable.list_image_default_logo);
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(
								imageUrl).centerCrop().crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.list_image_default_logo).into(adViewCache.image1);
							
					}
				} else {
					if (is2Gor3G) {// 根据网络状态判断是否显示图片
						adViewCache.image1
								.setImageResource(R.drawable.list_image_default_logo);
					} else {
						if (imageUrl1.indexOf("http") < 0) {
							imageUrl = pubServer + imageUrl1;
						} else {
							imageUrl = imageUrl1;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
							Glide.with(activity).load(
									imageUrl).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(adViewCache.image1);
								
						}
					}
				}
			} else {
				adViewCache.image1
						.setBackgroundResource(R.drawable.list_image_default_logo);
			}

			// A null title view means tapping an ad does not grey its title.
			final TextView titleView = null;
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dealAdItemClick(titleView, null, thisMap, currentID);
				}
			});

			// 判断已读
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (adViewCache.titleView != null) {
						adViewCache.titleView
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (adViewCache.titleView != null) {
						adViewCache.titleView
								.setTextColor(Color.parseColor("#414347"));
					}
				}
			}

		}
			break;

		// Rows with several pictures. Search rows show only the highlighted title and time; other
		// rows also fill tag, source, counts and pictures.
		case 5:
		case 17: {
			final int currentID;

			if (210 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> thisMap = dataList.get(currentID);
			String title = MapUtils.getString(thisMap,"title");// 标题
			if (mKeyWords != null
					&& mKeyWords.size() > 0) {
				title = RegexStringUtils.markString(mKeyWords, title);
				imageItemCache.image_title.setText(Html.fromHtml(title));
				String displayTime = DateUtils.transRelativeTime(MapUtils.getString(thisMap,"publishtime"));
				imageItemCache.timeView.setText(displayTime);
				
			} else {
				imageItemCache.image_title.setText(title);
				String displayTime = DateUtils.transRelativeTime(MapUtils.getString(thisMap,"publishtime"));
				imageItemCache.timeView.setText(displayTime);
				if(!StringUtils.isBlank(MapUtils.getString(thisMap,"isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(thisMap,"isRel"));
				}
				tag = MapUtils.getString(thisMap,"tag");
				if (!StringUtils.isBlank(tag)) {
					imageItemCache.tag.setText(tag);
					imageItemCache.tag.setVisibility(View.VISIBLE);
					imageItemCache.station.setVisibility(View.VISIBLE);
					imageItemCache.image_station.setVisibility(View.VISIBLE);
				} else {
					imageItemCache.tag.setVisibility(View.GONE);
					imageItemCache.station.setVisibility(View.GONE);
					imageItemCache.image_station.setVisibility(View.GONE);
				}
				String source = MapUtils.getString(thisMap, "source");
				if (!StringUtils.isBlank(source) && imageItemCache.sourceView != null) {
					imageItemCache.sourceView.setText(source);
					imageItemCache.sourceView.setVisibility(View.VISIBLE);
				} else {
					imageItemCache.sourceView.setVisibility(View.GONE);
				}
				String readCount = MapUtils.getString(thisMap, "countClick");// 阅读量
				String commentCount = MapUtils.getString(thisMap, "countDiscuss");// 评论
				if (imageItemCache.readCountTV != null) {
					if (readCount.length() >= 4) {
						imageItemCache.readCount_ico.setVisibility(View.VISIBLE);
						imageItemCache.readCountTV.setVisibility(View.VISIBLE);
						if (readCount.length() < 6) {
							imageItemCache.readCountTV.setText(readCount);
						} else {
							readCount = readCount.substring(0, 2);
							imageItemCache.readCountTV.setText(readCount + "10万+");
						}
					} else {
						imageItemCache.readCountTV.setVisibility(View.GONE);
						imageItemCache.readCount_ico.setVisibility(View.GONE);
					}
				}
				if (imageItemCache.commentCountTV != null) {
					int c = Integer.parseInt(commentCount);
					if (c >= 5) {
						imageItemCache.commentCount_ico.setVisibility(View.VISIBLE);
						imageItemCache.commentCountTV.setVisibility(View.VISIBLE);
						if (commentCount.length() < 6) {
							imageItemCache.commentCountTV.setText(commentCount);
						} else {
							commentCount = commentCount.substring(0, 2);
							imageItemCache.commentCountTV.setText(commentCount + "10万+");
						}
					} else {
						imageItemCache.commentCountTV.setVisibility(View.GONE);
						imageItemCache.commentCount_ico.setVisibility(View.GONE);
					}
				}

				ArrayList<String> imgUrl = new ArrayList<String>();
				ArrayList<ImageView> imgn = new ArrayList<ImageView>();
				imgn.add(imageItemCache.imagelist_image1);
				imgn.add(imageItemCache.imagelist_image2);
				imgn.add(imageItemCache.imagelist_image3);

				// Small mode loads up to three thumbnails from pic0, pic1 and pic2, each with ".2"
				// appended. E.g. pic0 "a" and a blank pic1 give "a.2" in slot 1 and a hidden but
				// space-keeping slot 2. These URLs do not get the pubServer prefix.
				if (isBigMode == 0) {
					String imgUrl0 = MapUtils.getString(thisMap, "pic0");
					if (!StringUtils.isBlank(imgUrl0)) {
						imgUrl.add(imgUrl0 + ".2");
						imgn.get(0).setVisibility(View.VISIBLE);
					} else {
						imgUrl.add("");
						imgn.get(0).setVisibility(View.INVISIBLE);
					}
					String imgUrl1 = MapUtils.getString(thisMap, "pic1");
					if (!StringUtils.isBlank(imgUrl1)) {
						imgUrl.add(imgUrl1 + ".2");
						imgn.get(1).setVisibility(View.VISIBLE);
					} else {
						imgUrl.add("");
						imgn.get(1).setVisibility(View.INVISIBLE);
					}
					String imgUrl2 = MapUtils.getString(thisMap, "pic2");
					if (!StringUtils.isBlank(imgUrl2)) {
						imgUrl.add(imgUrl2 + ".2");
						imgn.get(2).setVisibility(View.VISIBLE);
					} else {
						imgUrl.add("");
						imgn.get(2).setVisibility(View.INVISIBLE);
					}
					if (imgUrl != null && imgUrl.size() > 0) {
						// Always three slots here, one per image view, so the index never passes
						// imgn's size.
						for (int i = 0; i < imgUrl.size(); i++) {
							imgn.get(i).setImageResource(R.drawable.nflogo);
							if (!isChecked) {
								String temp = imgUrl.get(i);
								if (!temp.equals("")) {
									Glide.with(activity).load(
											temp).centerCrop().crossFade()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.nflogo).into(imgn.get(i));
										
								}else{
									imgn.get(i).setImageResource(R.drawable.nflogo);
								}
								
							} else {
								if (!is2Gor3G) {
									String temp = imgUrl.get(i);
									if (!temp.equals("")) {
										Glide.with(activity).load(
												temp).centerCrop().crossFade()
												.diskCacheStrategy(DiskCacheStrategy.ALL)
												.placeholder(R.drawable.nflogo).into(imgn.get(i));
											
									}else{
										imgn.get(i).setImageResource(R.drawable.nflogo);
									}
									
								}else{
									imgn.get(i).setImageResource(R.drawable.nflogo);
								}

							}
						}
					}
				} else {
					// Big mode puts a single URL in the list, so only the first image view is
					// loaded; the other two keep whatever they showed before.
					String tempImageUrl = MapUtils.getString(thisMap,
							"picMiddle");
					if (StringUtils.isBlank(tempImageUrl)) {
						tempImageUrl = MapUtils.getString(thisMap,"picBig");
					}
					if (StringUtils.isBlank(tempImageUrl)) {
						tempImageUrl = MapUtils.getString(thisMap,	"picSmall");
					}
					imgUrl.add(tempImageUrl);

					if (imgUrl != null && imgUrl.size() > 0) {
						for (int i = 0; i < imgUrl.size(); i++) {
							imgn.get(i).setImageResource(R.drawable.list_image_default_big);
							if (!isChecked) {
								String temp = imgUrl.get(i);
								if (!temp.equals("")) {
									Glide.with(activity).load(
											temp).crossFade()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.list_image_default_big).into(imgn.get(i));
										
								}else{
									imgn.get(i).setImageResource(R.drawable.list_image_default_big);
								}
								
							} else {
								if (!is2Gor3G) {
									String temp = imgUrl.get(i);
									if (!temp.equals("")) {
										Glide.with(activity).load(
												temp).crossFade()
												.diskCacheStrategy(DiskCacheStrategy.ALL)
												.placeholder(R.drawable.list_image_default_big).into(imgn.get(i));
											
									}else{
										imgn.get(i).setImageResource(R.drawable.list_image_default_big);
									}

								}
							}
						}
					}
				}

			}
			if (fontStyle == 0) {
				imageItemCache.image_title.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				imageItemCache.image_title.setTypeface(readApp.getTypeface());
			}

			// Taps open the image viewer through dealImageItemClick.
			final TextView titleView = imageItemCache.image_title;
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dealImageItemClick(titleView, null, thisMap, currentID);
				}
			});

			// 判断已读
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (imageItemCache.image_title != null) {
						imageItemCache.image_title
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (imageItemCache.image_title != null) {
						imageItemCache.image_title
								.setTextColor(Color.parseColor("#414347"));
					}
				}
			}

		}
			break;
		// Special-topic rows and their big version; taps always go to dealSpecial.
		case 6:
		case 19:
		{
			final int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> thisMap = dataList.get(currentID);
			Log.i("NewsAdapter", thisMap.toString());
			viewCache.titleView
					.setText(MapUtils.getString(thisMap, "title"));
			String displayTime = DateUtils.transRelativeTime(MapUtils
					.getString(thisMap, "publishtime"));// 时间
			if (viewCache.timeView != null) {
				viewCache.timeView.setText(displayTime);
			}

			String tempImageUrl = "";
			// The default picture follows the mode: the logo in small mode, the big default
			// picture in big mode.
			int defaultImg = R.drawable.nflogo;
			if (viewCache.imageView == null) {
				// Search rows (search_listview_item) have no picture.
			} else if (isBigMode == 0) {
				tempImageUrl = MapUtils.getString(thisMap,"picSmall");
				if (StringUtils.isBlank(tempImageUrl)) {
					tempImageUrl = MapUtils.getString(thisMap,"picMiddle");
				}
				if (StringUtils.isBlank(tempImageUrl)) {
					tempImageUrl = MapUtils.getString(thisMap, "picBig");
				}
				defaultImg = R.drawable.nflogo;
			} else {
				tempImageUrl = MapUtils.getString(thisMap,"picMiddle");
				if (StringUtils.isBlank(tempImageUrl)) {
					tempImageUrl = MapUtils.getString(thisMap,"picBig");
				}
				if (StringUtils.isBlank(tempImageUrl)) {
					tempImageUrl = MapUtils.getString(thisMap,"picSmall");
				}
				defaultImg = R.drawable.list_image_default_big;
			}
            Log.i("NewsAdapter", "NewsAdapter-TYPE_7-imageName-" + tempImageUrl);
			if (!StringUtils.isBlank(tempImageUrl)) {
				viewCache.imageView.setVisibility(View.VISIBLE);
				if (!isChecked) {
					if (tempImageUrl.indexOf("http") < 0) {
						imageUrl = pubServer + tempImageUrl;
					} else {
						imageUrl = tempImageUrl;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(
								imageUrl).centerCrop().crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(defaultImg).into(viewCache.imageView);
							
					}
				}else{
					if (is2Gor3G) {
						viewCache.imageView.setImageResource(defaultImg);
					}else{
						if (tempImageUrl.indexOf("http") < 0) {
							imageUrl = pubServer + tempImageUrl;
						} else {
							imageUrl = tempImageUrl;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(activity).load(
									imageUrl).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(defaultImg).into(viewCache.imageView);
						}
					}				
				}
			}else if (viewCache.imageView != null) {
				// Without a picture the row still shows the default picture instead of hiding the
				// view.
				viewCache.imageView.setVisibility(View.VISIBLE);
				viewCache.imageView.setImageResource(defaultImg);
			}
			// 设置摘要
			String absText = MapUtils.getString(thisMap, "attAbstract");
			if (viewCache.abstractView == null) {
				// Search rows (search_listview_item) have no abstract.
			} else if (!StringUtils.isBlank(absText)) {
				viewCache.abstractView.setText(absText);
			} else {
				viewCache.abstractView.setText(MapUtils.getString(thisMap, "title"));
			}

			String readCount = MapUtils.getString(thisMap, "countClick");// 阅读量
			String commentCount = MapUtils.getString(thisMap, "countDiscuss");// 评论
			setViewDispaly(viewCache, true, true, true);
			if (viewCache.readCountTV != null) {
				if (readCount.length() >= 4) {
					viewCache.readCount_ico.setVisibility(View.VISIBLE);
					viewCache.readCountTV.setVisibility(View.VISIBLE);
					if (readCount.length() < 6) {
						viewCache.readCountTV.setText(readCount);
					} else {
						readCount = readCount.substring(0, 2);
						viewCache.readCountTV.setText(readCount + "10万+");
					}
				} else {
					viewCache.readCount_ico.setVisibility(View.GONE);
					viewCache.readCountTV.setVisibility(View.GONE);
				}
			}
			
			if (viewCache.commentCountTV != null) {
				int c = Integer.parseInt(commentCount);
				if (c >= 5) {
					viewCache.commentCount_ico.setVisibility(View.VISIBLE);
					viewCache.commentCountTV.setVisibility(View.VISIBLE);
					if (commentCount.length() < 6) {
						viewCache.commentCountTV.setText(commentCount);
					} else {
						commentCount = commentCount.substring(0, 2);
						viewCache.commentCountTV.setText(commentCount + "10万+");
					}
				} else {
					viewCache.commentCount_ico.setVisibility(View.GONE);
					viewCache.commentCountTV.setVisibility(View.GONE);
				}
			}
			Log.i("NewsAdapter","type7:getView: viewCache.tagVie:"+ viewCache.tagView + ",viewCache.station:" + viewCache.station);
			// Needs both the tag and station views, which only the special layouts have; a blank
			// tag shows a fixed default label instead of being hidden.
			if (viewCache.tagView!=null&&viewCache.station!=null) {
				if(!StringUtils.isBlank(MapUtils.getString(thisMap,"isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(thisMap,"isRel"));
				}
				tag = MapUtils.getString(thisMap,"tag");
				Log.i("NewsAdapter","TYPE_7:getView: tag:" + tag);
				if (!StringUtils.isBlank(tag)) {
					viewCache.tagView.setText(tag);
					viewCache.tagView.setVisibility(View.VISIBLE);
					viewCache.image_station.setVisibility(View.VISIBLE);
				} else {
					viewCache.tagView.setText("专题");
					viewCache.tagView.setVisibility(View.VISIBLE);
					viewCache.image_station.setVisibility(View.VISIBLE);					
				}
			}
			String source = MapUtils.getString(thisMap, "source");
			if (viewCache.sourceView != null) {
				if (!StringUtils.isBlank(source)) {
					viewCache.sourceView.setText(source);
					viewCache.sourceView.setVisibility(View.VISIBLE);
				} else {
					viewCache.sourceView.setVisibility(View.GONE);
				}
			}

			if (fontStyle == 0) {
				viewCache.titleView.setTypeface(Typeface.DEFAULT);
				viewCache.abstractView.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				viewCache.titleView.setTypeface(readApp.getTypeface());
				viewCache.abstractView.setTypeface(readApp.getTypeface());
			}

			MapUtils.getString(thisMap,"contentUrl");
		
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					dealSpecial(thisMap);
				}
			});
		
			// 判断已读
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (viewCache.titleView != null) {
						viewCache.titleView
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (viewCache.titleView != null) {
						viewCache.titleView
								.setTextColor(Color.parseColor("#414347"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView
								.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}

		}
			break;
		// Ballot rows: title, abstract and picture; taps go to dealBallot.
		case 7: {
			final int currentID;

			if (210 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> thisMap = dataList.get(currentID);
			ballotItemCache.ballotTitleView.setText(MapUtils.getString(thisMap,
					"title"));
			// 设置摘要
			String absText = MapUtils.getString(thisMap, "attAbstract");
			if (!StringUtils.isBlank(absText)) {
				ballotItemCache.ballotAbstractView.setText(absText);
			} else {
				ballotItemCache.ballotAbstractView.setText(MapUtils.getString(thisMap, "title"));
			}

			String tempImageUrl = MapUtils.getString(thisMap,"picSmall");
			if (StringUtils.isBlank(tempImageUrl)) {
				tempImageUrl = MapUtils.getString(thisMap,"picMiddle");
			}
			if (StringUtils.isBlank(tempImageUrl)) {
				tempImageUrl = MapUtils.getString(thisMap,"picBig");
			}
			if (!StringUtils.isBlank(tempImageUrl)) {
				String imageUrl1 = "" + tempImageUrl;
				ballotItemCache.ballotImageView.setVisibility(View.VISIBLE);
				if (!isChecked) {
					if (imageUrl1.indexOf("http") < 0) {
						imageUrl = pubServer + imageUrl1;
					} else {
						imageUrl = imageUrl1;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(
								imageUrl).centerCrop().crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(ballotItemCache.ballotImageView);
							
					}
				} else {
					if (is2Gor3G) {// 根据网络状态判断是否显示图片
						ballotItemCache.ballotImageView
								.setBackgroundResource(R.drawable.list_image_default_logo);
					} else {
						if (imageUrl1.indexOf("http") < 0) {
							imageUrl = pubServer + imageUrl1;
						} else {
							imageUrl = imageUrl1;
						}

						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(activity).load(
									imageUrl).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(ballotItemCache.ballotImageView);
								
						}
					}
				}
			} else {
				ballotItemCache.ballotImageView.setVisibility(View.GONE);
			}

			if (fontStyle == 0) {
				ballotItemCache.ballotTitleView.setTypeface(Typeface.DEFAULT);
				ballotItemCache.ballotAbstractView.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				ballotItemCache.ballotTitleView.setTypeface(readApp
						.getTypeface());
				ballotItemCache.ballotAbstractView.setTypeface(readApp
						.getTypeface());
			}

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dealBallot(thisMap);
				}
			});

			// 判断已读
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (ballotItemCache.ballotTitleView != null) {
						ballotItemCache.ballotTitleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (ballotItemCache.ballotAbstractView != null) {
						ballotItemCache.ballotAbstractView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					if (ballotItemCache.ballotTitleView != null) {
						ballotItemCache.ballotTitleView.setTextColor(Color
								.parseColor("#414347"));
					}
					if (ballotItemCache.ballotAbstractView != null) {
						ballotItemCache.ballotAbstractView.setTextColor(Color
								.parseColor("#8A8D94"));
					}
				}
			}

		}
			break;
		// Points-mall rows: the hot label shows only on the entry at dataList index 0.
		case 8: {
			final int currentID;

			if (210 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> thisMap = dataList.get(currentID);

			if (currentID == 0) {
				intgralMallItemCache.IntgralMallHotSign
						.setVisibility(View.VISIBLE);
			} else {
				intgralMallItemCache.IntgralMallHotSign.setVisibility(View.GONE);
			}

			intgralMallItemCache.IntgralMallTitle.setText(MapUtils.getString(
					thisMap, "title"));

			String tempImageUrl = MapUtils.getString(thisMap,"picSmall");
			if (StringUtils.isBlank(tempImageUrl)) {
				tempImageUrl = MapUtils.getString(thisMap,"picMiddle");
			}
			if (StringUtils.isBlank(tempImageUrl)) {
				tempImageUrl = MapUtils.getString(thisMap,"picBig");
			}
			if (!StringUtils.isBlank(tempImageUrl)) {
				String imageUrl1 = "" + tempImageUrl;
				intgralMallItemCache.IntgralMallImage.setVisibility(View.VISIBLE);
				if (!isChecked) {
					if (imageUrl1.indexOf("http") < 0) {
						imageUrl = pubServer + imageUrl1;
					} else {
						imageUrl = imageUrl1;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(
								imageUrl).centerCrop().crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(intgralMallItemCache.IntgralMallImage);
							
					}
				} else {
					if (is2Gor3G) {// 根据网络状态判断是否显示图片
						intgralMallItemCache.IntgralMallImage
								.setBackgroundResource(R.drawable.list_image_default_logo);
					} else {
						if (imageUrl1.indexOf("http") < 0) {
							imageUrl = pubServer + imageUrl1;
						} else {
							imageUrl = imageUrl1;
						}

						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(activity).load(
									imageUrl).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(intgralMallItemCache.IntgralMallImage);
						}
					}
				}
			} else {
				intgralMallItemCache.IntgralMallImage
						.setBackgroundResource(R.drawable.list_image_default_logo);
			}

			String extproperty = MapUtils.getString(thisMap,"extproperty");
			String inteScore = "";
			String inteCount = "";
			// Score and remaining count come from extproperty, read through JsonUtils.toHashMap;
			// they stay empty when extproperty is blank or has no fields.
			if (extproperty != null && !StringUtils.isBlank(extproperty)) {
				HashMap<String, String> ext = JsonUtils.toHashMap(extproperty);
				if (ext != null && ext.size() > 0) {
					inteScore = MapUtils.getString(ext, "inteScore");
					inteCount = MapUtils.getString(ext, "inteCount");
				}
			}

			intgralMallItemCache.IntgralMallScore.setText(inteScore);
			intgralMallItemCache.IntgralMallSurplus.setText(inteCount);

			final String pImageUrl = imageUrl;

			final TextView titleView = intgralMallItemCache == null ? null
					: intgralMallItemCache.IntgralMallTitle;
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dealItemClick(titleView, null, thisMap, currentID,
							pImageUrl);
				}
			});
		}
			break;
		// Rows with a position label taken from the entry's keyWord field, a discount label shown
		// when extproperty has a discountUrl, and a count taken from readCount rather than
		// countClick.
		case 9: {
			final int currentID;

			if (210 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> thisMap = dataList.get(currentID);
			String title = MapUtils.getString(thisMap, "title");// 标题
			String displayTime = DateUtils.transRelativeTime(MapUtils
					.getString(thisMap, "publishtime"));// 时间
			String ext = MapUtils.getString(thisMap,"extproperty");
			String positionStr = MapUtils.getString(thisMap, "keyWord");
			if (viewspotItemCache.position == null) {
				// Search rows (search_listview_item) have no position.
			} else if (!StringUtils.isBlank(positionStr)) {
				viewspotItemCache.position.setText(positionStr);  
				viewspotItemCache.position.setVisibility(View.VISIBLE);
			} else {
				viewspotItemCache.position.setVisibility(View.GONE);
			}

			HashMap<String, String> extproperty = null;
			// extproperty is read here with JsonUtils.json2Map, unlike the points-mall rows, which
			// use toHashMap.
			if (!StringUtils.isBlank(ext)) {
				extproperty = JsonUtils.json2Map(ext);
			}
			if (viewspotItemCache.discount == null) {
				// Search rows (search_listview_item) have no discount label.
			} else if (extproperty != null) {
				String discountUrl = MapUtils.getString(extproperty,
						"discountUrl");
				if (!StringUtils.isBlank(discountUrl)) {
					viewspotItemCache.discount.setVisibility(View.VISIBLE);
				} else {
					viewspotItemCache.discount.setVisibility(View.GONE);
				}
			} else {
				viewspotItemCache.discount.setVisibility(View.GONE);
			}
			viewspotItemCache.timeView.setText(displayTime);
			String readCount = MapUtils.getString(thisMap, "readCount");// 阅读量
			if (viewspotItemCache.readCountTV != null) {
				viewspotItemCache.readCountTV.setText(readCount);
			}

			if (mKeyWords != null
					&& mKeyWords.size() > 0) {
				title = RegexStringUtils.markString(mKeyWords, title);
				viewspotItemCache.titleView.setText(Html.fromHtml(title));
			} else {
				viewspotItemCache.titleView.setText(title);
			}

			if (viewspotItemCache.tag != null) {
				if(!StringUtils.isBlank(MapUtils.getString(thisMap,"isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(thisMap,"isRel"));
				}
				tag = MapUtils.getString(thisMap,"tag");
				if (!StringUtils.isBlank(tag)) {
					viewspotItemCache.tag.setText(tag);
					viewspotItemCache.tag.setVisibility(View.VISIBLE);
				} else {
					viewspotItemCache.tag.setVisibility(View.GONE);
				}
			}

			String tempImageUrl = MapUtils.getString(thisMap,"picSmall");
			if (StringUtils.isBlank(tempImageUrl)) {
				tempImageUrl = MapUtils.getString(thisMap,"picMiddle");
			}
			if (StringUtils.isBlank(tempImageUrl)) {
				tempImageUrl = MapUtils.getString(thisMap,"picBig");
			}
			if (viewspotItemCache.imageView == null) {
				// Search rows (search_listview_item) have no picture.
			} else if (!StringUtils.isBlank(tempImageUrl)) {
				String imageUrl1 = "" + tempImageUrl;
				viewspotItemCache.imageView.setVisibility(View.VISIBLE);
				if (!isChecked) {
					if (imageUrl1.indexOf("http") < 0) {
						imageUrl = pubServer + imageUrl1;
					} else {
						imageUrl = imageUrl1;
					}
					viewspotItemCache.imageView
							.setImageResource(R.drawable.list_image_default_logo);
					if (!StringUtils.isBlank(imageUrl)) {
						Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
						Glide.with(activity).load(
								imageUrl).centerCrop().crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(viewspotItemCache.imageView);
							
					}
				} else {
					if (is2Gor3G) {// 根据网络状态判断是否显示图片
						viewspotItemCache.imageView
								.setImageResource(R.drawable.list_image_default_logo);
					} else {
						if (imageUrl1.indexOf("http") < 0) {
							imageUrl = pubServer + imageUrl1;
						} else {
							imageUrl = imageUrl1;
						}
						viewspotItemCache.imageView
								.setImageResource(R.drawable.list_image_default_logo);
						if (!StringUtils.isBlank(imageUrl)) {
							Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
							Glide.with(activity).load(
							 imageUrl).centerCrop().crossFade()
							 .diskCacheStrategy(DiskCacheStrategy.ALL)
							 .placeholder(R.drawable.nflogo).into(viewspotItemCache.imageView);
									
						}
					}
				}
			} else {
				viewspotItemCache.imageView.setVisibility(View.GONE);
			}

			// 摘要
			try {
				mContext.getString(R.string.show_news_item_abstract);
				String attAbstract = MapUtils.getString(thisMap,"attAbstract");
				if (!StringUtils.isBlank(attAbstract)) {
					viewspotItemCache.abstractView.setText(attAbstract);
				} else {
					viewspotItemCache.abstractView.setText(MapUtils.getString(thisMap,"title"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (fontStyle == 0) {
				if (isFromVideo) {
					viewspotItemCache.titleView.setTypeface(Typeface.DEFAULT);
					viewspotItemCache.timeView.setTypeface(Typeface.DEFAULT);
				} else if (isFromMaintain) {
					viewspotItemCache.titleView.setTypeface(Typeface.DEFAULT);
					viewspotItemCache.abstractView.setTypeface(Typeface.DEFAULT);
				} else {
					viewspotItemCache.titleView.setTypeface(Typeface.DEFAULT);
					viewspotItemCache.abstractView.setTypeface(Typeface.DEFAULT);
					viewspotItemCache.timeView.setTypeface(Typeface.DEFAULT);
				}
			} else if (fontStyle == 1) {
				if (isFromVideo
						|| isFromMaintain) {
				} else {
					viewspotItemCache.titleView.setTypeface(readApp
							.getTypeface());
					viewspotItemCache.abstractView.setTypeface(readApp
							.getTypeface());
					viewspotItemCache.timeView.setTypeface(readApp
							.getTypeface());
				}
			}

			final TextView titleView = viewspotItemCache == null ? null
					: viewspotItemCache.titleView;
			final TextView abstractView = viewspotItemCache == null ? null
					: viewspotItemCache.abstractView;
			final String pImageUrl = imageUrl;

			// Taps open the article screen through dealItemClick with the image URL built above.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dealItemClick(titleView, abstractView, thisMap, currentID,
							pImageUrl);
				}
			});

			// 判断已读
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (viewspotItemCache.titleView != null) {
						viewspotItemCache.titleView
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (viewspotItemCache.abstractView != null) {
						viewspotItemCache.abstractView
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (viewspotItemCache.titleView != null) {
						viewspotItemCache.titleView
								.setTextColor(Color.parseColor("#414347"));
					}
					if (isFromMaintain) {
						if (viewspotItemCache.abstractView != null) {
							viewspotItemCache.abstractView
									.setTextColor(Color.parseColor("#3D7FBE"));
						}
					} else {
						if (viewspotItemCache.abstractView != null) {
							viewspotItemCache.abstractView
									.setTextColor(Color.parseColor("#8A8D94"));
						}
					}
				}
			}

		}
			break;
		// Live rows and their big version; taps always go to dealLive.
		case 10:
		case 16:
		{
			final int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> thisMap = dataList.get(currentID);

			viewCache.titleView
					.setText(MapUtils.getString(thisMap, "title"));

			String tempImageUrl = "";
			if (viewCache.imageView == null) {
				// Search rows (search_listview_item) have no picture.
			} else if (isBigMode == 0) {
				tempImageUrl = MapUtils.getString(thisMap,"picSmall");
				if (StringUtils.isBlank(tempImageUrl)) {
					tempImageUrl = MapUtils.getString(thisMap,"picMiddle");
				}
				if (StringUtils.isBlank(tempImageUrl)) {
					tempImageUrl = MapUtils.getString(thisMap, "picBig");
				}
				if (!StringUtils.isBlank(tempImageUrl)) {
					viewCache.imageView.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (tempImageUrl.indexOf("http") < 0) {
							imageUrl = pubServer + tempImageUrl;
						} else {
							imageUrl = tempImageUrl;
						}
						viewCache.imageView.setImageResource(R.drawable.nflogo);
						if (!StringUtils.isBlank(imageUrl)) {
							Log.i("NewsAdapter", "TYPE_11===imageUrl==="
									+ imageUrl);
							Glide.with(activity).load(
									imageUrl).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(viewCache.imageView);
								
						} else {
							viewCache.imageView.setVisibility(View.GONE);
							viewCache.imageView.setImageResource(R.drawable.nflogo);
						}
					} else {
						if (is2Gor3G) {// 根据网络状态判断是否显示图片
							viewCache.imageView
									.setImageResource(R.drawable.nflogo);
						} else {
							if (tempImageUrl.indexOf("http") < 0) {
								imageUrl = pubServer + tempImageUrl;
							} else {
								imageUrl = tempImageUrl;
							}
							if (!StringUtils.isBlank(imageUrl)) {
								Glide.with(activity).load(
										imageUrl).centerCrop().crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo).into(viewCache.imageView);
									
							}
						}
					}
				} else {
					viewCache.imageView.setVisibility(View.GONE);
					viewCache.imageView.setImageResource(R.drawable.nflogo);
				}
			} else {
				tempImageUrl = MapUtils.getString(thisMap,"picMiddle");
				if (StringUtils.isBlank(tempImageUrl)) {
					tempImageUrl = MapUtils.getString(thisMap,"picBig");
				}
				if (StringUtils.isBlank(tempImageUrl)) {
					tempImageUrl = MapUtils.getString(thisMap,"picSmall");
				}
				if (!StringUtils.isBlank(tempImageUrl)) {
					viewCache.imageView.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (tempImageUrl.indexOf("http") < 0) {
							imageUrl = pubServer + tempImageUrl;
						} else {
							imageUrl = tempImageUrl;
						}
						viewCache.imageView
								.setImageResource(R.drawable.list_image_default_big);
						if (!StringUtils.isBlank(imageUrl)) {
							Log.i("NewsAdapter", "TYPE_11===imageUrl==="
									+ imageUrl);
							Glide.with(activity).load(
									imageUrl).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
								
						}
					} else {
						if (is2Gor3G) {// 根据网络状态判断是否显示图片
							viewCache.imageView
									.setImageResource(R.drawable.list_image_default_big);
						} else {
							if (tempImageUrl.indexOf("http") < 0) {
								imageUrl = pubServer + tempImageUrl;
							} else {
								imageUrl = tempImageUrl;
							}
							if (!StringUtils.isBlank(imageUrl)) {
								Glide.with(activity).load(
										imageUrl).centerCrop().crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
									
							}
						}
					}
				} else {
					viewCache.imageView.setVisibility(View.VISIBLE);
				}
			}

			// 设置摘要
			String absText = MapUtils.getString(thisMap,"attAbstract");
			if (viewCache.abstractView == null) {
				// Search rows (search_listview_item) have no abstract.
			} else if (!StringUtils.isBlank(absText)) {
				viewCache.abstractView.setText(absText);
			} else {
				viewCache.abstractView.setText(MapUtils.getString(thisMap,"title"));
			}

			String displayTime = DateUtils.transRelativeTime(MapUtils
					.getString(thisMap,"publishtime"));
			Log.i("NewsAdapter", "TYPE_11===displayTime===" + displayTime);
			// Both the standard and the big layout have a time view, so no null check is made
			// here.
			viewCache.timeView.setText(displayTime);

			String readCount = MapUtils.getString(thisMap, "countClick");// 阅读量
			String commentCount = MapUtils.getString(thisMap, "countDiscuss");// 评论
			setViewDispaly(viewCache, true, true, true);
			if (viewCache.readCountTV != null) {
				if (readCount.length() >= 4) {
					viewCache.readCountTV.setVisibility(View.VISIBLE);
					viewCache.readCount_ico.setVisibility(View.VISIBLE);
					if (readCount.length() < 6) {
						viewCache.readCountTV.setText(readCount);
					} else {
						readCount = readCount.substring(0, 2);
						viewCache.readCountTV.setText(readCount + "10万+");
					}
				} else {
					viewCache.readCountTV.setVisibility(View.GONE);
					viewCache.readCount_ico.setVisibility(View.GONE);
				}
			}
			if (viewCache.commentCountTV != null) {
				int c = Integer.parseInt(commentCount);
				if (c >= 5) {
					viewCache.commentCountTV.setVisibility(View.VISIBLE);
					viewCache.commentCount_ico.setVisibility(View.VISIBLE);
					if (commentCount.length() < 6) {
						viewCache.commentCountTV.setText(commentCount);
					} else {
						commentCount = commentCount.substring(0, 2);
						viewCache.commentCountTV.setText(commentCount + "10万+");
					}
				} else {
					viewCache.commentCountTV.setVisibility(View.GONE);
					viewCache.commentCount_ico.setVisibility(View.GONE);
				}
			}
			String source = MapUtils.getString(thisMap, "source");
			if (viewCache.sourceView != null) {
				if (!StringUtils.isBlank(source)) {
					viewCache.sourceView.setText(source);
					viewCache.sourceView.setVisibility(View.VISIBLE);
				} else {
					viewCache.sourceView.setVisibility(View.GONE);
				}
			}
			if (viewCache.tagView != null) {
				if(!StringUtils.isBlank(MapUtils.getString(thisMap,"isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(thisMap,"isRel"));
				}
				tag = MapUtils.getString(thisMap,"tag");
				if (!StringUtils.isBlank(tag)) {
					viewCache.tagView.setText(tag);
					viewCache.tagView.setVisibility(View.VISIBLE);
					viewCache.image_station.setVisibility(View.VISIBLE);
				} else {
					// An empty tag keeps its space on type 10 rows and collapses on type 16 rows.
					if (type == 10) {
						viewCache.tagView.setVisibility(View.INVISIBLE);
						viewCache.image_station.setVisibility(View.INVISIBLE);
					}else{
						viewCache.tagView.setVisibility(View.GONE);
						viewCache.image_station.setVisibility(View.GONE);
					}
				}
			}
			if (fontStyle == 0) {
				viewCache.titleView.setTypeface(Typeface.DEFAULT);
				viewCache.abstractView.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				viewCache.titleView.setTypeface(readApp.getTypeface());
				viewCache.abstractView.setTypeface(readApp.getTypeface());
			}

			MapUtils.getString(thisMap,"contentUrl");
		
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dealLive(thisMap);
				}
			});

			// 判断已读
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (viewCache.titleView != null) {
						viewCache.titleView
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView
								.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (viewCache.titleView != null) {
						viewCache.titleView
								.setTextColor(Color.parseColor("#414347"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView
								.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
		}
			break;
		// Political-situation rows: title, photo and intro title; taps go to
		// dealPoliticalSituation.
		case 12: {
			final int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
			}

			final HashMap<String, String> thisMap = dataList.get(currentID);

			String title = MapUtils.getString(thisMap, "title");
			politicalSituationItemCache.pslist_username.setText(title);

			String tempImageUrl = MapUtils.getString(thisMap, "picSmall");
			if (StringUtils.isBlank(tempImageUrl)) {
				tempImageUrl = MapUtils.getString(thisMap,"picMiddle");
			}
			if (StringUtils.isBlank(tempImageUrl)) {
				tempImageUrl = MapUtils.getString(thisMap,"picBig");
			}

			// In search results the photo is hidden and psImageUrl is not updated.
			if (isFromSearch) {
				politicalSituationItemCache.pslist_userphoto
						.setVisibility(View.GONE);
			} else {
				if (!StringUtils.isBlank(tempImageUrl)) {
					String imageUrl1 = "" + tempImageUrl;
					politicalSituationItemCache.pslist_userphoto
							.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (imageUrl1.indexOf("http") < 0) {
							imageUrl = pubServer + imageUrl1;
						} else {
							imageUrl = imageUrl1;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							psImageUrl = imageUrl;
							Log.i("NewsAdapter", "TYPE_12===imageUrl==="
									+ imageUrl);
							Glide.with(activity).load(
									imageUrl).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(politicalSituationItemCache.pslist_userphoto);
								
						}
					} else {
						if (is2Gor3G) {// 根据网络状态判断是否显示图片
							politicalSituationItemCache.pslist_userphoto
									.setImageResource(R.drawable.list_image_default_big);
						} else {
							if (imageUrl1.indexOf("http") < 0) {
								imageUrl = pubServer + imageUrl1;
							} else {
								imageUrl = imageUrl1;
							}
							if (!StringUtils.isBlank(imageUrl)) {
								psImageUrl = imageUrl;
								Glide.with(activity).load(
										imageUrl).centerCrop().crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo).into(politicalSituationItemCache.pslist_userphoto);
									
							}
						}
					}
				} else {
					politicalSituationItemCache.pslist_userphoto
							.setImageResource(R.drawable.list_image_default_big);
				}

			}

			String introtitle = MapUtils
					.getString(thisMap, "introtitle");
			// A blank intro title clears the text so a recycled row does not keep the previous
			// entry's text.
			if (!StringUtils.isBlank(introtitle)) {
				politicalSituationItemCache.pslit_userinfo.setText(introtitle);
			} else {
				politicalSituationItemCache.pslit_userinfo.setText("");
			}
			
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dealPoliticalSituation(thisMap, psImageUrl);
				}
			});
		}
			break;
		// Picture rows: title, counts, time, tag, source and one large picture; the click action
		// depends on articleType.
		case 13: {
			final int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			} else {
				currentID = GetListIndex(position - nCnt);
			}
			Log.i("NewsAdapter", "image执行了getview方法，position===" + position);

			final HashMap<String, String> imageMap = dataList.get(currentID);
			MapUtils.getString(imageMap, "fileId");
			String tempImageUrl = MapUtils.getString(imageMap, "picSmall");
			String imageTilte = MapUtils.getString(imageMap, "title");
			MapUtils.getString(imageMap, "picCount");
            String time = DateUtils.transRelativeTime(MapUtils
                    .getString(imageMap, "publishtime"));// 时间
			String readCount = MapUtils.getString(imageMap, "countClick");
			String commentCount = MapUtils.getString(imageMap, "commentCount");

            // This row type reads its comment count from the commentCount field, not countDiscuss,
            // and parses it before the holder check.
            int c = Integer.parseInt(commentCount);
			if (holder.commentCountTV != null) {
				if (c >= 5) {
					holder.commentCountTV.setVisibility(View.VISIBLE);
					holder.commentCount_ico.setVisibility(View.VISIBLE);
					if (commentCount.length() < 6) {
						holder.commentCountTV.setText(commentCount);
					} else {
						commentCount = commentCount.substring(0, 2);
						holder.commentCountTV.setText(commentCount + "10万+");
					}
				} else {
					holder.commentCountTV.setVisibility(View.GONE);
					holder.commentCount_ico.setVisibility(View.GONE);
				}
			}
			
			if (holder.textView != null) {
				holder.textView.setText(imageTilte);
			}
			if (holder.readCount_tv != null) {
				if (readCount.length() >= 4) {
					holder.readCount_tv.setVisibility(View.VISIBLE);
					holder.readCount_ico.setVisibility(View.VISIBLE);
					if (readCount.length() < 6) {
						holder.readCount_tv.setText(readCount);
					} else {
						readCount = readCount.substring(0, 2);
						holder.readCount_tv.setText(readCount + "10万+");
					}
				} else {
					holder.readCount_tv.setVisibility(View.VISIBLE);
					holder.readCount_ico.setVisibility(View.VISIBLE);
				}
			}
			if (holder.time != null) {
				holder.time.setText(time);
			}
			if (holder.tag != null) {
				if(!StringUtils.isBlank(MapUtils.getString(imageMap,"isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(imageMap,"isRel"));
				}
				tag = MapUtils.getString(imageMap,"tag");
				Log.i("NewsAdapter", "category===" + this.tag);
				if (!StringUtils.isBlank(tag)) {
					holder.tag.setText(tag);
					holder.tag.setVisibility(View.VISIBLE);
					holder.station.setVisibility(View.VISIBLE);
					holder.image_station.setVisibility(View.VISIBLE);
				} else {
					holder.tag.setVisibility(View.GONE);
					holder.station.setVisibility(View.GONE);
					holder.image_station.setVisibility(View.GONE);
				}
			}
			String source = MapUtils.getString(imageMap, "source");
			if (holder.sourceView != null) {
				if (!StringUtils.isBlank(source)) {
					holder.sourceView.setText(source);
					holder.sourceView.setVisibility(View.VISIBLE);
				} else {
					holder.sourceView.setVisibility(View.GONE);
				}
			}
			String extproperty = MapUtils.getString(imageMap, "extproperty");
			if (extproperty != null && !StringUtils.isBlank(extproperty)) {
				HashMap<String, String> ext = JsonUtils.toHashMap(extproperty);
				if (ext != null && ext.size() > 0) {
					MapUtils.getInteger(ext, "detailsStyle");
				}
			}

			ArrayList<ImageView> imgn = new ArrayList<ImageView>();
			imgn.add(holder.imageView1);
			imgn.add(holder.imageView2);
			imgn.add(holder.imageView3);

			String images = MapUtils.getString(imageMap, "threePhotosUrl");
			Log.i("NewsAdapter", "images===" + images);
			if (images != null) {
				try {
					if (!images.trim().equals("")) {
						String imageTemp = images.substring(images.indexOf("[") + 1,
								images.lastIndexOf("]"));
						Log.i("NewsAdapter", "imageTemp===" + imageTemp);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			// The first slot takes picMiddle, then picBig, then picSmall, passed to Glide as
			// stored without the pubServer prefix.
			String imageName = MapUtils.getString(imageMap, "picMiddle");
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(imageMap, "picBig");
			}
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(imageMap, "picSmall");
			}
			String tempImageUrl2 = imageName;
			if (!StringUtils.isBlank(imageName)) {
				Log.i("NewsAdapter", "大图稿件有图片");
				if (!isChecked) {
					imgn.get(0).setImageResource(
							R.drawable.list_image_default_big);
					if (!StringUtils.isBlank(tempImageUrl2)) {
						Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
						Glide.with(activity).load(
								tempImageUrl2).crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(imgn.get(0));
								
					}
				} else {
					if (is2Gor3G) {
						imgn.get(0).setImageResource(
								R.drawable.list_image_default_big);
					} else {
						imgn.get(0).setImageResource(
								R.drawable.list_image_default_big);
						if (!StringUtils.isBlank(tempImageUrl2)) {
							Log.d("dev", "NewsAdapter imageUrl == "
									+ imageUrl);
							Glide.with(activity).load(
									tempImageUrl2).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.list_image_default_big).into(imgn.get(0));
								
						}

					}
				}
			} else {
				Log.i("NewsAdapter", "大图稿件没有图片");
				imgn.get(0).setImageResource(
						R.drawable.list_image_default_big);
			}

			// articleType picks the click action: 0 opens the article screen, 6 opens the live
			// screen, any other value, including the default 1, opens the image viewer.
			if (!StringUtils.isBlank(MapUtils.getString(imageMap, "articleType"))) {
				style = Integer.parseInt(MapUtils.getString(imageMap, "articleType"));
			}
			final int showStyle = style;
			final TextView titleView = holder.textView == null ? null
					: holder.textView;
			
			final String tempImgUrl = tempImageUrl;
			
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
						if (showStyle == 0) {
							dealItemClick(titleView, null, imageMap, currentID, tempImgUrl);
						} else if (showStyle == 6) {
							dealLive(imageMap);
						} else {
							dealImageItemClick(titleView, null, imageMap, currentID);
						}

				}

			});
			
			// 判断已读
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(imageMap, "fileId"))) {
					if (holder.textView != null) {
						holder.textView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else {
					if (holder.textView != null) {
						holder.textView.setTextColor(Color.parseColor("#414347"));
					}
				}
			}
		}
			break;
		case 14: {

			// Loads the column's image into the icon view kept in columnIconImage, with the logo
			// as placeholder.
			Glide.with(activity).load(currentColumn.getHighColumnImgUrl())
					.centerCrop().crossFade()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.list_image_default_logo).into(columnIconImage);

		}
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Sends click and view events, then opens the live detail screen with a SeeLiving built from
	 * the entry. SeeLiving's fileId comes from linkID, while the bundle's fileId is the entry's
	 * own fileId.
	 */
	protected void dealLive(HashMap<String, String> thisMap) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
		readApp.eventSubmitUtil.submitArticleViewEvent(""+MapUtils.getString(thisMap, "fileId"), fullNodeName);
		SeeLiving seeLiving = new SeeLiving();
		Log.i("NewsAdapter", "NewsAdapter-dealLive-thisMap-"+thisMap.toString());
		seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
		seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
		seeLiving.title = MapUtils.getString(thisMap, "title");
		seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
		seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
		seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
		seeLiving.url = MapUtils.getString(thisMap, "url");
		Intent intent = new Intent(activity, SeeListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putInt("fileId", MapUtils.getInteger(thisMap,"fileId"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	// 显示开关目前不生效
	private void setViewDispaly(ViewCache viewCache,
			boolean isTagDispaly,
			boolean isTimeDispaly,
			boolean isReadCount) {
	}

	/**
	 * Sends click and view events and opens the special-topic screen for the entry's linkID. The
	 * image is chosen picSmall first and left out of the bundle when all three picture fields are
	 * blank.
	 */
	protected void dealSpecial(HashMap<String, String> thisMap) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
		readApp.eventSubmitUtil.submitArticleViewEvent(""+MapUtils.getString(thisMap, "fileId"), fullNodeName);
		specialnodeid = MapUtils.getString(thisMap, "linkID");
		String imagePicSmall = MapUtils.getString(thisMap, "picSmall");
		if (StringUtils.isBlank(imagePicSmall)) {
			imagePicSmall = MapUtils.getString(thisMap, "picMiddle");
		}
		if (StringUtils.isBlank(imagePicSmall)) {
			imagePicSmall = MapUtils.getString(thisMap, "picBig");
		}
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		if(!StringUtils.isBlank(imagePicSmall)){
			bundle.putString("imageUrl", imagePicSmall);
		}
		bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
		bundle.putString("fullNodeName", fullNodeName);
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		// Passes the side view to the next screen as a Parcelable.
		bundle.putParcelable("myMoveView", myMoveView);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Sends a click event only, then opens the political-situation article screen for the
	 * specialnodeid found in the entry's extproperty. When that id is blank, an error toast is
	 * shown instead. The success path reads currentColumn for the parent id, name and path.
	 */
	protected void dealPoliticalSituation(HashMap<String, String> thisMap, String imageUrl){
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
		String extproperty = MapUtils.getString(thisMap, "extproperty");
		HashMap<String, String> table = null;
		if(!StringUtils.isBlank(extproperty)) {
			table = JsonUtils.toHashMap(extproperty);
		}
		Log.i("NewsAdapter", "extproperty==="+table);
		politicalsituationId = null;
		if(table != null) {
			// When the id is blank, only the toast is shown.
			politicalsituationId = MapUtils.getString(table, "specialnodeid");
		}
		if (!StringUtils.isBlank(politicalsituationId)) {
			Intent intent = new Intent(activity, PoliticalSituationArticleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("politicalsituationId", politicalsituationId);
			bundle.putInt("parentColumnId", currentColumn.getColumnID());
			bundle.putString("parentColumnName", currentColumn.getColumnName());
			bundle.putSerializable ("thisMap", thisMap);
			bundle.putSerializable ("column", currentColumn);
			bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			bundle.putString("imageUrl", imageUrl);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			Toast.makeText(mContext, "后台发稿错误", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends click and view events and opens the ballot screen. votenodeid and votetype are parsed
	 * from extproperty; when extproperty is blank, the fields keep the values from the previous
	 * ballot tap, which start at 0.
	 */
	protected void dealBallot(HashMap<String, String> thisMap){
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
		readApp.eventSubmitUtil.submitArticleViewEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);

		String extproperty = MapUtils.getString(thisMap, "extproperty");
		HashMap<String, String> table = null;
		if(!StringUtils.isBlank(extproperty)) {
			table = JsonUtils.toHashMap(extproperty);
		}
		if(table != null) {
			votenodeid = Integer.parseInt(MapUtils.getString(table, "votenodeid"));
			votetype = Integer.parseInt(MapUtils.getString(table, "votetype"));
		}
		// The entry's fileId is sent to the ballot screen as the parent column id.
		int parentColumnId = MapUtils.getInteger(thisMap, "fileId");
		Intent intent = new Intent(activity, BallotActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("votenodeid", votenodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		bundle.putInt("votetype", votetype);
		bundle.putInt("parentColumnId", parentColumnId);

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Replaces the entries and rebuilds the headline and other index lists so they point into the
	 * new list.
	 */
	public void setData(ArrayList<HashMap<String, String>> dataList) {
		this.dataList = dataList;
		InitTopListIndex();
	}

	/**
	 * Replaces the entries without rebuilding the index lists, so arrForIndex and the headline
	 * indexes still hold positions from the previous list.
	 */
	public void setChannelData(ArrayList<HashMap<String, String>> dataList) {
		this.dataList = dataList;
	}

	/**
	 * Empties the list object itself, which may also be the caller's list; the index lists are not
	 * rebuilt.
	 */
	public void setClear() {
		if (dataList != null) {
			dataList.clear();
		}
	}

	/**
	 * Rows are entries plus leading rows, minus headlines, which share one header row. Style 210:
	 * entries + 1 for the icon row. Styles 209, 205 and 212: entries + 1 without headlines, or
	 * entries - headlines + 2 with them, e.g. 10 entries and 3 headlines give 9 rows. Other
	 * styles: 0 for an empty list, entries without headlines, entries - headlines + 1 with them,
	 * e.g. 10 and 3 give 8 rows.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (columnStyle==210) {
			if (dataList!=null) {
				count = dataList.size() + 1;
			}else {
				count =1;
			}
		}
		else if (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))
				|| LOCATION_CHANNEL.equals(String.valueOf(columnStyle))
				|| DATA_CHANNEL.equals(String.valueOf(columnStyle))) {
			if (topArticleNum == 0) {
				if (dataList != null) count = dataList.size() + 1;
				else count = 1;
			}else {
				if (dataList != null && dataList.size() > topArticleNum) count = dataList.size() - topArticleNum + 2;
				else count = 2;
			}
		}
		else if (dataList != null && dataList.size() == 0) {
			count = 0;
		} else if(topArticleNum == 0) {
			if (dataList != null && dataList.size() > topArticleNum)
				count = dataList.size() - topArticleNum;
			else
				count = 1;

		} else {
			if (dataList != null && dataList.size() > topArticleNum)
				count = dataList.size() - topArticleNum + 1;
			else
				count = 1;
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// Checked in order: channel and location rows (type 11), the style 210 icon row (14), then
		// header rows (0) for styles 205 and 212 or for any style with headlines. Every other
		// position is mapped to an entry and typed from its articleType. Example: style 209
		// without headlines gives position 0 type 11; with headlines, position 0 is the header and
		// position 1 the channel row.
		if (topArticleNum == 0 && position == 0
				&& COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))) {
			type = 11;
		}
		else if (topArticleNum != 0 && 1 == position
				&& (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle)) || LOCATION_CHANNEL.equals(String.valueOf(columnStyle)))) {
			type = 11;
		}
		else if (210 == columnStyle && 0 == position){
			type = 14;
		}else if (LOCATION_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {
			type = 0;
		} 
		else if (DATA_CHANNEL.equals(String.valueOf(columnStyle)) && position == 0) {
			type = 0;
		} else if (!(topArticleNum == 0) && position == 0) {
			type = 0;
		}
		else {
			int nCnt = 0;
			if (topArticleNum > 0)
				nCnt = 1;
			// Uses the same header offset as getView, so both agree on which entry a row shows.
			int currentID = GetListIndex(position-nCnt);
			// When the column itself has style 210, position 1 maps to entry 0 here, matching
			// getView's position - 1 for that style.
			if(currentColumn != null && currentColumn.getColumnStyle() ==210){
				currentID = currentID - 1;
			}
			Log.i("NewsAdapter", "position===" + position + ",nCnt===" + nCnt + ",currentID===" + currentID);
			// A negative index, from the row mapping having no entry, is typed as a plain article
			// row.
			if (currentID < 0)
				return 1;
			else {
				if (currentID < dataList.size()) {
					HashMap<String, String> thisMap = dataList
							.get(currentID);
					String headerType = MapUtils.getString(thisMap,"articleType");
					Log.i("NewsAdapter", "NewsAdapter-headerType===" + headerType);
					// A bigPic of 1 switches the row to its big version below, and getView reads
					// the same mode while binding.
					if(!StringUtils.isBlank(MapUtils.getString(thisMap,"bigPic"))){ //bigPic 为 1 时使用大图样式
						isBigMode = Integer.parseInt(MapUtils.getString(thisMap,"bigPic"));
					}
					// 根据稿件类型选择列表项样式
					if("7".equals(headerType)){
						type = 2;
					}else if("8".equals(headerType)){
						type = 3;
					}else if("4".equals(headerType)){
						type = 4;
					}else if("1".equals(headerType)){
						type = 5;
					}else if("3".equals(headerType)){
						type = 6;
					}else if("68".equals(headerType)){
						type = 7;
					}else if("70".equals(headerType)){
						type = 8;
					}else if("71".equals(headerType)){
						type = 9;
					}else if("72".equals(headerType)){
						type = 2;
					}else if("6".equals(headerType)){
						type = 10;
					}else{ //普通新闻
						type = 1;
					}

					// 大图模式下换用对应的大图样式
					if(type == 4 && isBigMode == 1){
						type = 18;
					}
					if(type == 1 && isBigMode == 1){
						type = 15;
					}
					if(type == 10 && isBigMode == 1){
						type = 16;
					}
					if(type == 5 && isBigMode == 1){
						type = 17;
					}
					if(type == 6 && isBigMode == 1){
						type = 19;
					}

				}
			}
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every type value used above, 0 to 19, so the list keeps a recycle pool for
		// each.
		return 20;
	}

	@Override
	public HashMap<String, String> getItem(int location) {
		// Takes a dataList index, not a row position; rows are shifted by header rows and
		// headlines, so callers must translate first.
		return dataList.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	/**
	 * Sends the click event and greys the title when read marking is on. While the side view is
	 * slid out it only slides it back; otherwise it opens the article screen for result code 201
	 * with the entry, its position and the column data.
	 */
	protected void dealItemClick(TextView vTitle, TextView vAbstract, HashMap<String, String> thisMap, int currentID, String imageUrl) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, isRecommend);
		if (vTitle != null && ReadStatusHelper.isReadStatusMarked(mContext)) {
		vTitle.setTextColor(Color.parseColor("#a7a7a7"));
		}
		int now_state = 0;
		if (myMoveView != null) {
			now_state = myMoveView.getNowState();
		}

		// now_state stays 0 when there is no side view, so only a side view in state 1 or 2 takes
		// this branch.
		if ((myMoveView != null && now_state == 1)||(now_state == 2)) {
			myMoveView.moveToMain(true);
		}else {
			Log.i("NewsAdapter", "点击了新闻");
			MapUtils.getString(thisMap,"contentUrl");
			Log.i("NewsAdapter", "此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			Log.i("NewsAdapter", "点击查看新闻详情页");
			bundle.putString("imageUrl", imageUrl);
			Log.i("NewsAdapter", "在新闻列表中查看某个新闻的imageUrl===="+imageUrl);
			bundle.putString("columnId", columnId);
			boolean isSearchResult = false;
			if(mKeyWords != null && mKeyWords.size() > 0){
				isSearchResult = true;
			}

			// In a style 220 column "&columnStyle=220" is appended to the entry's own contentUrl.
			// The change stays in the map, and the contains test keeps later taps from appending
			// it twice.
			if (currentColumn != null && 220 == currentColumn.getColumnStyle()
					&& !String.valueOf(MapUtils.getString(thisMap, "contentUrl")).contains("&columnStyle=220")){
				thisMap.put("contentUrl", MapUtils.getString(thisMap, "contentUrl") + "&columnStyle=" + 220);
			}

			String extproperty = MapUtils.getString(thisMap, "extproperty");

			// An extproperty mentioning "integral" marks a points article, and then the whole
			// entry list goes to the detail screen.
			if (extproperty != null && !StringUtils.isBlank(extproperty)) {
				if (extproperty.contains("integral")) {
					isScore = true;
				}else {
					isScore = false;
				}
			}else {
				isScore = false;
			}

			bundle.putBoolean("isScore", isScore);
			if(isScore) {
				bundle.putSerializable("dataList", dataList);
			}
			
			bundle.putBoolean("isMyFocus", isMyFocus);
			if(isMyFocus) {
				bundle.putSerializable("myfocusData", focusData);
			}					
			bundle.putBoolean("isSearchResult", isSearchResult);
			bundle.putInt("totalCounter", dataList.size());
			bundle.putInt("currentID", currentID);
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap,"fileId"));
			bundle.putInt("thisParentColumnId", thisParentColumnId);
			bundle.putInt("countPraise", MapUtils.getInteger(thisMap,"countPraise"));
			bundle.putString("thisParentColumnName", thisParentColumnName);
			bundle.putString("fullNodeName", fullNodeName);
			bundle.putInt("thecommentCount", MapUtils.getInteger(thisMap,"countDiscuss"));
			bundle.putSerializable ("thisMap", thisMap);
			intent.putExtras(bundle);
			intent.setClass(activity, NewsContentViewActivity.class);
			
			activity.startActivityForResult(intent, 201);
		}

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
		if (textView != null && ReadStatusHelper.isReadStatusMarked(mContext)) {
			// With read-status marking on, the title is greyed to mark the item as read before
			// the slide-menu check, so it changes even when no page opens.
			textView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName,isRecommend);//点击统计
		
		int now_state=0;
		
		if (myMoveView!= null) {
			now_state = myMoveView.getNowState();
		}
		//如果是先划出来栏目列表
		if (myMoveView!= null && now_state==1 || now_state==2 ) {
			myMoveView.moveToMain(true);
		}else{
		
		// Opens the image viewer with the entry's share and content URLs, ids, counts, version and
		// article type; the column path is added only when a column is known.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		Log.i("NewsAdapter","点击查看某一个图片");
		bundle.putString("shareUrl", MapUtils.getString(thisMap,"shareUrl"));
		bundle.putString("theContentUrl",
				MapUtils.getString(thisMap,"contentUrl"));
		bundle.putBoolean("isCollect", false);
		
		bundle.putString("fileId", MapUtils.getString(thisMap,"fileId"));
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

		if (textView != null && ReadStatusHelper.isReadStatusMarked(mContext)) {
			textView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName,isRecommend);//点击统计
		int now_state=0;
		
		if (myMoveView!= null) {
			now_state = myMoveView.getNowState();
		}
		//如果是先划出来栏目列表
		if (myMoveView!= null && now_state==1 || now_state==2 ) {
			myMoveView.moveToMain(true);
		}else{	
		// Entries with a videoUrl start an outside video player; others open their contentUrl in
		// the in-app web view.
		String url = MapUtils.getString(thisMap,"contentUrl");
		String videoUrl = MapUtils.getString(thisMap,"videoUrl");
		Log.i("NewsAdapter", "要播放的url===="+videoUrl);
		if (videoUrl!=null&&!videoUrl.equals("")) {
			//包含视频资源
			Log.i("NewsAdapter", "广告稿件中有视频资源");
			// Without a network only a toast is shown; with one, a missing video player app leads
			// to a toast instead of a crash.
			if (InfoHelper.checkNetWork(mContext)) {
				Log.i("NewsAdapter","开始播放视频了");
				Uri uri = Uri.parse(videoUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");
				intent.setDataAndType(uri, "video/*");
				try {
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
				// "vote.html?vType=0&uid=5" gives "0". Without "&uid" after vType, the rest of the URL
				// is taken.
				int vTypeStart = url.lastIndexOf("vType=")+"vType=".length();
				int vTypeEnd = url.lastIndexOf("&uid");
				String urlvType = url.substring(vTypeStart,vTypeEnd >= vTypeStart ? vTypeEnd : url.length());
				Log.i("NewsAdapter", "NewsAdapter--vType--" + urlvType);
				// vType "0" requires a login: a user who is not logged in gets a toast and the
				// login screen, and no page opens. A logged-in user's id is added as uid.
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
			bundle.putString("shareUrl", MapUtils.getString(thisMap,"contentUrl"));
			bundle.putInt("fileId", MapUtils.getInteger(thisMap,"fileId"));
			bundle.putString("title", MapUtils.getString(thisMap,"title"));
			bundle.putString("imageUrl", MapUtils.getString(thisMap,"picSmall"));
			bundle.putString("title", MapUtils.getString(thisMap,"title"));

			// The share flag goes to the web view as the string "true", not as a boolean.
			bundle.putString("isHasShare", "true");

			if (currentColumn!=null) {
				bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			}
			intent.putExtras(bundle);
			// The slide animation is applied right after the start; a missing handler only logs a
			// warning.
			try {
				activity.startActivity(intent);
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
		// Returns true for any active network whose type name is not wifi, and stores the result
		// in is2Gor3G. With no active network, or no extra info on a non-wifi network, the
		// exception is caught and false is returned while is2Gor3G keeps its earlier value.
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			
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
		// Pattern.quote makes the keyword literal text, and "(?i)" makes the match case-insensitive.
		String wordReg = "(?i)" + Pattern.quote(keyword);

		// Each match is wrapped in a font tag and keeps its own case; e.g. title "News on Java"
		// with keyword "java" becomes "News on <font color='#ff0000'>Java</font>".
		// quoteReplacement stops a $ or backslash in the match from being read as a group
		// reference.
		StringBuffer sb = new StringBuffer();
		Matcher matcher = Pattern.compile(wordReg).matcher(content);
		while (matcher.find()) {
			matcher.appendReplacement(sb, Matcher.quoteReplacement("<font color='#ff0000'>"
					+ matcher.group() + "</font>"));
		}
		// appendTail adds the text after the last match; with no match the title comes back
		// unchanged.
		matcher.appendTail(sb);

		content = sb.toString();
		Log.i("Utils", content);
		Log.i("Utils", content);
		return content;
	}

	private static final class FoodViewCache {
		TextView titleView = null;
		TextView phoneView = null;
		ImageView imageView = null;
		TextView addressView = null;
	}
	
	/**
	 * 优惠券ViewCache
	 */
	private static final class CouponItemViewCache {
		ImageView coupon_imageView = null;
		TextView coupon_item_title = null;
		TextView coupon_start_end_time = null;
	}
	/**
	 * 同城头部容器
	 */
	private static final class ViewLocCacheHead {
		LocHeaderView locheaderView = null;
	}
	
	/**
	 * Returns the list object itself, which is refilled each time the header row binds.
	 */
	public ArrayList<HashMap<String, String>> getTopData() {
		return topDataList;
	}

	/**
	 * 文字过滤转义
	 */
	public static String stringFilter(String str) {
		// Turns full-width brackets, exclamation mark, colon, comma, quotes and parentheses into
		// their ASCII forms, removes 『 and 』 and trims; e.g. "【A】！" becomes "[A]!".
		String temp;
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
		// Same effect as isMainView(true): header images use the main-view rules and the new-style
		// header is darkened.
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
