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

public class NewsAdapter extends ArrayAdapter<HashMap<String, String>> {
	
	public static final String SMALL_TYPE_IMAGE = "";
	public static final String BIG_TYPE_IMAGE = "";
	public static final String Middle_TYPE_IMAGE = "";
	private static final int TYPE_BIG = 0;
	private static final int TYPE_L1R2 = 1;
	private static final int TYPE_L2R1 = 2;
	/**
	 * The type ids below run from 0 through 19 with no gaps, so 20 counts them all.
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
	final String COLUMSTYLE_CHANNEL = String.valueOf(209);//频道
	final String LOCATION_CHANNEL = String.valueOf(205);//区域
	final String DATA_CHANNEL = String.valueOf(212);//数字报
	private static final String TAG = "NewsAdapter";
	Activity activity;
	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> dataList = null;
	private ArrayList<HashMap<String, String>> topDataList = null;
	private String pubServer = null;
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	Context mContext ;
	private ReaderApplication readApp = null;
	private String imageTopSize = "&size=";
	private String columnId="&columnId=";
	private int topNum = 0;
    private List arrForIndex = new ArrayList();
    private List<Integer>topArticleListIndex = new ArrayList();
    private int topArticleNum;
	private String fullNodeName;
	private boolean isFromVideo = false;
    private boolean isFromMaintain = false;
	private boolean isMyFocus;
    private String endActivity = "";
    private List<String> mKeyWords= null;
	private int columnStyle;
	private Column currentColumn;
    private boolean isMainView;
    private ArrayList<Column> itemColumns = new ArrayList<Column>();// 新闻预览里面的横向图刚列表中的子栏目列表 
    private int channelParentColumnId;
    private String isNewHeaderView ;
    private boolean isFromSearch = false;
    private int isRel=0;
    private String tag = "";
    private int isBigMode = 0;
    public static boolean is2Gor3G;
    private DynamicHeightImageView columnIconImage;
    private View emptyView;
    public List<ImageView> imageViews;
    private ArrayList<HashMap<String, String>> pageData;
    
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * This list is shared by every adapter in the process, so an image fades in only the first
         * time its URI loads, not each time a row is reused.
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
	private boolean isDay;
	private ImageLoadingListener animateFirstListener;
	private HomeSideShowView myMoveView;
	public static boolean isChecked;
	private boolean isRecommend;
	public int type;
	private boolean isScore;
	private int votenodeid;
	private int votetype;
	private String iconUrl;//栏目图标url
	private File fontfile;
	public String[] pagetitles;

	private SharedPreferences fontStyleMsg;
	public static int fontStyle;
	private FocusData focusData;
	public int currentID;
	private Weather weatherResult;
	private String psImageUrl;
	private String specialnodeid;
	private String politicalsituationId;

	public NewsAdapter(Activity activity, ArrayList<HashMap<String, String>> list,
			int iParentId, String iParentName, int topArticleNum, int colunmId,int columnStyle,Column currentColumn) {
		super(activity, 0, list);
		this.columnStyle = columnStyle;
		if (currentColumn != null) {
			// Column style 214 marks a recommendation column.
			if(214 == currentColumn.getColumnStyle()){
				isRecommend = true;
			}
		}
		if("NewsImagePage".equals(columnStyle)){
			topArticleNum = 0;
		}
		if(COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))){
			Log.i(TAG, "columnStyle:"+columnStyle);
			// When this activity is hosted inside a parent activity, the parent is used for
			// getApplication and later calls, while mContext stays the child.
			this.activity = activity.getParent() == null ? activity : activity.getParent();
		}else{
			this.activity = activity.getParent() == null ? activity : activity.getParent();
		}
		mContext = activity;
		// 绑定inflater
		inflater = LayoutInflater.from(mContext);
		this.dataList = list;
		HomeSideShowActivity.isMainView = false;
		// Styles 210, 205 and 212 never show headlines, whatever count is passed in.
		if(210 == columnStyle || 205 == columnStyle || 212 == columnStyle){
			this.topArticleNum = 0;
		}else{	
			this.topArticleNum = topArticleNum;
		}
		Log.i(TAG,"AAA-this.topArticleNum:"+this.topArticleNum);
		// 获取全局Application
		readApp = ((ReaderApplication) this.activity.getApplication());
		pubServer = readApp.pubServer;
		thisParentColumnId = iParentId;
		thisParentColumnName = iParentName;
		channelParentColumnId = colunmId;
		// For example, column 57 gives "&columnId=57".
		this.columnId=this.columnId+colunmId;
		// 获取头条轮刊图片尺寸
		imageTopSize = imageTopSize + mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + readApp.screenResolution;
		isNewHeaderView = mContext.getString(R.string.isNewHeaderView);
		// 图片首次显示时渐显
		animateFirstListener = new AnimateFirstDisplayListener();
		// 网络线程是否暂停
		ImageLoader.getInstance().denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		
		is2Gor3G = getNetType(mContext);
		is2Gor3G = true;
		Log.i(TAG, "is2Gor3G==="+is2Gor3G);
		//初始化头条索引
		InitTopListIndex();
		
		fontStyleMsg = activity.getSharedPreferences("fontSytleMsg", Activity.MODE_PRIVATE);
		fontStyle = -1;
		this.currentColumn = currentColumn;
		Log.i(TAG, "currentColumn==="+currentColumn);
		if(currentColumn!=null){
			this.fullNodeName = currentColumn.getFullNodeName();
		}else{
			this.fullNodeName = thisParentColumnName;
		}
		topDataList=new ArrayList<HashMap<String,String>>();
	}
	
	public NewsAdapter(Activity activity, ArrayList<HashMap<String, String>> list,
			int iParentId, String iParentName, int topArticleNum, int columnId,Column currentColumn) {
		// columnStyle defaults to 0, so headlines follow the given topArticleNum.
		this(activity, list, iParentId, iParentName,topArticleNum, columnId,0,currentColumn);
	}
	
	public NewsAdapter(Activity activity, ArrayList<HashMap<String, String>> list,
			int iParentId, String iParentName, int columnId,Column currentColumn) {
		// columnStyle and topArticleNum both default to 0, so no headlines are picked.
		this(activity, list, iParentId, iParentName,0, columnId,0,currentColumn);
	}
	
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
		this.itemColumns=itemColumns;
	}

	private Column goPSListColumn;
	/**
	 * 图文交互多图模式从首页跳转到政情快递所在栏目
	 * @param column
	 */
	public void setPSListColumn(Column column){
		goPSListColumn = column;
	}
	
	public void setFromSearch(boolean from){
		isFromSearch = from;
	}

	public void setWeatherData(boolean isDay, Weather weatherResult2) {
		this.isDay = isDay;
		this.weatherResult =  weatherResult2;
	}
	/**
	 * Splits dataList into headline rows and ordinary rows. Headlines are the first topArticleNum
	 * rows that have any picture (picBig, else picMiddle, else picSmall). Every other row goes to
	 * arrForIndex in its original order. Example: with topArticleNum 2 and pictures on rows 1, 2
	 * and 3 only, headlines are [1, 2] and the list is [0, 3]. This must run again whenever
	 * dataList changes.
	 */
	public void InitTopListIndex(){
        topArticleListIndex.clear();
        arrForIndex.clear();
        String imageUrlTmp;
        //取头条文章索引
        for(int j = 0;j<dataList.size();j++){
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
                     // The limit is checked before adding, so a limit of 0 yields no headlines.
                     if(topArticleListIndex.size()==topArticleNum){
     	                break;
                     }
                     topArticleListIndex.add(new Integer(j));
               }
        }
        // The limit shrinks to the number of headlines actually found, so later index math never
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
        while(it.hasNext()){
                it.next();
                if(!st.contains(nIndex)){
                       arrForIndex.add(new Integer(nIndex));
                }
                nIndex++;
        }
	}

	public int GetTopIndex(int nIndex){
		// Returns -1 when nIndex is past the last headline.
		return (topArticleListIndex.size()<=nIndex)?(-1):topArticleListIndex.get(nIndex).intValue();
	}
	
	public int GetListIndex(int nIndex){
		if(210 != columnStyle){
			// Channel, region and digital-paper styles are not remapped. With no headlines each
			// position shifts back by one, so position 3 gives row 2. Style 210 keeps the position
			// unchanged.
			if(COLUMSTYLE_CHANNEL.equals(String.valueOf(columnStyle))|| LOCATION_CHANNEL.equals(String.valueOf(columnStyle))|| DATA_CHANNEL.equals(String.valueOf(columnStyle))){
				//非头条模式的时候列表下标需要减1
				if(topArticleNum==0)
					nIndex -= 1;
			}else{
				// Maps a list position past the headlines to its row in dataList, or -1 when past
				// the end.
				nIndex = (arrForIndex.size()<=nIndex)?(-1):(Integer)arrForIndex.get(nIndex);
			}
			
		}
		return nIndex;
	}	
	


}
