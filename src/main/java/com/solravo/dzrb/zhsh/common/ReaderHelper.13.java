package com.solravo.dzrb.zhsh.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;
import com.founder.mobile.common.StringUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderHelper {
    /**
     * One downloader instance is shared by every download method in this class.
     */
    private static HttpDownloader downloader = new HttpDownloader();//获取文件工具类

    /**
     * 下载用户已订阅栏目信息
     */
    public static int downloadUserSubscribeInfo(Context mContext, int columnid, int siteId, String userId, String userOtherID) {

        // The timestamp makes each request URL different, so repeated calls never share a URL.
        long t = System.currentTimeMillis();
        String subscribeUrl = ReaderApplication.getInstace().pubServer
                + "subcribeView?siteID="
                + siteId
                + "&userID="
                + userId
                + "&device=" + userOtherID
                + "&columnId="
                + columnid
                + "&count=3&t=" + t;
        // This name and the folder below must match the ones getUserSubscribeColumnInfo and
        // getUserSubscribeColumnArticleInfo build, or the readers will not find the downloaded
        // file.
        String fileName = "subcribeView_columnId_" + columnid
                + "_userOtherID_" + userOtherID;
        String folderName = "FounderReader" + File.separator + userOtherID;
        Log.i("ReaderHelper", "获取已订阅栏目AAA:urlSB:" + subscribeUrl);

        // 开始下载文件
        int result = downloader.downFile(mContext, subscribeUrl, folderName,
                fileName, FileUtils.getStorePlace(), null, null, true);

        return result;
    }

    /**
     * 从本地缓存读取已订阅栏目列表
     */
    public static ArrayList<Column> getUserSubscribeColumnInfo(
            Context mContext, int columnid, int siteId, String userId,
            String userOtherID) {
        // Returns an empty list if the cache file is missing, blank or an empty array.
        ArrayList<Column> userSubscribeColumn = new ArrayList<>();
        InputStream inputStream = null;

        String strColumnArticals = null;
        JSONObject columnJson;
        JSONObject columnObject;
        JSONArray columnArray = null;
        int columnArrayCount = 0;

        String fileName = "subcribeView_columnId_" + columnid
                + "_userOtherID_" + userOtherID;
        String folderName = "FounderReader" + File.separator + userOtherID;
        File file = FileUtils.getFile(mContext, folderName, fileName,
                FileUtils.getStorePlace());
        try {
            if (!file.exists())
                return userSubscribeColumn;
            inputStream = new FileInputStream(file);
            strColumnArticals = FileUtils.inputStreamToString(inputStream);

            if (StringUtils.isBlank(strColumnArticals))
                return userSubscribeColumn;

            columnArray = new JSONArray(strColumnArticals);// 获取列表

            if (columnArray != null)// 判断总列表是否存在
                columnArrayCount = columnArray.length();

            if (columnArrayCount == 0)
                return userSubscribeColumn;

            // 循环取出已订阅的列表
            for (int i = 0; i < columnArrayCount; i++) {
                // A non-object element, or one without a "column" object, throws and ends the
                // loop; columns added before it are still returned.
                columnJson = (JSONObject) columnArray.get(i);
                // 读取已订阅栏目信息
                columnObject = (JSONObject) columnJson.get("column");
                Column column = new Column();
                // columnId, columnName and topCount are required and throw if missing; the other
                // fields fall back to empty or zero defaults.
                column.setColumnID(columnObject.getInt("columnId"));// 栏目ID
                column.setColumnName(columnObject.getString("columnName"));// 栏目名称
                column.setColumnImgUrl(columnObject.optString("phoneIcon", ""));// 栏目手机小图标
                column.setHighColumnImgUrl(columnObject
                        .optString("padIcon", ""));// 栏目pad图标
                column.setLinkUrl(columnObject.optString("linkUrl", ""));// 栏目链接
                column.setColumnTopNum(columnObject.getInt("topCount"));// 栏目置顶文档数量
                column.setColumnType(columnObject.optInt("columnType", 0));// 栏目类型
                column.setColumnStyle(columnObject.optInt("columnStyle", 0));// 栏目样式
                column.setColumnValue(columnObject.optString("columnvalue", ""));// 栏目值
                column.setShowcolumn(columnObject
                        .optBoolean("noShowcolumn", false));
                column.setForbidden(columnObject
                        .optBoolean("isForbidden", false));
                column.setDescription(columnObject.optString("description", ""));
                column.setFullNodeName(columnObject.optString("casNames", ""));
                column.setRssCount(columnObject.optInt("rssCount", 0));

                userSubscribeColumn.add(column);
            }
        } catch (Exception e) {
            // Every failure is only logged, so callers get whatever columns were parsed before it.
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return userSubscribeColumn;
    }

    /**
     * 获取AAA每个栏目的文章列表
     *
     * @param mContext
     * @param columnid
     * @param siteId
     * @param userId
     * @param userOtherID
     * @return
     */
    public static HashMap<Integer, Object> getUserSubscribeColumnArticleInfo(
            Context mContext, int columnid, int siteId, String userId,
            String userOtherID) {
        // Maps each columnId to the raw text of that column's "list" array; a duplicate columnId
        // keeps the later entry.
        HashMap<Integer, Object> map = new HashMap<>();
        InputStream inputStream = null;
        String strColumnArticals = null;
        JSONObject columnJson;
        JSONObject columnObject;
        JSONArray columnArray = null;
        int columnArrayCount = 0;

        String fileName = "subcribeView_columnId_" + columnid
                + "_userOtherID_" + userOtherID;
        String folderName = "FounderReader" + File.separator + userOtherID;
        File file = FileUtils.getFile(mContext, folderName, fileName,
                FileUtils.getStorePlace());
        try {
            if (!file.exists())
                return map;

            inputStream = new FileInputStream(file);
            strColumnArticals = FileUtils.inputStreamToString(inputStream);

            if (StringUtils.isBlank(strColumnArticals))
                return map;

            columnArray = new JSONArray(strColumnArticals);// 获取列表

            if (columnArray != null)// 判断总列表是否存在
                columnArrayCount = columnArray.length();

            if (columnArrayCount == 0)
                return map;

            // 循环取出已订阅的列表
            for (int i = 0; i < columnArrayCount; i++) {
                columnJson = (JSONObject) columnArray.get(i);
                // 读取已订阅栏目信息
                columnObject = (JSONObject) columnJson.get("column");
                int columnId = columnObject.getInt("columnId");
                columnObject.getString("columnName");

                // 获取该栏目下面的文章列表
                String articles = columnJson.getString("list");

                // The articles are kept as a JSON string and parsed later by
                // getSubscribeColumnArticalsList.
                map.put(columnId, articles);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return map;
    }

    /**
     * 获取AAA的每个栏目当中的一个栏目的文章列表
     *
     * @param map
     * @param columnId
     * @return
     */
    public static ArrayList<HashMap<String, String>> getSubscribeColumnArticalsList(
            HashMap map, int columnId) {
        JSONArray docsList;
        ArrayList<HashMap<String, String>> columnList = new ArrayList<>();
        if (map != null) {
            try {
                // The value is expected to be the string stored by
                // getUserSubscribeColumnArticleInfo; a parse failure leaves an empty or partial
                // list, since the exception is only swallowed.
                docsList = new JSONArray((String) map.get(columnId));
                if (docsList != null && docsList.length() > 0) {
                    int listSize = docsList.length();
                    for (int i = 0; i < listSize; i++) {
                        JSONObject jsonObj = new JSONObject(docsList.get(i)
                                .toString());

                        HashMap<String, String> columnsMap = new HashMap<>();
                        // Every value is stored through toString, so nested objects and arrays
                        // become their JSON text.
                        Iterator iter = jsonObj.keys();
                        while (iter.hasNext()) {
                            String key = iter.next().toString();
                            String value = jsonObj.get(key).toString();
                            columnsMap.put(key, value);
                        }
                        // Empty JSON objects are left out of the result.
                        if (columnsMap.size() > 0)
                            columnList.add(columnsMap);
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
                e.getMessage();
            }
        }
        return columnList;
    }

    /**
     * 格式化数量，整万的数量显示为"万+"
     *
     * @param count 数量
     * @return
     */

    public static String setNumber(int count) {
        // Negative counts show as "0"; zero itself also gives "0".
        if (count < 0) {
            return "0";
        }
        String str = String.valueOf(count);
        if (!StringUtils.isBlank(str)) {
            // Only counts ending in four zeros are shortened, e.g. 20000 gives "2万+" and 100000
            // gives "10万+", while 15000 stays "15000".
            if (str.endsWith("0000")) {
                // Because the string ends with "0000", this index is always its length minus 4, so
                // only the trailing four zeros are cut.
                int index = str.lastIndexOf("0000");
                str = str.substring(0, index);
                str = str + "万+";
            }
        }
        return str;
    }

    /**
     * 读取我的收藏
     *
     * @param userId
     * @return
     */
    public static int downloadMyFavoriteList(Context mContext, String userId, String type, int start) {

        String MyFavoriteUrl = ReaderApplication.getInstace().pubServer
                + "myFavoriteList?userId="
                + userId
                + "&type=" + type + "&start=" + start + "&count=20";
        String fileName = "myFavoriteList_userId_" + userId + "_type_" + type;
        String folderName = "FounderReader" + File.separator + userId;
        Log.i("ReaderHelper", "获取我的收藏链接:urlSB:" + MyFavoriteUrl);

        // 开始下载文件
        int result = downloader.downFile(mContext, MyFavoriteUrl, folderName,
                fileName, FileUtils.getStorePlace(), null, null, true);

        return result;
    }

    /**
     * 从本地缓存读取我的收藏列表
     */
    public static ArrayList<HashMap<String, String>> getMyFavoriteList(
            Context mContext, String userId, String type, int start) {
        InputStream inputStream = null;

        String strFavoriteLists;
        JSONObject jsonObject;
        JSONArray myFavoriteListArray = null;
        int myFavoriteListArrayCount = 0;

        HashMap<String, String> myFavoriteMap;
        ArrayList<HashMap<String, String>> myFavoriteList = new ArrayList<>();

        // Must match the name and folder downloadMyFavoriteList writes, both keyed by userId and
        // type.
        String fileName = "myFavoriteList_userId_" + userId + "_type_" + type;
        String folderName = "FounderReader" + File.separator + userId;
        File file = FileUtils.getFile(mContext, folderName, fileName,
                FileUtils.getStorePlace());
        try {
            if (!file.exists())
                return myFavoriteList;

            inputStream = new FileInputStream(file);
            strFavoriteLists = FileUtils.inputStreamToString(inputStream);

            if (StringUtils.isBlank(strFavoriteLists))
                return myFavoriteList;

            myFavoriteListArray = new JSONArray(strFavoriteLists);// 获取列表

            if (myFavoriteListArray != null)// 判断总列表是否存在
                myFavoriteListArrayCount = myFavoriteListArray.length();

            if (myFavoriteListArrayCount == 0)
                return myFavoriteList;

            // 循环取出列表
            for (int i = 0; i < myFavoriteListArrayCount; i++) {
                // Every value is turned into a string, and empty objects are skipped below.
                jsonObject = (JSONObject) myFavoriteListArray.get(i);

                myFavoriteMap = new HashMap<>();
                Iterator iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next().toString();
                    String value = jsonObject.get(key).toString();
                    myFavoriteMap.put(key, value);
                }

                if (myFavoriteMap.size() > 0)
                    myFavoriteList.add(myFavoriteMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return myFavoriteList;
    }

    /**
     * 从网络读取我的收藏列表，start 为 -1 时不分页
     */
    public static ArrayList<HashMap<String, String>> getMyFavoriteListFromNet(
            Context mContext, String userId, String type, int start) {
        String strFavoriteLists;
        JSONObject jsonObject;
        JSONArray myFavoriteListArray = null;
        int myFavoriteListArrayCount = 0;

        HashMap<String, String> myFavoriteMap;
        ArrayList<HashMap<String, String>> myFavoriteList = new ArrayList<>();

        HttpUtils httpUtils = new HttpUtils();
        String MyFavoriteUrl;
        // With start -1 the start and count parameters are left out, so the request asks for the
        // unpaged list.
        if (start == -1) {
            MyFavoriteUrl = ReaderApplication.getInstace().pubServer
                    + "myFavoriteList?userId="
                    + userId
                    + "&type=" + type;
        } else {
            MyFavoriteUrl = ReaderApplication.getInstace().pubServer
                    + "myFavoriteList?userId="
                    + userId
                    + "&type=" + type + "&start=" + start + "&count=20";
        }

        // The response is parsed directly and never written to the file cache.
        strFavoriteLists = httpUtils.doRequestGet2(MyFavoriteUrl);
        try {
            // A blank or empty response gives an empty list; a parse failure returns the items
            // read so far.
            if (StringUtils.isBlank(strFavoriteLists))
                return myFavoriteList;

            myFavoriteListArray = new JSONArray(strFavoriteLists);// 获取列表

            if (myFavoriteListArray != null)// 判断总列表是否存在
                myFavoriteListArrayCount = myFavoriteListArray.length();

            if (myFavoriteListArrayCount == 0)
                return myFavoriteList;

            // 循环取出列表
            for (int i = 0; i < myFavoriteListArrayCount; i++) {
                jsonObject = (JSONObject) myFavoriteListArray.get(i);

                myFavoriteMap = new HashMap<>();
                Iterator iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next().toString();
                    String value = jsonObject.get(key).toString();
                    myFavoriteMap.put(key, value);
                }

                if (myFavoriteMap.size() > 0)
                    myFavoriteList.add(myFavoriteMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return myFavoriteList;
    }

    /**
     * 收藏或取消收藏
     *
     * @param userId
     * @param userName
     * @param type     收藏文档的类型
     * @param fileId
     * @param opType   操作类型
     * @return 服务器返回结果
     */
    public static String handleFavorate(String userId, String userName, String type,
                                        int fileId, int opType) {
        HttpUtils httpUtils = new HttpUtils();
        // deviceType is always 1; the raw server response is returned unparsed.
        String addFavorateUrl = ReaderApplication.getInstace().pubServer
                + "handleFavorite?userId="
                + userId + "&userName=" + userName + "&deviceType=1&type="
                + type + "&fileId=" + fileId + "&opType=" + opType;

        String strR = httpUtils.doRequestGet2(addFavorateUrl);
        return strR;
    }

    /**
     * 提取Application中的meta-data值
     * 
     * @param ctx
     *            不能为空
     * @param key
     *            不能为空
     * @return
     */
    public static String getAppMetaData(Context ctx, String key) {
        // Returns null for a null context or an empty key instead of throwing.
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        }

        String resultData = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(ctx.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Bundle.getString gives null when the key is absent or its value is not a
                        // string.
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }

            }

        } catch (PackageManager.NameNotFoundException e) {

            // A failed package lookup is only logged and the method returns null.
            e.printStackTrace();
        }

        return resultData;

    }

    /**
     * 获取打包apk的渠道名字
     * 
     * @param ctx
     * @return
     */
    public static String getAppChannelName(Context ctx) {
        // Null when the manifest has no string meta-data under this key.
        return getAppMetaData(ctx, "UMENG_CHANNEL");
    }

    /**
     * 读取消息树
     *
     * @param columnId
     * @return
     */
    public static int downloadMessageTree(Context mContext, int columnId, int lastFileId, int start) {

        String MyFavoriteUrl = ReaderApplication.getInstace().pubServer
                + "getInfoTree?columnId="
                + columnId
                + "&adv=1&lastFileId=" + lastFileId + "&count=20&start=" + start;
        // lastFileId and start are both part of the name, so each page is cached in its own file.
        String fileName = "getInfoTree_columnId_" + columnId
                + "_lastFileId_" + lastFileId + "_start_" + start;
        String folderName = "FounderReader" + File.separator + "getInfoTree";
        Log.i("ReaderHelper", "获取消息树的链接:urlSB:" + MyFavoriteUrl);

        // 开始下载文件
        int result = downloader.downFile(mContext, MyFavoriteUrl, folderName,
                fileName, FileUtils.getStorePlace(), null, null, true);

        return result;
    }

    /**
     * 从本地缓存读取消息树列表
     */
    public static ArrayList<HashMap<String, String>> getMessageTreeList(
            Context mContext, int columnId, int lastFileId, int rowNumber) {
        InputStream inputStream = null;

        String strFavoriteLists;
        JSONObject jsonObj = null;
        JSONObject jsonObject;
        JSONArray messageTreeListArray = null;
        int messageTreeListArrayCount = 0;

        HashMap<String, String> messageTreeMap;
        ArrayList<HashMap<String, String>> messageTreeList = new ArrayList<>();

        // The file is found only when rowNumber equals the start passed to downloadMessageTree,
        // since start is part of the downloaded file's name.
        String fileName = "getInfoTree_columnId_" + columnId + "_lastFileId_"
                + lastFileId + "_start_" + rowNumber;
        String folderName = "FounderReader" + File.separator + "getInfoTree";
        File file = FileUtils.getFile(mContext, folderName, fileName,
                FileUtils.getStorePlace());
        try {
            if (!file.exists())
                return messageTreeList;
            inputStream = new FileInputStream(file);
            strFavoriteLists = FileUtils.inputStreamToString(inputStream);

            if (StringUtils.isBlank(strFavoriteLists))
                return messageTreeList;

            // The message tree file is a JSON object whose "list" field holds the array; a missing
            // or non-array "list" throws and yields an empty list.
            jsonObj = new JSONObject(strFavoriteLists);
            messageTreeListArray = (JSONArray) jsonObj.get("list");

            if (messageTreeListArray != null)// 判断总列表是否存在
                messageTreeListArrayCount = messageTreeListArray.length();

            if (messageTreeListArrayCount == 0)
                return messageTreeList;

            // 循环取出列表
            for (int i = 0; i < messageTreeListArrayCount; i++) {
                // Every element must be a JSON object, or the loop ends with the items read so
                // far.
                jsonObject = (JSONObject) messageTreeListArray.get(i);

                messageTreeMap = new HashMap<>();
                Iterator iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next().toString();
                    String value = jsonObject.get(key).toString();
                    messageTreeMap.put(key, value);
                }

                if (messageTreeMap.size() > 0)
                    messageTreeList.add(messageTreeMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return messageTreeList;
    }
}
