package com.solravo.dzrb.zhsh.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.bean.FocusData;
import com.solravo.dzrb.zhsh.bean.Weather;
import com.founder.mobile.common.StringUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderHelper {

	/**
	 * One downloader is shared by every static method of this class.
	 */
	private static HttpDownloader downloader = new HttpDownloader();


	/**
	 * Reads only the cached column file and never downloads. Returns an empty map when the file is
	 * missing or cannot be parsed.
	 */
	public static HashMap<String, String> getColumnInfoXY5(Context context,int columnId){
		HashMap<String, String> columnInfo = new HashMap<String, String>();
		String fileName = "getColumn_" + columnId;
		String folderName = "FounderReader" + File.separator + "_columnInfo";
		int saveFilePlace = FileUtils.getStorePlace();
		File file = FileUtils.getFile(context, folderName, fileName, saveFilePlace);
		InputStream inputStream = null;
		try {
			if (file.exists()) {
				inputStream = new FileInputStream(file);  //根据缓存文件生成输入流
				String strColumnInfo = FileUtils.inputStreamToString(inputStream);
				if (strColumnInfo != null) {
					columnInfo = JSON.parseObject(strColumnInfo, new TypeReference<HashMap<String, String>>() {
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				// A failed close is ignored. The parsed result is still returned.
				inputStream = null;
			}
		}
		return columnInfo;
	}

	public static int readCommentReplyYX5(Context context, String url,int siteId,int id,int start,int count,String lastFileId){
		String columnInfoUrl = url + "discussReply";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnInfoUrl).append("?siteId=").append(siteId).append("&id=").append(id).append("&start=").append(start).append("&count=").append(count).append("&lastFileId=").append(lastFileId);
		// Built the same way getCommentReplyXY5 rebuilds it to read the cache back. Change both
		// together.
		String fileName = "discussReply_id_" + id + "_start_" + start + "_count_" + count;
		String folderName = "discussReply" + File.separator + "_reply";

		return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace());
	}

	public static HashMap<String, Object> getCommentReplyXY5(Context context, int siteId,int id,int start,int count) {
		HashMap<String, Object> commentsData = new HashMap<String, Object>();
		JSONArray commentArray = new JSONArray();
		// The folder and file name must match the ones readCommentReplyYX5 writes, or this finds
		// no cache. lastFileId is not part of the name, so downloads that differ only by
		// lastFileId share one file.
		String fileName = "discussReply_id_" + id + "_start_" + start + "_count_" + count;
		String folderName = "discussReply" + File.separator + "_reply";
		InputStream inputStream = null;
		int saveFilePlace = FileUtils.getStorePlace();
		File file = FileUtils.getFile(context, folderName, fileName, saveFilePlace);
		try {
			if (file.exists()) {
				inputStream = new FileInputStream(file);  //根据缓存文件生成输入流
				String strComments = FileUtils.inputStreamToString(inputStream);
				if (strComments != null) {
					JSONObject jsonObj = new JSONObject(strComments);
					// get() throws if a key is missing. The catch below then returns whatever was
					// put before the throw, so callers can receive a partial map.
					commentsData.put("totalCount", jsonObj.get("totalCount").toString());
					// Boolean.valueOf is true only for the text "true", ignoring case. Any other
					// value gives false.
					commentsData.put("hasMore", Boolean.valueOf(jsonObj.get("hasMore").toString()));
					commentArray = (JSONArray) jsonObj.get("list");
				}
				int listSize = 0;
				if (commentArray != null) {
					listSize = commentArray.length();
				}
				// "comments" is put only for a non-empty list, so callers must expect the key to
				// be absent.
				if (listSize != 0) {
					ArrayList<Comment> comments = new ArrayList<Comment>();
					for (int i = 0; i < listSize; i++) {
						JSONObject commentJson = (JSONObject) commentArray.get(i);
						Comment comment = new Comment(commentJson);
						// Only comments that carry a topDiscuss key get one set. Others keep
						// whatever Comment's constructor gave them.
						if (commentJson.has("topDiscuss")) {    //判断是否有热门评论
							comment.setTopDiscuss(getCommentTopDiscuss(commentJson.toString()));
						}
						comments.add(comment);
					}
					commentsData.put("comments", comments);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				inputStream = null;
			}
		}
		return commentsData;
	}


	/**
	 * 打开稿件的新闻详情页
	 */
	public static void openNewsContentView(
			Context context,
			HashMap<String, String> thisMap,
			Column column) {
		String articleType = MapUtils.getString(thisMap, "articleType");
			openNomalContentPage(context, thisMap, column);
	}


	private static void openNomalContentPage(Context context, HashMap<String, String> thisMap,
											 Column column) {
		Log.i("ReaderHelper","点击了新闻");
		String contentUrl=MapUtils.getString(thisMap, "contentUrl");
			Log.i("ReaderHelper","此新闻稿件中没有视频信息");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			{
				Log.i("ReaderHelper","点击查看新闻详情页");
				String imageUrl = MapUtils.getString(thisMap, "picSmall");
				bundle.putString("imageUrl", imageUrl);
				Log.i("ReaderHelper", "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
				// column must not be null. Its id and name are read here and below.
				bundle.putString("columnId", ""+column.getColumnID());
				boolean isSearchResult = false;
				String extproperty = MapUtils.getString(thisMap, "extproperty");
				boolean isScore = false;    //默认没有积分的
				// Scoring is switched on only when extproperty contains "integral". Null or blank
				// leaves it off.
				if (extproperty != null && !StringUtils.isBlank(extproperty)) {
					if (extproperty.contains("integral")) {
						isScore = true;
					} else {
						isScore = false;
					}
				} else {
					isScore = false;
				}
				bundle.putBoolean("isScore", isScore);
				bundle.putBoolean("isSearchResult", isSearchResult);
				// A single article is opened outside any list, so the position and total are fixed
				// at 0.
				bundle.putInt("totalCounter", 0);
				bundle.putInt("currentID", 0);//查看的文章所在的文章集合中的位置
				bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
				bundle.putInt("thisParentColumnId", column.getColumnID());
				bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));    //记录赞
				bundle.putString("thisParentColumnName", column.getColumnName());
				bundle.putSerializable("column", column);
				intent.putExtras(bundle);
				intent.setClass(context, NewsContentViewActivity.class);
				context.startActivity(intent);
			}
	}


	/**
	 * 获取稿件的content内容
	 *
	 * @param sourceJson ：服务端返回的json串
	 * @return String
	 */
	public static String getArticleContent(String sourceJson) {
		Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + sourceJson);
		String attAbstract = "";
		// Three outcomes: null or empty input returns "", a missing "content" key returns "", and
		// malformed JSON returns null. The equals check comes first and is null-safe, so it cannot
		// throw.
		if (!"".equals(sourceJson) && sourceJson != null) {
			try {
				JSONObject json = new JSONObject(sourceJson);
				if (json.has("content")) {

					attAbstract = json.optString("content");

				}
			} catch (JSONException e) {
				e.printStackTrace();
				attAbstract = null;
			}
		}
		return attAbstract;

	}


	public static String getHeaderArticleDetail(String sourceJson) {
		Log.d("ReaderHelper", "getHeaderArticleDetail:sourceJson===" + sourceJson);
		String attAbstract = "";
		// Same three outcomes as getArticleContent, keyed on "details".
		if (!"".equals(sourceJson) && sourceJson != null) {
			try {
				JSONObject json = new JSONObject(sourceJson);
				if (json.has("details")) {

					attAbstract = json.optString("details");

				}
			} catch (JSONException e) {
				e.printStackTrace();
				attAbstract = null;
			}
		}
		return attAbstract;

	}


	/**
	 * 根据areaCode 获取localWeather 信息
	 *
	 * @param url
	 * @param locID
	 * @return
	 */
	public static Weather getLocalWeather(String url, String locID) {
		HttpUtils httpUtils = new HttpUtils();
		new HashMap<>();
		String columnsUrl = url + "getWeatherByAreaID";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnsUrl).append("?areaId=").append(locID);
		Log.i("ReaderHelper", "天气请求urlSB===" + urlSB.toString());
		Map<String, Object> result = httpUtils.doRequestGet(urlSB.toString());
		Weather weather = null;
		// A null or empty result gives null. A non-empty one must hold all six keys, or toString()
		// on a missing one throws.
		if (result != null && result.size() > 0) {
			weather = new Weather();
			weather.setCityCode(result.get("cityCode").toString());
			weather.setCityName(result.get("cityName").toString());
			weather.setIcon(result.get("icon").toString());
			weather.setTemperature(result.get("temperature").toString());
			weather.setUpdateTime(result.get("updateTime").toString());
			weather.setWeather(result.get("weather").toString());
		}
		return weather;
	}





	public static boolean getCurrentIsDay(Activity context) {
		boolean isDay = false;
		String isTwenty = Settings.System.getString(context.getContentResolver(),
				Settings.System.TIME_12_24);
		// "HH" always yields 00 to 23, whatever the phone's 12/24-hour setting. Day runs from
		// 05:00 to 18:59, so 04:59 gives hour 4 (night) and 18:30 gives hour 18 (day).
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		String hour = sdf.format(new Date());
		Log.i("ReaderHelper", "24小时制，hour===" + hour);
		if (Integer.parseInt(hour) > 4 && Integer.parseInt(hour) < 19) {
			isDay = true;
		} else if (Integer.parseInt(hour) >= 19 || Integer.parseInt(hour) <= 4) {
			isDay = false;
		}
		return isDay;
	}

	/**
	 * 获取locName 的weatherCode
	 *
	 * @param locName
	 * @return
	 */
	public static String getWeatherCode(String locName) {
		String weatherCode = "";
		// The first matching name wins, so order matters for a name containing two cities. A
		// non-blank name with no match returns "", and only a blank name gets the default.
		if (!StringUtils.isBlank(locName)) {
			if (locName.contains("济南")) {
				weatherCode = "101120101";
			} else if (locName.contains("青岛")) {
				weatherCode = "101120201";
			} else if (locName.contains("淄博")) {
				weatherCode = "101120301";
			} else if (locName.contains("德州")) {
				weatherCode = "101120401";
			} else if (locName.contains("烟台")) {
				weatherCode = "101120501";
			} else if (locName.contains("潍坊")) {
				weatherCode = "101120601";
			} else if (locName.contains("济宁")) {
				weatherCode = "101120701";
			} else if (locName.contains("淮安")) {
				weatherCode = "101190901";
			} else if (locName.contains("泰安")) {
				weatherCode = "101120801";
			} else if (locName.contains("临沂")) {
				weatherCode = "101120901";
			} else if (locName.contains("菏泽")) {
				weatherCode = "101121001";
			} else if (locName.contains("滨州")) {
				weatherCode = "101121101";
			} else if (locName.contains("东营")) {
				weatherCode = "101121201";
			} else if (locName.contains("威海")) {
				weatherCode = "101121301";
			} else if (locName.contains("枣庄")) {
				weatherCode = "101121401";
			} else if (locName.contains("日照")) {
				weatherCode = "101121501";
			} else if (locName.contains("莱芜")) {
				weatherCode = "101121601";
			} else if (locName.contains("聊城")) {
				weatherCode = "101121701";
			}
		} else {
			weatherCode = "101120101";    //济南
		}
		return weatherCode;
	}






	/*---------------------------用户关注----------------------------*/

	/**
	 * 下载用户关注稿件列表
	 */
	public static int getMyFocusDocGenerate(Activity context,
											String userID,
											int startNum) {
		String fileName = "myAuthorView";
		String folderName = "FounderReader";
		String columnsUrl = ReaderApplication.getInstace().pubServer + "myAuthorView";
		//拼凑URL
		StringBuffer urlSB = new StringBuffer();
		// The page size is fixed at 20. userID is appended as is, so it must already be URL-safe.
		urlSB.append(columnsUrl)
				.append("?id=" + userID)
				.append("&start=" + startNum)
				.append("&count=" + 20);
		Log.i("AAA","AAA---getmytopic:" + urlSB.toString());
		return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace());
	}


	/**
	 * 按lastFileId下载用户关注稿件列表
	 */
	public static int getMyFocusForLastIDDocGenerate(Activity context,
													 String userID,
													 int startNum, int lastFileId) {
		String fileName = "myAuthorView";
		String folderName = "FounderReader";
		String columnsUrl = ReaderApplication.getInstace().pubServer + "myAuthorView";
		//拼凑URL
		StringBuffer urlSB = new StringBuffer();
		// Same request as getMyFocusDocGenerate plus lastFileId. It writes to the same cache file.
		urlSB.append(columnsUrl)
				.append("?id=" + userID)
				.append("&start=" + startNum)
				.append("&count=" + 20)
				.append("&lastFileId=" + lastFileId);
		Log.i("AAA","AAA---getmytopic:" + urlSB.toString());
		return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace());
	}

	/**
	 * 读取缓存的用户关注稿件列表
	 */
	public static List<FocusData> getMyFocusList(Activity context) {
		List<FocusData> listResult = new ArrayList<FocusData>();
		InputStream inputStream = null;
		// All three focus-list methods share this one file. Each download overwrites it, so this
		// returns whichever page was fetched last.
		String fileName = "myAuthorView";
		String folderName = "FounderReader";
		int saveFilePlace = FileUtils.getStorePlace();
		File file = FileUtils.getFile(context, folderName, fileName, saveFilePlace);
		try {
			if (file.exists()) {
				inputStream = new FileInputStream(file);  //根据缓存文件生成输入流
				String strColumnArticals = FileUtils.inputStreamToString(inputStream);
				Log.i("AAA", "AAA->strColumnArticals:" + strColumnArticals);
				// If the file does not parse, the exception is caught and the empty list from
				// above is returned.
				listResult = JSON.parseArray(strColumnArticals, FocusData.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				inputStream = null;
			}
		}
		return listResult;
	}


	/**
	 * 获取userId account Count
	 *
	 * @return
	 */
	public static String getAuthorCount(Activity context,
										String userID) {
		String url = ReaderApplication.getInstace().pubServer + "authorCount";
		//拼凑URL
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(url)
				.append("?id=" + userID);
		String resCount = downloader.download(urlSB.toString());
		return resCount;
	}


	/**
	 * 获取用户的稿件列表
	 *
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getAuthorArticles(
			Activity context, String userID, int startNum) {
		ArrayList<HashMap<String, String>> resList = new ArrayList<HashMap<String, String>>();
		String columnsUrl = ReaderApplication.getInstace().pubServer + "authorArticles";
		//拼凑URL
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnsUrl)
				.append("?id=" + userID)
				.append("&start=" + startNum)
				.append("&count=" + 20);
		Log.i("AAA", "AAA--strMsg-urlSB.toString():" + urlSB.toString());
		String strMsg = downloader.download(urlSB.toString());
		try {
			// A null or empty response gives an empty list, not null.
			if (strMsg == null || "".equals(strMsg)) {
				resList.clear();
			} else {
				Log.i("AAA", "AAA--strMsg-getAuthorArticles:" + strMsg);
				JSONArray jsonArray = new JSONArray(strMsg);
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject object;
					object = (JSONObject) jsonArray.get(i);
					Iterator iter = object.keys();
					while (iter.hasNext()) {
						String key = iter.next().toString();
						// Every value is stored as text. A nested object or array becomes its JSON
						// string, and a JSON null becomes "null".
						String value = object.get(key).toString();
						map.put(key, value);
					}
					resList.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure partway through discards the rows already parsed, so callers get all rows
			// or none.
			resList.clear();
		}
		return resList;
	}

	/**
	 * 按lastFileId获取用户的稿件列表
	 *
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getAuthorArticlesForLastFileId(
			Activity context, String userID, int startNum, int fileId) {
		ArrayList<HashMap<String, String>> resList = new ArrayList<HashMap<String, String>>();
		String columnsUrl = ReaderApplication.getInstace().pubServer + "authorArticles";
		//拼凑URL
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnsUrl)
				.append("?id=" + userID)
				.append("&start=" + startNum)
				.append("&count=" + 20)
				.append("&lastFileId=" + fileId);
		Log.i("AAA", "AAA--strMsg-urlSB.toString():" + urlSB.toString());
		String strMsg = downloader.download(urlSB.toString());
		try {
			if (strMsg == null || "".equals(strMsg)) {
				resList.clear();
			} else {
				Log.i("AAA", "AAA--strMsg-getAuthorArticles:" + strMsg);
				JSONArray jsonArray = new JSONArray(strMsg);
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject object;
					object = (JSONObject) jsonArray.get(i);
					Iterator iter = object.keys();
					while (iter.hasNext()) {
						String key = iter.next().toString();
						String value = object.get(key).toString();
						map.put(key, value);
					}
					resList.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resList.clear();
		}
		return resList;
	}

	/**
	 * 取消一个关注的作者
	 *
	 * @return
	 */
	public static HashMap<String, String> FocusAuthorCancel(
			Activity context,ArrayList<NameValuePair> info) {

		String columnsUrl = ReaderApplication.getInstace().pubServer + "myAuthorCancel";
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.httpPostForm(columnsUrl, info);
	}

	/**
	 * 添加一个关注的作者
	 *
	 * @return
	 */
	public static HashMap<String, String> FocusAuthorAdd(
			Activity context,ArrayList<NameValuePair> info) {

		String columnsUrl = ReaderApplication.getInstace().pubServer + "myAuthor";
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.httpPostForm(columnsUrl, info);
	}

	/*---------------------------用户积分----------------------------*/

	/*************************
	 * 获取用户积分
	 *********************************/


	public static String getAccountScore(String source,String userID) {
		String score="";
		HttpUtils httpUtils = new HttpUtils();
		String URLStr = ReaderApplication.getInstace().memberCenterServer + "score?source=" + source + "&id=" + userID;
		score= httpUtils.doRequestGet2(URLStr);
		// The result always ends with the suffix, so callers get display text rather than a
		// number.
		return score+"积分";
	}


	/*****************************
	 * 查询用户是否关注了这个list对象
	 *************************************************/
	public static String getIsSubAuthor(Activity context,ArrayList<NameValuePair> info) {
		String columnsUrl = ReaderApplication.getInstace().pubServer + "isAttention";
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.httpPostList(columnsUrl, info);
	}

	/**************************
	 * 加载筛选的地方频道
	 ****************************************/
	public static String getLocalPsColumn(
			Activity context) {
		String columnsUrl = ReaderApplication.getInstace().pubServer + "getCats?code=REGION";
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.doRequestGet2(columnsUrl);
	}

	/**
	 * 加载地方频道的领导
	 */
	public static String getLoaclPsLeader(Activity context,int regionID) {
		String columnsUrl = ReaderApplication.getInstace().pubServer + "regionleaderView?regionID="+regionID;
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.doRequestGet2(columnsUrl);
	}

}
