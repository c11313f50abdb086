package com.solravo.dzrb.zhsh.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import com.solravo.dzrb.zhsh.bean.NewsColumnAttBean;
import com.solravo.dzrb.zhsh.bean.VotesBean;
import com.solravo.dzrb.zhsh.provider.NewsColumnAttHelper;
import com.founder.mobile.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderHelper {
	/**
	 * One downloader instance is shared by every static call in this class.
	 */
	private static HttpDownloader downloader = new HttpDownloader();

	/**
	 * Returns one map per entry in the server's "fileList", with every value as a string ("" when
	 * absent). Returns null when no bytes could be built or the server did not report success. An
	 * exception while posting returns the entries added so far.
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers(
			String baoliaoServer, String filePath, Bitmap bitmap,
			String fileName, String upFlag) {
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();
		byte[] fileBytes = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			byte[] byteArr = FileUtils.fileToByte(filePath);
			// A non-blank path sends the file's bytes; otherwise the bitmap is encoded as PNG,
			// which is lossless, so the quality value 100 has no effect.
			if (!StringUtils.isBlank(filePath)) {
				out.write(byteArr);
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			out.flush();
			fileBytes = out.toByteArray();

		} catch (IOException e) {
			fileBytes = null;
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (fileBytes == null) {
			strResult = null;
		} else {
			try {
				HttpUtils httpUtils = new HttpUtils();
				HashMap<String, Object> result = httpUtils.httpPostData(
						baoliaoServer, "upload", upFlag, fileBytes, fileName);
				if (result.containsKey("success")
						&& "true".equals(result.get("success").toString())) {
					JSONArray jsonArray = (JSONArray) result.get("fileList");
					int size = jsonArray.length();
					for (int k = 0; k < size; k++) {
						HashMap<String, String> file = new HashMap<String, String>();
						JSONObject jsonObj = new JSONObject(jsonArray.get(k)
								.toString());
						Iterator iter = jsonObj.keys();
						while (iter.hasNext()) {
							String key = iter.next().toString();
							String value = jsonObj.optString(key, "")
							.toString();
							Log.i("ReaderHelper", "postBLOthers===key===" + key
									+ ",value===" + value);

							file.put(key, value);
						}
						strResult.add(file);
					}
				} else {
					strResult = null;
				}
			} catch (Exception e) {
				e.getStackTrace();
				e.getMessage();
			}
		}

		return strResult;
	}

	/**
	 * Posts all files in one upload request. The result follows the same rules as postBLOthers.
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3(
			String baoliaoServer, ArrayList<String> filePath,
			ArrayList<String> fileName, String upFlag) {
		ArrayList<byte[]> fileBytesList = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < filePath.size(); i++) {
			try {
				out = new ByteArrayOutputStream();
				byte[] byteArr = FileUtils.fileToByte(filePath.get(i));
				// A blank path still adds an empty byte array, so the byte list stays aligned with
				// fileName by index.
				if (!StringUtils.isBlank(filePath.get(i))) {
					out.write(byteArr);
				}
				out.flush();
				byte[] b = out.toByteArray();
				fileBytesList.add(b);
			} catch (IOException e) {
				fileBytesList = null;
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (fileBytesList == null) {
			strResult = null;
		} else {
			try {
				HttpUtils httpUtils = new HttpUtils();
				@SuppressWarnings("unchecked")
				HashMap<String, Object> result = httpUtils.httpPostData3(
						baoliaoServer, "upload", upFlag, fileBytesList,
						fileName);
				if (result.containsKey("success")
						&& "true".equals(result.get("success").toString())) {
					JSONArray jsonArray = (JSONArray) result.get("fileList");
					int size = jsonArray.length();
					for (int k = 0; k < size; k++) {
						HashMap<String, String> file = new HashMap<String, String>();
						JSONObject jsonObj = new JSONObject(jsonArray.get(k)
								.toString());
						Iterator iter = jsonObj.keys();
						while (iter.hasNext()) {
							String key = iter.next().toString();
							String value = jsonObj.optString(key, "")
									.toString();
							Log.i("ReaderHelper", "postBLOthers===key===" + key
									+ ",value===" + value);

							file.put(key, value);
						}
						strResult.add(file);
					}
				} else {
					strResult = null;
				}
			} catch (Exception e) {
				e.getStackTrace();
				e.getMessage();
			}
		}

		return strResult;
	}

	public static ArrayList<VotesBean> getAllItems(String ballotServer,
			HashMap<String, String> params) {
		ArrayList<VotesBean> allItemsList = new ArrayList<VotesBean>();
		try {
			StringBuilder serverUrlBuilder = new StringBuilder();
			serverUrlBuilder.append(ballotServer).append("getVotes");

			Set<Entry<String, String>> set = params.entrySet();
			Iterator<?> iter = set.iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, String> entry = (Entry<String, String>) iter
						.next();
				Object key = entry.getKey();
				Object value = entry.getValue();
				// Only values are URL-encoded as UTF-8; keys are appended as given.
				serverUrlBuilder.append("&").append(key).append("=")
						.append(URLEncoder.encode(value.toString(), "UTF-8"));
			}

			String serverUrl = serverUrlBuilder.toString();
			// The first "&" is always the one added before the first parameter, so it becomes the
			// query separator. With params {page=2} this turns "...getVotes&page=2" into
			// "...getVotes?page=2"; with no params the URL stays "...getVotes".
			serverUrl = serverUrl.replaceFirst("&", "?");
			URL url = new URL(serverUrl);

			String strVotes = FileUtils.inputStreamToString(url.openStream());
			if (!StringUtils.isBlank(strVotes)) {
				JSONObject voteObj = new JSONObject(strVotes);
				VotesBean voteBeanMore = new VotesBean();
				boolean isHasMore = voteObj.optBoolean("hasMore", false);
				voteBeanMore.setHasMore(isHasMore);
				
				JSONArray voteArray = voteObj.optJSONArray("items") == null ? null
						: voteObj.optJSONArray("items");
				// A missing or non-array "items" gives a count of 0, so the method returns an
				// empty list.
				int itemCount = voteArray == null ? 0 : voteArray.length();
				for (int k = 0; k < itemCount; k++) {
					JSONObject voteItemObj = voteArray.getJSONObject(k);

					VotesBean voteBean = new VotesBean();
					voteBean.setVoteId(voteItemObj.optInt("voteId"));
					voteBean.setVoteTitle(voteItemObj.optString("title"));
					voteBean.setVoteDescripttion(voteItemObj
							.optString("description"));
					voteBean.setVoteImageUrl(voteItemObj.optString("imageUrl"));
					voteBean.setVoteBeginTime(voteItemObj
							.optString("beginTime"));
					voteBean.setVoteEndTime(voteItemObj.optString("endTime"));
					voteBean.setVoteIsMulti(voteItemObj.optBoolean("isMulti"));
					voteBean.setVoteCount(voteItemObj.optInt("count"));

					voteBean.setVoteOptions(voteItemObj.opt("options"));
					voteBean.setArticleId(voteItemObj.optInt("articleId"));
					voteBean.setArticleUrl(voteItemObj.optString("articleUrl"));
					voteBean.setShareUrl(voteItemObj.optString("shareUrl"));
					voteBean.setVoteFinish(voteItemObj
							.optBoolean("isVoteFinish"));
					voteBean.setPast(voteItemObj.optBoolean("isPast"));
					voteBean.setArticleTitle(voteItemObj
							.optString("articleTitle"));
					voteBean.setArticleColumnName(voteItemObj
							.optString("columnName"));

					if (voteBean != null) {
						allItemsList.add(voteBean);
					}
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
			// Any failure returns null instead of a list, so null means the request failed and an
			// empty list means the server returned no items.
			allItemsList = null;
		}
		return allItemsList;
	}

	public static ArrayList<HashMap<String, String>> getItemInfo(
			Object voteOptions) {
		ArrayList<HashMap<String, String>> itemsOptionsInfo = new ArrayList<HashMap<String, String>>();
		InputStream in = null;
		try {
			if (voteOptions == null && voteOptions == "null") {
				itemsOptionsInfo = null;
			} else {
				itemsOptionsInfo = getListByListString(voteOptions);
			}

		} catch (Exception e) {
			itemsOptionsInfo = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return itemsOptionsInfo;
	}

	/**
	 * Requests "<voteServer>getVoteOption?voteId=<id>", for example "...getVoteOption?voteId=12".
	 * Returns one string map per option. Empty option objects are skipped. A blank server or any
	 * failure returns null.
	 */
	public static ArrayList<HashMap<String, String>> getItemResult(
			String voteServer, int id) {
		ArrayList<HashMap<String, String>> itemsResult = new ArrayList<HashMap<String, String>>();
		InputStream in = null;
		try {
			if (!StringUtils.isBlank(voteServer)) {
				StringBuilder serverUrl = new StringBuilder();
				serverUrl.append(voteServer).append("getVoteOption")
						.append("?").append("voteId=").append(id);
				URL url = new URL(serverUrl.toString());
				in = url.openStream();
				String items = FileUtils.inputStreamToString(in);

				JSONObject itemsObj = new JSONObject(items);
				JSONArray itemsArray = itemsObj.getJSONArray("options");
				int optionsSize = itemsArray.length();
				for (int k = 0; k < optionsSize; k++) {
					JSONObject obj = itemsArray.getJSONObject(k);
					HashMap<String, String> mapData = new HashMap<String, String>();
					Iterator<String> iter = obj.keys();
					while (iter.hasNext()) {
						String strKey = String.valueOf(iter.next());
						// String.valueOf keeps nested JSON as its text form and turns a JSON null
						// into "null".
						String strValue = String.valueOf(obj.get(strKey));
						mapData.put(strKey, strValue);
					}
					if (mapData != null && mapData.size() > 0) {
						itemsResult.add(mapData);
					}
				}
			} else {
				itemsResult = null;
			}
		} catch (Exception e) {
			itemsResult = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return itemsResult;
	}

	/**
	 * Uses the same endpoint as getItemResult but keeps only count, voteId and the raw "options"
	 * value. A blank server or any failure gives null.
	 */
	public static VotesBean getVoteItemInfo(String voteServer, int id) {
		VotesBean mVotesBean = null;
		InputStream in = null;
		try {
			if (!StringUtils.isBlank(voteServer)) {
				mVotesBean = new VotesBean();
				StringBuilder serverUrl = new StringBuilder();
				serverUrl.append(voteServer).append("getVoteOption")
						.append("?").append("voteId=").append(id);
				URL url = new URL(serverUrl.toString());
				in = url.openStream();
				String items = FileUtils.inputStreamToString(in);

				JSONObject itemsObj = new JSONObject(items);
				int voteCount = itemsObj.optInt("count");
				int voteFileId = itemsObj.optInt("voteId");
				
				Object voteOptions = itemsObj.opt("options");
				mVotesBean.setVoteId(voteFileId);
				mVotesBean.setVoteCount(voteCount);
				mVotesBean.setVoteOptions(voteOptions);
			}
		} catch (Exception e) {
			mVotesBean = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return mVotesBean;
	}

	/**
	 * True only when the response map has "success" equal to "true". A missing key, a null
	 * response, a blank server or an exception all give false.
	 */
	public static boolean subBallotInfo(String ballotServer,
			ArrayList<NameValuePair> params) {
		boolean isSuccess = false;
		try {
			if (!StringUtils.isBlank(ballotServer)) {
				HttpUtils httpUtils = new HttpUtils();
				StringBuilder url = new StringBuilder();
				url.append(ballotServer).append("voteItem");
				Log.i("ReaderHelper", "subBallotInfo===url===" + url.toString());
				HashMap<String, String> mapData = httpUtils.httpPostForm(
						url.toString(), params);
				if (mapData != null && mapData.containsKey("success")) {
					String value = mapData.get("success").toString();
					if ("true".equals(value)) {
						isSuccess = true;
					} else {
						isSuccess = false;
					}
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return isSuccess;
	}

	/**
	 * Parses "a:1;b:2" into {a=1, b=2}. A repeated key keeps its last value.
	 */
	public static HashMap<String, String> getParamMap(String param) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		String[] paramArray = StringUtils.split(param, ";");
		for (int i = 0; i < paramArray.length; i++) {
			String[] temp = StringUtils.split(paramArray[i], ":");
			paramMap.put(temp[0], temp[1]);
		}
		return paramMap;
	}

	/**
	 * Returns 0 when no row exists for this siteId and type. The helper is closed before the bean
	 * is read.
	 */
	public static long getColumnVersionByType(Context context, int siteId,
			int type) {
		long version = (long) 0;
		NewsColumnAttHelper newsColumnAttObj = new NewsColumnAttHelper(context);
		newsColumnAttObj.open();
		NewsColumnAttBean bean = newsColumnAttObj.select(siteId, type);
		newsColumnAttObj.close();
		if (bean != null) {
			version = bean.getNewsColumnAttVersion();
		}
		return version;
	}

	public static void upColumnVersionByType(Context context,
			NewsColumnAttBean columnBean, long version) {
		NewsColumnAttHelper newsColumnAttObj = new NewsColumnAttHelper(context);
		newsColumnAttObj.open();
		newsColumnAttObj.updataOrCreate(columnBean, version);
		newsColumnAttObj.close();
	}

	public static int downLoadNewsContent(Context context, int attId,
			int newsId, String strUrl, Map<String, String> mapAddToContent) {
		// -2 is returned for a blank URL without calling the downloader. Otherwise the
		// downloader's result is returned.
		int result = -2;
		if (StringUtils.isBlank(strUrl)) {
			return result;
		}
		String fileName = getNewsFileName(attId, newsId);
		// Content is stored under "FounderReader/<attId>", next to a "<fileName>_articleJson.js"
		// file.
		String folderName = "FounderReader" + File.separator + attId;

		String jsonName = fileName + "_articleJson.js";
		result = downloader.downFile(context, strUrl, folderName, fileName,
				FileUtils.getStorePlace(), jsonName, mapAddToContent);
		return result;
	}

	public static int downLoadAskGovNewsContent(Context context, int attId,
			int newsId, String strUrl, Map<String, String> mapAddToContent) {
		int result = -2;
		if (StringUtils.isBlank(strUrl)) {
			return result;
		}
		String fileName = getNewsFileName(attId, newsId);
		// Each question gets its own folder. For attId 5 and newsId 12 this is
		// "FounderReader/qaDetail/5/12".
		String folderName = "FounderReader" + File.separator + "qaDetail"+File.separator+attId+File.separator+newsId;

		String jsonName = fileName + "_articleJson.js";
		result = downloader.downFile(context, strUrl, folderName, fileName,
				FileUtils.getStorePlace(), jsonName, mapAddToContent);
		return result;
	}

	public static int downLoadQuickSubInfo(Context context,String contentUrl){
		String subTopicUserJson="topicuser.js";
		String folderName = "FounderReader" + File.separator + "localClientTemplate";
		
		// targetFile is used only for logging. The downloader writes "topicuser.js" under
		// "FounderReader/localClientTemplate" itself.
		File targetFile=FileUtils.getFile(context, folderName, subTopicUserJson, FileUtils.getStorePlace());
		Log.i("AAAA", "AAA----downLoadQuickSubInfo----"+targetFile.getPath());
		Log.i("AAAA", "AAA----contentUrl----"+contentUrl);
		int retval=downloader.downQuickSubInfoFile(context, contentUrl, folderName, subTopicUserJson, FileUtils.getStorePlace(), subTopicUserJson);
		return retval;
	}
	
	public static String getArticleVersion(String theContentUrl) {
		if(theContentUrl==null|| StringUtils.isBlank(theContentUrl)){
			return null;
		}else{
		  // Returns the text after the last '='. For "...?id=3&v=17" this is "17". With no '=',
		  // lastIndexOf gives -1, so the whole URL is returned.
		  return theContentUrl.substring(theContentUrl.lastIndexOf('=') + 1);
		}
	}
	
	public static void downLoadNewsContentAndImage(Context context, int attId,
			int newsId, String strUrl, String imageSize) {
		if (StringUtils.isBlank(strUrl)) {
			return;
		}
		String fileName = getNewsFileName(attId, newsId);
		String folderName = "FounderReader" + File.separator + attId;
		String jsonName = fileName + "_articleJson.js";
		// The article js file is created before the content download starts. Neither result is
		// reported to the caller.
		downloader.createArticleAndFileJs(context, attId, newsId, jsonName,
				strUrl, imageSize);
		downloader.downFile(context, strUrl, folderName, fileName,
				FileUtils.getStorePlace());
	}
	
	/**
	 * 下载缩略图时，优先从缓存里读取，如果不存在则从网络上取得
	 */
	public static String downLoadThumbnailImage(Context context, int attId,
			int newsId, String strUrl, String columnId) {
		// columnId is appended before the cache name is derived, so the same image under two
		// columns gets two cache files. The request also goes to the URL with columnId appended.
		String strLocation = "";
		strUrl = strUrl + columnId;
		String fileName = CacheUtils.generateFileName(strUrl);
		File dir = CacheUtils.getImageCacheDirectory(context);
		File file = new File(dir, fileName);
		strLocation = file.getAbsolutePath();
		InputStream in = null;
		try {
			// An existing cache file is reused with no network call. The path is returned even
			// when the download was empty and nothing was written. It becomes "" only on an
			// exception.
			if (!file.exists()) {
				in = downloader.getInputStreamFromUrl(strUrl);
				byte[] buffer = FileUtils.toBytes(in);
				if (buffer != null && buffer.length > 0) {
					FileUtils.writeFile(context, file, buffer);//存
				}
			}
		} catch (Exception e) {
			Log.i("ReaderHelper", e.toString());
			e.printStackTrace();
			strLocation = "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strLocation;

	}

	/**
	 * Stores the image under "FounderReader/<attId>/<newsId>" instead of the shared image cache
	 * directory.
	 */
	public static String downLoadThumbnailImageOld(Context context, int attId,
			int newsId, String strUrl, String columnId) {
		String strLocation = "";
		strUrl = strUrl + columnId;
		String fileName = CacheUtils.getFileName(newsId, strUrl);
		String folderName = "FounderReader" + File.separator + attId
				+ File.separator + newsId;
		strLocation = downloader.downLoadImage(context, strUrl, folderName,
				fileName, FileUtils.getStorePlace());
		return strLocation;
	}

	public static String downLoadImageInfo(Context context, int attId,
			int newsId, String strUrl) {

		return downLoadImageInfo(context, attId, newsId, strUrl, "");
	}

	public static String downLoadImageInfo(Context context, int attId,
			int newsId, String strUrl, String columnId) {
		String strLocation;
		// The four-argument overload passes "", so the URL is used unchanged.
		strUrl = strUrl + columnId;
		String fileName = CacheUtils.getFileName(newsId, strUrl);
		String folderName = "FounderReader" + File.separator + attId
				+ File.separator + newsId;
		strLocation = downloader.downLoadImage(context, strUrl, folderName,
				fileName, FileUtils.getStorePlace());
		JSONArray images = new JSONArray();

		JSONObject image = new JSONObject();

		try {
			image.put("url", strUrl);
			image.put("localPath_Thumbnail", "file://" + strLocation);
			images.put(image);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String imageStr = images.toString();

		String fileMapping = "var fileMapping = " + imageStr + ";";
		Log.d("ReaderHelper", "downLoadImageInfo:fileMapping===" + fileMapping);
		// getBytes() uses the platform default charset.
		byte[] fileMappingByte = fileMapping.getBytes();

		FileUtils.writeFile(context, folderName, "fileMapping.js",
				fileMappingByte, FileUtils.getStorePlace());
		return strLocation;
	}

}
