package com.solravo.dzrb.zhsh.common;
import android.content.Context;
import com.solravo.dzrb.zhsh.bean.Comment;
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

/**
 * Some helps for reader
 */
public class ReaderHelper
{
    /**
     * One downloader instance is shared by all static calls.
     */
    private static HttpDownloader downloader = new HttpDownloader();

    /**
     * 从本地SD卡读取头条文章列表信息
     *
     * @param start      文件名中的起始位置
     * @param count      文件名中的数量
     * @param storePlace 数据存放在SD的位置
     * @param attId      所在目录的ID
     * @return 返回头条文章列表
     */
    public static ArrayList<HashMap<String, String>> getHeaderAtricalsMap(Context context, int start, int count, int storePlace, int attId) {
        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();
        InputStream inputStream = null;

        // 定义文件路径
        String fileName = getColumnName("leaderView", attId, start, count);
        String fileDir = "FounderReader" + File.separator + attId;
        File file = FileUtils.getFile(context, fileDir, fileName, storePlace); // 获取所保存文件

        try {
            // 获取文件数据
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                String strColumnArticals = FileUtils.inputStreamToString(inputStream);
                if (strColumnArticals != null) {
                    JSONArray docsList = new JSONArray(strColumnArticals);

                    // 处理JSON格式的文章列表
                    if (docsList != null && docsList.length() > 0) {
                        int listSize = docsList.length();
                        for (int i = 0; i < listSize; i++) {
                            // Each value is stored via toString, so nested objects and arrays
                            // become JSON text and a JSON null becomes the string "null". Entries
                            // with no keys are skipped, so the list can be shorter than the array.
                            JSONObject jsonObj = new JSONObject(docsList.get(i).toString());
                            HashMap<String, String> columnsMap = new HashMap<String, String>();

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
        } catch (Exception ex) {
            // Any error ends the loop, but entries added before it stay in the returned list, so a
            // partial list is possible. A missing file gives an empty list.
            ex.printStackTrace();
        } finally {
            // 释放文件资源
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException Errp) {
                }
            }
        }
        return columnList;
    }

    /**
     * 从本地SD卡读取订阅栏目的文章内容
     *
     * @param columnid   栏目ID
     * @param lastfileid 最后一篇文章的ID
     * @param filenum    文章数量
     * @param storePlace 数据存放在SD的位置
     * @param attId      所在目录的ID
     * @param postfix    文件名后缀
     * @return 返回栏目数据
     */
    public static HashMap<String, Object> getColumnAtricalsMap(Context context, int columnid, int lastfileid, int filenum, int storePlace, int attId, String postfix) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        InputStream inputStream = null;

        // 定义文件路径
        String fileName = getColumnName("getArticles", columnid, lastfileid, filenum) + "_" + postfix;
        String fileDir = "FounderReader" + File.separator + attId;
        File file = FileUtils.getFile(context, fileDir, fileName, storePlace); // 获取所保存文件

        try {
            // 获取文件数据
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                String strColumnArticals = FileUtils.inputStreamToString(inputStream);
                if (strColumnArticals != null) {
                    JSONObject jsonObj = new JSONObject(strColumnArticals);

                    map.put("version", jsonObj.optString("version"));
                    // A missing hasMore reads as false. "articles" holds whatever opt returns and
                    // is null when absent, yet containsKey("articles") is still true.
                    map.put("hasMore", jsonObj.optBoolean("hasMore", false));
                    map.put("articles", jsonObj.opt("articles"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // 释放文件资源
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException Errp) {
                }
            }
        }
        return map;
    }

    /**
     * 从本地SD卡读取个人中心我的客户订单
     *
     * @return 返回订单数据
     */
    public static HashMap<String, Object> getmemberCenterMyOrderMap(Context context, String app_uid, int storePlace) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        InputStream inputStream = null;

        // 定义文件路径
        String fileDir = "FounderReader" + File.separator + "MyOrderData";
        // There is one order cache file per user, "<app_uid>_myorder.txt", under MyOrderData.
        String fileName = app_uid + "_myorder" + ".txt";

        File file = FileUtils.getFile(context, fileDir, fileName, storePlace); // 获取所保存文件

        try {
            // 获取文件数据
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                String strColumnArticals = FileUtils.inputStreamToString(inputStream);
                if (strColumnArticals != null) {
                    JSONObject jsonObj = new JSONObject(strColumnArticals);
                    map.put("errorInfo", jsonObj.optString("errorInfo"));
                    // success and hasMore read as false when missing, and errorInfo becomes "".
                    map.put("success", jsonObj.optBoolean("success", false));
                    map.put("hasMore", jsonObj.optBoolean("hasMore", false));
                    map.put("integrals", jsonObj.opt("integrals"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // 释放文件资源
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException Errp) {
                }
            }
        }
        return map;
    }

    /**
     * 从本地SD卡读取个人中心我的评论列表
     *
     * @return 返回评论数据
     */
    public static HashMap<String, Object> getmemberCenterMyCommentMap(Context context, String app_uid, int storePlace) {
        // Passes type 0, so this overload reads "<app_uid>_type0_mycomment.txt".
        return getmemberCenterMyCommentMap(context, app_uid, 0, storePlace);
    }

    /**
     * 从本地SD卡读取个人中心我的评论列表
     *
     * @param context
     * @param app_uid
     * @param type       评论类型
     * @param storePlace
     * @return 返回评论数据
     */

    public static HashMap<String, Object> getmemberCenterMyCommentMap(Context context, String app_uid, int type, int storePlace) {
        HashMap<String, Object> commentsData = new HashMap<String, Object>();
        JSONArray commentArray = new JSONArray();

        InputStream inputStream = null;
        int listSize = 0;

        // 定义文件路径
        String fileDir = "FounderReader" + File.separator + "MyCommentData";
        // The file is per user and type: uid "u1" with type 0 reads "u1_type0_mycomment.txt".
        String fileName = app_uid + "_type" + type + "_mycomment" + ".txt";

        File file = FileUtils.getFile(context, fileDir, fileName, storePlace); // 获取所保存文件

        try {
            // 获取文件数据
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                String strComments = FileUtils.inputStreamToString(inputStream);
                if (strComments != null) {
                    JSONObject jsonObj = new JSONObject(strComments);
                    // A missing "list" key or a non-array value throws here. The method then
                    // returns a map with no "comments" key, not an empty comment list.
                    commentArray = (JSONArray) jsonObj.get("list");
                }

                //评论数据
                if (commentArray != null) {
                    listSize = commentArray.length();
                }

                if (listSize != 0) {
                    ArrayList<Comment> comments = new ArrayList<Comment>();
                    for (int i = 0; i < listSize; i++) {
                        JSONObject commentMap = (JSONObject) commentArray.get(i);
                        Comment comment = new Comment(commentMap);
                        // id must be an int or a numeric string. Of the fields read here, only
                        // articleType is optional, and it falls back to -1.
                        comment.setId(commentMap.getInt("id"));
                        comment.setContent(commentMap.get("content").toString());
                        comment.setCreated(commentMap.get("created").toString());
                        comment.setArticleId(commentMap.get("articleID").toString());
                        comment.setArticleTitle(commentMap.get("topic").toString());
                        comment.setArticleType(commentMap.optInt("articleType", -1));
                        comments.add(comment);
                    }
                    // "comments" is put only after every entry has parsed. One entry without id,
                    // content, created, articleID or topic throws and leaves the key absent. An
                    // empty list also leaves it absent.
                    commentsData.put("comments", comments);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        } finally {
            // 释放文件资源
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException Errp) {
                }
            }
        }
        return commentsData;
    }

    /**
     * 从字符串解析个人中心我的客户订单
     *
     * @return 返回订单数据
     */
    public static HashMap<String, Object> getmemberCenterMyOrderMapFromString(Context context, String strOrderArticals) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        InputStream inputStream = null;

        try {
            // Null input gives an empty map. Malformed JSON also gives an empty map, because the
            // constructor throws before any put.
            if (strOrderArticals != null) {
                JSONObject jsonObj = new JSONObject(strOrderArticals);
                map.put("errorInfo", jsonObj.optString("errorInfo"));
                map.put("success", jsonObj.optBoolean("success", false));
                map.put("hasMore", jsonObj.optBoolean("hasMore", false));
                map.put("integrals", jsonObj.opt("integrals"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException Errp) {
                }
            }
        }
        return map;
    }

    /**
     * 从字符串解析个人中心我的评论列表
     *
     * @return 返回评论数据
     */
    public static HashMap<String, Object> getmemberCenterMyCommentMapFromString(Context context, String strAllCommentArticals) {
        HashMap<String, Object> commentsData = new HashMap<String, Object>();
        JSONArray commentArray = new JSONArray();

        int listSize = 0;

        try {

            if (strAllCommentArticals != null) {
                JSONObject jsonObj = new JSONObject(strAllCommentArticals);
                commentArray = (JSONArray) jsonObj.get("list");
            }

            //评论数据
            if (commentArray != null) {
                listSize = commentArray.length();
            }

            if (listSize != 0) {
                ArrayList<Comment> comments = new ArrayList<Comment>();
                for (int i = 0; i < listSize; i++) {
                    JSONObject commentMap = (JSONObject) commentArray.get(i);
                    Comment comment = new Comment(commentMap);
                    comment.setId(commentMap.getInt("id"));
                    comment.setContent(commentMap.get("content").toString());
                    comment.setCreated(commentMap.get("created").toString());
                    comment.setArticleId(commentMap.get("articleID").toString());
                    comment.setArticleTitle(commentMap.get("topic").toString());
                    comments.add(comment);
                }
                // As in the file reader, "comments" appears only when every entry parsed and the
                // list was not empty.
                commentsData.put("comments", comments);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
        return commentsData;
    }

    /**
     * 从本地SD卡读取文章的附件内容
     *
     * @param articleId  所查文章的ID
     * @param storePlace 数据存放在SD的位置
     * @param attId      所在目录的ID
     * @return 返回附件数据
     */
    public static HashMap<String, Object> getColumnAttachmentMap(Context context, int articleId, int storePlace, int attId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        InputStream inputStream = null;

        // 定义文件路径
        String fileName = getColumnName("getAttachment", articleId, articleId, 0);
        String fileDir = "FounderReader" + File.separator + attId;
        File file = FileUtils.getFile(context, fileDir, fileName, storePlace); // 获取所保存文件

        try {
            // 获取文件数据
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                String strColumnArticals = FileUtils.inputStreamToString(inputStream);
                if (strColumnArticals != null) {
                    JSONObject jsonObj = new JSONObject(strColumnArticals);
                    // picCount is kept as a string and is "" when absent.
                    map.put("picCount", jsonObj.optString("picCount"));
                    map.put("pictures", jsonObj.opt("pictures"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // 释放文件资源
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException Errp) {
                }
            }
        }
        return map;
    }

    /**
     * 附件的缓存http下载
     *
     * @param pubServer 发布服务器地址
     * @param articleId 所查文章的ID
     * @param attId     所在目录的ID
     * @return 返回下载结果
     */
    public static int getAttachmentFromWeb(Context context, String pubServer, int articleId, int attId) {
        // No separator is added after pubServer, so it must already end with one. For articleId 42
        // the result is "<pubServer>getAttachment?articleId=42".
        String columnFileUrl = pubServer + "getAttachment";

        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl);
        urlSB.append("?");
        urlSB.append("articleId").append("=").append(articleId);

        // Must build the same name and directory as getColumnAttachmentMap, which reads the file
        // this download writes. articleId fills both id slots and the count is 0.
        String fileName = getColumnName("getAttachment", articleId, articleId, 0);
        String fileDir = "FounderReader" + File.separator + attId;
        // The store place comes from FileUtils.getStorePlace(), so readers must be passed the same
        // value to find the file. The downloader's result code is returned unchanged.
        int downFileResult = downloader.downFile(context, urlSB.toString(), fileDir, fileName, FileUtils.getStorePlace());
        return downFileResult;
    }

    /**
     * 根据文章列表的JSON数据的HashMap获取文章列表数据
     *
     * @param map 文章列表信息的HashMap
     * @return 返回文章列表数据
     */
    public static ArrayList<HashMap<String, String>> getColumnArticalsList(HashMap map) {
        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();

        if (map == null) return columnList;

        try {
            if (map.containsKey("articles")) {
                // Expects the value under "articles" to be a String holding a JSON array. Any
                // other type throws, is caught, and the empty list is returned.
                JSONArray docsList = new JSONArray((String) map.get("articles"));

                if (docsList != null && docsList.length() > 0) {
                    int listSize = docsList.length();
                    for (int i = 0; i < listSize; i++) {
                        JSONObject jsonObj = new JSONObject(docsList.get(i).toString());
                        HashMap<String, String> columnsMap = new HashMap<String, String>();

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
        } catch (Exception ex) {
            ex.getStackTrace();
            ex.getMessage();
        }
        return columnList;
    }

    /**
     * 根据"{key=value, ...}"形式的字符串获取文章数据
     *
     * @param obj 文章信息的字符串
     * @return 返回文章数据
     */
    public static HashMap<String, String> getArticleMapFromString(String obj) {
        HashMap<String, String> columnsMap = new HashMap<String, String>();

        try {
            if (!StringUtils.isBlank(obj)) {
                // Drops the first and last character, taken to be the braces, and then splits on
                // commas. A blank input returns an empty map.
                String[] items = obj.substring(1, obj.length() - 1).split(",");
                if (items != null && items.length > 0) {
                    for (int i = 0; i < items.length; i++) {
                        String item = items[i];
                        if (!StringUtils.isBlank(item)) {
                            // Items mentioning contentUrl are cut only at the first '=', so a
                            // query inside the URL keeps its own '=' signs: "contentUrl=p?a=1"
                            // gives contentUrl -> "p?a=1".
                            if (item.contains("contentUrl")) {
                                int indexFrist = item.indexOf("=");
                                String key = item.substring(0, indexFrist);
                                String value = item.substring(indexFrist + 1);
                                columnsMap.put(key.trim(), value.trim());
                            } else {
                                // Other items keep only the text between the first and second '=':
                                // "a=b=c" gives a -> "b". "key=" also splits to one part, because
                                // split drops trailing empty strings, so it maps to "".
                                String[] item_item = item.split("=");
                                if (item_item != null && item_item.length > 1) {

                                    columnsMap.put(item_item[0].trim(), item_item[1].trim());

                                } else if (item_item != null && item_item.length == 1) {
                                    // An item without '=' such as "flag" becomes a key with an
                                    // empty value.
                                    columnsMap.put(item_item[0].trim(), "");
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return columnsMap;
    }

    public static ArrayList<HashMap<String, String>> getBBSArticalsList(HashMap map) {
        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();

        if (map == null) return columnList;

        try {
            if (map.containsKey("articles")) {
                // Here the "articles" string is a JSON object whose array sits under "list".
                JSONArray docsList = new JSONObject(((String) map.get("articles"))).getJSONArray("list");

                if (docsList != null && docsList.length() > 0) {
                    int listSize = docsList.length();
                    for (int i = 0; i < listSize; i++) {
                        JSONObject jsonObj = new JSONObject(docsList.get(i).toString());
                        HashMap<String, String> columnsMap = new HashMap<String, String>();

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
        } catch (Exception ex) {
            ex.getStackTrace();
            ex.getMessage();
        }
        return columnList;
    }

    /**
     * 根据文章列表的JSON数据的HashMap获取置顶文章数量
     *
     * @param map 文章列表信息的HashMap
     * @return 返回置顶文章数量
     */
    public static int getBBSArticalsTopNum(HashMap map) {
        int topNum = 0;

        if (map == null) return topNum;

        try {
            if (map.containsKey("articles")) {
                // A missing or non-numeric topCount is caught and gives 0.
                topNum = new JSONObject(((String) map.get("articles"))).getInt("topCount");
            }
        } catch (Exception ex) {
            ex.getStackTrace();
            ex.getMessage();
        }
        return topNum;
    }

    public static ArrayList<HashMap<String, String>> getMyOrderArticalsList(HashMap map) {
        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();

        if (map == null) return columnList;

        try {
            if (map.containsKey("integrals")) {
                // The value under "integrals" must be a JSONArray, as the order readers store it
                // through opt. Any other type ends in an empty list.
                JSONArray docsList = (JSONArray) map.get("integrals");

                if (docsList != null && docsList.length() > 0) {
                    int listSize = docsList.length();
                    for (int i = 0; i < listSize; i++) {
                        JSONObject jsonObj = new JSONObject(docsList.get(i).toString());
                        HashMap<String, String> columnsMap = new HashMap<String, String>();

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

        } catch (Exception ex) {
            ex.getStackTrace();
            ex.getMessage();
        }
        return columnList;
    }

    public static ArrayList<HashMap<String, String>> getMyOrderArticalsListFromString(String obj) {
        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();
        // Null and blank strings both give an empty list. Otherwise the text must be a top-level
        // JSON array.
        if (obj == null) return columnList;

        try {
            if (!StringUtils.isBlank(obj)) {
                JSONArray docsList = new JSONArray(obj);

                if (docsList != null && docsList.length() > 0) {
                    int listSize = docsList.length();
                    for (int i = 0; i < listSize; i++) {
                        JSONObject jsonObj = new JSONObject(docsList.get(i).toString());
                        HashMap<String, String> columnsMap = new HashMap<String, String>();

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

        } catch (Exception ex) {
            ex.getStackTrace();
            ex.getMessage();
        }
        return columnList;
    }

}
