/*
 * Collects up to five title-to-image pairs for a headline slideshow from a list of article maps.
 * The constructor resolves the host activity, which is the parent when one exists, along with the
 * resource server and a size/resolution query suffix. initHeadline walks dataList in order, builds
 * each image URL, asks AsyncImageLoader for a drawable and keeps the entries whose drawable comes
 * back at once. It records each kept entry's list index in removeList.
 */
package com.solravo.dzrb.zhsh.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.common.AsyncImageLoader;
import com.solravo.dzrb.zhsh.common.CacheUtils;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.founder.mobile.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ViewPagerUtil {
	private static final String TAG = "ViewPagerUtil";

	private ArrayList<HashMap<String, String>> dataList = null;
	private LayoutInflater inflater = null;

	/**
	 * The constructor extends this to
	 * "&size=<NewsListTopImageSize>&resolution=<screenResolution>", and it is appended to every
	 * image URL.
	 */
	private String imageTopSize = "&size=";// 图片分辨率
	private AsyncImageLoader asyncImageLoader = null;
	private String pubServer = null;// 资源服务器
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private ReaderApplication readApp = null;
	/* 已用于幻灯片的条目下标 */
	public ArrayList<Integer> removeList = new ArrayList<Integer>();
	private Resources res = null;

	Activity activity;// 当前所在的Activity，有父Activity时取父Activity
	Context mContext;

	public ViewPagerUtil(Activity activity,
			ArrayList<HashMap<String, String>> dataList, int iParentId,
			String iParentName) {
		// The parent activity, when present, supplies the application; mContext and the inflater
		// still use the given activity.
		this.activity = activity.getParent() == null ? activity : activity.getParent();
		mContext = activity;
		inflater = LayoutInflater.from(activity);
		this.dataList = dataList;
		asyncImageLoader = new AsyncImageLoader(activity);
		readApp = (ReaderApplication) this.activity.getApplication();
		pubServer = readApp.pubServer;

		thisParentColumnId = iParentId;
		thisParentColumnName = iParentName;
		imageTopSize += activity.getString(R.string.NewsListTopImageSize)
				+ "&resolution="
				+ readApp.screenResolution; // size=尺寸&resolution=分辨率
		res = activity.getResources();
	}
	

	public Map<String,Drawable> initHeadline() {
		// A LinkedHashMap keeps the slides in dataList order. A repeated title replaces the
		// drawable but keeps its first position, while removeList still gets both indexes.
		Map<String,Drawable> titleImage = new LinkedHashMap<String,Drawable>();
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				// The cap is checked before each item, so at most five entries are kept.
				if(titleImage.size() >= 5 ){
					break;
				}
				HashMap<String, String> thisMap = dataList.get(i);
				final int fileID = MapUtils.getInteger(thisMap, "fileId");
				String imageName =  MapUtils.getString(thisMap, "imageUrl");  
				if (!StringUtils.isBlank(imageName)) {
					String title = MapUtils.getString(thisMap, "title");
					String imageUrl = "";
					// Any imageName without "http" anywhere in it is treated as relative and
					// prefixed with pubServer.
					if (imageName.indexOf("http") < 0) {// 图片的相对地址
						imageUrl = pubServer + imageName;
					} else {
						imageUrl = imageName;
					}
					if (!StringUtils.isBlank(imageUrl)) {
						imageUrl += imageTopSize;
					}
					Log.i(TAG,"imageUrl--->"+imageUrl);
					// Only a non-null return is used here. A drawable delivered later through the
					// callback is saved with CacheUtils but is not added to this map.
					Drawable cacheDrawable = asyncImageLoader.loadDrawable(
							thisParentColumnId,fileID,imageUrl, 		// image url
							imageUrl, 	// image name
							new AsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Drawable imageDrawable, String url) {
									if (imageDrawable != null) {
										CacheUtils.saveDrawable(mContext,res,thisParentColumnId, fileID, url, imageDrawable);
									}
								}
							});
					Log.i(TAG, "cacheDrawable---" + cacheDrawable + "---title---" + title);
					if(cacheDrawable != null && title != null){
						titleImage.put(title, cacheDrawable);
						// Index i marks this dataList item as used by the slideshow.
						removeList.add(i);
					}
					
				}
			}
		}
		return titleImage;
	}
	
	
}
