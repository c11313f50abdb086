package com.solravo.dzrb.zhsh.common;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.Column;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderHelper {
	private static HttpDownloader downloader = new HttpDownloader();

	/**
	 * 栏目详情文件生成
	 */
	public static int columnTextFilesDocGenerate(Context context, String pubServer, int columnid, long version, int lastfileid, int rowNumber, int filenum, int attId,
			Account account,Column column) {

		String columnFileUrl = pubServer + "getArticles";
		StringBuffer urlSB = new StringBuffer();

		urlSB.append(columnFileUrl).append("?columnId=").append(columnid).append("&version=").append(version).append("&lastFileId=").append(lastfileid).append("&count=").append(filenum)
				.append("&rowNumber=").append(rowNumber).append("&adv=1");

		if (account != null) {
			urlSB.append("&userId=").append(account.getUserId());
		}
		
		if(column != null){
			urlSB.append("&columnStyle=").append(column.getColumnStyle());
		}
		
		Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);	
		String fileName = getColumnName("getArticles", columnid, lastfileid, filenum);
		String folderName = "FounderReader" + File.separator + attId;
		Log.i("AAA", "AAA:urlSB:" + urlSB);
		return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace(),null,null,true);
	}

	
	
	/**
	 * 热门栏目稿件
	 */
	public static int hotColumnTextFilesDocGenerate(Context context, String pubServer, int columnid, int siteID, int lastfileid, int rowNumber, int filenum, int attId) {
		String columnFileUrl = pubServer + "articleHot";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl).append("?siteID=").append(siteID).append("&lastFileId=").append(lastfileid).append("&rowNumber=").append(rowNumber).append("&type=1");
		Log.i("ReaderHelper", "获取热门栏目稿件urlSB===" + urlSB);
		
		String fileName = getColumnName("articleHot", columnid, lastfileid, filenum);
		String folderName = "FounderReader" + File.separator + attId;
		Log.i("AAA", "AAA:urlSB:" + urlSB);
		return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace(),null,null,true);
	}
	
	/**
	 * 获取后几页栏目文件
	 */
	public static ArrayList<HashMap<String, String>> getColumnArticleMore(Context context, String pubServer, int columnid, long version, int lastfileid, int rowNumber, int filenum, int attId) {

		String columnFileUrl = pubServer + "getArticles";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl).append("?columnId=").append(columnid).append("&version=").append(version).append("&lastFileId=").append(lastfileid).append("&count=").append(filenum)
				.append("&rowNumber=").append(rowNumber).append("&adv=1");
		
		ArrayList<HashMap<String, String>> columnList = null;
		HashMap<String, String> columnsMap = null;
		try {

			InputStream in = downloader.getInputStreamFromUrl(urlSB.toString());

			if (in != null) {
				byte[] buffer1 = FileUtils.toBytes(in);
				if (buffer1 != null) {

					String tempStr = new String(buffer1, "UTF-8").trim();

					if (!StringUtils.isBlank(tempStr) && tempStr.contains("list")) {
						JSONObject jsonObjTemp = new JSONObject(tempStr);
						String articles = jsonObjTemp.getString("list");

						if (!StringUtils.isBlank(articles)) {

							JSONArray docsList = new JSONArray(articles);
							columnList = new ArrayList<HashMap<String, String>>();
							
							int listSize = docsList.length();
							if (docsList != null && listSize > 0) {
								for (int i = 0; i < listSize; i++) {
									JSONObject jsonObj = new JSONObject(docsList.get(i).toString());
									columnsMap = new HashMap<String, String>();

									Iterator iter = jsonObj.keys();
									while (iter.hasNext()) {
										String key = iter.next().toString();

										String value = jsonObj.get(key).toString();

										columnsMap.put(key, value);

									}

									if (columnsMap.size() > 0) {

										columnList.add(columnsMap);
									}

								}
							}

						}
					}
				}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		
		return columnList;
	}
	

	/**
	 * 热门栏目检测效果
	 */
	 public static ArrayList<HashMap<String, String>> getHotColumnArticleMore(Context context, String pubServer, int columnid, int siteID, int lastfileid, int rowNumber, int filenum, int attId) {
			
			String columnFileUrl = pubServer + "articleHot";
			StringBuffer urlSB = new StringBuffer();
			urlSB.append(columnFileUrl).append("?siteID=").append(siteID).append("&lastFileId=").append(lastfileid).append("&rowNumber=").append(rowNumber).append("&type=1");
			Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);
			ArrayList<HashMap<String, String>> columnList = null;
			HashMap<String, String> columnsMap = null;
			try {

				InputStream in = downloader.getInputStreamFromUrl(urlSB.toString());

				if (in != null) {
					byte[] buffer1 = FileUtils.toBytes(in);
					if (buffer1 != null) {

						String tempStr = new String(buffer1, "UTF-8").trim();

						if (!StringUtils.isBlank(tempStr) && tempStr.contains("list")) {
							JSONObject jsonObjTemp = new JSONObject(tempStr);
							String articles = jsonObjTemp.getString("list");

							if (!StringUtils.isBlank(articles)) { 

								JSONArray docsList = new JSONArray(articles);
								columnList = new ArrayList<HashMap<String, String>>();
								
								int listSize = docsList.length();
								if (docsList != null && listSize > 0) {
									for (int i = 0; i < listSize; i++) {
										JSONObject jsonObj = new JSONObject(docsList.get(i).toString());
										
										columnsMap = new HashMap<String, String>();

										Iterator iter = jsonObj.keys();
										while (iter.hasNext()) {
											String key = iter.next().toString();

											String value = jsonObj.get(key).toString();

											columnsMap.put(key, value);

										}

										if (columnsMap.size() > 0) {

											columnList.add(columnsMap);
										}

									}
								}

							}
						}
					}
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}
			
			return columnList;
		}
	 
	/**
	 * 获取头条最新文章列表
	 */
	public static int generateHeaderArtilceList(Context context, String pubServer, int start, int count, int attId) {
		
		String columnFileUrl = pubServer + "leaderView";
		StringBuffer urlSB = new StringBuffer();

		urlSB.append(columnFileUrl).append("?start=").append(start).append("&count=").append(count);

		Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);
		String fileName = getColumnName("leaderView", attId, start, count);
		String folderName = "FounderReader" + File.separator + attId;
		Log.i("AAA", "AAA:urlSB:" + urlSB);
		return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace(),null,null,true);
	}
	
	/**
	 * 获取头条最新文章列表
	 * 参数含最新的lastfileId参数
	 */
	public static int generateHeaderArtilceListForLastFieldId(Context context, String pubServer, int start, int count, int attId, int  lastFieldId) {
		
		String columnFileUrl = pubServer + "leaderView";
		StringBuffer urlSB = new StringBuffer();

		urlSB.append(columnFileUrl).append("?start=").append(start).append("&count=").append(count).append("&lastFileId=").append(lastFieldId);

		Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);
		String fileName = getColumnName("leaderView", attId, start, count);
		String folderName = "FounderReader" + File.separator + attId;
		Log.i("AAA", "AAA:urlSB:" + urlSB);
		return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace(),null,null,true);
	}
	
	/**
	 * 栏目详情文件生成
	 */
	public static int columnTextFilesDocGenerate(Context context, String pubServer, int columnid, long version, int lastfileid, int rowNumber, int filenum, int attId,String userName,String passWord,String appId,String groupId) {
		String columnFileUrl = pubServer + "getArticles";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl).append("?columnId=").append(columnid).append("&version=").append(version).append("&lastFileId=").append(lastfileid).append("&count=").append(filenum).append("&rowNumber=").append(rowNumber)
		.append("&userName=").append(userName).append("&password=").append(passWord).append("&appId=").append(appId).append("&groupId=").append(groupId);
		// 日志中隐藏密码
		String logUrl = urlSB.toString().replace("&password=" + passWord, "&password=***");
		System.out.println("^^^^^^^^^^^^^^^^^"+logUrl);
		Log.i("AAA", "AAA-columnTextFilesDocGenerate:" + logUrl);
		String fileName = getColumnName("getArticles", columnid, lastfileid, filenum);
		String folderName = "FounderReader" + File.separator + attId;
		return downloader.downFile2(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace());
	}

	/**
	 * 栏目稿件详情文件生成-私有云
	 */
	public static int topArticlesTextFilesDocGenerate(Context context, String pubServer, int columnid, long version, int lastfileid, int rowNumber, int filenum, int attId) {
		String columnFileUrl = pubServer + "getTopArticles";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl).append("?columnId=").append(columnid).append("&version=").append(version).append("&lastFileId=").append(lastfileid).append("&count=").append(filenum).append("&rowNumber=").append(rowNumber);

		String fileName = getColumnName("getTopArticles", columnid, lastfileid, filenum);
		String folderName = "FounderReader" + File.separator + attId;
		return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace());
	}

	/**
	 * 协议文件
	 */
	public static void aboutFileGenerate(Context context, String fileUrl) {
		downloader.downFile(context, fileUrl, "FounderReader", "about.htm", FileUtils.getStorePlace());
	}

	/**
	 * 全局接口服务配置文件
	 */
	public static void globalInterfaceServerConfig(Context context, String globalServer, int store) {
		String strFileUrl = globalServer;
		downloader.downFile(context, strFileUrl, "FounderReader", "localInterfaceServer.cfg", store);
	}

	/**
	 * 获取应用配置文件
	 */
	public static void getAppConfig(Context context, String appId, int store) {
		String strFileUrl = context.getString(R.string.app_global_address) + "getConfig?appID=" +  appId;
		Log.i("ReaderHelper", "ReaderHelper-getAppConfig-"+strFileUrl);
		downloader.downFile(context, strFileUrl, "FounderReader", "localInterfaceServer.cfg", store,strFileUrl,null,true);
	}
	
	
	
	
	/**
	 * 下载appconfig文件
	 */
	public static void downAppConfigFile(Context context, String appConfig, String appId, int store) {
		String fileUrl = appConfig + "getConfig?appId=" + appId;
		String strFileName = "getConfig_" + appId;
		downloader.downFile(context, fileUrl, "FounderReader", strFileName, store);
	}

	/**
	 * 广告配置信息文件请求
	 */
	public static void downAdConfigFile(Context context, String adConfigAddress, int store) {
		if (!StringUtils.isBlank(adConfigAddress)) {
			String strFileName = "ycwbAd.plist";
			downloader.downFile(context, adConfigAddress, "FounderReader", strFileName, store);
		}
	}

	/**
	 * 网络检查：飞行模式和网络断开检查
	 */
	public static void netWorkCheck(Context context) {
		if (InfoHelper.isAirPlaneMode(context)) {
			Toast.makeText(context, context.getString(R.string.network_airplane), Toast.LENGTH_LONG).show();
		} else if (!InfoHelper.checkNetWork(context)) {
			Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 附图
	 */
	public static boolean subBLInfo2(String baoliaoServer, String upLoadServer, ArrayList<NameValuePair> baoliaoInfoMap, String filePath, Bitmap bitmap, String fileName, String upFlag) {

		Map<String, String> result = new HashMap<String, String>();
		boolean isResult = false;
		if (!baoliaoInfoMap.isEmpty()) {
			ArrayList<HashMap<String, String>> otherFlag = new ArrayList<HashMap<String, String>>();
			HttpUtils httpUtils = new HttpUtils();
			if (StringUtils.isBlank(filePath) && bitmap == null) {
				if (baoliaoInfoMap != null) {
					baoliaoInfoMap.add(new BasicNameValuePair("attachmentURLS", ""));
					String disServer = baoliaoServer + "informInfo";

					result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
				} else {

					result.put("success", "false");
				}

			} else {
				// 带附件的上传
				otherFlag = postBLOthers2(upLoadServer, filePath, bitmap, fileName, upFlag);

				if (otherFlag == null) {
					result.put("success", "false");

				} else {

					if (baoliaoInfoMap != null) {
						String imageUrl = otherFlag.get(0).get("url").toString();
						baoliaoInfoMap.add(new BasicNameValuePair("attachmentURLS", imageUrl));
						String disServer = baoliaoServer + "informInfo";
						result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
					} else {

						result.put("success", "false");
					}

				}
			}
		}
		if (result.size() > 0 && result.containsKey("success") && "true".equals(result.get("success"))) {
			isResult = true;
		}

		return isResult;

	}

	/**
	 * 附图
	 */
	public static boolean subBLInfo(String baoliaoServer, String upLoadServer, ArrayList<NameValuePair> baoliaoInfoMap, String filePath, Bitmap bitmap, String fileName, String upFlag) {

		Map<String, String> result = new HashMap<String, String>();
		boolean isResult = false;
		if (!baoliaoInfoMap.isEmpty()) {
			ArrayList<HashMap<String, String>> otherFlag = new ArrayList<HashMap<String, String>>();
			HttpUtils httpUtils = new HttpUtils();
			if (StringUtils.isBlank(filePath) && bitmap == null) {
				if (baoliaoInfoMap != null) {
					baoliaoInfoMap.add(new BasicNameValuePair("attachmentURLS", ""));
					String disServer = baoliaoServer + "informInfo";

					result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
				} else {

					result.put("success", "false");
				}

			} else {
				otherFlag = postBLOthers(upLoadServer, filePath, bitmap, fileName, upFlag);// 带附件的上传

				if (otherFlag == null) {
					result.put("success", "false");

				} else {

					if (baoliaoInfoMap != null) {
						String imageUrl = otherFlag.get(0).get("url").toString();
						baoliaoInfoMap.add(new BasicNameValuePair("attachmentURLS", imageUrl));
						String disServer = baoliaoServer + "informInfo";
						result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
					} else {

						result.put("success", "false");
					}

				}
			}
		}
		if (result.size() > 0 && result.containsKey("success") && "true".equals(result.get("success"))) {
			isResult = true;
		}

		return isResult;

	}

	/**
	 * 多图
	 */
	public static boolean subBLInfo3(String baoliaoServer, String upLoadServer, ArrayList<NameValuePair> baoliaoInfoMap, ArrayList<String> filePath, ArrayList<String> fileName, String upFlag) {
		Map<String, String> result = new HashMap<String, String>();
		boolean isResult = false;
		if (!baoliaoInfoMap.isEmpty()) {
			ArrayList<HashMap<String, String>> otherFlag = new ArrayList<HashMap<String, String>>();
			HttpUtils httpUtils = new HttpUtils();
			if (filePath != null && filePath.size() > 0) {
				otherFlag = postBLOthers3Resize(upLoadServer, filePath, fileName, upFlag, 1024);// 带附件的上传

				if (otherFlag == null) {
					result.put("success", "false");
				} else {

					if (baoliaoInfoMap != null) {

						for (int i = 0; i < otherFlag.size(); i++) {
							String imageUrl = otherFlag.get(i).get("url").toString();
							baoliaoInfoMap.add(new BasicNameValuePair("attachmentURLS", imageUrl));
						}

						String disServer = baoliaoServer + "informInfo";
						result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
					} else {
						result.put("success", "false");
					}
				}
			} else {
				if (baoliaoInfoMap != null) {
					baoliaoInfoMap.add(new BasicNameValuePair("attachmentURLS", ""));
					String disServer = baoliaoServer + "informInfo";

					result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
				} else {

					result.put("success", "false");
				}

			}
		}
		if (result.size() > 0 && result.containsKey("success") && "true".equals(result.get("success"))) {
			isResult = true;
		}
		return isResult;
	}

	/**
	 * 多图
	 */
	public static boolean subBLInfo3(String fileType, Handler upateHandle, String baoliaoServer, String upLoadServer, ArrayList<NameValuePair> baoliaoInfoMap, ArrayList<String> filePath, ArrayList<String> fileName, String upFlag,
			String siteId, String interfaceMethodName) {
		Map<String, String> result = new HashMap<String, String>();

		boolean isResult = false;
		if (interfaceMethodName == null) {
			interfaceMethodName = "informInfo";
		}
		if (!baoliaoInfoMap.isEmpty()) {
			ArrayList<HashMap<String, String>> otherFlag = new ArrayList<HashMap<String, String>>();
			HttpUtils httpUtils = new HttpUtils();

			otherFlag.clear();
			if (filePath != null && filePath.size() > 0) {
				if (fileType.equals("picture")) {
					otherFlag = postBLOthers3Resize(fileType, upateHandle, baoliaoServer, filePath, fileName, upFlag, siteId, 1024);// 带附件的上传
				} else if (fileType.equals("video")) {
					File file = new File(filePath.get(0));
					if (file.exists()) {
						Log.i("AAA", "otherFlag----0:");
						otherFlag = httpUtils.httpPostVideo(fileType, upateHandle, baoliaoServer, "upload", upFlag, siteId, filePath, fileName);// 带附件的上传
					}
				}

				Log.i("AAA", "otherFlag:" + otherFlag);

				if (otherFlag == null) {
					result.put("success", "false");
				} else {

					if (baoliaoInfoMap != null) {

						for (int i = 0; i < otherFlag.size(); i++) {
							String imageUrl = otherFlag.get(i).get("url").toString();
							baoliaoInfoMap.add(new BasicNameValuePair("imgUrl", imageUrl));
						}

						String disServer = baoliaoServer + interfaceMethodName;
						result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
					} else {
						result.put("success", "false");
					}
				}
			} else {
				if (baoliaoInfoMap != null) {
					if (StringUtils.isBlank(baoliaoServer)) {
						baoliaoServer = ReaderApplication.getInstace().getString(R.string.app_global_address);
					}
					String disServer = baoliaoServer + interfaceMethodName;
					result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
				} else {

					result.put("success", "false");
				}

			}
		}
		if (result.size() > 0 && result.containsKey("success") && "true".equals(result.get("success"))) {
			isResult = true;
		}
		return isResult;
	}

	/**
	 * 多图
	 */
	public static boolean subBLInfo3(String baoliaoServer, String upLoadServer, ArrayList<NameValuePair> baoliaoInfoMap, ArrayList<String> filePath, ArrayList<String> fileName, String upFlag, String siteId,
			String interfaceMethodName) {
		Map<String, String> result = new HashMap<String, String>();

		boolean isResult = false;
		if (interfaceMethodName == null) {
			interfaceMethodName = "informInfo";
		}

		if (!baoliaoInfoMap.isEmpty()) {
			ArrayList<HashMap<String, String>> otherFlag = new ArrayList<HashMap<String, String>>();
			HttpUtils httpUtils = new HttpUtils();

			if (filePath != null && filePath.size() > 0) {
				otherFlag = postBLOthers3Resize(upLoadServer, filePath, fileName, upFlag, siteId, 1024);// 带附件的上传

				if (otherFlag == null) {
					result.put("success", "false");
				} else {

					if (baoliaoInfoMap != null) {

						for (int i = 0; i < otherFlag.size(); i++) {
							String imageUrl = otherFlag.get(i).get("url").toString();
							baoliaoInfoMap.add(new BasicNameValuePair("attachmentURLS", imageUrl));
						}

						String disServer = baoliaoServer + interfaceMethodName;
						result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
					} else {
						result.put("success", "false");
					}
				}
			} else {
				if (baoliaoInfoMap != null) {
					String disServer = baoliaoServer + interfaceMethodName;

					result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
				} else {
					result.put("success", "false");
				}

			}
		}
		if (result.size() > 0 && result.containsKey("success") && "true".equals(result.get("success"))) {
			isResult = true;
		}
		return isResult;
	}
}
