package com.solravo.dzrb.zhsh.common;

import android.content.Context;
import android.util.Log;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.bean.NewsContentImages;
import com.solravo.dzrb.zhsh.bean.NewsContentVideos;
import com.founder.mobile.common.InfoHelper;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻阅读帮助类
 */
public class ReaderHelper {

	/**
	 * One downloader instance is shared by every comment download method in this class.
	 */
	private static HttpDownloader downloader = new HttpDownloader();

	/**
	 * 下载图片并生成 url 到本地路径的映射文件 fileMapping.js
	 */
	public static void createFileMappingJs(ArrayList<String> imageUrls, Context context, int attId, int newsId,
			String columnId) {
		// Nothing is written when the list is null or empty or there is no network.
		if (imageUrls != null && imageUrls.size() > 0 && InfoHelper.checkNetWork(context)) {
			JSONArray images = new JSONArray();
			String folderName = "FounderReader" + File.separator + attId + File.separator + newsId;
			int imageLen = imageUrls.size();
			for (int i = 0; i < imageLen; i++) {
				String imageUrl = imageUrls.get(i);
				String imageLocal = downLoadImageInfo(context, attId, newsId, imageUrl, columnId);
				// An empty result is treated as a failed download. That URL is logged and left out
				// of the mapping.
				if (!"".equals(imageLocal)) {
					try {
						JSONObject image = new JSONObject();
						image.put("url", imageUrl);
						image.put("localPath_Thumbnail", "file://" + imageLocal);
						images.put(image);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.i("ReaderHelper", "createFileMappingJs--->downLoadImageInfo failed: " + imageUrl);
				}
			}
			String imageStr = images.toString();
			FileUtils.writeFile(context, folderName, "fileMapping.js",
					("var fileMapping = " + imageStr + ";").getBytes(), FileUtils.getStorePlace());
		}
	}

	/**
	 * 获取已下载图片的本地路径，不存在时返回空串
	 */
	public static String getImageInfoByLoad(Context context, int attId, int newsId, String strUrl) {
		// Callers get "" rather than null when the image is not on disk.
		String strLocation = "";
		String fileName = CacheUtils.getFileName(newsId, strUrl);
		String folderName = "FounderReader" + File.separator + attId + File.separator + newsId;
		boolean fileExit = FileUtils.isFileExist(context, folderName, fileName, FileUtils.getStorePlace());
		if (fileExit) {
			strLocation = context.getFilesDir() + File.separator + folderName + File.separator + fileName;
		}
		return strLocation;
	}

	/*  获取新闻页面内容json串  */
	public static String getNewsContentJson(int attId, int newId, int storePlace) {
		String json = null;
		InputStream in = null;
		String fileName = getNewsFileName(attId, newId);
		String folderName = "FounderReader" + File.separator + attId;
		File file = FileUtils.getFile(ReaderApplication.getInstace(), folderName, fileName, storePlace);
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				//获取json格式的数据
				json = FileUtils.inputStreamToString(in);
			} 
		} catch (Exception e) {
			json = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		
		return json;
	}

	public static String getAskGovNewsContentJson(int attId, int newId, int storePlace) {
		String json = null;
		InputStream in = null;
		String fileName = getNewsFileName(attId, newId);
		// Unlike the news content folder, this path is also keyed by newId under "qaDetail".
		String folderName = "FounderReader" + File.separator + "qaDetail" + File.separator + attId + File.separator + newId;
		File file = FileUtils.getFile(ReaderApplication.getInstace(), folderName, fileName, storePlace);
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				//获取json格式的数据
				json = FileUtils.inputStreamToString(in);
			}
		} catch (Exception e) {
			json = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return json;
	}
	
	/**
	 * The result lists "images" URLs first, then "imgUrl" strings, then the cover "imageUrl" of
	 * each video. A null or empty input gives an empty list, and malformed JSON gives null.
	 */
	public static ArrayList<String> parseImageUrls(String sourceJson) {
		Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + sourceJson);
		JSONObject jsonObj = null;
		ArrayList<String> imageList = new ArrayList<String>();
		if("".equals(sourceJson) || sourceJson == null){
			return imageList;
		}
		try {
			jsonObj = new JSONObject(sourceJson);

			if(jsonObj.has("images")) {
				JSONArray images = jsonObj.optJSONArray("images");
				Log.d("ReaderHelper", "parseImageUrls:images===" + images);


				if (images != null && images.length() > 0) {
					int imagesCount = images.length();
					Log.i("ReaderHelper", "parseImageUrls:images.length===" + imagesCount);
					for (int i = 0; i < imagesCount; i++) {
						String objstrs = images.get(i).toString();
						JSONObject jsonObject_image = new JSONObject(objstrs);
						// A missing "imagearray" throws JSONException, which discards every URL
						// collected so far.
						JSONArray imageArray = (JSONArray) jsonObject_image.get("imagearray");
						Log.i("ReaderHelper", "parseImageUrls:imageArray===" + imageArray);

						if (imageArray != null && imageArray.length() > 0) {
							int imageSize = imageArray.length();
							for (int j = 0; j < imageSize; j++) {
								JSONObject imageObj = new JSONObject(imageArray.get(j).toString());
								// optString yields "" for a missing key, so the list can hold
								// empty entries.
								imageList.add(imageObj.optString("imageUrl"));
							}
						}
					}
				}
			}

			if(jsonObj.has("imgUrl")) {
				JSONArray imgUrlArray = jsonObj.optJSONArray("imgUrl");
				Log.d("ReaderHelper", "parseImageUrls:images===" + imgUrlArray);


				if (imgUrlArray != null && imgUrlArray.length() > 0) {
					int imagesCount = imgUrlArray.length();
					Log.i("ReaderHelper", "parseImageUrls:images.length===" + imagesCount);
					for (int i = 0; i < imagesCount; i++) {
						imageList.add(imgUrlArray.getString(i));
					}
				}
			}

			if(jsonObj.has("videos")) {
				JSONArray videos = jsonObj.getJSONArray("videos");
				if (videos != null && videos.length() > 0) {
					int imagesCount = videos.length();
					for (int i = 0; i < imagesCount; i++) {
						JSONObject jsonObject_video = new JSONObject(videos.get(i).toString());
						JSONArray imageArray = (JSONArray) jsonObject_video.get("videoarray");
						if (imageArray != null && imageArray.length() > 0) {
							int imageSize = imageArray.length();
							for (int j = 0; j < imageSize; j++) {
								JSONObject imageObj = new JSONObject(imageArray.get(j).toString());
								imageList.add(imageObj.optString("imageUrl"));
							}
						}
					}
				}
			}
        } catch (JSONException e) {
        	imageList = null;
            e.printStackTrace();
        }
		return imageList;
	}

	/**获取新闻内容(详情-从文件获取)*/
	public static HashMap<String, Object> getNewsContent(Context context, int attId, int newsId, int storePlace) {
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		InputStream in = null;
		String fileName = getNewsFileName(attId, newsId);
		String folderName = "FounderReader" + File.separator + attId;
		File file = FileUtils.getFile(context, folderName, fileName, storePlace);
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strNewsContents = FileUtils.inputStreamToString(in);
				// Content that reads as null leaves an empty map rather than null.
				if(strNewsContents != null){
					JSONObject jsonObj = new JSONObject(strNewsContents);
		            Iterator iter = jsonObj.keys();  
		            String key = null; 
		            Object value = null;
		            while (iter.hasNext()) {  
		                key = iter.next().toString();  
		                value = jsonObj.get(key);
		                dataMap.put(key, value);
		            }
				}
			} else {
				dataMap = null;
			}
		} catch (Exception e) {
			dataMap = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {

				}
			}
		}
		return dataMap;
	}

	/**
	 * 将结构体数组中的json数据全部写入hashmap（image数据）
	 */
	public static HashMap<String, ArrayList> getImagesDataByMap(Object imageOrVideo) {
		HashMap<String, ArrayList> dataMap = new HashMap<String, ArrayList>();
        try {
			if(imageOrVideo !=null){
				JSONArray jsonArray = (JSONArray) imageOrVideo;
				if (jsonArray != null && jsonArray.length() > 0) {
					int imagesGroupCount = jsonArray.length();
					for (int i = 0; i < imagesGroupCount; i++) {
						JSONObject jsonObj = new JSONObject(jsonArray.get(i).toString());
						String groupKey = jsonObj.getString("ref");
						ArrayList<NewsContentImages> imageList = new ArrayList<NewsContentImages>();
						// A group without "imagearray" throws here, and the whole map is dropped.
						JSONArray imageArray = (JSONArray) jsonObj.get("imagearray");
						if (imageArray != null && imageArray.length() > 0) {
							int imageSize = imageArray.length();
							for (int kk = 0; kk < imageSize; kk++) {
								JSONObject imageObj = new JSONObject(imageArray.get(kk).toString());
								NewsContentImages imagesBean = new NewsContentImages();
								imagesBean.setImageIndex(imageObj.optString("ref"));
								imagesBean.setImageTitle(imageObj.optString("title"));
								imagesBean.setImageUrl(imageObj.optString("imageUrl"));
								imagesBean.setImageAbstract(imageObj.optString("summary"));
								imageList.add(imagesBean);
							}
						}
						// Groups are keyed by their "ref", so a later group with the same ref
						// replaces an earlier one.
						dataMap.put(groupKey, imageList);
					}
				}
			}else{
				dataMap = null;
			}
        } catch (Exception e) {
			e.getMessage();
        	dataMap = null;
        }
		return dataMap;
	}

	public static HashMap<String, ArrayList> getAskGovImagesDataByMap(Object imageOrVideo) {
		HashMap<String, ArrayList> dataMap = new HashMap<String, ArrayList>();
		try {
			if(imageOrVideo !=null){
				JSONArray jsonArray = (JSONArray) imageOrVideo;
				if (jsonArray != null && jsonArray.length() > 0) {
					int imagesGroupCount = jsonArray.length();
					// A flat array of URL strings becomes a single group under this fixed key.
					// Items get indices "<!--IMAGEARRAY#0-->", "<!--IMAGEARRAY#1-->" and so on, in
					// array order.
					String groupKey = "<!--IMAGES#1-->";
					ArrayList<NewsContentImages> imageList = new ArrayList<NewsContentImages>();
					for (int i = 0; i < imagesGroupCount; i++) {
						NewsContentImages imagesBean = new NewsContentImages();
						imagesBean.setImageIndex("<!--IMAGEARRAY#" + i + "-->");
						// A non-string element throws ClassCastException, and the whole result
						// becomes null.
						imagesBean.setImageUrl((String) jsonArray.get(i));
						imagesBean.setImageAbstract("");
						imagesBean.setImageTitle("");
						imageList.add(imagesBean);
					}
					dataMap.put(groupKey, imageList);
				}
			}else{
				dataMap = null;
			}
		} catch (Exception e) {
			e.getMessage();
			dataMap = null;
		}
		return dataMap;
	}
	
	/**
	 * 将结构体数组中的json数据全部写入hashmap（video数据）
	 */
	public static HashMap<String, ArrayList> getVideosDataByMap(Object imageOrVideo) {
		HashMap<String, ArrayList> dataMap = new HashMap<String, ArrayList>();
        try {
			if(imageOrVideo !=null){
				JSONArray jsonArray = (JSONArray) imageOrVideo;
				if (jsonArray != null && jsonArray.length() > 0) {
					int videosGroupCount = jsonArray.length();
					for (int i = 0; i < videosGroupCount; i++) {
						JSONObject jsonObj = new JSONObject(jsonArray.get(i).toString());
						String groupKey = jsonObj.getString("ref");
						ArrayList<NewsContentVideos> videosList = new ArrayList<NewsContentVideos>();
						JSONArray videoArray = (JSONArray) jsonObj.get("videoarray");
						if (videoArray != null && videoArray.length() > 0) {
							int imageSize = videoArray.length();
							for (int kk = 0; kk < imageSize; kk++) {
								JSONObject videoObj = new JSONObject(videoArray.get(kk).toString());
								NewsContentVideos videosBean = new NewsContentVideos();
								videosBean.setVideoIndex(videoObj.optString("ref"));
								videosBean.setVideoTitle(videoObj.optString("title"));
								videosBean.setVideoAbstract(videoObj.optString("attAbstract "));
								videosBean.setVideoImageUrl(videoObj.optString("imageUrl"));
								videosBean.setVideoUrl(videoObj.optString("videoUrl"));
								videosList.add(videosBean);
							}
						}
						dataMap.put(groupKey, videosList);
					}
				}
			}else{
				dataMap = null;
			}
        } catch (Exception e) {
			e.getMessage();
			dataMap = null;
        }
		return dataMap;
	}
	
	/**
	 * 根据文件名调用本地文件返回字符串内容
	 * @param context
	 * @param fileName
	 * @param storePlace
	 */
	public static String readFileByFileName(Context context,String fileName, int storePlace){
		// "" is also the result when reading fails.
		String fileContent = "";
		File file = null;
		try {
			// Store places 1 and 2 resolve under "FounderReader", and -1 uses fileName as a full
			// path. Any other value returns "".
			switch (storePlace) {
			case 1:
			case 2:
				String folderName = "FounderReader";
				file = FileUtils.getFile(context, folderName, fileName, storePlace);
				break;
			case -1:
				// 直接把文件名当作完整路径
				file = new File(fileName);
				break;
			}
			if(null == file){
				return fileContent;
			}
			InputStream in = new FileInputStream(file);
			fileContent = FileUtils.inputStreamToString(in);
		} catch (Exception e) {
			e.getMessage();
		}
		return fileContent;
	}

	public static int CommentDocGenerate(Context context, String strServer, int articleId, int lastCommentId, int rowNumber,	int count, int storePlace){
		// "-1" is passed as userID when no user is given, the same value the hot-comment request
		// always sends.
		return CommentDocGenerate(context,  strServer,   articleId,   lastCommentId,   rowNumber,   count,   storePlace, "-1");
	}

	public static int CommentDocGenerate(Context context, String strServer, int articleId, int lastCommentId,
											int rowNumber, int count, int storePlace, String userId) {
		StringBuffer urlSB = new StringBuffer(); // type=0时为文章 =1时为直播
		// Resulting query, e.g. strServer + "discussView?id=12&type=0&userID=-1&start=0&count=20".
		urlSB.append(strServer + "discussView").append("?").append("id=").append(articleId).append("&").append("type=0").append("&")
				.append("userID=").append(userId).append("&")
				.append("start=").append(rowNumber).append("&").append("count=").append(count);
		System.out.println("url~~~" + urlSB.toString());
		
		StringBuffer fileNameSB = new StringBuffer();
		// The cache name is keyed by lastCommentId and count, not by rowNumber, and getComments
		// rebuilds exactly this name to read the file back. For example, articleId 12,
		// lastCommentId 0 and count 20 give "discussView_articleId_12_lastCommentId_0_count_20".
		// Change both places together.
		fileNameSB.append("discussView").append("_articleId_").append(articleId).append("_lastCommentId_").append(lastCommentId).append("_count_").append(count);
		String folderName = "FounderReader" + File.separator + articleId;
		return downloader.downFile(context, urlSB.toString(), folderName, fileNameSB.toString(), storePlace);
	}
	public static int HotCommentDocGenerate(Context context, String strServer, int articleId, int lastCommentId,
											int rowNumber, int count, int storePlace) {
		
		StringBuffer urlSB = new StringBuffer(); // type=0时为文章 =1时为直播
		urlSB.append(strServer + "discussView").append("?").append("id=").append(articleId).append("&").append("type=0").append("&")
				.append("userID=").append(-1).append("&")
				.append("start=").append(rowNumber).append("&").append("count=").append(count);
		StringBuffer fileNameSB = new StringBuffer();
		// The "discussHot" prefix keeps this cache apart from the regular "discussView" file,
		// which shares the same folder and id fields.
		fileNameSB.append("discussHot").append("_articleId_").append(articleId).append("_lastCommentId_").append(lastCommentId).append("_count_").append(count);
	    String folderName = "FounderReader" + File.separator + articleId;
		
		return downloader.downFile(context, urlSB.toString(), folderName, fileNameSB.toString(), storePlace);
	}

	/**
	 * 云享云平台新闻评论获取内容文件
	 * @param context
	 * @param strServer
	 * @param articleId
	 * @param type
	 * @param lastCommentId
	 * @param start
	 * @param count
	 * @param storePlace
	 * @param userId
	 * @param source
	 * @param lastFileId
	 * @return
	 */
	public static int CommentDocGenerateYX5(Context context, String strServer, int articleId, int type,
											int lastCommentId,int start, int count, int storePlace,String userId, int source, String lastFileId) {
		StringBuffer urlSB = new StringBuffer(); // type=0时为文章 =1时为直播
		urlSB.append(strServer + "discussView").append("?")
				.append("id=").append(articleId).append("&")
				.append("type=").append(type).append("&")
				.append("userID=").append(userId).append("&")
				.append("start=").append(start).append("&")
				.append("count=").append(count).append("&")
				.append("source=").append(source).append("&")
				.append("lastFileId=").append(lastFileId);
		System.out.println("url~~~" + urlSB.toString());

		StringBuffer fileNameSB = new StringBuffer();
		// The "_type_" suffix keeps article and live lists for the same articleId from overwriting
		// each other in the shared folder.
		fileNameSB.append("discussView").append("_articleId_").append(articleId).append("_lastCommentId_").append(lastCommentId).append("_count_").append(count)
				.append("_type_").append(type);
		String folderName = "FounderReader" + File.separator + articleId;
		return downloader.downFile(context, urlSB.toString(), folderName, fileNameSB.toString(), storePlace);
	}

	/**
	 * This request has no start parameter, so it always asks for the first count hot comments.
	 */
	public static int HotCommentDocGenerateYX5(Context context, String strServer, int articleId, int type,
											   int lastCommentId, int count, int storePlace, String userId, int source) {

		StringBuffer urlSB = new StringBuffer(); // type=0时为文章 =1时为直播
		urlSB.append(strServer + "discussHot").append("?").append("id=").append(articleId).append("&").append("type=").append(type).append("&")
				.append("userID=").append(userId).append("&")
				.append("count=").append(count).append("&")
				.append("source=").append(source);
		StringBuffer fileNameSB = new StringBuffer();
		// lastCommentId is not sent in the request and only serves to tell cache files apart.
		fileNameSB.append("discussHot").append("_articleId_").append(articleId).append("_lastCommentId_").append(lastCommentId).append("_count_").append(count)
				.append("_type_").append(type);
		String folderName = "FounderReader" + File.separator + articleId;

		return downloader.downFile(context, urlSB.toString(), folderName, fileNameSB.toString(), storePlace);
	}

	/**
	 * Never returns null. "totalCount" holds a String and "hasMore" a Boolean. "comments" and
	 * "officialComments" are only present when their lists are non-empty. Any exception leaves
	 * whatever was put before it, so a file without "totalCount" yields an empty map.
	 */
	public static HashMap<String, Object> getComments(Context context, int articleId, int lastCommentId, int count){
		
		HashMap<String, Object> commentsData = new HashMap<String, Object>();
		JSONArray commentArray = new JSONArray();
		JSONArray officialCommentArray = new JSONArray();
		int listSize = 0;
		
		// Must match the name written by CommentDocGenerate. Names carrying the "_type_" suffix
		// from the YX5 variants are not found here.
		String fileName = "discussView_articleId_"+articleId+"_lastCommentId_"+lastCommentId+"_count_"+count;
		String folderName = "FounderReader" + File.separator + articleId;
		File file = FileUtils.getFile(context, folderName, fileName, FileUtils.getStorePlace());
		InputStream in = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strComments = FileUtils.inputStreamToString(in);
				if(strComments != null){
					JSONObject jsonObj = new JSONObject(strComments);
					commentsData.put("totalCount", jsonObj.get("totalCount").toString());
					commentsData.put("hasMore", Boolean.valueOf(jsonObj.get("hasMore").toString()));
					commentArray = (JSONArray) jsonObj.get("list");
				}
				
				if(commentArray != null){
					listSize = commentArray.length();
				}
				if(listSize != 0 ){
					ArrayList<Comment> comments = new ArrayList<Comment>();
					for(int i = 0; i < listSize; i++){
						JSONObject commentJson = (JSONObject)commentArray.get(i);
						Comment comment = new Comment(commentJson);
						comments.add(comment);
					}
					commentsData.put("comments", comments);
				}
				
				if(officialCommentArray != null){
					listSize = officialCommentArray.length();
				}
				if(listSize != 0 ){
					ArrayList<Comment> comments = new ArrayList<Comment>();
					for(int i = 0; i < listSize; i++){
						JSONObject commentJson = (JSONObject)officialCommentArray.get(i);
						Comment comment = new Comment(commentJson);
						comments.add(comment);
					}
					commentsData.put("officialComments", comments);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return commentsData;
	}


}
