/*
 * Builds live-list request parameters, loads the user's live list on a worker thread, and keeps
 * SharedPreferences caches and per-page refresh times. getMySeeList grows or restarts the shared
 * mySeeList under the class lock and reports through the caller's Handler: 1000 with the list on
 * success, 1001 on any failure.
 */
package com.solravo.dzrb.zhsh.helper;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.SeeLiving;
import com.solravo.dzrb.zhsh.common.HttpUtils;

import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播（"看"）的请求参数、列表缓存与刷新时间。
 */
public class SeeHelper {
	/**
	 * Default start and page size for callers.
	 */
	public static final int START = 0;
	public static final int COUNT = 20;
	/** 直播列表缓存（SharedPreferences）的键前缀 */
	public static final String cacheSPKey2 = "seeLivingCache";
	/** 当前打开的直播 fileId */
	public static String currentId = "";

	/** 我的直播：加载更多时追加到同一个列表，刷新时重新开始 */
	private static ArrayList<SeeLiving> mySeeList = new ArrayList<SeeLiving>();

	public static AjaxParams getSeeListParams(String userId, String fileId, int start, int count,
			double latitude, double longitude, String lastFileId) {
		// A null lastFileId is sent as "0".
		AjaxParams params = new AjaxParams();
		params.put("userID", userId);
		params.put("id", fileId);
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		params.put("lastFileId", lastFileId == null ? "0" : lastFileId);
		return params;
	}

	/**
	 * 在后台读取用户的直播列表：成功时发送 what=1000、obj=到目前为止的整个列表，失败时发送 what=1001。
	 */
	public static void getMySeeList(final String userId, final int start, final int count,
			final Handler handler, final boolean isLoadMore) {
		// The server address is read on the caller's thread before the worker starts.
		final String server = ReaderApplication.getInstace().getString(R.string.app_global_address);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String body = get(server + "liveList?userId=" + userId + "&start=" + start + "&count=" + count);
					List<SeeLiving> page = parseList(body);
					// Locking on the class keeps two overlapping loads from changing mySeeList at
					// the same time.
					synchronized (SeeHelper.class) {
						if (!isLoadMore) {
							// A refresh swaps in a new list rather than clearing the old one, so a
							// list already handed to the Handler is not emptied under its
							// receiver.
							mySeeList = new ArrayList<SeeLiving>();
						}
						mySeeList.addAll(page);
						// The shared list itself is sent, not a copy, so a later load-more also
						// grows the list the receiver holds.
						handler.obtainMessage(1000, mySeeList).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Network errors, a null body and parse errors all arrive here as message
					// 1001.
					handler.sendEmptyMessage(1001);
				}
			}
		}).start();
	}

	/** 回复可以是 {"list":[...]} 或直接是数组。 */
	private static List<SeeLiving> parseList(String body) {
		Object json = JSON.parse(body);
		// An object reply yields its "list" array, an array reply is used as is, and any other
		// shape throws and so leads to 1001.
		JSONArray array = json instanceof JSONObject ? ((JSONObject) json).getJSONArray("list") : (JSONArray) json;
		if (array == null) {
			// An object without "list" counts as an empty page, not a failure.
			return new ArrayList<SeeLiving>();
		}
		return JSON.parseArray(array.toJSONString(), SeeLiving.class);
	}

	private static String get(String address) throws IOException {
		String body = new HttpUtils().doRequestGet2(address);
		if (body == null) {
			// A null body becomes an exception so that the caller's catch sends 1001.
			throw new IOException("GET " + address + " failed");
		}
		return body;
	}

	/** slot 区分不同页面的刷新时间；从未刷新时为 0。 */
	public static long getLastRefreshTime(SharedPreferences sp, int slot) {
		// The key is "lastRefreshTime" plus the slot, so slot 2 reads "lastRefreshTime2".
		return sp.getLong("lastRefreshTime" + slot, 0);
	}

	public static void setLastRefreshTime(SharedPreferences sp, long time, int slot) {
		sp.edit().putLong("lastRefreshTime" + slot, time).apply();
	}

	/** 没有缓存或缓存无法解析时返回 null。 */
	public static ArrayList<SeeLiving> getSeeCache(SharedPreferences sp, String key) {
		String json = sp.getString(key, null);
		if (json == null) {
			return null;
		}
		try {
			// Copied into an ArrayList; unparsable JSON returns null, the same as no cache.
			return new ArrayList<SeeLiving>(JSON.parseArray(json, SeeLiving.class));
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveSeeCache(SharedPreferences sp, String key, ArrayList<SeeLiving> list) {
		// apply writes in the background, so the save does not block the caller.
		sp.edit().putString(key, JSON.toJSONString(list)).apply();
	}

	/** 图片地址加上尺寸后缀（".1" 小图，".2" 中图）。 */
	public static String matchImgSize(String url, String size) {
		// Null or empty addresses come back unchanged; otherwise the suffix is appended, so
		// "a.jpg" with ".1" gives "a.jpg.1".
		if (url == null || url.length() == 0) {
			return url;
		}
		return url + size;
	}
}
