package com.solravo.dzrb.zhsh.common;
import android.content.Context;
import android.util.Log;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.AppConfig;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.Config;
import com.founder.mobile.common.StringUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import javax.xml.parsers.SAXParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderHelper {
	
    private static SAXParser saxParser;
    private static PlistHandler handler;

	/**
	 * 读取本地栏目文件中的版本号
	 * @param context
	 * @param siteId
	 * @param attId
	 * @return 版本号，读取失败时为-1
	 */
	public static long getServiceColumnVer(Context context,int siteId,int attId){
		
		// Stays -1 when the file is missing, holds no usable "version", or anything throws while
		// reading or parsing.
		long version = -1;
		
		ArrayList<Column> columns = new ArrayList<Column>();
		JSONArray jsonArray =  new JSONArray();
		InputStream inputStream = null;
		
		// Same file name and folder as getColumns, so the version always describes the cached
		// column list that getColumns returns.
		String strFileName = ReaderHelper.getColumnFileName("getColumns", siteId, attId);
		String strFilePath = "FounderReader"+File.separator+attId;
		File file = FileUtils.getFile(context,strFilePath, strFileName, FileUtils.getStorePlace());
		try {
    		if(file.exists()){
    			
    			inputStream = new FileInputStream(file);
    			String strColumns = FileUtils.inputStreamToString(inputStream);
    			
    			System.out.println("getColumnsByAttId："+"strColumns==="+strColumns);
    			Log.i("ReaderHelper", "getColumnsByAttId："+"strColumns==="+strColumns);
    			if(strColumns!=null){
    				JSONObject jsonObject = new JSONObject(strColumns);
    				// The value goes through toString before parseLong, so a numeric or a quoted
    				// "version" both work; a non-numeric or missing value throws, is caught, and
    				// leaves -1.
    				version = Long.parseLong(jsonObject.get("version").toString());
    			}
    			
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		e.getMessage();
    	} finally{
    		// The stream is closed on every path; a failing close is ignored so it cannot replace
    		// the value being returned.
    		if(inputStream != null){
    			try {
					inputStream.close();
					inputStream = null;
				} catch (IOException e) {
				}
    		}
    		
    	}
		return version;
	}
	/**
	 * 获取栏目
	 * @param context
	 * @param siteId
	 * @param attId
	 * @return
	 */
	public static ArrayList<Column> getColumns(Context context,int siteId,int attId){
		
		ArrayList<Column> columns = new ArrayList<Column>();
		JSONArray jsonArray =  new JSONArray();
		InputStream inputStream = null;
		
		String strFileName = ReaderHelper.getColumnFileName("getColumns", siteId, attId);
		String strFilePath = "FounderReader"+File.separator+attId;
		File file = FileUtils.getFile(context,strFilePath, strFileName, FileUtils.getStorePlace());
		try {
    		if(file.exists()){
    			
    			inputStream = new FileInputStream(file);
    			String strColumns = FileUtils.inputStreamToString(inputStream);
    			if(strColumns!=null){
    				JSONObject jsonObject = new JSONObject(strColumns);
    				// If "columns" is absent or not an array, the exception is caught and an empty
    				// list is returned.
    				jsonArray = (JSONArray) jsonObject.get("columns");
    			}
    			int length = 0;
    			if(jsonArray!=null){
    				length = jsonArray.length();
    			}
    			if(length!=0){
    				for (int i = 0; i < length; i++) {
    					// An element that is not an object throws mid-loop, and the columns
    					// already added are still returned.
    					JSONObject object = (JSONObject) jsonArray.get(i);
    					Column column = new Column();
    					column.setColumnID(object.optInt("columnId"));
    					column.setColumnName(object.optString("columnName"));
    					// Missing icon, type or style fall back to "" and 0 so later code gets no
    					// null or unset values.
    					column.setColumnImgUrl(object.optString("phoneIcon",""));
    					column.setColumnType(object.optInt("columnType",0));
    					column.setColumnStyle(object.optInt("columnStyle", 0));
    					columns.add(column);
    				}
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally{
    		if(inputStream != null){
    			try {
					inputStream.close();
					inputStream = null;
				} catch (IOException e) {
				}
    		}
    		
    	}
    	return columns;
	}
	
	/**
	 * 解析本地广告配置plist文件
	 * @param context
	 * @return
	 */
	public static synchronized ArrayList getAdConfig(Context context) {
		ArrayList<HashMap<String, String>> adList = null;
    	InputStream inputStream = null;
		String strFileName = "ycwbAd.plist";
		String strFilePath = "FounderReader";
		File file = FileUtils.getFile(context,strFilePath, strFileName, FileUtils.getStorePlace());
    	try {
    		if(file.exists()){
    			inputStream = new FileInputStream(file);
    			saxParser.parse(inputStream, handler);
    			// Still null when the file is missing or parsing throws.
    			adList = (ArrayList) handler.getArrayResult();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally{
    		if(inputStream != null){
    			try {
					inputStream.close();
					inputStream = null;
				} catch (IOException e) {
				}
    		}
    	}
		return adList;
	}

	/**
	 * 获取全局接口配置信息
	 * @param context
	 * @param storePlace
	 * @return
	 */
	public static Config getGlobalInterface(Context context,int storePlace){
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		Config config = null;
		InputStream inputStream = null;
		String strFileName = "localInterfaceServer.cfg";
		String strFilePath = "FounderReader";
		File file = FileUtils.getFile(context,strFilePath, strFileName,storePlace);
		try {
    		if(file.exists()){
    			inputStream = new FileInputStream(file);
    			String strHashMap = FileUtils.inputStreamToString(inputStream);
    			if(strHashMap!=null){
    				JSONObject jsonObject = new JSONObject(strHashMap);
    				Iterator<?> iterator = jsonObject.keys();
    				while(iterator.hasNext()){
    					String key = iterator.next().toString();
    					// Every value is stored as its toString, so nested objects or arrays
    					// arrive as JSON text.
    					String value = jsonObject.get(key).toString();
    					hashMap.put(key, value);
    				}
    			}
    		}
    		
    		// The map is never null; config stays null only when the file is missing or holds no
    		// keys.
    		if(hashMap!=null && hashMap.size() > 0){
    			config = new Config();
    			config.setCmsInterface(MapUtils.getString(hashMap,"cmsServer"));
    			config.setCommentInterface(MapUtils.getString(hashMap,"commentServer"));
    			config.setDisclosureInterface(MapUtils.getString(hashMap,"disclosureServer"));
    			config.setVoteInterface(MapUtils.getString(hashMap,"voteServer"));
    			config.setUploadInterface(MapUtils.getString(hashMap,"uploadServer"));
    			config.setWeatherServerInterface(MapUtils.getString(hashMap,"weatherServer"));
    			config.setFileServerInterface(MapUtils.getString(hashMap,"fileServer"));
    			config.setConfingInterface(MapUtils.getString(hashMap,"appConfigServer"));
    			config.setOriginalstyleServerInterface(MapUtils.getString(hashMap,"originalstyleServer"));
    			config.setRegistServerInterface(MapUtils.getString(hashMap,"registServer"));
    			config.setNewOriginalstyleServer(MapUtils.getString(hashMap,"newOriginalstyleServer"));
    			config.setAndroidPushServer(MapUtils.getString(hashMap,"androidPushServer"));
    			config.setActivityServer(MapUtils.getString(hashMap,"activityServer"));
    			config.setUploadForArticleServer(MapUtils.getString(hashMap,"uploadForArticleServer"));
    		}
    	} catch (Exception e) {
    		e.getMessage();
    	} finally{
    		if(inputStream != null){
    			try {
					inputStream.close();
					inputStream = null;
				} catch (IOException e) {
					
				}
    		}
    	}
    	return config;
	}
	
	/**
	 * 获取APP配置文件
	 * @param context
	 * @param strServer
	 * @param appId
	 * @param storePlace
	 * @return
	 */
	public static AppConfig getAppConfigFile(Context context,String strServer,String appId,int storePlace){
		
		AppConfig appConfig = null;
		HashMap<String, Object> appConfigHashMap = new HashMap<String, Object>();
		String strFileName = "getConfig"+"_"+appId;
		InputStream inputStream = null;
		String strFileNameNew = "localInterfaceServer.cfg";
		String strFilePath = "FounderReader";
		// Reads the same localInterfaceServer.cfg that getGlobalInterface reads, not a file named
		// after appId.
		File file = FileUtils.getFile(context,strFilePath, strFileNameNew,storePlace);
		try {
    		if(file.exists()){
    			inputStream = new FileInputStream(file);
    			String strHashMap = FileUtils.inputStreamToString(inputStream);
    			if(strHashMap!=null){
    				JSONObject jsonObject = new JSONObject(strHashMap);
    				Iterator<?> iterator = jsonObject.keys();
    				while(iterator.hasNext()){
    					String key = iterator.next().toString();
    					// Raw values are kept here, unlike getGlobalInterface, so array entries
    					// reach getListByListString as JSON rather than as text.
    					Object value = jsonObject.get(key);
    					appConfigHashMap.put(key, value);
    				}
    			}
    			
    			if(appConfigHashMap!=null && appConfigHashMap.size() > 0){
    				appConfig = new AppConfig();
    				// appConfig already exists here, so if "siteId" is missing or not an integer
    				// the exception skips every later setter and an empty AppConfig is returned,
    				// not null.
    				appConfig.setSiteId(Integer.parseInt(MapUtils.getString(appConfigHashMap,"siteId")));
    				appConfig.setSiteName(MapUtils.getString(appConfigHashMap,"siteName"));
    				appConfig.setCustomerId(MapUtils.getString(appConfigHashMap,"customerId"));
    				appConfig.setLastestVersion(MapUtils.getString(appConfigHashMap,"appVersion"));
    				appConfig.setLastestVersionUrl(MapUtils.getString(appConfigHashMap,"appDownloadUrl"));
    				appConfig.setAboutServerAddress(MapUtils.getString(appConfigHashMap,"aboutServerAddress"));
    				appConfig.setContentTemplateAddress(MapUtils.getString(appConfigHashMap, "contentTemplate"));
    				appConfig.setWeatherTemplateAddress(MapUtils.getString(appConfigHashMap, "weatherTemplate"));
    				appConfig.setWeiboServerAddress(ReaderHelper.getListByListString(appConfigHashMap.get("weiboServerAddress")));
    				appConfig.setWebsiteLinks(ReaderHelper.getListByListString(appConfigHashMap.get("websiteLinks")));
    				appConfig.setAdConfigAddress(MapUtils.getString(appConfigHashMap,"advertServerAddress"));
    				appConfig.setWeatherForeast(MapUtils.getString(appConfigHashMap,"weatherURL"));
    				appConfig.setDisclosureBackImage(MapUtils.getString(appConfigHashMap,"NewsClueBackImage"));
    				appConfig.setDisclosurePhone(MapUtils.getString(appConfigHashMap,"NewsCluePhone"));
    				appConfig.setWebColumnRelation(MapUtils.getString(appConfigHashMap,"WebColumnRelation"));
    			}
    		}
    		
    		
    	} catch (Exception e) {
    		e.getMessage();
    	} finally{
    		if(inputStream != null){
    			try {
					inputStream.close();
					inputStream = null;
				} catch (IOException e) {
					
				}
    		}
    		
    	}
    	return appConfig;
	}
	
	
	/**
	 * 获取文章列表
	 * @param context
	 * @param columnid
	 * @param lastfileid
	 * @param filenum
	 * @param storePlace
	 * @param attId
	 * @return
	 */
    public static HashMap<String,Object> getColumnAtricalsMap(Context context,int columnid,int lastfileid,int filenum,int storePlace,int attId) {
        HashMap<String,Object> articalsMap = new HashMap<String,Object>();
        InputStream inputStream = null;
        String strFileName = ReaderHelper.getColumnName("getArticles", columnid, lastfileid, filenum);
		String strFilePath = "FounderReader"+File.separator+attId;
		File file = FileUtils.getFile(context,strFilePath, strFileName, storePlace);
		try {
    		if(file.exists()){
    			inputStream = new FileInputStream(file);
    			String strColumnArticals = FileUtils.inputStreamToString(inputStream);
    			// The plain text check lets a file with no "list" key skip JSON parsing, and the
    			// method then returns an empty map.
    			if (!StringUtils.isBlank(strColumnArticals) && strColumnArticals.contains("list")) {
    				JSONObject jsonObject = (JSONObject) new JSONObject(strColumnArticals);
    				String articals = jsonObject.getString("list");
    				if (!StringUtils.isBlank(articals)) {
    					// "version" is always "0" for cached lists, and "recommendCount" is kept
    					// as a string, "0" when "num" is absent.
    					articalsMap.put("version", "0");
    					if(jsonObject.has("hasMore")){
    						// Without "hasMore" the list is treated as complete.
    						articalsMap.put("hasMore", jsonObject.getBoolean("hasMore"));
    					}else{
    						articalsMap.put("hasMore", false);
    					}
    					articalsMap.put("articles", articals);
    					if(jsonObject.has("num")){
    						articalsMap.put("recommendCount", jsonObject.getString("num"));
    					}else{
    						articalsMap.put("recommendCount", "0");
    					}
    				}
    				HashSet<Integer> docList = new HashSet<Integer>();
					if(jsonObject.has("docList")){
						JSONArray docArray = jsonObject.getJSONArray("docList");
						for(int i=0; i<docArray.length(); i++){
							docList.add(docArray.getInt(i));
						}
					}
					((ReaderApplication)(context.getApplicationContext())).fupinPriseList = docList;
    				
    				
    			}
    		}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally{
    		if(inputStream != null){
    			try {
					inputStream.close();
					inputStream = null;
				} catch (IOException e) {
					
				}
    		}
    		
    	}
        
        // Empty when the file is missing, has no non-blank "list", or parsing fails.
        return articalsMap;
    }
	
	/**
	 * 获取热门文章列表
	 * @param context
	 * @param columnid
	 * @param lastfileid
	 * @param filenum
	 * @param storePlace
	 * @param attId
	 * @return
	 */
    public static HashMap<String,Object> getHotColumnAtricalsMap(Context context,int columnid,int lastfileid,int filenum,int storePlace,int attId) {
        HashMap<String,Object> articalsMap = new HashMap<String,Object>();
        InputStream inputStream = null;
        String strFileName = ReaderHelper.getColumnName("articleHot", columnid, lastfileid, filenum);
		String strFilePath = "FounderReader"+File.separator+attId;
		File file = FileUtils.getFile(context,strFilePath, strFileName, storePlace);
		try {
    		if(file.exists()){
    			inputStream = new FileInputStream(file);
    			String strColumnArticals = FileUtils.inputStreamToString(inputStream);
    			if (!StringUtils.isBlank(strColumnArticals) && strColumnArticals.contains("list")) {
    				JSONObject jsonObject = (JSONObject) new JSONObject(strColumnArticals);
    				String articals = jsonObject.getString("list");
    				if (!StringUtils.isBlank(articals)) {
    					articalsMap.put("version", "0");
    					// The hot list is read as one page, so "hasMore" is always false and no
    					// count is stored.
    					articalsMap.put("hasMore", false);
    					articalsMap.put("articles", articals);
    				}
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally{
    		if(inputStream != null){
    			try {
					inputStream.close();
					inputStream = null;
				} catch (IOException e) {
					
				}
    		}
    	}
        
        return articalsMap;
    }
	
}
