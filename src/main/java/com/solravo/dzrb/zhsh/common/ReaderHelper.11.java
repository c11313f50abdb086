package com.solravo.dzrb.zhsh.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.MyForum;
import com.solravo.dzrb.zhsh.bean.TopicBean;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * app接口访问工具类
 * 
 */
public class ReaderHelper {
	/**
	 * One downloader instance is shared by every download method in this class.
	 */
	private static HttpDownloader downloader = new HttpDownloader();

	/**
	 * Reads the appraisal cache saved as "<userId>_myAppraisal.txt" in the given store place. A
	 * missing file, unreadable file or bad JSON gives an empty map, so callers must not assume the
	 * keys exist.
	 */
	public static HashMap<String, Object> getmemberCenterMyAppraisalMap(
			Context context, final String userId, final int storePlace) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		String fileName = "";
		String folderName = "";
		fileName = userId + "_myAppraisal.txt";
		folderName = "FounderReader" + File.separator + "MyAppraisalData";

		File file = FileUtils.getFile(context, folderName, fileName, storePlace);

		InputStream in = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strColumnArticals = FileUtils.inputStreamToString(in);
				if (strColumnArticals != null) {
					JSONObject jsonObj = new JSONObject(strColumnArticals);
					map.put("errorInfo", jsonObj.optString("errorInfo"));
					map.put("success", jsonObj.optBoolean("success", false));
					map.put("hasMore", jsonObj.optBoolean("hasMore", false));
					// Unlike readBBSDocList, "articles" holds the parsed JSON value here, or null
					// when the key is absent, not the raw text.
					map.put("articles", jsonObj.opt("articles"));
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

		return map;
	}

    //通过String 构造 会员中心 MyAppraisal
    public static HashMap<String, Object> getmemberCenterMyAppraisalMapFromString(
            Context context, final String data) {

        HashMap<String, Object> map = new HashMap<String, Object>();

        InputStream in = null;
        try {

            if(data!=null)
            {
                JSONObject jsonObj = new JSONObject(data);
                map.put("errorInfo", jsonObj.optString("errorInfo"));
                map.put("success", jsonObj.optBoolean("success", false));
                map.put("hasMore", jsonObj.optBoolean("hasMore", false));
                map.put("articles", jsonObj.opt("articles"));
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

        return map;
    }

	// 课程分类document
	public static int topicDocGenerate(Activity context) {

		String fileName = "";
		String folderName = "";
		// This name and folder must match getTopicList, which reads the file back.
		fileName = "topic";
		folderName = "FounderReader";

		// The list is requested with a fixed count of 100.
		String columnsUrl = ReaderApplication.getInstace().pubServer + "topic";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnsUrl).append("?count=100");

		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace());
	}

	/**
	 * 获取课程document
	 * **/
	public static int getMyTopicDocGenerate(Activity context, final String userId,
			final int start) {

		String fileName = "";
		String folderName = "";
		// The file name holds neither userId nor start, so every page and user is saved under the
		// one name "myTopic". getMyTopicList reads whichever download was made last.
		fileName = "myTopic";
		folderName = "FounderReader";

		String columnsUrl = ReaderApplication.getInstace().pubServer
				+ "myTopic";
		StringBuffer urlSB = new StringBuffer();
		// userId is appended as given, without URL encoding.
		urlSB.append(columnsUrl).append("?id=" + userId)
				.append("&start=" + start).append("&count=20");

		Log.i("AAA", "AAA---getmytopic:" + urlSB.toString());

		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace());
	}

	// 课程分类document读取
	public static List<TopicBean> getTopicList(Activity context) {
		List<TopicBean> listResult = new ArrayList<TopicBean>();

		String fileName = "";
		String folderName = "";
		fileName = "topic";
		folderName = "FounderReader";
		File file = FileUtils
				.getFile(context, folderName, fileName,
						FileUtils.getStorePlace());

		InputStream in = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strColumnArticals = FileUtils.inputStreamToString(in);
				Log.i("AAA", "AAA->strColumnArticals:" + strColumnArticals);
				// A missing "list" key throws and is caught, so the method returns the empty list.
				JSONObject js = new JSONObject(strColumnArticals);
				JSONArray jap = js.getJSONArray("list");
				String ClassA = jap.toString();
				// listResult is replaced only after parsing succeeds. Any earlier failure leaves
				// the empty list from the start of the method.
				listResult = (List<TopicBean>) JSON.parseArray(ClassA,
						TopicBean.class);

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

		return listResult;
	}

	// 课程document读取
	public static List<TopicBean> getMyTopicList(Activity context) {
		List<TopicBean> listResult = new ArrayList<TopicBean>();

		String fileName = "";
		String folderName = "";
		fileName = "myTopic";
		folderName = "FounderReader";
		File file = FileUtils
				.getFile(context, folderName, fileName,
						FileUtils.getStorePlace());

		InputStream in = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strColumnArticals = FileUtils.inputStreamToString(in);
				Log.i("AAA", "AAA->strColumnArticals:" + strColumnArticals);
				JSONObject js = new JSONObject(strColumnArticals);
				JSONArray jap = js.getJSONArray("list");
				String ClassA = jap.toString();
				listResult = (List<TopicBean>) JSON.parseArray(ClassA,
						TopicBean.class);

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

		return listResult;
	}

	// 课程报名
	public static boolean subTopic(String serverURL,
			ArrayList<NameValuePair> baoliaoInfoMap) {

		Map<String, String> result = new HashMap<String, String>();
		boolean isResult = false;
		// An empty form sends no request and returns false. A null list throws here.
		if (!baoliaoInfoMap.isEmpty()) {
			HttpUtils httpUtils = new HttpUtils();
			String disServer = serverURL + "topicSub";// 报名MethodName
			result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
		}
		if (result.size() > 0 && result.containsKey("success")) {
			// Only the string "true" under "success" counts as success.
			if ("true".equals(result.get("success"))) {
				isResult = true;
			}
		}
		return isResult;
	}

	// 获取论坛板块稿件document
	public static int getBBSDocList(Context context, String pubServer, int id,
			int start, int count, String methodStr) {

		String columnFileUrl = pubServer + methodStr;
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl).append("?id=").append(id)
				.append("&start=").append(start).append("&count=")
				.append(count).append("&index=").append(1);

		Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

		// The file name and folder must be built from the same methodStr, id, start and count as
		// in readBBSDocList, or the reader will not find this download. The index parameter is
		// always 1.
		String fileName = getColumnName(methodStr, id, start, count);
		String folderName = "FounderReader" + File.separator + id;

		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace());
	}

	// 获取论坛板块稿件
	public static HashMap<String, Object> readBBSDocList(Context context,
			int id, int start, int count, int storePlace, String methodStr) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		String fileName = "";
		String folderName = "";
		fileName = getColumnName(methodStr, id, start, count);
		folderName = "FounderReader" + File.separator + id;

		File file = FileUtils.getFile(context, folderName, fileName, storePlace);

		InputStream in = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strColumnArticals = FileUtils.inputStreamToString(in);
				if (strColumnArticals != null) {
					map.put("version", "0");
					map.put("articles", strColumnArticals);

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

		return map;
	}

	// 获取我的贴子稿件document
	public static int getMyForumDocList(Context context, String pubServer,
			int userId, int start, int count) {

		String methodStr = "myForum";
		String columnFileUrl = pubServer + methodStr;
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl).append("?id=").append(userId)
				.append("&start=").append(start).append("&count=")
				.append(count);

		Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

		// The path must match readMyForumDocList for the same userId, start and count.
		String fileName = getColumnName(methodStr, userId, start, count);
		String folderName = "FounderReader" + File.separator + userId;

		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace());
	}



    //我收藏的贴子document
    public static int getMyFupinDocList(Context context, String pubServer,
                                           int userId, int start, int count) {

        // Type "11" also appears in the file name, and readMyForumupinDocList builds that name
        // with the same literal. Both must change together.
        String type="11";

        // The URL uses the application's pubServer, not the parameter, and a page size of 20.
        String MyFavoriteUrl = ReaderApplication.getInstace().pubServer+
                "myFavoriteList?userId="+userId+"&type="+type+"&start="+start+"&count=20";


        String fileName = "";
        String folderName = "";
        // start is not part of the file name, so every page overwrites the same file.
        fileName = "myFavoriteList" + "_userId_" + userId + "_type_"+type;
        folderName = "FounderReader" + File.separator + userId;

        return downloader.downFile(context,  MyFavoriteUrl, folderName,
                fileName, FileUtils.getStorePlace());
    }

	// 获取我的贴子稿件
	public static ArrayList<MyForum> readMyForumDocList(Context context,
			int userId, int start, int count, int storePlace) {

		String methodStr = "myForum";
		ArrayList<MyForum> myForums = new ArrayList<MyForum>();

		String fileName = "";
		String folderName = "";
		fileName = getColumnName(methodStr, userId, start, count);
		folderName = "FounderReader" + File.separator + userId;

		File file = FileUtils.getFile(context, folderName, fileName, storePlace);

		InputStream in = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strMyForumArticals = FileUtils.inputStreamToString(in);
				JSONObject json = new JSONObject(strMyForumArticals);
				JSONArray array = json.getJSONArray("list");
				if (array != null && array.length() > 0) {
					// 数据不为空
					MyForum tempForumArticle = null;
					for (int i = 0; i < array.length(); i++) {
						// Each element is cast to JSONObject. A non-object element throws, and the
						// loop stops with the items parsed so far, so a partial list can be
						// returned.
						tempForumArticle = new MyForum(
								(JSONObject) array.get(i));
						myForums.add(tempForumArticle);
					}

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

		return myForums;
	}

    //我收藏的贴子
    public static ArrayList<MyForum> readMyForumupinDocList(Context context,
                                                          int userId, int start, int count, int storePlace) {

        ArrayList<MyForum> myForums = new ArrayList<MyForum>();

        String fileName = "";
        String folderName = "";
        fileName = "myFavoriteList" + "_userId_" + userId + "_type_" + "11";
        folderName = "FounderReader" + File.separator + userId;

        File file = FileUtils.getFile(context, folderName, fileName, storePlace);

        InputStream in = null;
        try {
            if (file.exists()) {
                in = new FileInputStream(file);
                String strMyForumArticals = FileUtils.inputStreamToString(in);
                JSONObject json = new JSONObject(strMyForumArticals);
                JSONArray array = json.getJSONArray("list");
                if (array != null && array.length() > 0) {
                    // 数据不为空
                    MyForum tempForumArticle = null;
                    for (int i = 0; i < array.length(); i++) {
                        // As in readMyForumDocList, a bad element ends the loop and leaves a
                        // partial list.
                        tempForumArticle = new MyForum(
                                (JSONObject) array.get(i));
                        myForums.add(tempForumArticle);
                    }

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

        return myForums;
    }

	// 论坛分类document读取
	public static ArrayList<HashMap<String, String>> getBBSCategory(
			Context context, String pubServer, int index, int storePlace) {

		ArrayList<HashMap<String, String>> categoryList;
		String columnFileUrl = pubServer + "getCats";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl).append("?code=").append("DISCUSSTYPE");

		String fileName = "getCats";
		String folderName = "FounderReader" + File.separator + index;

		// Downloads before reading and ignores the result. If the download fails, any earlier file
		// at that path is read instead.
		downloader.downFile(context, urlSB.toString(), folderName, fileName,
				FileUtils.getStorePlace());

		// The download used FileUtils.getStorePlace(), but the read uses the storePlace argument.
		// They must be the same for the fresh file to be read.
		File file = FileUtils.getFile(context, folderName, fileName, storePlace);

		InputStream in = null;
		categoryList = new ArrayList<HashMap<String, String>>();
		try {
			if (file.exists()) { // if file is exist
				in = new FileInputStream(file);
				// The file is expected to hold a top-level JSON array of string maps.
				String jsonStr = FileUtils.inputStreamToString(in);
				// 定义目标类型
				TypeReference<ArrayList<HashMap<String, String>>> type = new TypeReference<ArrayList<HashMap<String, String>>>() {
				};
				// 将String中的数据转化为HashMap列表
				categoryList = com.alibaba.fastjson.JSONArray.parseObject(jsonStr, type);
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

		return categoryList;
	}

	// 去获取栏目信息文件
	public static int readColumnInfoYX5(Context context, String pubServer,
			int siteId, int columnId) {
		String methodStr = "getColumn";

		String columnInfoUrl = pubServer + methodStr;
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnInfoUrl).append("?siteId=").append(siteId)
				.append("&columnId=").append(columnId);
		Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

		// siteId is not part of the file name, so the same columnId on different sites shares one
		// file.
		String fileName = methodStr + "_" + columnId;
		String folderName = "FounderReader" + File.separator + "_columnInfo";
		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace());
	}

}
