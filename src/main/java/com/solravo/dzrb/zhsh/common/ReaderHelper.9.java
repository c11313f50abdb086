package com.solravo.dzrb.zhsh.common;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.bean.XDKBComment;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.provider.ClientTemplateHelper;
import com.founder.mobile.common.StringUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderHelper {
	private static HttpDownloader downloader = new HttpDownloader();
	public static XDKBComment getHotComments(Context context, int articleId, int lastCommentId, int count) {
		try {
			XDKBComment comments = null;
			// The cache file name encodes every query parameter, e.g. articleId 12, lastCommentId
			// 0, count 20 gives "discussHot_articleId_12_lastCommentId_0_count_20".
			String fileName ="discussHot_articleId_"+articleId +"_lastCommentId_"+lastCommentId+"_count_"+count;
			// Each article's cached pages share one folder under FounderReader.
			String folderName="FounderReader"+ File.separator+articleId;
			File file = FileUtils.getFile(context, folderName, fileName, FileUtils.getStorePlace());
			InputStream in = null;
			try {
				if (file.exists()) {
					in = new FileInputStream(file);
					String strComments=FileUtils.inputStreamToString(in);
					if(strComments!=null){
						comments = JsonUtils.fromJson(strComments,XDKBComment.class);
					}
				
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			// Returns null when the cache file is absent or cannot be parsed.
			return comments;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}
	
	public static HashMap<String, Object> getCommentsXY5(Context context, int articleId, int lastCommentId, int count, int type){
	  try {
	    HashMap<String, Object> data = new HashMap<String, Object>();
	    JSONArray jsonCommentsArray = new JSONArray();
	    JSONArray jsonOfficialCommentsArray = new JSONArray();//官方评论数据
	    int commentsiLen=0;
	    // The type is part of the name, so pages of different types never share a cache file.
	    String fileName ="discussView_articleId_" + articleId + "_lastCommentId_" + lastCommentId + "_count_"+ count + "_type_" + type;
	    String folderName = "FounderReader"+File.separator+articleId;
	    File file = FileUtils.getFile(context, folderName, fileName, FileUtils.getStorePlace());
	    InputStream in = null;
	    String strComments;
	    try {
		if(file.exists()){
		    in = new FileInputStream(file);
		    strComments=FileUtils.inputStreamToString(in);
		    if(strComments!=null){
			JSONObject jsonObject=new JSONObject(strComments);
			// totalCount is stored as a String and hasMore as a Boolean, so callers must cast to
			// those types.
			data.put("totalCount", jsonObject.get("totalCount").toString());//评论总条数
			data.put("hasMore", Boolean.valueOf(jsonObject.get("hasMore").toString()));//是否还有下一页评论
			// If "list" is not an array, the cast throws and the map keeps only the keys already
			// put.
			jsonCommentsArray = (JSONArray) jsonObject.get("list");
		    }
		    
		    if (jsonCommentsArray != null)
			commentsiLen = jsonCommentsArray.length();
		    // The "comments" key is present only when the list is non-empty, so callers must
		    // handle its absence.
		    if (commentsiLen != 0) {
			List<Comment> commentsList = new ArrayList<Comment>();
			for(int j=0;j<commentsiLen;j++){
			    JSONObject commentsJSONObject = (JSONObject) jsonCommentsArray.get(j);
			    Comment comm = new Comment(commentsJSONObject);
			    //===================置顶评论数据 从评论中的数据中获取=========================
			    if(commentsJSONObject.has("topDiscuss")){
				comm.setTopDiscuss(getCommentTopDiscuss(commentsJSONObject.toString()));
			    }
			    commentsList.add(comm);
			}
			data.put("comments", commentsList);
		    }
		    
		    //=====================获取官方评论数据======================================
		    if (jsonOfficialCommentsArray != null)
			commentsiLen = jsonOfficialCommentsArray.length();
		    if (commentsiLen != 0) {
			List<Comment> commentsList = new ArrayList<Comment>();
			for(int j=0;j<commentsiLen;j++){
			    JSONObject commentsJSONObject = (JSONObject) jsonOfficialCommentsArray.get(j);
			    Comment comm = new Comment(commentsJSONObject);
			    commentsList.add(comm);
			      
			}
			data.put("officialComments", commentsList);
		    }
		
		}
	    } catch (Exception e) {
		e.printStackTrace(); 
		e.getMessage();
		
	    } finally {
		 
		if(in!=null){
		    try {
			in.close();
		    } catch (IOException e) {
		    }
		}
	    }
	// Never null: an empty map means no cache file, and a partial map means parsing stopped
	// partway.
	return data;
	  } catch (Throwable undeclared) {
	    throw rethrow$(undeclared);
	  }
	}
	
	/**
	 * 获取最热评论
	 * @param context
	 * @param articleId
	 * @param lastCommentId
	 * @param count
	 * @param type
	 * @return data 
	 */
	public static HashMap<String, Object> getHotComments2XY5(Context context, int articleId,int lastCommentId, int count, int type) {
	  try {
	    HashMap<String, Object> data = new HashMap<String, Object>();
	    JSONArray jsonCommentsArray = new JSONArray();
	    JSONArray jsonOfficialCommentsArray = new JSONArray();//官方评论数据
	    int commentsiLen=0;
	    String fileName ="discussHot_articleId_" + articleId + "_lastCommentId_" + lastCommentId + "_count_"+ count + "_type_" + type;
	    String folderName = "FounderReader"+File.separator+articleId;
	    File file = FileUtils.getFile(context, folderName, fileName, FileUtils.getStorePlace());
	    InputStream in = null;
	    String strComments;
	    try {
		if(file.exists()){
		    in = new FileInputStream(file);
		    strComments=FileUtils.inputStreamToString(in);
		    if(strComments!=null){
			JSONObject jsonObject=new JSONObject(strComments);
			// Only the list is read here. Unlike getCommentsXY5, no totalCount or hasMore keys are
			// put.
			jsonCommentsArray = new JSONArray(new JSONObject(strComments).getString("list"));
		    }
		    
		    if (jsonCommentsArray != null)
			commentsiLen = jsonCommentsArray.length();
		    if (commentsiLen != 0) {
			List<Comment> commentsList = new ArrayList<Comment>();
			for(int j=0;j<commentsiLen;j++){
			    JSONObject commentsJSONObject = (JSONObject) jsonCommentsArray.get(j);
			    Comment comm = new Comment(commentsJSONObject);
			    //===================置顶评论数据 从评论中的数据中获取=========================
			    if(commentsJSONObject.has("topDiscuss")){
				comm.setTopDiscuss(getCommentTopDiscuss(commentsJSONObject.toString()));
			    }
			    commentsList.add(comm);
			}
			data.put("comments", commentsList);
		    }
		    
		    //=====================获取官方评论数据======================================
		    if (jsonOfficialCommentsArray != null)
			commentsiLen = jsonOfficialCommentsArray.length();
		    if (commentsiLen != 0) {
			List<Comment> commentsList = new ArrayList<Comment>();
			for(int j=0;j<commentsiLen;j++){
			    JSONObject commentsJSONObject = (JSONObject) jsonOfficialCommentsArray.get(j); 
			    Comment comm = new Comment(commentsJSONObject);
			    commentsList.add(comm);
			}
			data.put("officialComments", commentsList);
		    }
		
		}
	    } catch (Exception e) {
		e.printStackTrace(); 
		e.getMessage();
	    } finally {
		if(in!=null){
		    try {
			in.close();
		    } catch (IOException e) {}
		}
	    }
	return data;
	  } catch (Throwable undeclared) {
	    throw rethrow$(undeclared);
	  }
	}
	
	
	/**
	 * 获取置顶评论数据
	 * 
	 * @param commentTopJsonString
	 * @return
	 */
	private static ArrayList<Comment> getCommentTopDiscuss(String commentTopJsonString){
	    // topDiscuss must be an object holding a "list" array. Otherwise the exception reaches the
	    // caller's catch and stops that whole page.
	    com.alibaba.fastjson.JSONArray commentTopJsonArray = com.alibaba.fastjson.JSONObject.parseObject(commentTopJsonString).getJSONObject("topDiscuss").getJSONArray("list");
	    ArrayList<Comment> comments = (ArrayList<Comment>)com.alibaba.fastjson.JSONArray.parseArray(commentTopJsonArray.toJSONString(), Comment.class);
	    return comments;
	}
	
	/**
	 * 获取最热评论
	 * @param context
	 * @param articleId 新闻ID
	 * @param lastCommentId
	 * @param count
	 * @param type
	 * @return
	 */
	public static XDKBComment getHotCommentsXY5(Context context,int articleId, int lastCommentId, int count, int type) {
		try {
			// A fresh XDKBComment is returned even when no cache file exists, unlike
			// getHotComments, which returns null.
			XDKBComment comments = new XDKBComment();
			String fileName ="discussHot_articleId_"+articleId +"_lastCommentId_"+lastCommentId+"_count_"+count+"_type_"+type;
			String folderName="FounderReader"+ File.separator+articleId;
			File file = FileUtils.getFile(context, folderName, fileName, FileUtils.getStorePlace());
			InputStream in = null;
			try {
				if (file.exists()) {
					in = new FileInputStream(file);
					String strComments=FileUtils.inputStreamToString(in);
					if(strComments!=null){
					    List<Comment> commentsList = JsonUtils.fromJson(strComments);
					    // The cast requires the parsed list to be an ArrayList. Otherwise the
					    // catch below leaves comments unset.
					    comments.setComments((ArrayList<Comment>) commentsList);
					}
				
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			return comments;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}
	
	
	
	/**
	 * 跟帖数
	 * @param commentServer 服务器地址
	 * @param articleId 文章ID
	 * @param lastCommentId
	 * @param count
	 * @param rowNumber
	 * @return 评论数
	 */
	public static int getCommentCountOfNews(String commentServer,
			int articleId, int lastCommentId,int count,int rowNumber){
		int commentCount = 0;
		InputStream in = null;
		try {
			StringBuilder serverUrlBuilder = new StringBuilder();
			// The endpoint name is appended directly to commentServer, so the server string must
			// already end with a path separator, e.g. giving
			// "…discussView?articleId=12&lastCommentId=0&rowNumber=1&count=20".
			serverUrlBuilder.append(commentServer)
							.append("discussView")
							.append("?")
							.append("articleId=")
							.append(articleId)
							.append("&")
							.append("lastCommentId=")
							.append(lastCommentId)
							.append("&")
							.append("rowNumber=")
							.append(rowNumber)
							.append("&")
							.append("count=")
							.append(count);
			URL url = new URL(serverUrlBuilder.toString());
			in = url.openStream();
			String strComment = FileUtils.inputStreamToString(in);
			if(!StringUtils.isBlank(strComment)){
				JSONObject json = new JSONObject(strComment);
				// Every failure also yields 0, so 0 does not tell an error apart from an article
				// with no comments.
				commentCount = json.optInt("totalCount", 0);
			}
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
		
		return commentCount;
	}
	
	
	/**
	 * 获取跟帖数量
	 * 
	 * @param commentServer
	 * @param articleId 文章ID
	 * @param type 
	 * @param source
	 * @return
	 */
	public static int getCommentCountOfNewsYX5(String commentServer,int articleId,  int type, int source){
		int commentCount = 0;
		InputStream in = null;
		try {
			StringBuilder serverUrlBuilder = new StringBuilder();
			serverUrlBuilder.append(commentServer)
							.append("discussCount")
							.append("?")
							.append("id=")
							.append(articleId)
							.append("&")
							.append("type=")
							.append(type)
							.append("&")
							.append("source=")
							.append(source);
			URL url = new URL(serverUrlBuilder.toString());
			in = url.openStream();
			String strComment = FileUtils.inputStreamToString(in);
			if(!StringUtils.isBlank(strComment)){
				JSONObject json = new JSONObject(strComment);
				// A missing "count" key yields 0, the same value any exception yields.
				commentCount = json.optInt("count", 0);
			}
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
		
		return commentCount;
		
	}
	/**
	 * 提交评论
	 * @param context
	 * @param strCommentServer
	 * @param commentitem
	 * @return
	 */
	public static String submitComment(Context context,
			   String strCommentServer, ArrayList<NameValuePair> commentitem) {
		String strCommentResult = null;
		try {
			// With a blank server or no parameters, no request is sent and null is returned. Any
			// exception returns "0" instead.
			if (!StringUtils.isBlank(strCommentServer) && commentitem != null && commentitem.size() > 0) {
				String strServerUrl = strCommentServer + "discuss";
				strCommentResult = new HttpUtils().httpPostList(strServerUrl,commentitem);
			}
		} catch (Exception e) {
			strCommentResult = "0";
		}
		
		return strCommentResult;
	}
	
	/**
	 * 提交论坛回复
	 * @param context
	 * @param strCommentServer
	 * @param commentitem
	 * @return
	 */
	public static String submitBBSReply(Context context,
			   String strCommentServer, ArrayList<NameValuePair> commentitem) {
		String strCommentResult = null;
		try {
			// Same contract as submitComment: null when skipped, "0" on exception.
			if (!StringUtils.isBlank(strCommentServer) && commentitem != null && commentitem.size() > 0) {
				String strServerUrl = strCommentServer + "forum";
				strCommentResult = new HttpUtils().httpPostList(strServerUrl,commentitem);
			}
		} catch (Exception e) {
			strCommentResult = "0";
		}
		
		return strCommentResult;
	}
	
	/**
	 * JSONArray to list<Map>
	 * @param strList
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getListByListString(Object strList) { 
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		try {
			if (StringUtils.isBlank(String.valueOf(strList))|| String.valueOf(strList)=="null") 
				return null;
			// The argument must be a JSONArray. Any other type throws and null is returned.
			JSONArray dataArray =(JSONArray) strList;
			int arraySize = dataArray.length();
			if (dataArray != null) {
				for (int i=0; i < arraySize; i++) { 
				    JSONObject jsonObj = new JSONObject(dataArray.get(i).toString());
					HashMap<String, String> dataMap = new HashMap<String, String>();
					Iterator iter = jsonObj.keys();
					while(iter.hasNext()){
						String key = iter.next().toString();
						// Every value is stored as its string form, so nested objects and arrays
						// become JSON text.
						String value = jsonObj.get(key).toString();
						dataMap.put(key, value);
					}
					// Objects with no keys are left out of the result.
					if (dataMap.size() > 0) {
						dataList.add(dataMap);
					}
				}
			}
		} catch (Exception e) {
			// Any parse failure discards the entries already collected and returns null.
			dataList = null;
		}
		return dataList;
	}
	
	
	
	/**
	 * 模板文件名变化或本地没有模板zip时下载模版
	 * 
	 * @param context
	 * @param type 0、新闻详情 1、天气详情
	 */
	public static int downClientTemplateByVersion(Context context,int appId,int siteId, int store,String url,int type){
		SharedPreferences sp = context.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		String oldName= sp.getString("templateName", "");
		// The template name is the last path segment of the URL, e.g. a URL ending in "/tpl_3.zip"
		// gives "tpl_3.zip". A download is attempted when this name differs from the stored one,
		// when the directory is missing, or when it holds no zip file.
		String newName=url.subSequence(url.lastIndexOf("/") + 1, url.length())+"";
		// -1 is returned when nothing was downloaded, because the name matched and a zip was
		// already present.
		int isDownFlag=-1;
		if(oldName.equals(newName)){
			String strDir = "";
			if(type==0){
				strDir = "localClientTemplate";
			}else if(type==1){
				strDir = "localWeatherTemplate";
			}
			File fileDir=FileUtils.getFile(context, "FounderReader", strDir, store);
			if(fileDir.exists()){
				File[]  fileList=fileDir.listFiles();
				int fileSize = fileList.length;
				boolean isDown=true;
				for (int i = 0; i < fileSize; i++) {
					File mFile = fileList[i];
					if (mFile.getName().toLowerCase().endsWith("zip")) {
						isDown=false;
						break;
					}
				}
				if(isDown){
					isDownFlag=downClientTemplate(context, url,store,type);
				}
			}else{
				isDownFlag=downClientTemplate(context, url,store,type);
			}
		}else{
			isDownFlag=downClientTemplate(context, url,store,type);
		}
		// The new name is stored only when the download returns 0, so a failed download is retried
		// on the next call.
		if(isDownFlag==0){
			sp.edit().putString("templateName", newName).commit();
		}
		return isDownFlag;
	}
	
	public static long getClientTemplateVersion(Context context,int appId,int siteId){
		ClientTemplateHelper oHepler = new ClientTemplateHelper(context);
		// The helper is opened and closed around each single query.
		oHepler.open();
		long iVersion = oHepler.select(appId, siteId);
		oHepler.close();
		return iVersion;
	}
	
	/**
	 * 模板版本数据库保存方法
	 * 
	 * @param context
	 * @param appId
	 * @param siteId
	 * @param version
	 */
	public static void upClientTemplateVersion(Context context, int appId, int siteId, long version){
		// updataOrCreate is called between open and close so that one version is kept per appId
		// and siteId pair.
		ClientTemplateHelper oHepler = new ClientTemplateHelper(context);
		oHepler.open();
		oHepler.updataOrCreate(appId, siteId, version);
		oHepler.close();
		
	}
	
	/**
	 * 下载客户端模板文件
	 * @param context
	 * @param strUrl
	 * @param store
	 * @param type
	 * @return 下载结果标志
	 */
	public static int downClientTemplate(Context context, String strUrl, int store,int type) {
		String strDir = "";
		String strFileName = "";
		int iDownFlag;
		if (!StringUtils.isBlank(strUrl)) {
			if(type==0){
				strDir = "localClientTemplate";
				strFileName = "localContentTemplate.zip";
			}else if(type==1){
				strDir = "localWeatherTemplate";
				strFileName = "localWeatherTemplate.zip";
			}
			File fileDir = FileUtils.getFile(context, "FounderReader", strDir,store);
			if (fileDir.exists()) {
				// The old template directory is deleted before the download starts, so a failed
				// download leaves no template on disk.
				FileUtils.deleteFiles(fileDir);
				fileDir.delete();
			}
			// The zip is saved under the same FounderReader directory that Unzip later reads for
			// this type.
			iDownFlag=downloader.downFile(context, strUrl, "FounderReader"+File.separator+strDir, strFileName,store);
		}else{
			iDownFlag = -1;
		}
		return iDownFlag;
	}
	
	
	/**
	 * 解压客户端模版zip的工具方法，并在缺少字体文件时拷贝字体
	 * @param context
	 * @param store
	 * @param type
	 * @param isFont
	 * */
	public static int Unzip(Context context,int store,int type,InputStream isFont) {
		int iFlag = -1;
		String strDir = "";
		String strFileName = "";
		if(type==0){
			strDir = "localClientTemplate";
			strFileName = "localContentTemplate.zip";
		}else if(type==1){
			strDir = "localWeatherTemplate";
			strFileName = "localWeatherTemplate.zip";
		}
		
		String fileFolder="FounderReader"+File.separator+strDir;
		String fontName="FZLTXHK-GBK_YS.ttf";
		File zipFile = FileUtils.getFile(context,fileFolder, strFileName,store);
		
		if (zipFile.exists()) {
			try {
				String fileSave=FileUtils.getFile(context, fileFolder, store).getAbsolutePath();
				Log.i("AAA","AAA----FontfileSave-path:"+fileSave);
				// Without a zip file, nothing is extracted and -1 is returned.
				iFlag = Descompress.upZipFile(zipFile,fileSave);
				String fontPath = fileSave + File.separator + fontName;
				
				File fontFile = new File(fontPath);
				// The font is copied from the stream only when the unzipped template did not
				// supply it.
				if(!fontFile.exists()&&fontFile.length()<=0){
					FileUtils.copyFile(isFont,fontFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iFlag;
	}
	/**
	 * 解压客户端模版zip的工具方法
	 * @param context
	 * @param store
	 * @param type
	 * */
	public static int Unzip(Context context,int store,int type) {
		int iFlag = -1;
		String strDir = "";
		String strFileName = "";
		if(type==0){
			strDir = "localClientTemplate";
			strFileName = "localContentTemplate.zip";
		}else if(type==1){
			strDir = "localWeatherTemplate";
			strFileName = "localWeatherTemplate.zip";
		}
		String fileFolder="FounderReader"+File.separator+strDir;
		File zipFile = FileUtils.getFile(context,fileFolder, strFileName,store);
		if (zipFile.exists()) {
			try {
				// The zip is extracted into the folder that contains it.
				String fileSave=FileUtils.getFile(context, fileFolder, store).getAbsolutePath();
				iFlag = Descompress.upZipFile(zipFile,fileSave);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iFlag;
	}

	/**
	 * 模版地址List
	 * 
	 * @param context
	 * @param store
	 * @return 模版地址列表
	 */
	public static ArrayList<String> getClientTemplate(Context context, int store) {
		ArrayList<String> clientTemplateList = new ArrayList<String>();
		
		AssetManager assets = context.getAssets();
		String[] files;
		try {
			// Only .html entries are kept, each prefixed with "/android_asset".
			files = assets.list("androidClientTemplate");
			for (String file : files) {
        	     if (file.endsWith(".html")) {
        	           File f = new File(file);
        	           clientTemplateList.add("/android_asset" + f.getAbsolutePath()); 
        	     }
        	}
		} catch (IOException e) {
			// On IOException the returned list is empty, not null.
			Log.i("tag", e.getMessage());
		}
		for(String str:clientTemplateList){
			System.out.println("clientTemplateList:Str:--->"+str);
		}
		return clientTemplateList;
	}
	
	
}
