package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.ImageViewActivity;
import com.solravo.dzrb.zhsh.activity.InnerWebView;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.activity.SeeListItemDetailActivity;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.FocusData;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.bean.Weather;
import com.solravo.dzrb.zhsh.common.DateUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReadStatusHelper;
import com.solravo.dzrb.zhsh.common.RegexStringUtils;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.firstissue.BallotActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.solravo.dzrb.zhsh.firstissue.PoliticalSituationArticleActivity;
import com.solravo.dzrb.zhsh.firstissue.XHSpecialActivity;
import com.solravo.dzrb.zhsh.view.ChannelHeaderView;
import com.solravo.dzrb.zhsh.view.DataColumnHeaderView;
import com.solravo.dzrb.zhsh.view.DynamicHeightImageView;
import com.solravo.dzrb.zhsh.view.HeaderView;
import com.solravo.dzrb.zhsh.view.LocHeaderView;
import com.solravo.dzrb.zhsh.view.NewHeaderView;
import com.solravo.dzrb.zhsh.view.PoliticalSituationHeaderView;
import com.solravo.dzrb.zhsh.view.SelfadaptionImageView;
import com.founder.dpsstore.HTTPUtils;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeNewsAdapter extends ArrayAdapter<HashMap<String, String>>{
	private static final String TAG = "SpecialNewsAdapter";
	private String politicalsituationId;
	private SharedPreferences fontStyleMsg;
	/**
	 * Static, so every adapter instance shares it. Each constructor resets it to -1, and getView
	 * only changes typefaces when it is 0 (default typeface) or 1 (the application's typeface). At
	 * -1, rows keep the typeface their layout declares.
	 */
	public static int fontStyle;
	private File fontfile;
	private View emptyView;
	private DynamicHeightImageView columnIconImage;
	private String iconUrl;
	private boolean isDay;
	private Weather weatherResult;
	/**
	 * Created in the constructor as the fade-in listener for Universal Image Loader displays.
	 */
	private ImageLoadingListener animateFirstListener;
	/**
	 * Handed to PoliticalSituationHeaderView when a style-108 header is first built. Later calls
	 * to setPSListColumn do not reach a header that already exists.
	 */
	private Column goPSListColumn;
	/**
	 * Holds the URL of the most recent picture loaded for a TYPE_12 row. The TYPE_12 click handler
	 * reads it at tap time, so it holds whatever row loaded last, not necessarily the tapped row.
	 */
	private String psImageUrl;
	/**
	 * Written by dealSpecial from the record's linkID just before launching the topic screen.
	 */
	private String specialnodeid;
	/**
	 * Fades an image in only the first time a given URI finishes loading. Later loads of the same
	 * URI show without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and never pruned, so a URI stays recorded for the life of the process across all
		 * adapter instances.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			// A null bitmap means the load produced nothing, so neither the fade nor the
			// record-keeping happens.
			if ((loadedImage!=null)&&!displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	private void setViewDispaly(ViewCache viewCache, boolean comment, boolean read, boolean time) {
	}

	/**
	 * Starts as the requested headline count, then InitTopListIndex lowers it to the number of
	 * records with a picture that it actually found. getCount, getView and getItemViewType read
	 * the lowered value.
	 */
	private int topArticleNum;
	private ArrayList<HashMap<String, String>> dataList = null;
	/**
	 * Refilled on every bind of the header row with the maps behind each headline slot. getTopData
	 * exposes this same list.
	 */
	private ArrayList<HashMap<String, String>> topDataList = null;
	/**
	 * Both are rebuilt on each header bind and handed to the header view through updateDataSet.
	 * The header constructors receive whatever the previous bind left here, which is null on the
	 * first call.
	 */
	public List<ImageView> imageViews;
	public String[] pagetitles;
	/**
	 * One small map per headline (title, countClick, time, tag), in the same order as imageViews.
	 */
	private ArrayList<HashMap<String, String>> pageData;
	
	/**
	 * Copied from the application in the constructor. It prefixes picture names that do not
	 * contain "http".
	 */
	private String pubServer = null;
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private int channelParentColumnId;
	private ReaderApplication readApp = null;
	/**
	 * The constructor extends this to
	 * "&size=<NewsListTopImageSize>&resolution=<screenResolution>".
	 */
	private String imageTopSize = "&size=";
	/**
	 * After construction this holds the whole query fragment, e.g. "&columnId=42" for column 42.
	 * The launch bundles pass that fragment as their "columnId" extra.
	 */
	private String columnId = "&columnId=";
	public static final String BIG_TYPE_IMAGE = "";
	public static final String Middle_TYPE_IMAGE = "";
	public static final String SMALL_TYPE_IMAGE = "";
	private String fullNodeName;
	private String isNewHeaderView;
	/**
	 * getViewTypeCount returns this. Type values run up to 19 (TYPE_7_BIG), and ListView needs
	 * every value getItemViewType returns to be below this count, so a new type above 19 needs a
	 * larger counter.
	 */
	final int VIEW_COUNTER = 20;
	/**
	 * The *_BIG variants do not follow their base numbers (15 to 19). getItemViewType swaps a base
	 * type for its big variant when the record's bigPic is 1.
	 */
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
	final String COLUMTYPE_IMAGE = "NewsImagePage";//图片类样式单元
	/**
	 * Kept as strings and compared against String.valueOf(columnStyle). The numeric checks
	 * elsewhere (210, 203, 202, 108) compare the int directly.
	 */
	final String COLUMSTYLE_CHANNEL = String.valueOf(209);//频道类样式单元
	final String LOCATION_CHANNEL = String.valueOf(205);
	final String DATA_CHANNEL = String.valueOf(212);
	public int currentID;
	/**
	 * The type chosen by the last getItemViewType call. When a computed index falls beyond the
	 * list, getItemViewType returns this leftover value.
	 */
	public int type;
	
	private int topNum = 0;
	private static final int TYPE_BIG = 0;
	private static final int TYPE_L1R2 = 1;
	private static final int TYPE_L2R1 = 2;
	/**
	 * The dataList indexes that are not headlines, in ascending order. GetListIndex uses it to
	 * turn a list row into a data index.
	 */
	private List arrForIndex = new ArrayList();
	/**
	 * The dataList indexes of the headline records, in list order, capped at the requested
	 * headline count.
	 */
	private List<Integer> topArticleListIndex = new ArrayList();
	/**
	 * isFromVideo selects the video row layout for TYPE_2/TYPE_5. isFromMaintain selects the
	 * maintain layout and alternating row backgrounds.
	 */
	private boolean isFromVideo = false;
	private boolean isFromMaintain = false;
	/**
	 * Stores the currentID, as text, of the first ended activity row that showed the end divider.
	 * It is only written in the TYPE_3 binding.
	 */
	private String endActivity = "";
	/**
	 * The side view is consulted by three click handlers, passed to header and channel views when
	 * they are built, and sent to the topic and ballot screens. Set it before rows are created,
	 * because headers keep the reference they were built with.
	 */
	public void setMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}
	
	public void setFormVideo(boolean isFromVideo){
		this.isFromVideo = isFromVideo;
	}
	
	public void setFromMaintain(boolean isFromMaintain){
		this.isFromMaintain = isFromMaintain;
	}


	private LayoutInflater inflater = null;
	private int columnStyle;
	
	private List<String> mKeyWords = null;
	private HomeSideShowView myMoveView;
	private ArrayList<Column> itemColumns = new ArrayList<Column>();
	
	private Column currentColumn;
	
	/**
	 * ChannelHeaderView receives this list when the subcolumn row is first built. Replacing the
	 * field later does not change an existing header.
	 */
	public void setChannelColumns(
			ArrayList<Column> itemColumns) {
		this.itemColumns = itemColumns;
	}

	public void setPSListColumn(Column policeColumn) {
		goPSListColumn = policeColumn;
	}

	/**
	 * When true, TYPE_3 and TYPE_12 rows hide their pictures, and TYPE_3 also hides title, time
	 * and status.
	 */
	private boolean isFromSearch = false;
	/**
	 * Order matters here: topArticleNum and dataList must be set before InitTopListIndex, and
	 * readApp before pubServer and the size fragment are read.
	 */
	public SubscribeNewsAdapter(Activity activity,ArrayList<HashMap<String, String>> dataList,
			int iParentId, String iParentName,int topArticleNum,int columnId,int columnStyle,Column currentColumn) {
		super(activity, 0, dataList);
		this.columnStyle = columnStyle;
		if (COLUMTYPE_IMAGE.equals(columnStyle)) topArticleNum=0;
		if (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))) {
			Log.i(TAG, "columnStyle:"+columnStyle);
		}
		// getParent() is non-null when this activity is embedded in another. In that case launches
		// and resources go through the outer activity, while mContext stays the activity that was
		// passed in.
		this.activity = activity.getParent()==null?activity:activity.getParent();
		this.mContext = activity;
		this.inflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
		// Clears a static flag on HomeSideShowActivity each time an adapter is created.
		HomeSideShowActivity.isMainView = false;
		// Styles 210, LOCATION_CHANNEL and DATA_CHANNEL never get headlines. Position 0 in those
		// columns is the icon or the column's own header instead.
		if ((210 == columnStyle)||(LOCATION_CHANNEL.equals(String.valueOf(columnStyle)))||(DATA_CHANNEL.equals(String.valueOf(columnStyle)))) {
			this.topArticleNum = 0;
		}else {
			this.topArticleNum = topArticleNum;
		}	
		Log.i(TAG, "AAA-this.topArticleNum:"+this.topArticleNum);
		// The application object supplies pubServer, screenResolution, the event submitter, the
		// typeface and the main-view ratio used later.
		readApp = (ReaderApplication)this.activity.getApplication();
		pubServer = readApp.pubServer;
		thisParentColumnId = iParentId;
		thisParentColumnName = iParentName;
		channelParentColumnId = columnId;
		
		// String concatenation with the int parameter, which shadows the field of the same name:
		// "&columnId=" plus 42 gives "&columnId=42".
		this.columnId += columnId;
		imageTopSize += mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + readApp.screenResolution;
		// The string resource value "yes" makes the header row a NewHeaderView instead of a
		// HeaderView.
		isNewHeaderView = mContext.getString(R.string.isNewHeaderView);
		animateFirstListener = new AnimateFirstDisplayListener();
		// While the device is offline, Universal Image Loader is told to serve only cached images.
		ImageLoader.getInstance().denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		// getNetType also writes the static is2Gor3G. Assigning its result again keeps the two
		// equal even when it returns false from its catch.
		is2Gor3G = getNetType(mContext);
		Log.i(TAG, "is2Gor3G==="+is2Gor3G);
		// Needs dataList and topArticleNum already set. It may lower topArticleNum.
		InitTopListIndex();
		fontStyleMsg = activity.getSharedPreferences(
    			"fontSytleMsg", 0);
        // Shared by all instances, so creating any adapter resets the font choice for every
        // adapter.
        fontStyle = -1;
		this.currentColumn = currentColumn;
		Log.i(TAG, "currentColumn==="+currentColumn);
		// Without a column, the parent column name stands in for fullNodeName in click events and
		// launch extras.
		if (currentColumn != null) {
			this.fullNodeName = currentColumn.getFullNodeName();
		}else {
			this.fullNodeName = thisParentColumnName;
		}
		topDataList = new ArrayList<HashMap<String,String>>();
	}
	/**
	 * Same as the main constructor with column style 0.
	 */
	public SubscribeNewsAdapter(Activity activity,ArrayList<HashMap<String, String>> dataList,
			int iParentId, String iParentName,int topArticleNum,int columnId, Column currentColumn) {
		this(activity, dataList, iParentId, iParentName, topArticleNum, columnId, 0, currentColumn);
	}
	
	/**
	 * Same as the main constructor with no headlines and column style 0.
	 */
	public SubscribeNewsAdapter(Activity activity,ArrayList<HashMap<String, String>> dataList,
			int iParentId, String iParentName,int columnId, Column currentColumn) {
		this(activity, dataList, iParentId, iParentName, 0, columnId, 0, currentColumn);
	}

	public void setFromSearch(boolean isFromSearch) {
		this.isFromSearch = isFromSearch;
	}
	
	/**
	 * Only a LocHeaderView built after this call sees these values. The boolean is passed by value
	 * and the Weather reference is read once, when the header is constructed.
	 */
	public void setWeatherData(boolean tempIsDay,Weather tempWeathResult) {
		isDay = tempIsDay;
		weatherResult = tempWeathResult;
	}
	
	/**
	 * Worked example: pictures at indexes 1, 2 and 4 of five records with two headlines requested
	 * gives topArticleListIndex [1, 2] and arrForIndex [0, 3, 4]. With zero requested, the first
	 * picture found stops the scan, so no headlines are chosen.
	 */
	public void InitTopListIndex() 
	  {
          topArticleListIndex.clear();
          arrForIndex.clear();

          int j = 0;
          String imageUrlTmp;
          while (true)
          {
              // dataList must be non-null here. An empty list leaves both index lists empty and
              // topArticleNum 0.
              if (j >= dataList.size()) break;
              imageUrlTmp = dataList.get(j).get("picBig");
              if (StringUtils.isBlank(imageUrlTmp)) {
    				imageUrlTmp = dataList.get(j).get("picMiddle");
    			}
    			if (StringUtils.isBlank(imageUrlTmp)) {
    				imageUrlTmp = dataList.get(j).get("picSmall");
    			}
              // A record qualifies when any of picBig, picMiddle or picSmall is non-empty, checked
              // in that order.
              if (imageUrlTmp != null && imageUrlTmp.length() > 0)
              {
                  // Stops at the requested count. If fewer records have pictures, the scan runs to
                  // the end and the count shrinks below.
                  if (topArticleListIndex.size() == topArticleNum)
                  {
                      break;
                  }
                  topArticleListIndex.add(new Integer(j));
              }
              j++;
          }
          // From here on, topArticleNum equals the number of headlines found, never more than
          // requested.
          topArticleNum = topArticleListIndex.size();

          // A set of the headline indexes lets the second pass test membership. Boxed Integers
          // compare by value, so contains(nIndex) matches.
          Set st = new HashSet();
          Iterator<Integer> itTop = topArticleListIndex.iterator();
          while (itTop.hasNext())
          {
              Integer intvalue = itTop.next();
              st.add(new Integer(intvalue.intValue()));
          }

          int nIndex = 0;
          Iterator<HashMap<String, String>> it = dataList.iterator();
          while (it.hasNext())
          {
              it.next();

              if (!st.contains(nIndex))
              {
                  arrForIndex.add(new Integer(nIndex));
              }

              nIndex += 1;
          }

      }

	  /**
	   * Returns the dataList index of headline slot nIndex, or -1 when the slot is beyond the
	   * headlines found.
	   */
	  public int GetTopIndex(int nIndex) 
	  {
          if (topArticleListIndex.size() <= nIndex)
          {
              return -1;
          }

          return topArticleListIndex.get(nIndex).intValue();
      }

	  /**
	   * Style 210 returns nIndex unchanged. Channel-like styles shift it down by one when there
	   * are no headlines, so the header row at position 0 is skipped. Every other style maps it
	   * through arrForIndex, giving -1 past the end.
	   */
	  public int GetListIndex(int nIndex)
      {
		  if (210 != columnStyle) {
			  if (COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))||(LOCATION_CHANNEL.equals(String.valueOf(columnStyle)))||(DATA_CHANNEL.equals(String.valueOf(columnStyle)))) {
					  // Example: style 209 without headlines, getView passes position 3 and gets
					  // data index 2, because row 0 is the subcolumn strip.
					  if (topArticleNum == 0)
					  {
					      nIndex--;
					  }
			} else {
				// Example with arrForIndex [0, 3, 4]: 1 gives 3, and 3 gives -1.
				if (nIndex >= arrForIndex.size()) {
					nIndex = -1;
				} else {
					nIndex = ((Integer) (arrForIndex.get(nIndex))).intValue();
				}
			}
		}
          
          return nIndex;
      }
	
	/**
	 * Takes two passes: the first reuses or creates the holder for this row's type, the second
	 * fills it from the record and sets the click target. Each pass switches on the same
	 * itemViewType, so a type must be handled consistently in both.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Only the holder matching this row's type is set below. The others stay null.
		ViewCacheHeadLine viewCacheHead = null;
		ViewCache viewCache = null;
		ViewCacheHeadChannel viewCacheHeadChannel = null;
		AdViewCache adCache = null;
		ImageItemViewCache imageItemCache = null;
		BallotItemViewCaceh ballotItemCache = null;
		IntgralMallItemViewCache intgralMallItemCache = null;
		ViewSpotItemViewCache viewspotItemCache = null;
		PoliticalSituationViewCache politicalSituationItemCache = null;
		ActivityItemViewCache viewActivityItemCache = null;
		ViewNewCacheHead viewNewCacheHead = null;
		ViewLocCacheHead viewLocCacheHead = null;
		ViewDataColumnCacheHead viewDataColumnCacheHead = null;
		ViewPSCacheHead viewPSCacheHead = null;
		Holder holder = null;
		// Local to this call and starting empty, so a row that loads no picture hands an empty
		// string to its click handler.
		String imageUrl = "";
		// nCnt is 1 when a headline header occupies position 0, so ordinary rows start one
		// position later.
		int nCnt = 0;
		if (topArticleNum > 0)
        {
            nCnt = 1;
        }
		int style = 1;
		// getItemViewType also updates the isBigMode and type fields as side effects. The
		// image-size choices below read isBigMode without recomputing it.
		final int itemViewType = getItemViewType(position);
		// ListView recycles only views of the same type, so the tag can be cast to the holder
		// class that the creation branch below stores for that type. Views of TYPE_COLUMN_ICON
		// carry no tag and are rebuilt on every call.
		if (convertView != null && convertView.getTag() != null) {
			switch (itemViewType) {
			// The header class is picked by the same tests, in the same order, as in the creation
			// branch, so the cast matches the tag that was stored.
			case TYPE_1:
				if ((currentColumn != null)
						&& currentColumn.getColumnStyle() == 205) {
					viewLocCacheHead = (ViewLocCacheHead) convertView.getTag();
				} else if ((currentColumn != null)
						&& currentColumn.getColumnStyle() == 212) {
					viewDataColumnCacheHead = (ViewDataColumnCacheHead) convertView
							.getTag();
				} else if ((currentColumn != null)
						&& currentColumn.getColumnStyle() == 108) {
					viewPSCacheHead = (ViewPSCacheHead) convertView
							.getTag();
				} else if ((null != isNewHeaderView)
						&& isNewHeaderView.equals("yes")) {
					viewNewCacheHead = (ViewNewCacheHead) convertView.getTag();
				} else {
					viewCacheHead = (ViewCacheHeadLine) convertView.getTag();
				}
				break;
			case TYPE_2:
			case TYPE_5:
				viewCache = (ViewCache) convertView.getTag();
				break;
			case TYPE_3:
				viewActivityItemCache = (ActivityItemViewCache) convertView
						.getTag();
				break;
			case TYPE_4:
				adCache = (AdViewCache) convertView.getTag();
				break;
    		case TYPE_6:
    			imageItemCache = (ImageItemViewCache) convertView.getTag();
    			break;
            case TYPE_7:
            	viewCache = (ViewCache) convertView.getTag();
				break;
            case TYPE_8:
            	ballotItemCache = (BallotItemViewCaceh) convertView.getTag();
            	break;
            case TYPE_9:
            	intgralMallItemCache = (IntgralMallItemViewCache) convertView.getTag();
            	break;
            case TYPE_10:
            	viewspotItemCache = (ViewSpotItemViewCache) convertView.getTag();
            	break;
            case TYPE_11:
            	viewCache = (ViewCache) convertView.getTag();
            	break;
            case TYPE_SUBCOLUMN:
            	viewCacheHeadChannel = (ViewCacheHeadChannel) convertView.getTag();
             	break;
            case TYPE_12:
            	politicalSituationItemCache = (PoliticalSituationViewCache) convertView.getTag();
            	break;
            case TYPE_13:
            	holder = (Holder) convertView.getTag();
            	break;
            case TYPE_2_BIG:
            case TYPE_11_BIG:
            case TYPE_5_BIG:
            case TYPE_7_BIG:
            	viewCache = (ViewCache) convertView.getTag();
            	break;
            case TYPE_6_BIG:
            	imageItemCache = (ImageItemViewCache) convertView.getTag();
            	break;
            default:
            	break;
			}
		} else {
			// A fresh view is inflated or constructed, its subviews are looked up once, and the
			// holder is stored as the tag for later reuse.
			switch (itemViewType) {
			case TYPE_1:
				if ((currentColumn != null)
						&& currentColumn.getColumnStyle() == 205) {
					// The location header receives the weather data as it stands right now.
					convertView = new LocHeaderView(mContext, thisParentColumnId,
							thisParentColumnName, columnId, currentColumn,
							readApp, isDay, weatherResult);
					viewLocCacheHead = new ViewLocCacheHead();
					viewLocCacheHead.locheaderView = (LocHeaderView) convertView;
					convertView.setTag(viewLocCacheHead);
				} else if ((currentColumn != null)
						&& currentColumn.getColumnStyle() == 212) {
					// The data-column header is built with a null second argument and fills
					// itself. The update pass leaves style-212 headers alone.
					convertView = new DataColumnHeaderView(mContext, null,
							thisParentColumnId, thisParentColumnName, columnId);
					viewDataColumnCacheHead = new ViewDataColumnCacheHead();
					viewDataColumnCacheHead.dataColumnHeaderView = (DataColumnHeaderView) convertView;
					convertView.setTag(viewDataColumnCacheHead);

				}else if ((currentColumn != null) && currentColumn.getColumnStyle() == 108) {
					// The style-108 header receives the whole dataList and the list column set
					// through setPSListColumn.
					convertView = new PoliticalSituationHeaderView(mContext,
							dataList, readApp, thisParentColumnId,goPSListColumn);
					viewPSCacheHead = new ViewPSCacheHead();
					viewPSCacheHead.psHeaderView = (PoliticalSituationHeaderView) convertView;
					convertView.setTag(viewPSCacheHead);
				} else if (null != isNewHeaderView && isNewHeaderView.equals("yes")) {
					// imageViews and pageData are whatever the last header bind produced, or null.
					// The update pass below replaces them through updateDataSet.
					convertView = new com.solravo.dzrb.zhsh.view.NewHeaderView(mContext, imageViews, pageData, dataList,
							thisParentColumnId,thisParentColumnName,columnId,topArticleNum,myMoveView,topArticleListIndex,currentColumn);
					viewNewCacheHead = new ViewNewCacheHead();
					viewNewCacheHead.newHeaderView = (com.solravo.dzrb.zhsh.view.NewHeaderView) convertView;
					viewNewCacheHead.newHeaderView.setRatio(1.3333);
					convertView.setTag(viewNewCacheHead);
					// The main-view variant uses a dark background, the application's ratio
					// instead of 1.3333, and a different vignette drawable.
					if (isMainView) {
						viewNewCacheHead.newHeaderView.isDarkBackGround(true);
						viewNewCacheHead.newHeaderView.setRatio(readApp.mainViewRatio);
						viewNewCacheHead.newHeaderView.setVignetResource(R.drawable.vignetting2);
					}
				} else {
					// The classic header takes titles as a String array rather than the pageData
					// maps.
					convertView = new HeaderView(mContext, imageViews, pagetitles, dataList,
							thisParentColumnId,thisParentColumnName,columnId,topArticleNum,myMoveView,topArticleListIndex,currentColumn);
					viewCacheHead = new ViewCacheHeadLine();
					viewCacheHead.headerView = (HeaderView) convertView;
					convertView.setTag(viewCacheHead);
				}
				break;
			case TYPE_2:
			case TYPE_5:
				// A non-empty keyword list switches to the compact search layout, which has only a
				// title and a time. The other holder fields stay null, which is why later steps
				// test readCountTV, commentCountTV and tagView for null.
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
				} else {
					// Video rows are chosen by either the setFormVideo flag or column style 203.
					if (isFromVideo || columnStyle == 203) {//视频
						convertView = inflater.inflate(
								R.layout.video_listview_item, parent,
								false);

						viewCache = new ViewCache();
						
						viewCache.titleView = (TextView) convertView.findViewById(R.id.video_item_title);
						viewCache.imageView = (ImageView) convertView.findViewById(R.id.video_imageView);
						viewCache.timeView = (TextView) convertView.findViewById(R.id.video_time);
						
						convertView.setTag(viewCache);
						
					} else {			
						// Maintain rows have title, image and a fee line, which is stored in
						// abstractView. They have no time view.
						if(isFromMaintain){
							convertView = inflater.inflate(
									R.layout.maintain_listview_item, parent, false);
							viewCache = new ViewCache();
							viewCache.titleView = (TextView) convertView.findViewById(R.id.fix_listview_title);
							viewCache.imageView = (ImageView) convertView.findViewById(R.id.fix_listview_image);
							viewCache.abstractView = (TextView) convertView.findViewById(R.id.fix_listview_fee);
							convertView.setTag(viewCache);
						} else {
							// Style 202 uses the newsimage layout with a top image, title, time
							// and abstract.
							if (columnStyle == 202) {
								convertView = inflater.inflate(R.layout.newsimage_item,parent, false);
								viewCache = new ViewCache();
								viewCache.imageView = (ImageView) convertView.findViewById(R.id.imageView_top);
								viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
								viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
								viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
								convertView.setTag(viewCache);
							} else {
								// The default news row is the only TYPE_2 layout that also binds
								// tag, read count, comment count and the station view.
								convertView = inflater.inflate(R.layout.specialnewslistview_item, parent, false);
								viewCache = new ViewCache();
								viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
								viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
								viewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
								viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
								viewCache.tagView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
								viewCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
								viewCache.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
								// station is kept as a plain View and is only shown or hidden.
								viewCache.station = convertView.findViewById(R.id.new_station);
								convertView.setTag(viewCache);	
							}
						}
					}
					
				}
				
				break;
			case TYPE_3:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					viewActivityItemCache = new ActivityItemViewCache();
					viewActivityItemCache.news_item_title = (TextView) convertView
							.findViewById(R.id.news_item_title);
					viewActivityItemCache.activity_start_end_time = (TextView) convertView
							.findViewById(R.id.time);
					convertView.setTag(viewCache);
				} else {
					// The activity row holds the status label, the entry counter and two
					// end-divider views that the binding toggles.
					convertView = inflater.inflate(R.layout.activitylist_item,
							parent, false);
					viewActivityItemCache = new ActivityItemViewCache();
					viewActivityItemCache.imageView_top = (ImageView) convertView
							.findViewById(R.id.imageView_top);
					viewActivityItemCache.news_item_title = (TextView) convertView
							.findViewById(R.id.news_item_title);
					viewActivityItemCache.activity_start_end_time = (TextView) convertView
							.findViewById(R.id.activity_start_end_time);
					viewActivityItemCache.end_line = (TextView) convertView
							.findViewById(R.id.end_line);
					viewActivityItemCache.end_assist = (TextView) convertView
							.findViewById(R.id.end_assist);
					viewActivityItemCache.activity_status = (TextView) convertView
							.findViewById(R.id.activity_status);
					viewActivityItemCache.number_entries = (TextView) convertView
							.findViewById(R.id.number_entries);
					convertView.setTag(viewActivityItemCache);
				}
				break;
			case TYPE_4:
				// An ad row with a title, read count, tag and a self-adapting image whose ratio is
				// set during binding.
				convertView = inflater.inflate(R.layout.store_ad_item,
						parent, false);
				adCache = new AdViewCache();
				adCache.titleView = (TextView) convertView
						.findViewById(R.id.imagelist_tv);
				adCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
				adCache.image1 = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
				adCache.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
				convertView.setTag(adCache);
				break;
			case TYPE_6:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					imageItemCache = new ImageItemViewCache();
					imageItemCache.image_title = (TextView) convertView
							.findViewById(R.id.news_item_title);
					imageItemCache.timeView = (TextView) convertView
							.findViewById(R.id.time);
					convertView.setTag(viewCache);
				}else{

					// Three picture slots for the image-set row. The binding fills as many slots
					// as the record has pictures.
					convertView = inflater.inflate(
							R.layout.specialimagelistview_item, parent,
							false);

					imageItemCache = new ImageItemViewCache();
					imageItemCache.image_title = (TextView) convertView
							.findViewById(R.id.imagelist_tv);
					imageItemCache.imagelist_image1 = (ImageView) convertView
							.findViewById(R.id.iamgelist_iv1);
					imageItemCache.imagelist_image2 = (ImageView) convertView
							.findViewById(R.id.iamgelist_iv2);
					imageItemCache.imagelist_image3 =  (ImageView) convertView
							.findViewById(R.id.iamgelist_iv3);
					imageItemCache.timeView = (TextView) convertView.findViewById(R.id.time);
					imageItemCache.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
					imageItemCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
					imageItemCache.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
					imageItemCache.station = (LinearLayout) convertView.findViewById(R.id.image_station);
					convertView.setTag(imageItemCache);
				}

				break;
			case TYPE_7:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView
							.findViewById(R.id.news_item_title);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
				}else{

					// The TYPE_7 topic row uses the default news layout, but looks up station
					// under R.id.station instead of R.id.new_station.
					convertView = inflater.inflate(
							R.layout.specialnewslistview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
					viewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					viewCache.tagView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
					viewCache.station = convertView.findViewById(R.id.station);
					viewCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
					convertView.setTag(viewCache);
				}
				break;
			case TYPE_8:
				// A ballot row with an image, title and abstract.
				convertView = inflater.inflate(R.layout.ballotlistview_item, parent, false);
				ballotItemCache = new BallotItemViewCaceh();
				ballotItemCache.ballotImageView = (ImageView) convertView.findViewById(R.id.ballot_imageView_top);
				ballotItemCache.ballotTitleView = (TextView) convertView.findViewById(R.id.ballot_item_title);
				ballotItemCache.ballotAbstractView = (TextView) convertView.findViewById(R.id.ballot_item_abstract);
				convertView.setTag(ballotItemCache);
				break;
			case TYPE_9:
				// An integral-mall grid cell. The hot sign is shown only for the first record.
				convertView = inflater.inflate(R.layout.integralmall_gridview_item, parent, false);
				intgralMallItemCache = new IntgralMallItemViewCache();
				intgralMallItemCache.IntgralMallHotSign = (Button) convertView.findViewById(R.id.integralmall_griditem_hotsign);
				intgralMallItemCache.IntgralMallImage = (ImageView) convertView.findViewById(R.id.integralmall_griditem_image);
				intgralMallItemCache.IntgralMallTitle = (TextView) convertView.findViewById(R.id.integralmall_griditem_title);
				intgralMallItemCache.IntgralMallScore = (TextView) convertView.findViewById(R.id.integralmall_griditem_integral);
				intgralMallItemCache.IntgralMallSurplus = (TextView) convertView.findViewById(R.id.integralmall_griditem_surplus);
				convertView.setTag(intgralMallItemCache);
				break;
			case TYPE_10:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					viewspotItemCache = new ViewSpotItemViewCache();
					viewspotItemCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewspotItemCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
				} else {
					// The viewspot row adds discount and position labels to the usual news fields.
					convertView = inflater.inflate(R.layout.newslistview_item_viewspot,
							parent, false);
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
			case TYPE_11:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView
							.findViewById(R.id.news_item_title);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
				}else{
					// TYPE_11 uses the same layout and holder fields as the default TYPE_2 row.
					convertView = inflater.inflate(
							R.layout.specialnewslistview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView
							.findViewById(R.id.news_item_title);
					viewCache.abstractView = (TextView) convertView
							.findViewById(R.id.news_item_abstract);
					viewCache.imageView = (ImageView) convertView
							.findViewById(R.id.news_item_image);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					viewCache.tagView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
					viewCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
					viewCache.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
					viewCache.station = convertView.findViewById(R.id.new_station);
					convertView.setTag(viewCache);
				}
				break;
            case TYPE_SUBCOLUMN://item中为第一个的情况下，channel
            	// The channel strip is built from itemColumns and the side view as they are at
            	// this moment.
            	convertView = new ChannelHeaderView(mContext,itemColumns,myMoveView,channelParentColumnId);
            	viewCacheHeadChannel = new ViewCacheHeadChannel();
            	viewCacheHeadChannel.channelHeaderView = (ChannelHeaderView) convertView;
            	convertView.setTag(viewCacheHeadChannel);
            	break;
			case TYPE_12:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView
							.findViewById(R.id.news_item_title);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
				}else{

					convertView = inflater.inflate(
							R.layout.politicalsituation_list, parent, false);

					politicalSituationItemCache = new PoliticalSituationViewCache();

					politicalSituationItemCache.pslist_userphoto=(ImageView) convertView
							.findViewById(R.id.pslist_photo);
					politicalSituationItemCache.pslist_username=(TextView) convertView
							.findViewById(R.id.pslist_username);
					politicalSituationItemCache.pslit_userinfo=(TextView) convertView
							.findViewById(R.id.pslist_info);
					politicalSituationItemCache.pslist_text=(TextView) convertView
							.findViewById(R.id.pslist_text);

					convertView.setTag(politicalSituationItemCache);
				}
				break;
			case TYPE_13:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					holder = new Holder();
					holder.textView = (TextView) convertView.findViewById(R.id.news_item_title);
					holder.time = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(holder); // the holder the reuse branch casts to
				}else{
				// The big-picture row, with three image slots. The binding fills only the first
				// slot.
				holder = new Holder();
				convertView = inflater.inflate(R.layout.gjdw_imagelist_big1,		
						null);
				holder.imageView1 = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
				holder.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
				holder.imageView2 = (ImageView)convertView.findViewById(R.id.iamgelist_iv2);
				holder.imageView3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
				holder.gridLinearLayout = (RelativeLayout) convertView.findViewById(R.id.grid_linearlayout);
				holder.textView = (TextView) convertView.findViewById(R.id.image_item_textview);
				holder.count_pic_tv = (TextView) convertView.findViewById(R.id.count_pic_tv);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.readCount_tv = (TextView) convertView.findViewById(R.id.readCount_tv);
				holder.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
				holder.station = convertView.findViewById(R.id.new_station);
				convertView.setTag(holder);
				}
				break;
			case TYPE_COLUMN_ICON:
				// A new icon view replaces the columnIconImage field. The update pass loads into
				// that field, so it targets the view just built.
				columnIconImage = new DynamicHeightImageView(
						mContext);
				// DynamicHeightImageView sizes its height from its width by this ratio, and the
				// picture is center-cropped to fit.
				columnIconImage.setHeightRatio(0.4531);
				columnIconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView = columnIconImage;
				break;
			case TYPE_2_BIG:
			case TYPE_11_BIG:
			case TYPE_5_BIG:
			case TYPE_7_BIG:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
				} else {
					// All four big variants of news rows share the xinhua big layout and the full
					// ViewCache.
					convertView = inflater.inflate(R.layout.xinhua_newlist_big, parent, false);
					viewCache = new ViewCache();
					viewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
					viewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
					viewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
					viewCache.timeView = (TextView) convertView.findViewById(R.id.time);
					viewCache.tagView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
					viewCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
					viewCache.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
					viewCache.station = convertView.findViewById(R.id.new_station);
					convertView.setTag(viewCache);
				}
				break;
			case TYPE_6_BIG:
				if (mKeyWords != null && mKeyWords.size() > 0) {
					convertView = inflater.inflate(
							R.layout.search_listview_item, parent, false);
					imageItemCache = new ImageItemViewCache();
					imageItemCache.image_title = (TextView) convertView.findViewById(R.id.news_item_title);
					imageItemCache.timeView = (TextView) convertView.findViewById(R.id.time);
					convertView.setTag(viewCache);
				} else {
					// Big image-set rows use the xinhua big image layout with the same fields as
					// the normal image-set row.
					convertView = inflater.inflate(R.layout.xinhua_imagelist_big, parent, false);
					imageItemCache = new ImageItemViewCache();
					imageItemCache.image_title = (TextView) convertView.findViewById(R.id.imagelist_tv);
					imageItemCache.imagelist_image1 = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
					imageItemCache.imagelist_image2 = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
					imageItemCache.imagelist_image3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
					imageItemCache.timeView = (TextView) convertView.findViewById(R.id.time);
					imageItemCache.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
					imageItemCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
					imageItemCache.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
					imageItemCache.station = (LinearLayout) convertView.findViewById(R.id.image_station);
					convertView.setTag(imageItemCache);
				}
				break;
			default:
				break;
			}
		}
		
		// Second pass: fill the holder from the record and attach the click target.
		switch (itemViewType) {
			case TYPE_1:
				// Headers of styles 108, 205 and 212 bind themselves, so nothing is rebuilt for
				// them here.
				if (currentColumn != null
						&& (currentColumn.getColumnStyle() == 108
								|| currentColumn.getColumnStyle() == 205 || currentColumn
								.getColumnStyle() == 212)) {
				} else {
					// Rebuilt from scratch on every bind, so the header always reflects the
					// current headline indexes.
					imageViews = new ArrayList<ImageView>();
					pagetitles = new String[topArticleNum];
					pageData = new ArrayList<HashMap<String, String>>();
					// Cleared first so getTopData returns only the current headlines, in slot
					// order.
					topDataList.clear();
					for (int i = 0; i < topArticleNum; ++i) {
						final int currentId;
						final HashMap<String, String> data;

						// i stays below topArticleNum, which equals the size of
						// topArticleListIndex, so GetTopIndex never returns -1 here.
						int realItemIndex = GetTopIndex(i);
						final HashMap<String, String> thisMap = dataList
								.get(realItemIndex);
						topDataList.add(thisMap);
						// Headline pictures prefer picBig, then picMiddle, then picSmall, the same
						// order InitTopListIndex used to pick them.
						if (isMainView) {
							imageUrl = MapUtils.getString(thisMap, "picBig");
							if (StringUtils.isBlank(imageUrl)) {
								imageUrl = MapUtils.getString(thisMap,
										"picMiddle");
							}
							if (StringUtils.isBlank(imageUrl)) {
								imageUrl = MapUtils.getString(thisMap,
										"picSmall");
							}
						} else {
							imageUrl = MapUtils.getString(thisMap, "picBig");
							if (StringUtils.isBlank(imageUrl)) {
								imageUrl = MapUtils.getString(thisMap,
										"picMiddle");
							}
							if (StringUtils.isBlank(imageUrl)) {
								imageUrl = MapUtils.getString(thisMap,
										"picSmall");
							}
						}
						data = thisMap;
						currentId = realItemIndex;

						// A blank URL becomes null so the checks below pick the default picture.
						if (StringUtils.isBlank(imageUrl)) {
							imageUrl = null;
						}

						// A new ImageView per headline per bind. The header receives the fresh
						// list through updateDataSet.
						ImageView imageView = new ImageView(mContext);
						imageView.setLayoutParams(new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT));
						// The pattern repeated in every row type: with isChecked false a picture
						// loads whenever a URL exists; with it true, a mobile connection
						// (is2Gor3G) shows only the placeholder; on Wi-Fi the picture loads.
						if (!isChecked) {
							Log.i(TAG, "TYPE_1===NewsAdapter imageUrl == "+imageUrl);
							if (StringUtils.isBlank(imageUrl)) {
								// On the main view, a missing picture leaves the slot empty
								// instead of showing the default drawable.
								if(!isMainView)
									imageView.setImageResource(R.drawable.list_image_default_big);
							} else {
								Glide.with(activity).load(imageUrl)
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big).into(imageView);
							}
						} else if (is2Gor3G) {
							// Mobile-data mode: placeholder only, without fetching.
							if(!isMainView)
								imageView.setImageResource(R.drawable.list_image_default_big);
						} else {
							if (StringUtils.isBlank(imageUrl)) {
								if(!isMainView)
									imageView.setImageResource(R.drawable.list_image_default_big);
							} else {
								Glide.with(activity).load(imageUrl)
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big).into(imageView);
							}

						}

						// Center-crop fills the slot whatever the source aspect ratio is.
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// The tap target depends on the headline's record: articleType "61" opens
						// the image viewer, a contentUrl containing "getArticleContent" opens the
						// article page, and anything else goes to the ad handler, which plays a
						// video or opens the web view.
						final String headerType = MapUtils.getString(data, "articleType");
						Log.i("AAA", "AAAAAA-headerType-0:"+(currentColumn == null ? "" : currentColumn.getColumnStyle()));
						if(currentColumn == null || (currentColumn.getColumnStyle() != 205 && currentColumn.getColumnStyle() != 212)) {
							// equalsIgnoreCase on headerType assumes MapUtils returned a non-null
							// string for articleType.
							if (headerType.equalsIgnoreCase("61")) {									
								imageView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Log.i("AAA", "AAAAAA-headerType-2:"+headerType);
										dealImageItemClick(null,null,data, currentId);
									}
								});
							} else {
								// The final locals data, currentId and url are captured so each
								// listener keeps its own headline, not the loop's last values.
								String contentUrl = MapUtils.getString(data, "contentUrl");
								if (contentUrl.contains("getArticleContent")) {
									final String url = imageUrl;
									imageView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Log.i("AAA", "AAAAAA-headerType-4:"+headerType);
											dealItemClick(null,null,data, currentId, url);
										}
									});
								} else {
									imageView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Log.i("AAA", "AAAAAA-headerType-5:"+headerType);
											dealAdItemClick(null,null,data, currentId);
										}
									});
								}
							}
						}
						// imageViews, pagetitles and pageData grow in step, so index i refers to
						// the same headline in all three.
						imageViews.add(imageView);
						pagetitles[i] = MapUtils.getString(thisMap, "title");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("title", MapUtils.getString(thisMap, "title"));
						map.put("countClick",
								MapUtils.getString(thisMap, "countClick"));

						String displayTime = DateUtils.transRelativeTime(MapUtils
								.getString(thisMap, "publishtime"));
						// isRel is a field: a record with a blank isRel keeps the value left by
						// the previous record bound.
						if(!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))){
							isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
						}

						// Tag rule, repeated for every row type: use the record's tag; else, when
						// isRel is 1, the text after the last "~" in colName (e.g. "A~B~Sports"
						// gives "Sports", and with no "~" the whole name); otherwise the current
						// column's name.
						if(!StringUtils.isBlank(MapUtils.getString(thisMap, "tag"))){
							tag = MapUtils.getString(thisMap, "tag");
						}else{
							if(isRel==1){
								tag = MapUtils.getString(thisMap, "colName");
								tag = tag.substring(tag.lastIndexOf("~")+1);
							}else{
								tag = currentColumn.getColumnName();
							}
						}
						map.put("time", displayTime);

						map.put("tag", tag);

						pageData.add(map);

					}
					// The header updated is chosen by the same tests as at creation, so it matches
					// the view actually in this row.
					if ((currentColumn != null)
							&& currentColumn.getColumnStyle() == 205) {
						viewLocCacheHead.locheaderView.updateDataSet(imageViews,
								pagetitles);
					} else if (null != isNewHeaderView && isNewHeaderView.equals("yes")) {
						viewNewCacheHead.newHeaderView.updateDataSet(imageViews, pageData);
					} else {
						viewCacheHead.headerView.updateDataSet(imageViews,
								pagetitles);
					}
				}
				break;
		case TYPE_2:
		case TYPE_5:
		case TYPE_2_BIG:
		case TYPE_5_BIG: {
			// Shared by plain news, ad-style news and their big variants. Only the click target
			// differs between them.
			final int currentID ;
			// For style 210, row 0 is the column icon, so position 1 maps to data index 0. Other
			// styles go through GetListIndex, e.g. with arrForIndex [0, 3, 4] and a header row,
			// position 2 gives GetListIndex(1), which is 3.
			if (210 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			Log.i("AAA", "AAA-city-currentID:"+currentID);
			Log.i("AAA", "AAA-city-dataListsize:"+dataList.size());
			
			// Data is read by list index. currentID also feeds the tap handler and the row
			// shading below.
			final HashMap<String, String> thisMap = dataList.get(currentID);

			// DateUtils turns the publish time into a relative display string.
			String titleStr = MapUtils.getString(thisMap, "title");
			String displayTime = DateUtils.transRelativeTime(MapUtils.getString(thisMap, "publishtime"));
			// Null-checked because the maintain layout has no time view.
			if(viewCache.timeView!=null){
				viewCache.timeView.setText(displayTime);
			}
			final String readCount = MapUtils.getString(thisMap, "countClick");
			final String commentCount = MapUtils.getString(thisMap, "commentCount");
			
			setViewDispaly(viewCache, true ,true ,true);
			
			if(viewCache.readCountTV!=null){
				viewCache.readCountTV.setText(readCount);
			}
			if(viewCache.commentCountTV!=null){
				viewCache.commentCountTV.setText(commentCount);
			}
	
			// In search mode, markString wraps keyword matches in HTML, and Html.fromHtml renders
			// that markup in the title.
			if (mKeyWords != null && mKeyWords.size() > 0) {
				titleStr = RegexStringUtils.markString(mKeyWords, titleStr);
				viewCache.titleView.setText(Html.fromHtml(titleStr));
			} else {
				viewCache.titleView.setText(titleStr);
			}
			// Search, video, maintain and style-202 rows have no tag view, so the tag is only
			// worked out for layouts that show it.
			if(null != viewCache.tagView){
				if(!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
				}

				if(!StringUtils.isBlank(MapUtils.getString(thisMap, "tag"))){
					tag = MapUtils.getString(thisMap, "tag");
				}else{
					if(isRel==1){
						tag = MapUtils.getString(thisMap, "colName");
						tag = tag.substring(tag.lastIndexOf("~")+1);
					}else{
						tag = currentColumn.getColumnName();
					}
				}
				Log.i(TAG, "tag==="+tag);
				if(!StringUtils.isBlank(tag)){
					viewCache.tagView.setText(tag);
					viewCache.tagView.setVisibility(View.VISIBLE);	
				}else{
					viewCache.tagView.setVisibility(View.GONE);
				}
			}
			// Maintain rows alternate backgrounds by the parity of the data index, not the list
			// position: even indexes use white and odd ones fix_item.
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
				String imageName;
				// isBigMode 0 prefers the small picture (picSmall, then picMiddle, then picBig).
				// Any other value prefers picMiddle, then picBig, then picSmall, and uses the big
				// placeholder.
				if (isBigMode == 0) {
					imageName = MapUtils.getString(thisMap, "picSmall");
					if (StringUtils.isBlank(imageName)) {
						imageName = MapUtils.getString(thisMap, "picMiddle");
					}
					if (StringUtils.isBlank(imageName)) {
						imageName = MapUtils.getString(thisMap, "picBig");
					}
					if (!StringUtils.isBlank(imageName) && viewCache.imageView!=null) {
						viewCache.imageView.setVisibility(View.VISIBLE);
						if (!isChecked) {
							// A name without "http" anywhere in it is treated as a path on
							// pubServer, e.g. "/pic/1.jpg" becomes pubServer + "/pic/1.jpg".
							// Anything else is used as given.
							if (imageName.indexOf("http")<0) {
								imageUrl = pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							// The placeholder goes in first, so a recycled row does not keep
							// showing the previous row's picture while Glide loads.
							viewCache.imageView.setImageResource(R.drawable.nflogo);
							if (!StringUtils.isBlank(imageUrl)) {
								Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
								Glide.with(activity).load(imageUrl)
										.centerCrop()
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo).into(viewCache.imageView);
							}
						} else if (is2Gor3G) {
							// Mobile-data mode: placeholder only, without fetching.
							viewCache.imageView
								.setImageResource(R.drawable.nflogo);
						} else {
							if (imageName.indexOf("http")<0) {
								imageUrl = pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							viewCache.imageView
								.setImageResource(R.drawable.nflogo);
							if (!StringUtils.isBlank(imageUrl)) {
								Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
								Glide.with(activity).load(imageUrl)
										.centerCrop()
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo).into(viewCache.imageView);
							}

						}
					} else if (viewCache.imageView!=null){
						// A record without a picture hides the image slot, and resets it in case
						// the view is recycled.
						viewCache.imageView.setVisibility(View.GONE);
						viewCache.imageView.setImageResource(R.drawable.nflogo);
					}
				} else {
					// Big mode: picMiddle first, with the big default drawable as placeholder.
					imageName = MapUtils.getString(thisMap, "picMiddle");
					if (StringUtils.isBlank(imageName)) {
						imageName = MapUtils.getString(thisMap, "picBig");
					}
					if (StringUtils.isBlank(imageName)) {
						imageName = MapUtils.getString(thisMap, "picSmall");
					}
					if (!StringUtils.isBlank(imageName)&& viewCache.imageView!=null) {
						viewCache.imageView.setVisibility(View.VISIBLE);
						if (!isChecked) {
							if (imageName.indexOf("http")<0) {
								imageUrl = pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
							if (!StringUtils.isBlank(imageUrl)) {
								Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
								Glide.with(activity).load(imageUrl)
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
							}
						} else if (is2Gor3G) {
							viewCache.imageView
								.setImageResource(R.drawable.list_image_default_big);
						} else {
							if (imageName.indexOf("http")<0) {
								imageUrl = pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							viewCache.imageView
								.setImageResource(R.drawable.list_image_default_big);
							if (!StringUtils.isBlank(imageUrl)) {
								Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
								Glide.with(activity).load(imageUrl)
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
							}
						}
					} else if (viewCache.imageView!=null){
						viewCache.imageView.setVisibility(View.GONE);
						viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
					}
				}
			}
			// Video rows have no abstract view. For the other layouts, the try block also absorbs
			// a missing abstract view or a missing string resource.
			if (!isFromVideo && columnStyle != 203) {
				try{
				    String attAbs = mContext
							.getString(R.string.show_news_item_abstract);
					// Setting the show_news_item_abstract resource to "false" turns abstracts off.
					// Otherwise the abstract is shown, falling back to the title when the record
					// has none.
					if (!"false".equals(attAbs)) {
						String strAbs = MapUtils.getString(thisMap, "attAbstract");
				        if(!StringUtils.isBlank(strAbs)){
				        	viewCache.abstractView.setText(strAbs);
				        }else{
				        	viewCache.abstractView.setText(MapUtils.getString(thisMap, "title"));
				        }
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			// Each layout gets only the typefaces it has views for: video rows have no abstract
			// view and maintain rows have no time view.
			if (fontStyle == 0) {
				if (isFromVideo || columnStyle == 203) {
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
			} else if (fontStyle == 1) {
				// The application typeface is applied only to plain news layouts, never to video
				// or maintain rows.
				if (!isFromVideo && !isFromMaintain) {
					viewCache.titleView.setTypeface(readApp.getTypeface());
					viewCache.abstractView.setTypeface(readApp.getTypeface());
					viewCache.timeView.setTypeface(readApp.getTypeface());
				}
			}
			final TextView titleView = viewCache == null ? null
					: viewCache.titleView;
			final TextView abstractView = viewCache == null ? null
					: viewCache.abstractView;
			// The click handler receives the URL of the picture this call loaded, or "" if none
			// loaded.
			final String url = imageUrl;

			// The listener is replaced on every bind, so a recycled view always opens its current
			// record.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Log.i(TAG, "SpecialNewsAdapter4-type-" + getItemViewType(position));
					// Records of articleType "4" (TYPE_5 and its big variant) open through the ad
					// handler. All other records in this group open the article page.
					if (TYPE_5 == itemViewType || TYPE_5_BIG == itemViewType) {
						dealAdItemClick(titleView, abstractView, thisMap,
								currentID);
					} else {
						dealItemClick(titleView, abstractView, thisMap,
								currentID, url);
					}
				}
			});
			
			// Both branches set colours because recycled rows keep the colours of the record they
			// last showed. Unread abstracts use a different colour in maintain rows.
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					// Unread titles get the normal colour. Abstract colour then depends on whether
					// this is a maintain row.
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color
								.parseColor("#414347"));
					}
					if (isFromMaintain) {
						if (viewCache.abstractView != null) {
							viewCache.abstractView.setTextColor(Color
									.parseColor("#3D7FBE"));
						}
					} else {
						if (viewCache.abstractView != null) {
							viewCache.abstractView.setTextColor(Color
									.parseColor("#8A8D94"));
						}
					}
				}
			}
			break;
		}
        // Activity rows, chosen by articleType "7" or "72".
        case TYPE_3: {
        	final int currentID;
        	if (210 == columnStyle) {
        		currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			final HashMap<String, String> thisMap = dataList.get(currentID);
			String title = MapUtils.getString(thisMap, "title");
			viewActivityItemCache.news_item_title.setText(title);
			// Search results show none of the row's content views.
			if (isFromSearch) {
				viewActivityItemCache.imageView_top.setVisibility(View.GONE);
				viewActivityItemCache.activity_status.setVisibility(View.GONE);
				viewActivityItemCache.number_entries.setVisibility(View.GONE);
				viewActivityItemCache.news_item_title.setVisibility(View.GONE);
				viewActivityItemCache.activity_start_end_time.setVisibility(View.GONE);
			} else {
				// Activity pictures prefer picSmall, then picMiddle, then picBig.
				String imageName = MapUtils.getString(thisMap, "picSmall");
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picMiddle");
				}
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picBig");
				}
				if (!StringUtils.isBlank(imageName)) {
					viewActivityItemCache.imageView_top
							.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (imageName.indexOf("http")<0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(activity).load(imageUrl).centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(viewActivityItemCache.imageView_top);
						}
					} else if (is2Gor3G) {
						// Mobile-data mode sets a background drawable here instead of replacing
						// the image.
						viewActivityItemCache.imageView_top
								.setBackgroundResource(R.drawable.default_grid);
					} else {
						if (imageName.indexOf("http")<0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(activity).load(imageUrl).centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(viewActivityItemCache.imageView_top);
						}
					}
				} else {
					viewActivityItemCache.imageView_top
							.setVisibility(View.GONE);
				}
			}
			// The activity details live in extproperty. The time, status and counter views are
			// only filled when it is non-empty.
			String extproperty = MapUtils.getString(thisMap, "extproperty");
			if (extproperty.length() > 0) {
				// Drops the first and last characters before parsing, e.g. "[{...}]" becomes
				// "{...}". A parse failure leaves jo null, and the next block's catch then leaves
				// the counts empty and the times null.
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
				String inteCount, nowCount;
				inteCount = nowCount = "";
				// Missing keys or a null jo drop into the catch, keeping whatever was read before
				// the failure.
				try {
					endTime = jo.getString("endTime");							
					stratTime = jo.getString("stratTime");
					inteCount = jo.getString("inteCount");
					nowCount = jo.getString("nowCount");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Shows the current count over the total, e.g. "12/50".
				viewActivityItemCache.number_entries.setText(nowCount + "/"
						+ inteCount);
				viewActivityItemCache.activity_start_end_time.setVisibility(View.VISIBLE);
				viewActivityItemCache.activity_start_end_time.setText("活动时间:" + (stratTime == null ? "" : stratTime));
				viewActivityItemCache.activity_start_end_time
						.setTextColor(activity.getResources().getColor(
								R.color.activity_start_end_time));
				Date date = new Date();
				// End times are parsed as "yyyy-MM-dd HH:mm" in the device's default time zone; an
				// end later than now counts as running. A null or malformed end time throws, and
				// the catch clears the status text and its background.
				SimpleDateFormat sdf = new SimpleDateFormat(
						 "yyyy-MM-dd HH:mm");
				// Both end dividers are hidden on every bind, so a recycled row only shows them
				// when the check below turns them back on.
				viewActivityItemCache.end_line.setVisibility(View.GONE);
				viewActivityItemCache.end_assist.setVisibility(View.GONE);
				try {
					Date endDate = sdf.parse(endTime);
					String strStatus;
					if (endDate.after(date)) {
						strStatus = "活动进行中";
						viewActivityItemCache.activity_status
								.setBackgroundColor(activity
										.getResources()
										.getColor(
												R.color.activity_status_background));
					} else {
						strStatus = "活动已结束";
						viewActivityItemCache.activity_status
								.setBackgroundColor(Color.GRAY);
						// The end divider appears above only one ended activity: the first one
						// bound records its currentID in endActivity, and only that same row shows
						// the divider again on later binds.
						String tmp = currentID+"";
						if ("".equals(endActivity)||(tmp.equals(endActivity))) {
							viewActivityItemCache.end_line.setVisibility(View.VISIBLE);
							viewActivityItemCache.end_assist.setVisibility(View.VISIBLE);
							endActivity = tmp;
						}
					}
					viewActivityItemCache.activity_status.setText(strStatus);
				} catch (Exception e) {
					e.printStackTrace();
					// A missing or unparseable end time clears the status label instead of leaving
					// a stale value from a recycled row.
					viewActivityItemCache.activity_status.setText("");
					viewActivityItemCache.activity_status.setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				viewActivityItemCache.activity_start_end_time
						.setVisibility(View.GONE);
			}
			// Activity rows style the end divider too, since it carries text.
			if (fontStyle == 0) {
				viewActivityItemCache.news_item_title
						.setTypeface(Typeface.DEFAULT);
				viewActivityItemCache.activity_start_end_time
						.setTypeface(Typeface.DEFAULT);
				viewActivityItemCache.activity_status
						.setTypeface(Typeface.DEFAULT);
				viewActivityItemCache.end_line
						.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				// The custom font is loaded from assets on each bind of this row type, rather than
				// taken from the application.
				Typeface typeface = Typeface
						.createFromAsset(activity.getAssets(),
								"fonts/FZLTZHUNH_GB18030_YS.ttf");
				viewActivityItemCache.news_item_title
						.setTypeface(typeface);
				viewActivityItemCache.activity_start_end_time
						.setTypeface(typeface);
				viewActivityItemCache.activity_status
						.setTypeface(typeface);
				viewActivityItemCache.end_line
						.setTypeface(typeface);
			}
			// Activity records whose contentUrl points at getArticleContent open in the article
			// page. Others open through the ad handler.
			final String contentUrl = MapUtils.getString(thisMap, "contentUrl");
			final TextView titleView = viewActivityItemCache == null ? null
					: viewActivityItemCache.news_item_title;
			if (contentUrl.contains("getArticleContent")) {
				final String url = imageUrl;
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						dealItemClick(titleView, null, thisMap,
								currentID, url);
					}
				});
			} else {
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						dealAdItemClick(titleView,null,thisMap,
								currentID);
					}
				});
			}

			// The start/end time line follows the read state as well as the title.
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (viewActivityItemCache.news_item_title != null) {
						viewActivityItemCache.news_item_title
								.setTextColor(Color
										.parseColor("#a7a7a7"));
					}
					if (viewActivityItemCache.activity_start_end_time != null) {
						viewActivityItemCache.activity_start_end_time
								.setTextColor(Color
										.parseColor("#a7a7a7"));
					}
				} else {
					if (viewActivityItemCache.news_item_title != null) {
						viewActivityItemCache.news_item_title
								.setTextColor(Color
										.parseColor("#414347"));
					}
					if (viewActivityItemCache.activity_start_end_time != null) {
						viewActivityItemCache.activity_start_end_time
								.setTextColor(Color
										.parseColor("#8A8D94"));
					}
				}
			}
			break;
		}
		// An ad row: it always opens through the ad handler.
		case TYPE_4: {
			final int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			final HashMap<String, String> thisMap = dataList.get(currentID);
			adCache.titleView.setText(MapUtils.getString(thisMap, "title"));
			// The read count is shown with a fixed suffix after the number.
			adCache.readCountTV.setText(MapUtils.getString(thisMap, "countClick") + "人阅读");
			// Only updates the shared isRel field. This row type does not display a tag.
			if (adCache.tag != null && !StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
				isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
			}
			// Ad pictures prefer picMiddle, then picSmall, then picBig.
			String imageName = MapUtils.getString(thisMap, "picMiddle");
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picSmall");
			}
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picBig");
			}
			// SelfadaptionImageView sizes itself from this ratio.
			adCache.image1.setRatio(3.0F);
			if (!StringUtils.isBlank(imageName)) {
				adCache.image1.setVisibility(View.VISIBLE);
				if (!isChecked) {
					if (imageName.indexOf("http")<0) {
						imageUrl = pubServer + imageName;
					} else {
						imageUrl = imageName;
					}
					adCache.image1.setImageResource(R.drawable.list_image_default_logo);
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(imageUrl)
								.centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(adCache.image1);
					}
				} else if (is2Gor3G) {
					adCache.image1.setImageResource(R.drawable.list_image_default_logo);
				} else {
					if (imageName.indexOf("http")<0) {
						imageUrl = pubServer + imageName;
					} else {
						imageUrl = imageName;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
						Glide.with(activity).load(imageUrl)
								.centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(adCache.image1);
					}
				}
			} else {
				// With no picture, the default logo goes in as a background drawable.
				adCache.image1.setBackgroundResource(R.drawable.list_image_default_logo);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dealAdItemClick(null, null, thisMap, currentID);
				}
			});
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (adCache.titleView != null) {
						adCache.titleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					if (adCache.titleView != null) {
						adCache.titleView.setTextColor(Color
								.parseColor("#414347"));
					}
				}
			}
			break;
		}
		// Image-set rows, articleType "1", with a big variant. Taps always open the image viewer.
		case TYPE_6:
		case TYPE_6_BIG: {
			final int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			final HashMap<String, String> thisMap = dataList.get(currentID);
			String titleStr = MapUtils.getString(thisMap, "title");

			// Search rows show only the highlighted title and the time.
			if (mKeyWords != null && mKeyWords.size() > 0) {
				titleStr = RegexStringUtils.markString(mKeyWords, titleStr);
				imageItemCache.image_title.setText(Html.fromHtml(titleStr));
				
				String displayTime = DateUtils.transRelativeTime(MapUtils.getString(thisMap, "publishtime"));
				imageItemCache.timeView.setText(displayTime);
			}else{
				imageItemCache.image_title.setText(titleStr);
				String displayTime = DateUtils.transRelativeTime(MapUtils.getString(thisMap, "publishtime"));
				imageItemCache.timeView.setText(displayTime);
				// Same tag rule as the news rows.
				if(!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
				}

				if(!StringUtils.isBlank(MapUtils.getString(thisMap, "tag"))){
					tag = MapUtils.getString(thisMap, "tag");
				}else{
					if(isRel==1){
						tag = MapUtils.getString(thisMap, "colName");
						tag = tag.substring(tag.lastIndexOf("~")+1);
					}else{
						tag = currentColumn.getColumnName();
					}
				}
				if(!StringUtils.isBlank(tag)){
					imageItemCache.tag.setText(tag);
					imageItemCache.tag.setVisibility(View.VISIBLE);	
				}else{
					imageItemCache.tag.setVisibility(View.GONE);
				}
				final String readCount = MapUtils.getString(thisMap, "countClick");
				if(imageItemCache.readCountTV!=null){
					imageItemCache.readCountTV.setText(readCount);
				}
				String commentCount = MapUtils.getString(thisMap, "commentCount");
				if(imageItemCache.commentCountTV!=null){
					imageItemCache.commentCountTV.setText(commentCount);
				}
				
				// imageN lines up with the three picture slots. imageUrls collects up to three
				// non-blank URLs, and slot i gets imageUrls[i].
				ArrayList<String> imageUrls = new ArrayList<String>();
				ArrayList<ImageView> imageN = new ArrayList<ImageView>();
				imageN.add(imageItemCache.imagelist_image1);
				imageN.add(imageItemCache.imagelist_image2);
				imageN.add(imageItemCache.imagelist_image3);
				// Small mode shows pic0, pic1 and pic2, each with ".2" appended to the stored URL.
				// A record with two pictures fills slots one and two only.
				if (isBigMode == 0) {							
					String imgUrl0 = MapUtils.getString(thisMap, "pic0");
					if (!StringUtils.isBlank(imgUrl0)) {
						// The suffix is added without checking the URL's form, e.g. "x/a.jpg"
						// becomes "x/a.jpg.2".
						imgUrl0 = imgUrl0+".2";
						imageUrls.add(imgUrl0);
					}
					String imgUrl1 = MapUtils.getString(thisMap, "pic1");
					if (!StringUtils.isBlank(imgUrl1)) {
						imgUrl1 = imgUrl1+".2";
						imageUrls.add(imgUrl1);
					}
					String imgUrl2 = MapUtils.getString(thisMap, "pic2");
					if (!StringUtils.isBlank(imgUrl2)) {
						imgUrl2 = imgUrl2+".2";
						imageUrls.add(imgUrl2);
					}
					if (imageUrls != null && imageUrls.size() > 0)
					{
						// Each slot shows the placeholder first, then loads, following the
						// isChecked and is2Gor3G pattern.
						for (int i = 0; i < imageUrls.size(); i++) {
							imageN.get(i).setImageResource(R.drawable.nflogo);
							if (!isChecked) {							
								imageUrl = imageUrls.get(i);
								if (!imageUrl.equals("")) {
									Glide.with(activity)
											.load(imageUrl)
											.centerCrop()
											.crossFade()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.nflogo)
											.into(imageN.get(i));
								} else {
									imageN.get(i).setImageResource(R.drawable.nflogo);
								}
							} else {
								if (is2Gor3G) {
									imageN.get(i).setImageResource(R.drawable.nflogo);
								} else {
									imageUrl = imageUrls.get(i);
									if (!imageUrl.equals("")) {
										Glide.with(activity)
												.load(imageUrl)
												.centerCrop()
												.crossFade()
												.diskCacheStrategy(DiskCacheStrategy.ALL)
												.placeholder(R.drawable.nflogo)
												.into(imageN.get(i));
									} else {
										imageN.get(i).setImageResource(R.drawable.nflogo);
									}
								}
							}
						}
					}
				} else {
					// Big mode adds a single URL, even if blank, so only the first slot is
					// touched. A blank URL keeps the default drawable.
					String imgUrl = MapUtils.getString(thisMap,
							"picMiddle");
					if (StringUtils.isBlank(imgUrl)) {
						imgUrl = MapUtils.getString(thisMap,
								"picBig");
					}
					if (StringUtils.isBlank(imgUrl)) {
						imgUrl = MapUtils.getString(thisMap, "picSmall");
					}
					imageUrls.add(imgUrl);
					if (imageUrls != null && imageUrls.size() > 0)
					{
						for (int i = 0; i < imageUrls.size(); i++) {
							imageN.get(i).setImageResource(R.drawable.list_image_default_big);
							if (!isChecked) {
								imageUrl = imageUrls.get(i);
								if (!imageUrl.equals("")) {
									Glide.with(activity)
											.load(imageUrl)
											.crossFade()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.list_image_default_big)
											.into(imageN.get(i));
								} else {
									imageN.get(i).setImageResource(R.drawable.list_image_default_big);
								}
							} else {
								if (!is2Gor3G) {
									imageUrl = imageUrls.get(i);
									if (!imageUrl.equals("")) {
										Glide.with(activity)
												.load(imageUrl)
												.crossFade()
												.diskCacheStrategy(DiskCacheStrategy.ALL)
												.placeholder(R.drawable.list_image_default_big)
												.into(imageN.get(i));
									} else {
										imageN.get(i).setImageResource(R.drawable.list_image_default_big);
									}
								}
							}
						}
					} 
				}
			}

			// Only the title's typeface follows the font setting in image-set rows.
			if (fontStyle == 0) {
				imageItemCache.image_title.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				imageItemCache.image_title.setTypeface(readApp.getTypeface());
			}
			final TextView titleView1 = imageItemCache.image_title;
			
			// The title view is passed along so the tap can grey it at once when read marking is
			// on.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dealImageItemClick(titleView1,null, thisMap, currentID);
				}
			});

			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (imageItemCache.image_title != null) {
						imageItemCache.image_title.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					if (imageItemCache.image_title != null) {
						imageItemCache.image_title.setTextColor(Color
								.parseColor("#414347"));
					}
				}
			}
			break;
		}
		// Topic rows, articleType "3", with a big variant. Taps open the topic screen through
		// dealSpecial.
		case TYPE_7:
		case TYPE_7_BIG: {
			int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			final HashMap<String, String> thisMap2 = dataList.get(currentID);
			viewCache.titleView.setText(MapUtils.getString(thisMap2, "title"));
			String displayTime = DateUtils.transRelativeTime(MapUtils.getString(thisMap2, "publishtime"));
			viewCache.timeView.setText(displayTime);
			// Topic pictures prefer picMiddle, then picBig, then picSmall.
			String imageName = MapUtils.getString(thisMap2, "picMiddle");
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap2, "picBig");
			}
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap2, "picSmall");
			}
			
			Log.i(TAG, "SpecialNewsAdapter-TYPE_7-imageName-" + imageName);
			if (!StringUtils.isBlank(imageName) && viewCache.imageView != null) {
				viewCache.imageView.setVisibility(View.VISIBLE);
				if (!isChecked) {
					if (imageName.indexOf("http")<0) {
						imageUrl = pubServer + imageName;
					} else {
						imageUrl = imageName;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(imageUrl).crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.list_image_default_big)
								.into(viewCache.imageView);
					}
				} else if (is2Gor3G) {
					viewCache.imageView
							.setImageResource(R.drawable.list_image_default_big);
				} else {
					if (imageName.indexOf("http")<0) {
						imageUrl = pubServer + imageName;
					} else {
						imageUrl = imageName;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(imageUrl).crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.list_image_default_big)
								.into(viewCache.imageView);
					}

				}
			} else if (viewCache.imageView != null) {
				// Unlike news rows, a topic without a picture keeps the slot visible with the
				// default drawable.
				viewCache.imageView.setVisibility(View.VISIBLE);
				viewCache.imageView
						.setImageResource(R.drawable.list_image_default_big);
			}
    		// The abstract falls back to the title when the record has none.
    		String strAbs = MapUtils.getString(thisMap2, "attAbstract");
    		if(viewCache.abstractView != null && !StringUtils.isBlank(strAbs)){
            	viewCache.abstractView.setText(strAbs);
        	}else if(viewCache.abstractView != null){
        		viewCache.abstractView.setText(MapUtils.getString(thisMap2, "title"));
        	}
    		
    		final String readCount = MapUtils.getString(thisMap2, "countClick");
    		setViewDispaly(viewCache,true,true,true);
    		if(viewCache.readCountTV!=null){
				viewCache.readCountTV.setText(readCount);
			}
		   	    		
			// The station view exists only in layouts that find R.id.station, so search rows skip
			// the tag step.
			if(viewCache.tagView!=null && viewCache.station!=null){
				if(!StringUtils.isBlank(MapUtils.getString(thisMap2, "isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(thisMap2, "isRel"));
				}

				if(!StringUtils.isBlank(MapUtils.getString(thisMap2, "tag"))){
					tag = MapUtils.getString(thisMap2, "tag");
				}else{
					if(isRel==1){
						tag = MapUtils.getString(thisMap2, "colName");
						tag = tag.substring(tag.lastIndexOf("~")+1);
					}else{
						tag = currentColumn.getColumnName();
					}
	    		}
				if(!StringUtils.isBlank(tag)){
					viewCache.tagView.setText(tag);
					viewCache.tagView.setVisibility(View.VISIBLE);	
					viewCache.station.setVisibility(View.VISIBLE);
				}else{
					// A blank tag does not hide the label here. It shows a fixed topic label
					// instead.
					viewCache.tagView.setText("专题");
					viewCache.tagView.setVisibility(View.VISIBLE);	
					viewCache.station.setVisibility(View.VISIBLE);
				}
			}
			if (fontStyle == 0) {
				viewCache.titleView.setTypeface(Typeface.DEFAULT);
				viewCache.abstractView.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				viewCache.titleView.setTypeface(readApp.getTypeface());
				viewCache.abstractView.setTypeface(readApp.getTypeface());
			}
			String contentUrl = MapUtils.getString(thisMap2, "contentUrl");
	
			// The tap goes straight to dealSpecial, without the side-view check the other handlers
			// make.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dealSpecial(thisMap2);
				}
			});
				
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap2, "fileId"))) {
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color
								.parseColor("#414347"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView.setTextColor(Color
								.parseColor("#8A8D94"));
					}
				}
			}
			break;
		}
		// Ballot rows, articleType "68". Taps open the ballot screen.
		case TYPE_8: {
			int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			final HashMap<String, String> thisMap = dataList.get(currentID);
			ballotItemCache.ballotTitleView.setText(MapUtils.getString(thisMap, "title"));
			String absText = MapUtils.getString(thisMap, "attAbstract");
			// The abstract falls back to the title when the record has none.
			if (!StringUtils.isBlank(absText)) {
				ballotItemCache.ballotAbstractView.setText(absText);
			} else {
				ballotItemCache.ballotAbstractView.setText(MapUtils.getString(thisMap, "title"));
			}
			// Ballot pictures prefer picSmall, then picMiddle, then picBig.
			String imageName = MapUtils.getString(thisMap, "picSmall");
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picMiddle");
			}
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picBig");
			}
			if (!StringUtils.isBlank(imageName)) {
				ballotItemCache.ballotImageView.setVisibility(View.VISIBLE);
				if (!isChecked) {
					if (imageName.indexOf("http")<0) {
						imageUrl = pubServer + imageName;
					} else {
						imageUrl = imageName;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(imageUrl).centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(ballotItemCache.ballotImageView);
					}
				} else if (is2Gor3G) {
					ballotItemCache.ballotImageView
							.setBackgroundResource(R.drawable.list_image_default_logo);
				} else {
					if (imageName.indexOf("http")<0) {
						imageUrl = pubServer + imageName;
					} else {
						imageUrl = imageName;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(imageUrl).centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(ballotItemCache.ballotImageView);
					}
				}
			} else {
				ballotItemCache.ballotImageView.setVisibility(View.GONE);
			}
			if (fontStyle == 0) {
				ballotItemCache.ballotTitleView.setTypeface(Typeface.DEFAULT);
				ballotItemCache.ballotAbstractView.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				ballotItemCache.ballotTitleView.setTypeface(readApp.getTypeface());
				ballotItemCache.ballotAbstractView.setTypeface(readApp.getTypeface());
			}
			// dealBallot reads the vote ids from the record's extproperty when tapped.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dealBallot(thisMap);
				}
			});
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
			break;
		}
		// Integral-mall cells, articleType "70". Taps open the article page.
		case TYPE_9: {
			final int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			final HashMap<String, String> thisMap = dataList.get(currentID);
			// The hot sign marks only the record at data index 0.
			if (currentID == 0) {
				intgralMallItemCache.IntgralMallHotSign.setVisibility(View.VISIBLE);
			} else {
				intgralMallItemCache.IntgralMallHotSign.setVisibility(View.GONE);
			}
			intgralMallItemCache.IntgralMallTitle.setText(MapUtils.getString(thisMap, "title"));
			String imageName = MapUtils.getString(thisMap, "picSmall");
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picMiddle");
			}
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picBig");
			}
			if (!StringUtils.isBlank(imageName)) {
				intgralMallItemCache.IntgralMallImage.setVisibility(View.VISIBLE);
				if (!isChecked) {
					if (imageName.indexOf("http")<0) {
						imageUrl = pubServer + imageName;
					} else {
						imageUrl = imageName;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(imageUrl).centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(intgralMallItemCache.IntgralMallImage);
					}
				} else if (is2Gor3G) {
					intgralMallItemCache.IntgralMallImage
							.setBackgroundResource(R.drawable.list_image_default_logo);
				} else {
					if (imageName.indexOf("http")<0) {
						imageUrl = pubServer + imageName;
					} else {
						imageUrl = imageName;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(imageUrl).centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(intgralMallItemCache.IntgralMallImage);
					}
				}
			} else {
				intgralMallItemCache.IntgralMallImage
						.setBackgroundResource(R.drawable.list_image_default_logo);
			}
			// Score and remaining count come from the inteScore and inteCount keys of extproperty.
			// Both stay empty when it is blank or parses to nothing.
			String extproperty = MapUtils.getString(thisMap, "extproperty");
			String score = "";
			String surplus = "";
			if (extproperty != null
					&& !StringUtils.isBlank(extproperty)) {
				HashMap<String, String> ext = JsonUtils
						.toHashMap(extproperty);
				if (ext != null && ext.size() > 0) {
					score = MapUtils.getString(ext, "inteScore");
					surplus = MapUtils.getString(ext, "inteCount");
				}
			}
			intgralMallItemCache.IntgralMallScore.setText(score);
			intgralMallItemCache.IntgralMallSurplus.setText(surplus);
			final String url = imageUrl;
			final TextView titleView = intgralMallItemCache == null ? null
					: intgralMallItemCache.IntgralMallTitle;
			// The captured url is the picture this bind loaded, or "" when none loaded.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dealItemClick(titleView, null, thisMap,
							currentID, url);
				}
			});
			break;
		}
		// Viewspot rows, articleType "71". Taps open the article page.
		case TYPE_10: {
			final int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			final HashMap<String, String> thisMap = dataList.get(currentID);
			String titleStr = MapUtils.getString(thisMap, "title");
			String displayTime = DateUtils.transRelativeTime(MapUtils.getString(thisMap, "publishtime"));
			String ext = MapUtils.getString(thisMap, "extproperty");
			// The record's keyWord field is displayed as the position label, hidden when blank.
			String positionStr = MapUtils.getString(thisMap, "keyWord");
			if (viewspotItemCache.position != null && !StringUtils.isBlank(positionStr)) {
				viewspotItemCache.position.setText(positionStr);
				viewspotItemCache.position.setVisibility(View.VISIBLE);
			} else if (viewspotItemCache.position != null) {
				viewspotItemCache.position.setVisibility(View.GONE);
			}
			HashMap<String, String> extproperty = null;
			// The discount label shows only when extproperty parses and carries a non-blank
			// discountUrl.
			if (!StringUtils.isBlank(ext)) {
				extproperty = JsonUtils.json2Map(ext);
			}
			if (extproperty != null && viewspotItemCache.discount != null) {
				if (!StringUtils.isBlank(MapUtils.getString(extproperty, "discountUrl"))) {
					viewspotItemCache.discount.setVisibility(View.VISIBLE);
				} else {
					viewspotItemCache.discount.setVisibility(View.GONE);
				}
			} else if (viewspotItemCache.discount != null) {
				viewspotItemCache.discount.setVisibility(View.GONE);
			}
			viewspotItemCache.timeView.setText(displayTime);
			// Viewspot rows read "readCount", where other rows read "countClick".
			String readCount = MapUtils.getString(thisMap, "readCount");
			if (viewspotItemCache.readCountTV != null) {
				viewspotItemCache.readCountTV.setText(readCount);
			}
			if (mKeyWords != null && mKeyWords.size() > 0) {
				titleStr = RegexStringUtils.markString(mKeyWords, titleStr);
				viewspotItemCache.titleView.setText(Html.fromHtml(titleStr));
			} else {
				viewspotItemCache.titleView.setText(titleStr);
			}
			if (viewspotItemCache.tag != null) {
				if(!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
				}
				if(!StringUtils.isBlank(MapUtils.getString(thisMap, "tag"))){
					tag = MapUtils.getString(thisMap, "tag");
				}else{
					if(isRel==1){
						tag = MapUtils.getString(thisMap, "colName");
						tag = tag.substring(tag.lastIndexOf("~")+1);
					}else{
						tag = currentColumn.getColumnName();
					}
				}
				if(!StringUtils.isBlank(tag)){
					viewspotItemCache.tag.setText(tag);
					viewspotItemCache.tag.setVisibility(View.VISIBLE);
				}else{
					viewspotItemCache.tag.setVisibility(View.GONE);
				}
			}
			String imageName = MapUtils.getString(thisMap, "picSmall");
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picMiddle");
			}
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picBig");
			}
			if (!StringUtils.isBlank(imageName) && viewspotItemCache.imageView != null) {
				viewspotItemCache.imageView.setVisibility(View.VISIBLE);
				if (!isChecked) {
					if (imageName.indexOf("http")<0) {
						imageUrl = pubServer + imageName;
					} else {
						imageUrl = imageName;
					}
					viewspotItemCache.imageView.setImageResource(R.drawable.list_image_default_logo);
					if (!StringUtils.isBlank(imageUrl)) {
						Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
						Glide.with(activity).load(imageUrl)
								.centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(viewspotItemCache.imageView);
					}
				} else if (is2Gor3G) {
					viewspotItemCache.imageView.setImageResource(R.drawable.list_image_default_logo);
				} else {
					if (imageName.indexOf("http")<0) {
						imageUrl = pubServer + imageName;
					} else {
						imageUrl = imageName;
					}
					viewspotItemCache.imageView.setImageResource(R.drawable.list_image_default_logo);
					if (!StringUtils.isBlank(imageUrl)) {
						Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
						Glide.with(activity).load(imageUrl)
								.centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(viewspotItemCache.imageView);
					}
				}
			} else if (viewspotItemCache.imageView != null) {
				viewspotItemCache.imageView.setVisibility(View.GONE);
			}
			// The abstract falls back to the title. The try block also absorbs a missing abstract
			// view, as in search rows.
			try {
				mContext.getString(R.string.show_news_item_abstract);
				String strAbs = MapUtils.getString(thisMap, "attAbstract");
				if (!StringUtils.isBlank(strAbs)) {
					viewspotItemCache.abstractView.setText(strAbs);
				} else {
					viewspotItemCache.abstractView.setText(MapUtils.getString(thisMap, "title"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Same typeface rules as the news rows: video rows skip the abstract, maintain rows
			// skip the time.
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
			} else if (fontStyle == 1 && !isFromVideo && !isFromMaintain) {
				viewspotItemCache.titleView.setTypeface(readApp.getTypeface());
				viewspotItemCache.abstractView.setTypeface(readApp.getTypeface());
				viewspotItemCache.timeView.setTypeface(readApp.getTypeface());
			}
			final TextView titleView = viewspotItemCache == null ? null
					: viewspotItemCache.titleView;
			final TextView abstractView = viewspotItemCache == null ? null
					: viewspotItemCache.abstractView;
			final String url = imageUrl;
			// The captured url is the picture this bind loaded, or "" when none loaded.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dealItemClick(titleView, abstractView, thisMap, currentID, url);
				}
			});
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (viewspotItemCache.titleView != null) {
						viewspotItemCache.titleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (viewspotItemCache.abstractView != null) {
						viewspotItemCache.abstractView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					if (viewspotItemCache.titleView != null) {
						viewspotItemCache.titleView.setTextColor(Color
								.parseColor("#414347"));
					}
					if (isFromMaintain) {
						if (viewspotItemCache.abstractView != null) {
							viewspotItemCache.abstractView.setTextColor(Color
									.parseColor("#3D7FBE"));
						}
					} else {
						if (viewspotItemCache.abstractView != null) {
							viewspotItemCache.abstractView.setTextColor(Color
									.parseColor("#8A8D94"));
						}
					}
				}
			}
			break;
		}
		// Live rows, articleType "6", with a big variant. Taps open the live detail screen through
		// dealLive.
		case TYPE_11:
		case TYPE_11_BIG: {
			int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			final HashMap<String, String> thisMap3 = dataList.get(currentID);
			viewCache.titleView.setText(MapUtils.getString(thisMap3, "title"));
			String imageName;
			// Small mode prefers picSmall. Big mode prefers picMiddle, as in the news rows.
			if (isBigMode == 0) {
				imageName = MapUtils.getString(thisMap3, "picSmall");
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap3, "picMiddle");
				}
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap3, "picBig");
				}
				if (!StringUtils.isBlank(imageName)) {
					viewCache.imageView.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (imageName.indexOf("http")<0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						viewCache.imageView.setImageResource(R.drawable.nflogo);
						if (!StringUtils.isBlank(imageUrl)) {
							Log.i(TAG, "TYPE_11===imageUrl===" + imageUrl);
							Glide.with(activity).load(imageUrl)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(viewCache.imageView);
						} else {
							// The slot is hidden when the resolved URL turns out blank.
							viewCache.imageView.setVisibility(View.GONE);
							viewCache.imageView
									.setImageResource(R.drawable.nflogo);
						}
					} else if (is2Gor3G) {
						viewCache.imageView
								.setImageResource(R.drawable.nflogo);
					} else {
						if (imageName.indexOf("http")<0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(activity).load(imageUrl)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(viewCache.imageView);
						}

					}
				} else {
					viewCache.imageView.setVisibility(View.GONE);
					viewCache.imageView.setImageResource(R.drawable.nflogo);
				}
			} else {
				// Big mode, picMiddle first.
				imageName = MapUtils.getString(thisMap3, "picMiddle");
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap3, "picBig");
				}
				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap3, "picSmall");
				}
				if (!StringUtils.isBlank(imageName)) {
					viewCache.imageView.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (imageName.indexOf("http")<0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						viewCache.imageView.setImageResource(R.drawable.list_image_default_big);
						if (!StringUtils.isBlank(imageUrl)) {
							Log.i(TAG, "TYPE_11===imageUrl===" + imageUrl);
							Glide.with(activity).load(imageUrl)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
						}
					} else if (is2Gor3G) {
						viewCache.imageView
								.setImageResource(R.drawable.list_image_default_big);
					} else {
						if (imageName.indexOf("http")<0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(activity).load(imageUrl)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.list_image_default_big).into(viewCache.imageView);
						}
					}
				} else {
					// In big mode a record without a picture keeps the slot visible.
					viewCache.imageView.setVisibility(View.VISIBLE);
				}
			}
			String strAbs = MapUtils.getString(thisMap3, "attAbstract");
			if(!StringUtils.isBlank(strAbs)){
				viewCache.abstractView.setText(strAbs);
			}else{
				viewCache.abstractView.setText(MapUtils.getString(thisMap3, "title"));
			}
			String displayTime = DateUtils.transRelativeTime(MapUtils.getString(thisMap3, "publishtime"));
			Log.i(TAG, "TYPE_11===displayTime==="+displayTime);
			viewCache.timeView.setText(displayTime);
			final String readCount = MapUtils.getString(thisMap3, "countClick");
			if(viewCache.readCountTV!=null){
				viewCache.readCountTV.setText(readCount);
			}
			if(viewCache.tagView!=null){
				if(!StringUtils.isBlank(MapUtils.getString(thisMap3, "isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(thisMap3, "isRel"));
				}
				
				if(!StringUtils.isBlank(MapUtils.getString(thisMap3, "tag"))){
					tag = MapUtils.getString(thisMap3, "tag");
				}else{
					if(isRel==1){
						tag = MapUtils.getString(thisMap3, "colName");
						tag = tag.substring(tag.lastIndexOf("~")+1);
					}else{
						tag = currentColumn.getColumnName();
					}
				}
				if(!StringUtils.isBlank(tag)){
					viewCache.tagView.setText(tag);
					viewCache.tagView.setVisibility(View.VISIBLE);
					viewCache.station.setVisibility(View.VISIBLE);
				}else{
					viewCache.tagView.setVisibility(View.GONE);	
					viewCache.station.setVisibility(View.GONE);
				}
			}
			if (fontStyle == 0) {
				viewCache.titleView.setTypeface(Typeface.DEFAULT);
				viewCache.abstractView.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				viewCache.titleView.setTypeface(readApp.getTypeface());
				viewCache.abstractView.setTypeface(readApp.getTypeface());
			}
			String contentUrl1 = MapUtils.getString(thisMap3, "contentUrl");
	
	        // Live taps go straight to dealLive, without the side-view check.
	        convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dealLive(thisMap3);
				}
			});

			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap3, "fileId"))) {
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					if (viewCache.titleView != null) {
						viewCache.titleView.setTextColor(Color
								.parseColor("#414347"));
					}
					if (viewCache.abstractView != null) {
						viewCache.abstractView.setTextColor(Color
								.parseColor("#8A8D94"));
					}
				}
			}
			break;
		}
		// Political rows show the title as the user name and introtitle as the info line. Taps
		// open the political article screen.
		case TYPE_12: {
			int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			final HashMap<String, String> thisMap = dataList.get(currentID);
			String title0 = MapUtils.getString(thisMap, "title");
			politicalSituationItemCache.pslist_username.setText(title0);
			String imageName = MapUtils.getString(thisMap, "picSmall");
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picMiddle");
			}
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picBig");
			}
			// Search results hide the photo.
			if (isFromSearch) {
				politicalSituationItemCache.pslist_userphoto
						.setVisibility(View.GONE);
			} else {
				if (!StringUtils.isBlank(imageName)) {
					politicalSituationItemCache.pslist_userphoto
							.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (imageName.indexOf("http")<0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							// psImageUrl is a field, so the last row to load a photo decides what
							// any TYPE_12 tap sends.
							psImageUrl = imageUrl;
							Log.i(TAG, "TYPE_12===imageUrl===" + imageUrl);
							Glide.with(activity)
									.load(imageUrl)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(politicalSituationItemCache.pslist_userphoto);
						}
					} else if (is2Gor3G) {
						politicalSituationItemCache.pslist_userphoto
								.setImageResource(R.drawable.list_image_default_big);
					} else {
						if (imageName.indexOf("http")<0) {
							imageUrl = pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						if (!StringUtils.isBlank(imageUrl)) {
							psImageUrl = imageUrl;
							Glide.with(activity).load(imageUrl)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(politicalSituationItemCache.pslist_userphoto);
						}
					}
				} else {
					politicalSituationItemCache.pslist_userphoto
							.setImageResource(R.drawable.list_image_default_big);
				}
			}
			// A blank introtitle clears the line so a recycled row does not keep the old text.
			String introtitle = MapUtils.getString(thisMap, "introtitle");
			if (!StringUtils.isBlank(introtitle)) {
				politicalSituationItemCache.pslit_userinfo
						.setText(introtitle);
			} else {
				politicalSituationItemCache.pslit_userinfo.setText("");
			}

			// Passes psImageUrl as it stands at tap time, not the URL bound to this row.
			convertView.setOnClickListener(new View.OnClickListener() {
				// 跳转到政民互动
				public void onClick(View arg0) {
					dealPoliticalSituation(thisMap, psImageUrl);
				}
			});
			break;
		}
		// Big-picture rows. Taps are routed by the record's articleType when tapped.
		case TYPE_13: {
			final int currentID;
			if (210 == columnStyle) {
				currentID = position - 1;
			}else {
				currentID = GetListIndex(position - nCnt);
			}
			Log.i(TAG, "image执行了getview方法，position===" + position);
			final HashMap<String, String> thisMap = dataList.get(currentID);
			MapUtils.getString(thisMap, "fileId");
		    String tempImageUrl = MapUtils.getString(thisMap, "picSmall");
			final String imageTilte = MapUtils.getString(thisMap, "title");
			MapUtils.getString(thisMap, "picCount");
			String time = DateUtils.transRelativeTime(MapUtils.getString(
					thisMap, "publishtime"));
			final String readCount = MapUtils.getString(thisMap, "countClick");
			String commentCount = MapUtils.getString(thisMap, "commentCount");
			
			// Every holder field is null-checked because search rows fill only the title and time.
			if(null != holder.commentCountTV) {
				holder.commentCountTV.setText(commentCount);
			}
			
			if(null != holder.textView) {
				holder.textView.setText(imageTilte);
			}
			if(null != holder.readCount_tv){
				holder.readCount_tv.setText(readCount);
			}
			if(null != holder.time){
				holder.time.setText(time);	
			}
			
			// Same tag rule as the news rows. The station view follows the tag's visibility.
			if(null != holder.tag){
				if(!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))){
					isRel = Integer.parseInt(MapUtils.getString(thisMap, "isRel"));
				}

				if(!StringUtils.isBlank(MapUtils.getString(thisMap, "tag"))){
					tag = MapUtils.getString(thisMap, "tag");
				}else{
					if(isRel==1){
						tag = MapUtils.getString(thisMap, "colName");
						tag = tag.substring(tag.lastIndexOf("~")+1);
					}else{
						tag = currentColumn.getColumnName();
					}
				}
				
				Log.i(TAG, "category==="+tag);
				if(!StringUtils.isBlank(tag)){
					holder.tag.setText(tag);
					holder.tag.setVisibility(View.VISIBLE);	
					holder.station.setVisibility(View.VISIBLE);
				}else{
					holder.tag.setVisibility(View.GONE);	
					holder.station.setVisibility(View.GONE);
				}
			}
		
			String extproperty = MapUtils.getString(thisMap, "extproperty");
			if (extproperty != null
					&& !StringUtils.isBlank(extproperty)) {
				HashMap<String, String> ext = JsonUtils
						.toHashMap(extproperty);
				if (ext != null && ext.size() > 0) {
					MapUtils.getInteger(ext, "detailsStyle");
				}
			}
			ArrayList<ImageView> imageN = new ArrayList<ImageView>();
			imageN.add(holder.imageView1);
			imageN.add(holder.imageView2);
			imageN.add(holder.imageView3);
			String images = MapUtils.getString(thisMap,
					"threePhotosUrl");
			Log.i(TAG, "images==="+images);
			if (images != null) {
				try {
					if (!images.trim().equals("")) {
						String imageTemp = images.substring(images.indexOf("[") + 1, images.lastIndexOf("]"));
						Log.i(TAG, "imageTemp==="+imageTemp);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Only the first slot gets a picture, chosen from picMiddle, then picBig, then
			// picSmall, and used as stored, with no pubServer prefix.
			String imageName = MapUtils.getString(thisMap,
					"picMiddle");
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap,
						"picBig");
			}
			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picSmall");
			}
			String imageUrlTemp = imageName;
			if (holder.imageView1 == null) {
				// Search rows (search_listview_item) have no picture.
			} else if (!StringUtils.isBlank(imageName)) {
				Log.i(TAG, "大图稿件有图片");
				// With isChecked false the picture loads without center-crop or a Glide
				// placeholder. The default drawable set first stands in until it arrives.
				if (!isChecked) {
					imageN.get(0).setImageResource(R.drawable.list_image_default_big);
					if (!StringUtils.isBlank(imageUrlTemp)) {
						Log.d("lcy", "NewsAdapter imageUrl == "+imageUrl);
						Glide.with(activity).load(imageUrlTemp)
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(imageN.get(0));
					}
				} else if (is2Gor3G) {
					imageN.get(0).setImageResource(R.drawable.list_image_default_big);
				} else {
					imageN.get(0).setImageResource(R.drawable.list_image_default_big);
					if (!StringUtils.isBlank(imageUrlTemp)) {
						Log.d("lcy", "NewsAdapter imageUrl == "+imageUrl);
						Glide.with(activity).load(imageUrlTemp)
								.centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.list_image_default_big).into(imageN.get(0));
					}

				}
			} else {
				Log.i(TAG, "大图稿件没有图片");
				imageN.get(0)
						.setImageResource(
								R.drawable.list_image_default_big);
			}
		
			// style starts at 1, so a blank articleType routes the tap to the image viewer.
			if (!StringUtils.isBlank(MapUtils.getString(thisMap,"articleType"))) {
				style = Integer.parseInt(MapUtils.getString(thisMap,"articleType"));
			}
			final int showStyle = style;
			final TextView titleView = holder.textView == null ? null : holder.textView;
			final String url = tempImageUrl;
			// articleType 0 opens the article page, 6 the live detail screen, and anything else
			// the image viewer.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (showStyle == 0) {
						dealItemClick(titleView,null,thisMap, currentID, url);
					} else if (showStyle == 6) {
						dealLive(thisMap);
					} else {
						dealImageItemClick(titleView,null, thisMap,
								currentID);
					}
				}
			});
			if (ReadStatusHelper.isReadStatusMarked(mContext)) {
				if (ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"))) {
					if (holder.textView != null) {
						holder.textView.setTextColor(Color
								.parseColor("#a7a7a7"));
					}
				} else {
					if (holder.textView != null) {
						holder.textView.setTextColor(Color
								.parseColor("#414347"));
					}
				}
			}
			break;
		}
		// Loads the column's high-resolution image into the icon view built for this row.
		// currentColumn must be set for style 210.
		case TYPE_COLUMN_ICON:
			Glide.with(activity).load(currentColumn.getHighColumnImgUrl()).centerCrop()
					.crossFade()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.list_image_default_logo).into(columnIconImage);
			break;
		default:
			break;
		}

		return convertView;
	}

	// Maps the row position and the item's articleType to a view type
	@Override
	public int getItemViewType(int position) {
		// The checks run in this order: subcolumn strip, column icon, header rows, then the
		// record's own type. Example: style 209 without headlines makes position 0 the strip; with
		// headlines, position 0 is the header and position 1 the strip.
		if ((0 == topArticleNum) && (0 == position)&&(COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle)))) {
			type = TYPE_SUBCOLUMN;
		}else if ((0 != topArticleNum) && (1 == position)&&((COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle)))||(LOCATION_CHANNEL.equals(String.valueOf(columnStyle))))) {
			type = TYPE_SUBCOLUMN;
		}else if (210 == columnStyle &&  0 == position) {
			type = TYPE_COLUMN_ICON;
		} else if((0 == position)&&(LOCATION_CHANNEL.equals(String.valueOf(columnStyle)))) {
			type = TYPE_1;
		}else if((0 == position)&&(DATA_CHANNEL.equals(String.valueOf(columnStyle)))) {
			type = TYPE_1;
		}else if ((0 != topArticleNum) && (0 == position)) {
			type = TYPE_1;
		}else {
			// Ordinary rows: the index is computed the same way getView computes it, so the type
			// matches the record that gets bound.
			int nCnt = 0;
			if (topArticleNum > 0)
			{
				nCnt = 1;
			}
			int currentID = GetListIndex(position - nCnt);
			
			// Checks the column object's style rather than the columnStyle field. For style 210,
			// nCnt is 0 and GetListIndex returns the position unchanged, so this yields position -
			// 1, matching getView.
			if((currentColumn!=null)&&currentColumn.getColumnStyle()==210){
				currentID=currentID-1;
			}
			
			Log.i(TAG, "position==="+position+",nCnt==="+nCnt+",currentID==="+currentID);
			// A negative index returns TYPE_2 without updating the type field.
			if (currentID < 0)
			{
				return TYPE_2;
			} else if (currentID < dataList.size()) {
				// The row is read by its list index, currentID.
				HashMap<String, String> thisMap = dataList.get(currentID);
				String headerType = MapUtils.getString(thisMap, "articleType");
				Log.i(TAG, "SpecialNewsAdapter-headerType===" + headerType);
				// isBigMode is a field: a record with a blank bigPic keeps the previous record's
				// value, and getView reads it afterward for this row.
				if (!StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic"))) {
					isBigMode = Integer.parseInt(MapUtils
							.getString(thisMap, "bigPic"));
				}
				// articleType to type: "7" and "72" give TYPE_3, "8" TYPE_4, "4" TYPE_5, "1"
				// TYPE_6, "3" TYPE_7, "68" TYPE_8, "70" TYPE_9, "71" TYPE_10, "6" TYPE_11, and
				// anything else TYPE_2.
				if ("7".equals(headerType)) {
					type = TYPE_3;
				} else if ("8".equals(headerType)) {
					type = TYPE_4;
				} else if ("4".equals(headerType)) {
					type = TYPE_5;
				} else if ("1".equals(headerType)) {
					type = TYPE_6;
				} else if ("3".equals(headerType)) {
					type = TYPE_7;
				} else if ("68".equals(headerType)) {
					type = TYPE_8;
				} else if ("70".equals(headerType)) {
					type = TYPE_9;
				} else if ("71".equals(headerType)) {
					type = TYPE_10;
				} else if ("72".equals(headerType)) {
					type = TYPE_3;
				} else if ("6".equals(headerType)) {
					type = TYPE_11;
				}else {
					type = TYPE_2;
				}
				// With bigPic 1, the five types that have big layouts switch to them. Other types
				// keep their normal layout.
				if ((type == TYPE_5) && (isBigMode == 1)) {
					type = TYPE_5_BIG;
				}
				if ((type == TYPE_2) && (isBigMode == 1)) {
					type = TYPE_2_BIG;
				}
				if ((type == TYPE_11) && (isBigMode == 1)) {
					type = TYPE_11_BIG;
				}
				if ((type == TYPE_6) && (isBigMode == 1)) {
					type = TYPE_6_BIG;
				}
				if ((type == TYPE_7) && (isBigMode == 1)) {
					type = TYPE_7_BIG;
				}
			}
		}
		// An index at or beyond the list size skips the record lookup and returns the type left by
		// the previous call.
		return type;
	}
	
	/**
	 * dataList is the same list object the caller passed in, so this empties the caller's list
	 * too. The index lists are left as they are until setData or InitTopListIndex runs.
	 */
	public void setClear() {
		if (this.dataList != null) {
			this.dataList.clear();
		}
	}
	
	@Override
	public int getViewTypeCount(){
		return VIEW_COUNTER;
	}
	
	@Override
	public int getCount(){
		int counter = 1;
		// Style 210: one icon row plus one row per record, e.g. 4 records give 5 rows.
		if (210 == columnStyle) {
			if (null != dataList) {
                counter = 1 + dataList.size();
            }
		} else if(COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))||(LOCATION_CHANNEL.equals(String.valueOf(columnStyle)))||(DATA_CHANNEL.equals(String.valueOf(columnStyle)))) {
			if (0 == topArticleNum) {
				counter = 1;
				if (null != dataList)
				{
					counter = 1 + dataList.size();
				}
			}
			else
			{
				// With headlines: header, strip, and one row per non-headline record, e.g. 10
				// records with 3 headlines give 1 + (10 - 3 + 1) = 9.
				counter = 2;
				if (null != dataList && dataList.size() > topArticleNum)
				{
					counter = 1 + (dataList.size() - topArticleNum + 1);
				}
			}
		} else {
			// Other styles: an empty non-null list gives 0 rows, so no header is shown either.
			counter = 0;
			if ((null == dataList) || (0 != dataList.size()))
	        {
	            // Without headlines each record is one row, e.g. 5 records give 5.
	            if (0 == topArticleNum)
	            {
	                counter = 1;
	                if (null != dataList && dataList.size() > topArticleNum)
	                {
	                	counter = dataList.size() - topArticleNum;
	                }
	            }
	            else
	            {
	                // With headlines: one header row plus the rest, e.g. 5 records with pictures
	                // at 1, 2 and 4 and two headlines give 5 - 2 + 1 = 4 rows, mapping to data
	                // indexes header, 0, 3 and 4.
	                counter = 1;
	                if (null != dataList && dataList.size() > topArticleNum)
	                {
	                	counter = dataList.size() - topArticleNum + 1;
	                }
	            }
	        }
		}		
		return counter;
	}
	
	@Override
	public HashMap<String, String> getItem(int position){
		return dataList.get(position);
	}
	
	@Override
	public long getItemId(int location) {
		return location;
	}
	
	/**
	 * Holder for the big-picture row (TYPE_13). The search layout fills only textView and time.
	 */
	static class Holder {
		TextView textView;
		
		TextView abstract_tv;
		
		ImageView imageView1;
		
		ImageView imageView2;
		
		ImageView imageView3;
		
		TextView commentCountTV;
		TextView time;
		TextView tag;
		TextView count_pic_tv;
		RelativeLayout gridLinearLayout;
		TextView readCount_tv;
		View station;
	}
	
	/**
	 * Treats any active network other than Wi-Fi as mobile data and stores the answer in the
	 * static is2Gor3G. An exception, for example when there is no active network and the info is
	 * null, returns false without touching the field.
	 */
	public static boolean getNetType(Context mcontext) {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) mcontext.
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// The type name is compared without regard to case, so "WIFI" and "wifi" both count as
			// Wi-Fi.
			if (info.getTypeName().toLowerCase().equalsIgnoreCase("wifi")) {
				is2Gor3G = false;
			} else {
				// A null extra-info string throws here, before is2Gor3G is set, which sends the
				// method to its catch and a false result.
				info.getExtraInfo().toLowerCase();
				is2Gor3G = true;
			}
			result = is2Gor3G;
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * Opens the article page for a record, unless the side view needs closing first. The bundle
	 * carries the record's ids, counts, column names and its position among all records.
	 */
	protected void dealItemClick(TextView titleView, TextView abstractView, HashMap<String, String> thisMap,
            int theIndex, String strImageUrl) {
		// The click event is recorded before the side-view check, so it is counted even when the
		// tap only closes the side view.
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);
		if (null != titleView && ReadStatusHelper.isReadStatusMarked(mContext)) {
			titleView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		
		// now_state stays 0 without a side view, so the state-2 test below can only be true when
		// myMoveView is set.
		int now_state = 0;
		if(myMoveView!=null){
			now_state = myMoveView.getNowState();
		}
		// while the side view is moved aside, a click only moves it back
		if((myMoveView != null) && (now_state == 1) ||
				now_state == 2){
			myMoveView.moveToMain(true);
		} else {
			Log.i(TAG, "点击了新闻");
			MapUtils.getString(thisMap, "contentUrl");
			Log.i(TAG, "此新闻稿件中没有视频信息");
			Intent newsContent = new Intent();
		    Bundle bundle = new Bundle();
		    Log.i(TAG, "点击查看新闻详情页");
		    bundle.putString("imageUrl",strImageUrl);
		    Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl===="+strImageUrl);
		    bundle.putString("columnId", columnId);
		    boolean isSearchResult = false;
		    if ((null != mKeyWords) && (0 < mKeyWords.size())) {
		    	isSearchResult = true;
		    }
			// An extproperty containing "integral" marks the article as a scoring one. The flag is
			// a field and is reset on every click.
			String extproperty = MapUtils.getString(thisMap, "extproperty");
			if(extproperty!=null&&!StringUtils.isBlank(extproperty)){
				if(extproperty.contains("integral")){
					isScore = true;
				}else{
					isScore = false;
				}
			}else{
				isScore = false;
			}
		        
		    // Scoring articles also get the whole dataList serialized into the bundle.
		    bundle.putBoolean("isScore", isScore);
		    if(isScore) {
			    bundle.putSerializable("dataList", dataList);
		    }
		    
		    // Focus data goes along only after setIsMyFocus(true) and setFocusDataInfo.
		    bundle.putBoolean("isMyFocus", isMyFocus);
		    if(isMyFocus){
		    	bundle.putSerializable("myfocusData", focusData);
		    }
		    
	    	bundle.putBoolean("isSearchResult", isSearchResult);
	    	// totalCounter is the full record count including headlines, and currentID is the
	    	// tapped record's dataList index.
	    	bundle.putInt("totalCounter", dataList.size());
	    	bundle.putInt("currentID", theIndex);
		    bundle.putInt("theNewsID", MapUtils.getInteger(
						thisMap, "fileId"));					    	
		    bundle.putInt("thisParentColumnId", thisParentColumnId);
		    bundle.putInt("countPraise", MapUtils.getInteger(
			thisMap, "countPraise"));
		    bundle.putString("thisParentColumnName", thisParentColumnName);
			bundle.putString("fullNodeName", fullNodeName);
			bundle.putInt("thecommentCount", MapUtils.getInteger(thisMap, "countDiscuss"));
		    newsContent.putExtras(bundle);
		    newsContent.setClass(activity,
		    		NewsContentViewActivity.class);
		    // Request code 201 identifies this launch when the result comes back to the hosting
		    // activity.
		    activity.startActivityForResult(newsContent, 201);				        
		}
	}
	
	/**
	 * Opens the image viewer for a record, with its share URL, content URL, file id and counters,
	 * unless the side view needs closing first.
	 */
	protected void dealImageItemClick(TextView titleView,TextView abstractView,
			HashMap<String, String> thisMap, int theIndex ) {
		if (null != titleView && ReadStatusHelper.isReadStatusMarked(mContext)) {
			titleView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);				
		int now_state = 0;
		if(myMoveView!=null){
			now_state = myMoveView.getNowState();
		}
		// Same precedence as in dealItemClick: the state-2 test only holds when a side view
		// exists.
		if((myMoveView != null) && (now_state == 1) ||
				now_state == 2){
			myMoveView.moveToMain(true);
		} else {
			Intent imageIntent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG, "点击查看某一个图片");
			bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
			bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
			bundle.putBoolean("isCollect", false);
		    bundle.putString("fileId", MapUtils.getString(
								thisMap, "fileId"));				
		    boolean isSearchResult = false;
            if ((null != mKeyWords) && (0 < mKeyWords.size())) {
            	isSearchResult = true;
            }
            
        	bundle.putBoolean("isSearchResult", isSearchResult);
		    bundle.putString("columnId", columnId);
		    bundle.putInt("theParentColumnId", thisParentColumnId);
		    bundle.putInt("countPraise", MapUtils.getInteger(
					thisMap, "countPraise"));
		    bundle.putString("theParentColumnName", thisParentColumnName);
		    bundle.putString("version", MapUtils.getString(thisMap, "version"));
		    bundle.putString("title",
					MapUtils.getString(thisMap, "title"));
		    bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
		    // fullNodeName comes from the column only when one is set. Otherwise the extra is
		    // omitted.
		    if((null != currentColumn)){
		    	bundle.putString("fullNodeName", currentColumn.getFullNodeName());
		    }
		    bundle.putInt("thecommentCount", MapUtils.getInteger(thisMap, "countDiscuss"));
		    imageIntent.putExtras(bundle);
		    imageIntent.setClass(mContext,
		    		ImageViewActivity.class);
		    // Launched without a request code, so no result is expected.
		    activity.startActivity(imageIntent);
		}
	}  
	
	/**
	 * Opens the topic screen for the record's linkID. It records both a click and a view event and
	 * does not check the side view.
	 */
	protected void dealSpecial(HashMap<String, String> thisMap) {

		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);	
		readApp.eventSubmitUtil.submitArticleViewEvent("" + MapUtils.getString(thisMap, "fileId"),fullNodeName);
		specialnodeid = MapUtils.getString(thisMap, "linkID");
	    Intent specialIntent = new Intent(activity,XHSpecialActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("specialnodeid",specialnodeid);
	    bundle.putString("fileId", MapUtils.getString(
				thisMap, "fileId"));
		bundle.putString("title", MapUtils.getString(
				 thisMap, "title"));
	    // putParcelable accepts the side view because HomeSideShowView is Parcelable.
	    bundle.putParcelable("myMoveView", myMoveView);
	    specialIntent.putExtras(bundle);
	    activity.startActivity(specialIntent);    
	}
	/**
	 * Opens the political article screen for the specialnodeid in the record's extproperty, or
	 * shows a toast when there is none.
	 */
	protected void dealPoliticalSituation(HashMap<String, String> thisMap,
			String imageUrl) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);	
		String ext = MapUtils.getString(thisMap, "extproperty");
		HashMap<String, String> extproperty = null;
		if (!StringUtils.isBlank(ext)) {
			extproperty = JsonUtils.toHashMap(ext);
		}
		Log.i(TAG, "extproperty==="+extproperty);
		politicalsituationId = null;
		if (extproperty != null) {
			politicalsituationId = MapUtils.getString(extproperty, "specialnodeid");
		}
		// The launch reads the current column's id, name and full node name, so currentColumn must
		// be set.
		if(!StringUtils.isBlank(politicalsituationId)){
		    Intent politicalsituation = new Intent(activity,
		    		PoliticalSituationArticleActivity.class);
		    Bundle bundle = new Bundle();
		    bundle.putString("politicalsituationId",politicalsituationId);
		    bundle.putInt("parentColumnId",currentColumn.getColumnID());
		    bundle.putString("parentColumnName", currentColumn.getColumnName());
		    bundle.putSerializable("thisMap", thisMap);
		    bundle.putString("fullNodeName", currentColumn.getFullNodeName());
		    bundle.putString("imageUrl", imageUrl);
		    politicalsituation.putExtras(bundle);
		    activity.startActivity(politicalsituation);     
		}else{
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(mContext, "后台发稿错误", 0).show();
		}
	}
	
	/**
	 * Copies the record's fields into a SeeLiving object and opens the live detail screen.
	 */
	protected void dealLive(HashMap<String, String> thisMap) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);	
        SeeLiving seeLiving = new SeeLiving();
		Log.i(TAG, "SpecialNewsAdapter-dealLive-thisMap-" + thisMap.toString());
		seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
		// The SeeLiving fileId comes from linkID, while the bundle's fileId extra is the record's
		// own fileId.
		seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
		seeLiving.title = MapUtils.getString(thisMap, "title");
		seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
		seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
		seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
		seeLiving.url = MapUtils.getString(thisMap, "url");
		Intent intent = new Intent(activity, SeeListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putInt("fileId",  MapUtils.getInteger(thisMap, "fileId"));
		intent.putExtras(bundle);
		activity.startActivity(intent);	
	}
	
	/**
	 * Opens the ballot screen with the vote ids from extproperty and the record's fileId as
	 * parentColumnId.
	 */
	protected void dealBallot(HashMap<String, String> thisMap) {
		readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);	      
		String ext = MapUtils.getString(thisMap, "extproperty");
		HashMap<String, String> extproperty = null;
		if (!StringUtils.isBlank(ext)) {
			extproperty = JsonUtils.toHashMap(ext);
		}
		// votenodeid and votetype are fields, so a record with a blank extproperty reuses the ids
		// from the previous ballot tap.
		if (extproperty != null) {
			votenodeid = Integer.parseInt(MapUtils.getString(extproperty, "votenodeid"));
			votetype = Integer.parseInt(MapUtils.getString(extproperty, "votetype"));
		}
		// The record's fileId is sent as the ballot's parentColumnId.
		int parentColumnId = MapUtils.getInteger(thisMap, "fileId");
		Intent specialIntent = new Intent(activity, BallotActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("votenodeid", votenodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		bundle.putInt("votetype", votetype);
		bundle.putInt("parentColumnId", parentColumnId);
		specialIntent.putExtras(bundle);
		activity.startActivity(specialIntent);
	}
	
	private int votetype;
	private int votenodeid;
	/**
	 * The outer activity when this one is embedded. Every launch in this class goes through it.
	 */
	Activity activity;
	/**
	 * The activity passed to the constructor. Used for inflation, resources, toasts and
	 * read-status lookups.
	 */
	Context mContext;

	/**
	 * Holder for the ad row (TYPE_4).
	 */
	private final static class AdViewCache {
		TextView titleView = null;

		TextView tag = null;

		TextView readCountTV = null;
		
		SelfadaptionImageView image1 = null;

	}	

	private final static class CouponItemViewCache {
		ImageView coupon_imageView = null;

		TextView coupon_item_title = null;

		TextView coupon_start_end_time = null;
	}

	/**
	 * Holder for the integral-mall cell (TYPE_9).
	 */
	private final static class IntgralMallItemViewCache {
		 Button IntgralMallHotSign;
		 ImageView IntgralMallImage;
		 TextView IntgralMallScore;
		 TextView IntgralMallSurplus;
		 TextView IntgralMallTitle;
	}
    
	/**
	 * Shared by the news, topic and live layouts. Which fields get filled depends on the layout
	 * inflated, so the unused ones stay null.
	 */
	private final static class ViewCache {
		
		TextView readCountTV = null;
		TextView commentCountTV = null;

		TextView titleView = null;

		TextView abstractView = null;

		ImageView imageView = null;

		TextView timeView = null;

		TextView tagView = null;
        
	    View station;
	}

	private final static class FoodViewCache {

		TextView titleView = null;

		TextView phoneView = null;

		ImageView imageView = null;

		TextView addressView = null;
	}
	
	/**
	 * Holder for the image-set rows (TYPE_6 and TYPE_6_BIG). Search rows fill only image_title and
	 * timeView.
	 */
	private final static class ImageItemViewCache {
		public TextView commentCountTV;
		TextView image_title = null;

		TextView timeView = null;

		TextView tag = null;

		TextView readCountTV = null;

		ImageView imagelist_image1 = null;

		ImageView imagelist_image2 = null;

		ImageView imagelist_image3 = null;
		LinearLayout station = null;
	}

	/**
	 * Holder for the ballot row (TYPE_8).
	 */
	private final static class BallotItemViewCaceh {
		TextView ballotTitleView = null;

		TextView ballotAbstractView = null;

		ImageView ballotImageView = null;

		TextView ballotStatusView = null;

	}

	/**
	 * Holder for the viewspot row (TYPE_10).
	 */
	private final static class ViewSpotItemViewCache {

		TextView readCountTV = null;

		TextView titleView = null;
		
		TextView abstractView = null;
		
		ImageView imageView = null;
		
		TextView timeView = null;
		
		TextView tag = null;
		
		TextView discount = null;
		
		TextView  position= null;
	}
	
	/**
	 * Holder for the activity row (TYPE_3).
	 */
	private final static class ActivityItemViewCache {
		ImageView imageView_top = null;

		TextView news_item_title = null;

		TextView activity_start_end_time = null;
		
		TextView activity_status = null;
		
		TextView end_line = null;
		
		TextView end_assist = null;
		
		TextView number_entries = null;

	}

	/**
	 * The header holders wrap the header view itself, so the update pass can call updateDataSet on
	 * it.
	 */
	private final static class ViewCacheHeadLine {
		HeaderView headerView = null;
	}
	
	private final static class ViewNewCacheHead {
		com.solravo.dzrb.zhsh.view.NewHeaderView newHeaderView = null;
	}
	
	private final static class ViewLocCacheHead {
		com.solravo.dzrb.zhsh.view.LocHeaderView locheaderView = null;
	}
	
	private final static class ViewDataColumnCacheHead {
	    com.solravo.dzrb.zhsh.view.DataColumnHeaderView dataColumnHeaderView = null;
	}
	
	private final static class ViewPSCacheHead {
		com.solravo.dzrb.zhsh.view.PoliticalSituationHeaderView psHeaderView = null;
	}
	
	private final static class ViewCacheHeadChannel {
		ChannelHeaderView channelHeaderView = null;
	}
	
	private static final class PoliticalSituationViewCache {

		TextView pslist_username;

		TextView pslit_userinfo;

		ImageView pslist_userphoto;

		TextView pslist_text;

	}
	
	/**
	 * Replaces the records and recomputes the headline and list indexes. Adapter observers are not
	 * notified here.
	 */
	public void setData(
			ArrayList<HashMap<String, String>> dataList) {
		this.dataList = dataList;
		InitTopListIndex();
	}

	/**
	 * Replaces the records without recomputing the indexes, so topArticleListIndex, arrForIndex
	 * and topArticleNum still describe the previous list.
	 */
	public void setChannelData(
			ArrayList<HashMap<String, String>> dataList) {
		this.dataList = dataList;
		
	}

	/**
	 * True on the main screen. It changes the header's look and leaves blank headline slots empty.
	 */
	private boolean isMainView;
	
	/**
	 * Static and public, shared by every adapter. When false, pictures load regardless of the
	 * connection type.
	 */
	public static boolean isChecked;
	
	/**
	 * Static, so the last adapter constructed sets the connection type for all of them.
	 */
	public static boolean is2Gor3G;
	
	/**
	 * Set by each dealItemClick from the tapped record's extproperty.
	 */
	private boolean isScore;
	
	/**
	 * Handles ad-style taps: a record with a videoUrl opens an external video player; otherwise
	 * its contentUrl opens in the in-app web view. A tap while the side view is open only closes
	 * it.
	 */
	protected void dealAdItemClick(TextView titleView, TextView abstractView,
		HashMap<String, String> thisMap, int theIndex) {

	if (null != titleView && ReadStatusHelper.isReadStatusMarked(mContext)) {
		titleView.setTextColor(Color.parseColor("#a7a7a7"));
	}
	readApp.eventSubmitUtil.submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),fullNodeName);	
	int now_state = 0;
	if(myMoveView!=null){
		now_state = myMoveView.getNowState();
	}
	// Same side-view rule as the other handlers: a tap in state 1 or 2 only slides the view back.
	if((myMoveView != null) && (now_state == 1) ||
			now_state == 2){
		myMoveView.moveToMain(true);
	} else {
		String url = MapUtils.getString(thisMap, "contentUrl");

        String videoUrl = MapUtils.getString(thisMap, "videoUrl");
        Log.i(TAG, "要播放的url====" + videoUrl);
        // A non-empty videoUrl takes the video path whatever the contentUrl is.
        if ((videoUrl != null)
        		&& (!videoUrl.equals(""))) {
        	Log.i(TAG, "广告稿件中有视频资源");
			// Without a network the player is not launched, and a network-error toast is shown
			// instead.
			if(InfoHelper.checkNetWork(mContext)) {
				Log.i(TAG, "开始播放视频了");				
		        Uri uri = Uri.parse(videoUrl);
				Intent it = new Intent(Intent.ACTION_VIEW);
		        // FLAG_ACTIVITY_CLEAR_TOP is set on the player intent, and request code 202
		        // identifies the return.
		        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        it.setType("video/*");
				// setDataAndType replaces the type set just above and also sets the URI.
				it.setDataAndType(uri,"video/*");
			    try {
			        activity.startActivityForResult(it, 202);
			    } catch (ActivityNotFoundException e) {
			        Toast.makeText(mContext, "该视频无法播放", 0).show();
			    }
			} else {

				Toast.makeText(mContext, mContext.getString(R.string.network_error), 0).show();

			}
        } else {
        	Log.i(TAG, "广告稿件中没有视频资源");
			  if (url.startsWith("HTTP://")) {
		            // Browser will recognize URIs starting with
		            // HTTP
		            url = "http" + url.substring(4);
		        } else if (url.startsWith("HTTPS://")) {
		            // Browser will recognize URIs starting with
		            // HTTPS
		            url = "https" + url.substring(5);
		        }
			  Log.i(TAG, "SpecialNewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
			    // The web view receives the URL as an intent extra, and the sharing details
			    // through the bundle.
			    Intent newsContent = new Intent(activity, InnerWebView.class);
			    newsContent.putExtra("URL", url);
		  Bundle bundle = new Bundle();	
		  bundle.putString("shareUrl", MapUtils.getString(
					thisMap, "contentUrl"));
		  bundle.putInt("fileId", MapUtils.getInteger(
					thisMap, "fileId"));
		  bundle.putString("title", MapUtils.getString(
					thisMap, "title"));
		  bundle.putString("imageUrl", MapUtils.getString(
					thisMap, "picSmall"));
		  bundle.putString("title", MapUtils.getString(
					thisMap, "title"));
		  // Requires currentColumn for the fullNodeName extra.
		  bundle.putString("fullNodeName", currentColumn.getFullNodeName());
		  bundle.putString("isHasShare", "true");
		  newsContent.putExtras(bundle);    
		    
		    try {
		        activity.startActivity(newsContent);
		        // The slide animation applies to the transition that startActivity just began.
		        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		    } catch (ActivityNotFoundException e) {
		        Log.w(TAG, "Nothing available to handle " + newsContent);
			}
			
        }	
	}
	}
	
	/**
	 * Written by getItemViewType from each record's bigPic (1 means big pictures). getView reads
	 * it to choose picture sizes.
	 */
	private int isBigMode = 0;
	
	/**
	 * A non-empty list switches newly built rows to the search layout and highlights keywords.
	 * Recycled rows keep the layout they were inflated with.
	 */
	public void setSearchKeyWords(List<String> mKeyWords) {
		this.mKeyWords = mKeyWords;
	}
	/**
	 * Adds the isMyFocus flag to article launches, with focusData when true.
	 */
	public void setIsMyFocus(boolean b){
		isMyFocus = b;
	}
	public void setFocusDataInfo(FocusData focusDataInfo){
		focusData = focusDataInfo;
	}
    private boolean isMyFocus = false;
    private FocusData focusData;
	/**
	 * Last tag worked out by any row. Shared across rows and kept when a record supplies none.
	 */
	private String tag = "";
	/**
	 * Last isRel parsed from any record. Kept when a record's isRel is blank.
	 */
	private int isRel = 0;
	/**
	 * Marks this list as the main view, the same as isMainView(true).
	 */
	public void hiddenTopViewpager() {
		isMainView = true;
	}
	/**
	 * Returns the live list that each header bind clears and refills.
	 */
	public ArrayList<HashMap<String, String>> getTopData() {
		return topDataList;
	}
	public void isMainView(boolean b) {
		isMainView = b;
	}
	
	public static String stringFilter(String str) {
		str = str.replaceAll("\u3010", "[").replaceAll("\u3011", "]")
				.replaceAll("\uFF01", "!").replaceAll("\uFF1A", ":")
				.replaceAll("\uFF0C", ",")// 将全角逗号变为半角逗号
				.replaceAll("\u201C", "\"")
				.replaceAll("\u201D", "\"").replaceAll("\uFF08", "(")
				.replaceAll("\uFF09", ")");
	// A character class, so either bracket is removed wherever it appears.
	String regEx = "[『』]"; // 清除掉特殊字符
	final Pattern p = Pattern.compile(regEx);
	final Matcher m = p.matcher(str);
	return m.replaceAll("").trim();
	}
	
	/**
	 * Wraps each case-insensitive occurrence of keyword in a font tag with color #ff0000, keeping
	 * the original letters. Example: "Rain or RAIN" with "rain" marks both words.
	 */
	public static String matcherSearchTitle(String title, String keyword) {
		String content = title;
		// Pattern.quote makes the keyword match literally, so characters like "." or "(" in it are
		// not regex syntax.
		String wordReg = "(?i)" + Pattern.quote(keyword);
		StringBuffer sb = new StringBuffer();
		Matcher matcher = Pattern.compile(wordReg).matcher(content);
		// quoteReplacement stops "$" or "\" in the matched text from being read as group
		// references.
		while (matcher.find()) {
			matcher.appendReplacement(sb, Matcher.quoteReplacement("<font color='#ff0000'>"
					+ matcher.group() + "</font>"));
		}
		matcher.appendTail(sb);
		content = sb.toString();
		Log.i("Utils", content);
		Log.i("Utils", content);

		return content;
	}
	
	/**
	 * Reads headingChartStyle from the extproperty of dataList at the given index. It stays 1 when
	 * extproperty is blank or parses to an empty map.
	 */
	private int getHeadingChartStyle(int position) {
		String extproperty = MapUtils.getString(dataList.get(position), "extproperty");
		int headingChartStyle = 1;
		if (extproperty != null
				&& !StringUtils.isBlank(extproperty)) {
			HashMap<String, String> ext = JsonUtils
					.toHashMap(extproperty);
			if (ext != null && ext.size() > 0) {
				headingChartStyle = MapUtils.getInteger(ext, "headingChartStyle");
			}

		}
		return headingChartStyle;
	}

}
