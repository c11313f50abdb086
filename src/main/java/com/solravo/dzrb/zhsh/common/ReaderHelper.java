/*
 * Static helpers that connect the app's server endpoints to an on-device cache of JSON files. Many
 * methods come in pairs. A download method builds a query URL, hands it to the shared
 * HttpDownloader and stores the reply under a folder and file name built from ids and counts. A
 * matching reader rebuilds that exact name, reads the file and parses it into Column beans, string
 * maps, Comment lists or other beans, so a reader sees data only after a download with the same
 * arguments. Other methods post forms and scaled JPEG uploads through HttpUtils, copy the cached
 * interface configuration into ReaderApplication fields, and manage template zips and version rows
 * in local tables. Shared state is the downloader, the SAX parser with its plist handler, the
 * static isExist flag written by getColumnsByAttId, and like-id sets placed on the application
 * object.
 */
package com.solravo.dzrb.zhsh.common;

import android.content.Context;
import android.util.Log;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.NewsColumnAttBean;
import com.solravo.dzrb.zhsh.util.GsonUtils;
import com.founder.mobile.common.StringUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.SAXException;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.AppConfig;
import com.solravo.dzrb.zhsh.bean.Config;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.ActivityBean;
import com.solravo.dzrb.zhsh.bean.ColumnPdf;
import com.solravo.dzrb.zhsh.bean.PdfDownloadListInfo;
import com.founder.dpsstore.DbCrudServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;
import com.founder.mobile.common.InfoHelper;
import org.apache.http.message.BasicNameValuePair;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import java.io.ByteArrayOutputStream;
import com.solravo.dzrb.zhsh.bean.VotesBean;
import com.solravo.dzrb.zhsh.provider.NewsColumnAttHelper;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map.Entry;
import java.util.Set;
import com.solravo.dzrb.zhsh.bean.NewsContentImages;
import com.solravo.dzrb.zhsh.bean.NewsContentVideos;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import com.solravo.dzrb.zhsh.bean.XDKBComment;
import com.solravo.dzrb.zhsh.digital.utils.JsonUtils;
import com.solravo.dzrb.zhsh.provider.ClientTemplateHelper;
import android.app.Activity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.solravo.dzrb.zhsh.bean.MyForum;
import com.solravo.dzrb.zhsh.bean.TopicBean;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import com.solravo.dzrb.zhsh.activity.NewsContentViewActivity;
import com.solravo.dzrb.zhsh.bean.FocusData;
import com.solravo.dzrb.zhsh.bean.Weather;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Some helps for reader
 */
/**
 * 新闻阅读帮助类
 */
/**
 * app接口访问工具类
 * 
 */
public class ReaderHelper {
    private static final String TAG = "ReaderHelper";

    /**
     * Builds the cache file name for list pages, and each download and its reader must produce the
     * same string. Example: ("getArticles", 12, 0, 20) gives
     * getArticles_columnId_12_lastFileId_0_count_20. Callers fill the three number slots
     * differently. Column pages pass column id, last file id and count, while leaderView passes
     * attId, start and count, and the attachment cache passes the article id twice and 0.
     */
    public static String getColumnName(String filename, int piccolumnid, int piclastnewsid, int picwidth) {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(filename).append("_columnId_").append(piccolumnid).append("_lastFileId_").append(piclastnewsid).append("_count_").append(picwidth);
        return strBuff.toString();
    }

    /**
     * Same pattern as getColumnName but with lower-case tags and a file-number suffix. Example:
     * ("doc", 3, 9, 2) gives doc_columnid_3_lastfileid_9_filenum_2.
     */
    public static String getDocFileName(String filename, int piccolumnid, int piclastnewsid, int docnum) {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(filename).append("_columnid_").append(piccolumnid).append("_lastfileid_").append(piclastnewsid).append("_filenum_").append(docnum);

        return strBuff.toString();
    }

    // 图片下载的名称
    public static String getImageFileName(String filename, int piccolumnid, int piclastnewsid) {
        // Same lower-case pattern without any count part. Example: ("img", 3, 9) gives
        // img_columnid_3_lastfileid_9.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(filename).append("_columnid_").append(piccolumnid).append("_lastfileid_").append(piclastnewsid);
        return strBuff.toString();
    }

    public static String getImageName(String filename, String newsAttId,
                                      String docId, String imagePath) {
        StringBuffer strBuff = new StringBuffer();
        // Keeps only the text after the last slash, so a path like a/b/c.jpg becomes c.jpg. A
        // blank path is left as it is.
        if (!StringUtils.isBlank(imagePath)) {
            imagePath = imagePath.substring(imagePath.lastIndexOf('/') + 1,
                    imagePath.length());
        }
        strBuff.append(filename).append("_attId_").append(newsAttId)
                .append("_newsId_").append(docId).append("_").append(imagePath);
        return CacheUtils.replaceIllegalChars(imagePath);
    }

    // 栏目文件名称
    public static String getColumnFileName(String filename, int piccolumnsiteid, int piccolumnid) {
        // Name of the cached column-list file. Example: ("getColumns", 1, 5) gives
        // getColumns_siteId_1_parentColumnId_5. columnsDocGenerate writes it, and
        // getServiceColumns, getColumns and getServiceColumnVer read it. getColumnConfig and
        // getCurrentColumn use the same builder with the getColumn prefix and a single column id
        // in the second slot.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(filename).append("_siteId_").append(piccolumnsiteid).append("_parentColumnId_").append(piccolumnid);
        return strBuff.toString();
    }

    /**
     * Cache name for one article's content. Example: attId 4 and newsId 77 give attId_4_newsId_77.
     * The article download methods, the _articleJson.js companion name and the content readers all
     * start from this string, so changing it breaks every one of them together.
     */
    public static String getNewsFileName(int attId, int newsId) {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("attId_").append(attId).append("_newsId_").append(newsId);
        return strBuff.toString();
    }

    /**
     * Reads the user's saved chosen-column list for one parent column from phone storage, under
     * <parentColumnId>/CustomColumn/chosenColumn. getColumnsByAttId writes this file. Returns an
     * empty list when the file is absent or blank, and otherwise whatever
     * GsonUtils.string2arrayList produces from the stored JSON.
     */
    public static ArrayList<Column> getCustomChosenColumns(Context context, int parentColumnId) {

        ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
        File customFile = FileUtils.getFile(context, parentColumnId + File.separator + "CustomColumn", "chosenColumn", FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "自定义栏目文件是否存在==" + customFile.exists());
        if (customFile.exists()) {
            String customColumn = FileUtils.readJS(customFile);
            Log.i(TAG, "读取自定义栏目文件中的数据==" + customColumn);
            // Blank text skips parsing here. The unchosen reader below checks only for null, so a
            // whitespace-only unchosen file still reaches the Gson parser.
            if (!StringUtils.isBlank(customColumn)) {
                tempCustomColumn = GsonUtils.string2arrayList(customColumn);
                if (tempCustomColumn != null && tempCustomColumn.size() > 0) {
                    for (int i = 0; i < tempCustomColumn.size(); i++) {
                        Log.i(TAG, "读取自定义栏目文件," + i + "==" + tempCustomColumn.get(i).toString());
                    }
                }
            }
        }
        return tempCustomColumn;
    }

    /**
     * Counterpart that reads the unChosenColumn file beside the chosen one. In lists built by
     * getColumnsByAttId, entry 0 is a placeholder column with id -1. That is why code walking this
     * list, or a combined list that starts with it, begins at index 1.
     */
    public static ArrayList<Column> getCustomUnChosenColumns(Context context, int parentColumnId) {

        ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
        File customFile = FileUtils.getFile(context, parentColumnId + File.separator + "CustomColumn", "unChosenColumn", FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "自定义栏目文件是否存在==" + customFile.exists());
        if (customFile.exists()) {
            String customColumn = FileUtils.readJS(customFile);
            Log.i(TAG, "读取自定义栏目中没有选择的数据==" + customColumn);
            // Only null is filtered here, unlike the blank check in the chosen reader.
            if (customColumn != null) {
                tempCustomColumn = GsonUtils.string2arrayList(customColumn);
                if (tempCustomColumn != null && tempCustomColumn.size() > 0) {
                    for (int i = 0; i < tempCustomColumn.size(); i++) {
                        Log.i(TAG, "读取自定义栏目中没有选择的数据," + i + "==" + tempCustomColumn.get(i).toString());
                    }
                }
            }
        }
        return tempCustomColumn;
    }

    /**
     * Parses the cached getColumns reply for a site and parent column into Column beans, then
     * records the reply's version in the column-version table. Returns an empty list when the file
     * is missing or holds no columns. If a failure happens part-way through, the entries parsed so
     * far are returned and the version is not recorded.
     */
    public static ArrayList<Column> getServiceColumns(Context context, int id, int pcid) {
        JSONArray joa = new JSONArray();
        int count = 0;
        ArrayList<Column> serviceColumn = new ArrayList<Column>();
        InputStream is = null;
        long version = 0;
        String columnName = getColumnFileName("getColumns", id, pcid);
        // The folder is keyed by the parent column id (pcid) and the file name by site and parent,
        // the same layout columnsDocGenerate writes. A different pcid therefore never shares a
        // file.
        String dateString3 = "FounderReader" + File.separator + pcid;
        File file = FileUtils.getFile(context, dateString3, columnName, FileUtils.getStorePlace());
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                String strColumns = FileUtils.inputStreamToString(is);
                System.out.println("getColumnsByAttId：strColumns===" + strColumns);
                Log.i(TAG, "getColumnsByAttId：strColumns===" + strColumns);
                if (strColumns != null) {
                    JSONObject jsobj = new JSONObject(strColumns);
                    // getLong and get throw when version or columns is missing. The catch then
                    // swallows the error and the empty list built above is returned.
                    version = jsobj.getLong("version");
                    joa = (JSONArray) jsobj.get("columns");
                    Log.i(TAG, "getColumnsByAttId===columnArray===" + joa);
                }
                if (joa != null) {
                    count = joa.length();
                }
                // An empty array returns before the version table is touched, so the stored
                // version stays as it was and the next request still sends the older one.
                if (count == 0) {
                    return serviceColumn;
                }
                serviceColumn = new ArrayList<Column>();
                Column c = null;
                for (int i = 0; i < count; i++) {
                    JSONObject json = (JSONObject) joa.get(i);
                    c = new Column();
                    // columnId, columnName and topCount use throwing getters. An entry without one
                    // of them aborts the loop there, while the remaining fields fall back to
                    // defaults through opt calls.
                    c.setColumnID(json.getInt("columnId"));
                    c.setColumnName(json.getString("columnName"));
                    c.setColumnImgUrl(json.optString("phoneIcon", ""));
                    c.setHighColumnImgUrl(json.optString("padIcon", ""));
                    c.setLinkUrl(json.optString("linkUrl", ""));
                    c.setColumnTopNum(json.getInt("topCount"));
                    c.setColumnType(json.optInt("columnType", 0));
                    c.setColumnStyle(json.optInt("columnStyle", 0));
                    c.setColumnValue(json.optString("columnvalue", ""));
                    // The server's noShowcolumn flag is stored through setShowcolumn.
                    // getColumnsByAttId later treats isShowcolumn() true as belonging on the
                    // unchosen side.
                    c.setShowcolumn(json.optBoolean("noShowcolumn", false));
                    c.setForbidden(json.optBoolean("isForbidden", false));
                    c.setDescription(json.optString("description", ""));
                    c.setFullNodeName(json.optString("casNames", ""));
                    c.setRssCount(json.optInt("rssCount", 0));
                    serviceColumn.add(c);
                }
                // Reached only after every entry parsed. The version row is keyed by site id and
                // by pcid used as type, matching how getColumnVersionByType looks it up.
                NewsColumnAttBean newsColumnAttBean = new NewsColumnAttBean();
                newsColumnAttBean.setNewsColumnAttType(pcid);
                newsColumnAttBean.setNewsColumnAttVersion(version);
                newsColumnAttBean.setNewsSiteId(id);
                upColumnVersionByType(context, newsColumnAttBean, version);
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return serviceColumn;

    }

    /**
     * Reads the single-column file that getColumnConfig downloads (getColumn prefix, folder keyed
     * by columnId) into one Column. Returns null when the file is missing or its text is null. A
     * failure after the Column was created returns it partly filled, because the catch does not
     * reset it.
     */
    public static Column getCurrentColumn(Context context, int id, int columnId) {

        JSONArray joa = new JSONArray();
        Column c = null;
        InputStream is = null;
        String columnName = getColumnFileName("getColumn", id, columnId);
        String dateString3 = "FounderReader" + File.separator + columnId;
        File file = FileUtils.getFile(context, dateString3, columnName, FileUtils.getStorePlace());
        try {
            if (file.exists()) {
                is = new FileInputStream(file);
                String strColumns = FileUtils.inputStreamToString(is);
                System.out.println("getColumnsByAttId：strColumns===" + strColumns);
                Log.i(TAG, "getColumnsByAttId：strColumns===" + strColumns);
                if (strColumns != null) {
                    JSONObject json = new JSONObject(strColumns);
                    c = new Column();
                    // Keys differ from the list file. This reply uses phoneRetinaIcon,
                    // topArticleNum and lower-case columntype, and casNames is read with a
                    // throwing getter. columnId and topArticleNum are read from their string form,
                    // so both numbers and quoted numbers parse.
                    c.setColumnID(Integer.parseInt(json.get("columnId").toString()));
                    c.setColumnName(json.get("columnName").toString());
                    c.setColumnImgUrl(json.optString("phoneIcon", ""));
                    c.setHighColumnImgUrl(json.optString("phoneRetinaIcon", ""));
                    c.setLinkUrl(json.optString("linkUrl", ""));
                    c.setColumnTopNum(Integer.parseInt(json.get("topArticleNum").toString()));
                    c.setColumnType(json.optInt("columntype", 0));
                    c.setColumnValue(json.optString("columnvalue", ""));
                    c.setShowcolumn(json.optBoolean("noShowcolumn", false));
                    c.setForbidden(json.optBoolean("isForbidden", false));
                    c.setFullNodeName(json.getString("casNames"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return c;

    }


    /**
     * Merges the server's column list with the user's saved layout, returns the chosen columns and
     * writes both lists back to phone storage. The static isExist flag is set on the way, and
     * callers read it after the call. The saved layout is kept when it still matches the server
     * list. Otherwise the server list wins, minus the columns the user had moved to the unchosen
     * side.
     */
    public static ArrayList<Column> getColumnsByAttId(Context context, int id, int pcid) {

        ArrayList<Column> serviceColumn = new ArrayList<Column>();
        ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
        // Saved lists are read before the server list. Both come back empty when the user has
        // never saved a layout.
        ArrayList<Column> tempCustomChosenColumn = getCustomChosenColumns(context, pcid);
        ArrayList<Column> tempCustomUnChosenColumn = getCustomUnChosenColumns(context, pcid);

        // Reads the server list only from the cache. Call columnsDocGenerate beforehand for fresh
        // data.
        serviceColumn = getServiceColumns(context, id, pcid);
        ArrayList<Column> tempCustomChosenColumn2 = new ArrayList<Column>();
        ArrayList<Column> tempCustomUnChosenColumn2 = new ArrayList<Column>();

        // ///如果自定义栏目中（被选中的和不被选中的）显示在首页的做处理
        Column c1 = new Column();
        // A placeholder column with id -1 goes at index 0 of the unchosen list built here. Loops
        // over the unchosen list and over the combined list start at 1 to skip it, and the size
        // comparison below subtracts one for it.
        c1.setColumnID(-1);
        c1.setColumnName("测试");
        c1.setShowcolumn(true);
        tempCustomUnChosenColumn2.add(0, c1);
        // Splits server columns by their flag: isShowcolumn() true goes to the fresh unchosen
        // list, false to the fresh chosen list, keeping server order inside each.
        for (int i = 0; i < serviceColumn.size(); i++) {
            Column temp = serviceColumn.get(i);
            if (temp.isShowcolumn()) {
                tempCustomUnChosenColumn2.add(temp);
            } else {
                tempCustomChosenColumn2.add(temp);
            }
        }
        // The fresh split replaces the saved lists only when no unchosen list was saved. The fresh
        // unchosen list always holds at least the placeholder, so the outer size test is always
        // true.
        if (tempCustomUnChosenColumn2 != null && tempCustomUnChosenColumn2.size() > 0) {
            if (tempCustomUnChosenColumn == null || tempCustomUnChosenColumn.size() <= 0) {
                tempCustomUnChosenColumn = tempCustomUnChosenColumn2;
                tempCustomChosenColumn = tempCustomChosenColumn2;
            }
        }
        // The combined list is unchosen first, then chosen. With a layout built here, index 0 is
        // therefore the placeholder.
        if (tempCustomColumn != null) {
            if (tempCustomUnChosenColumn != null) {
                tempCustomColumn.addAll(tempCustomUnChosenColumn);
            }
            if (tempCustomChosenColumn != null) {
                tempCustomColumn.addAll(tempCustomChosenColumn);
            }
        }
        int count = 0;
        ArrayList<Column> chosenColumn = null;
        if (serviceColumn != null && serviceColumn.size() > 0) {
            if (tempCustomColumn != null && tempCustomColumn.size() > 0) {

                // Compares the server count with the saved count minus the placeholder. Example: 5
                // server columns against a saved placeholder plus 5 entries are equal, so the
                // layout is checked entry by entry. A 6th server column makes them differ and the
                // layout is rebuilt.
                if (serviceColumn.size() != tempCustomColumn.size() - 1) {
                    Log.i("AAA", "AAAA-0");
                    ArrayList<Column> deleteColumns = new ArrayList<Column>();
                    // When counts differ, each saved unchosen entry (after the placeholder)
                    // removes the server column with the same id. What remains, in server order,
                    // becomes the chosen list, and the saved unchosen list is written back
                    // unchanged.
                    if (tempCustomUnChosenColumn != null && tempCustomUnChosenColumn.size() > 0) {
                        for (int n = 1; n < tempCustomUnChosenColumn.size(); n++) {
                            for (int m = 0; m < serviceColumn.size(); m++) {
                                if (tempCustomUnChosenColumn.get(n).getColumnID() == serviceColumn.get(m).getColumnID()) {
                                    deleteColumns.add(serviceColumn.get(m));
                                }
                            }
                        }
                    }
                    for (Column temp2 : deleteColumns) {
                        serviceColumn.remove(temp2);
                    }
                    chosenColumn = serviceColumn;
                    // isExist is false on this rebuild path and on the no-combined-list path
                    // below, and true on the others.
                    isExist = false;
                } else {
                    Log.i("AAA", "AAAA-1");
                    // Equal counts: each server column adds one to count if some combined entry
                    // after index 0 has the same name, type and top count. Ids are not compared,
                    // so a renamed column counts as a mismatch.
                    for (int i = 0; i < serviceColumn.size(); i++) {
                        Log.i("AAA", "AAAA-1.0");
                        for (int j = 1; j < tempCustomColumn.size(); j++) {
                            String sColumnName = serviceColumn.get(i).getColumnName();
                            String tColumnName = tempCustomColumn.get(j).getColumnName();
                            Log.i(TAG, "sColumnName===" + sColumnName + ",tColumnName===" + tColumnName);
                            if (serviceColumn.get(i).getColumnName().equals(tempCustomColumn.get(j).getColumnName())
                                    && (serviceColumn.get(i).getColumnType() == tempCustomColumn.get(j).getColumnType())
                                    && (serviceColumn.get(i).getColumnTopNum() == tempCustomColumn.get(j).getColumnTopNum())) {

                                // break stops after the first match, so one server column never
                                // adds more than one even when two saved entries look alike.
                                count++;
                                break;
                            }
                        }
                    }
                    Log.i("AAA", "AAAA-1.1:" + count);
                    Log.i("AAA", "AAAA-1.2:" + serviceColumn.size());
                    // A server column that matches no stored one takes the server list; when all
                    // match, the stored chosen and unchosen layout stands.
                    if (count < serviceColumn.size()) {

                        Log.i("AAA", "AAAA-1.3");
                        // At least one server column had no match, so the server list is taken in
                        // full. isExist is still set to true on this path.
                        chosenColumn = serviceColumn;
                        isExist = true;

                    } else {
                        Log.i("AAA", "AAAA-1.4");

                        // All columns matched. Saved chosen entries take the server's current name
                        // and type by id, which keeps the user's order and split while picking up
                        // server-side renames.
                        for (int i = 0; i < tempCustomChosenColumn.size(); i++) {

                            for (int j = 0; j < serviceColumn.size(); j++) {
                                if (serviceColumn.get(j).getColumnID() == tempCustomChosenColumn.get(i).getColumnID()) {
                                    tempCustomChosenColumn.get(i).setColumnName(serviceColumn.get(j).getColumnName());
                                    tempCustomChosenColumn.get(i).setColumnType(serviceColumn.get(j).getColumnType());
                                    break;
                                }
                            }

                        }

                        // Starts at 1 so the placeholder keeps its own name and type.
                        for (int i = 1; i < tempCustomUnChosenColumn.size(); i++) {

                            for (int j = 0; j < serviceColumn.size(); j++) {
                                if (serviceColumn.get(j).getColumnID() == tempCustomUnChosenColumn.get(i).getColumnID()) {
                                    tempCustomUnChosenColumn.get(i).setColumnName(serviceColumn.get(j).getColumnName());
                                    tempCustomUnChosenColumn.get(i).setColumnType(serviceColumn.get(j).getColumnType());
                                    break;
                                }

                            }

                        }
                        chosenColumn = tempCustomChosenColumn;
                        isExist = true;
                    }
                }
            } else {
                // Server columns exist but the combined list is empty: the server list is used as
                // is.
                chosenColumn = serviceColumn;
                isExist = false;
            }
        } else {
            // No server columns are cached, so the saved chosen list is returned and rewritten
            // without changes.
            chosenColumn = tempCustomChosenColumn;
            isExist = true;
        }

        // 存下选择的栏目
        String above = GsonUtils.arrayList2String(chosenColumn);
        Log.i(TAG, "above===" + above);
        // Both lists are rewritten on every call, so the next call compares the server against
        // exactly what this call returned.
        FileUtils.writeFile(context, pcid + File.separator + "CustomColumn", "chosenColumn", above.getBytes(), FileUtils.STORE_PLACE_PHONE);
        // 存下还没有选择的栏目
        String under = GsonUtils.arrayList2String(tempCustomUnChosenColumn);
        Log.i(TAG, "under===" + under);
        FileUtils.writeFile(context, pcid + File.separator + "CustomColumn",
                "unChosenColumn", under.getBytes(), FileUtils.STORE_PLACE_PHONE);
        for (int i = 0; i < chosenColumn.size(); i++) {
            Log.i("BBB", "BBB--chosenColumn--" + chosenColumn.get(i).getColumnName());
        }
        for (int i = 0; i < tempCustomUnChosenColumn.size(); i++) {
            Log.i("BBB", "BBB--tempCustomUnChosenColumn--" + tempCustomUnChosenColumn.get(i));
        }
        return chosenColumn;
    }

    /**
     * Written by getColumnsByAttId on every call. As a single static value it is shared by all
     * callers and reflects the most recent call only.
     */
    public static boolean isExist = false;
    /**
     * Type codes whose values match the 0 and 1 type argument that downClientTemplate, Unzip and
     * downClientTemplateByVersion use to choose between the content and weather template folders.
     */
    public static final int CONTENT = 0;
    public static final int WEATHER = 1;
    /**
     * Longest side in pixels, passed as maxPixel by subBLInfo3 and subModifyUserInfo. The resize
     * methods scale only images whose longer side exceeds it.
     */
    private static final int MAX_PIXEL = 1024;

    /**
     * Shared downloader used for every network read and cache write here. It is assigned in the
     * static block near the end of the class, which runs during class initialization like the
     * parser block below.
     */
    private static HttpDownloader downloader;
    /**
     * One factory, parser and plist handler serve getAdConfig. A SAXParser may not be used by two
     * threads at once, which is why getAdConfig is synchronized.
     */
    private static SAXParserFactory saxParseFactory = SAXParserFactory
            .newInstance();
    private static SAXParser saxParser = null;
    /**
     * Handler whose getArrayResult is read right after each parse, so the result belongs to the
     * most recent parse.
     */
    private static PlistHandler handler = new PlistHandler();

    static {
        // Keep external entities from being resolved; parsers that lack these features are left as they are
        try {
            saxParseFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxParseFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
        }
        try {
            // saxParser stays null if creation fails. getAdConfig then fails inside its try and
            // returns null.
            saxParser = saxParseFactory.newSAXParser();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 读取本地栏目文件中的版本号
	 * @param context
	 * @param siteId
	 * @param attId
	 * @return 版本号，读取失败时为-1
	 */
	public static long getServiceColumnVer(Context context,int siteId,int attId){
		
		// Returns the version field of the cached column-list file, or -1 when the file is
		// missing, its text is null, or reading and parsing fail. Unlike getServiceColumns, it
		// does not write to the version table.
		long version = -1;
		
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
    			
    			System.out.println("getColumnsByAttId："+"strColumns==="+strColumns);
    			Log.i("ReaderHelper", "getColumnsByAttId："+"strColumns==="+strColumns);
    			if(strColumns!=null){
    				JSONObject jsonObject = new JSONObject(strColumns);
    				// The value is parsed from its string form, so both a JSON number and a quoted
    				// number are accepted. A non-numeric value ends in the catch and keeps -1.
    				version = Long.parseLong(jsonObject.get("version").toString());
    			}
    			
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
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
		
		// Lighter reader of the same cached column-list file. Only id, name, phone icon, type and
		// style are filled, all through opt calls, so missing keys give 0 or an empty string
		// instead of an exception. Returns the columns parsed before any failure, or an empty list
		// when the file is absent.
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
    				// The cast needs columns to be a JSON array. Any other value throws
    				// ClassCastException, which the catch turns into an empty result.
    				jsonArray = (JSONArray) jsonObject.get("columns");
    			}
    			int length = 0;
    			if(jsonArray!=null){
    				length = jsonArray.length();
    			}
    			if(length!=0){
    				for (int i = 0; i < length; i++) {
    					JSONObject object = (JSONObject) jsonArray.get(i);
    					Column column = new Column();
    					column.setColumnID(object.optInt("columnId"));
    					column.setColumnName(object.optString("columnName"));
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
		// Parses the cached ad plist that downAdConfigFile stores into a list of string maps
		// through the shared SAX parser. Returns null when the file is absent or parsing fails.
		ArrayList<HashMap<String, String>> adList = null;
    	InputStream inputStream = null;
		String strFileName = "ycwbAd.plist";
		String strFilePath = "FounderReader";
		File file = FileUtils.getFile(context,strFilePath, strFileName, FileUtils.getStorePlace());
    	try {
    		if(file.exists()){
    			inputStream = new FileInputStream(file);
    			saxParser.parse(inputStream, handler);
    			// The handler result is read before the next caller can parse, which the
    			// synchronized modifier guarantees.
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
		
		// Copies every top-level key of the cached interface file into a string map, then fills a
		// Config from fixed server keys. Returns null when the file is missing or holds no keys.
		// Any parse error is swallowed and leaves config null, because Config is created only
		// after the map is complete.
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
    					// Values are stored in their string form, so a nested object or array
    					// becomes its JSON text.
    					String value = jsonObject.get(key).toString();
    					hashMap.put(key, value);
    				}
    			}
    		}
    		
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
		
		// Reads the cached localInterfaceServer.cfg into an AppConfig. Values stay as raw JSON
		// objects so the two list-valued keys can be passed to getListByListString as arrays,
		// while the other keys go through MapUtils.getString.
		AppConfig appConfig = null;
		HashMap<String, Object> appConfigHashMap = new HashMap<String, Object>();
		String strFileName = "getConfig"+"_"+appId;
		InputStream inputStream = null;
		String strFileNameNew = "localInterfaceServer.cfg";
		String strFilePath = "FounderReader";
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
    					Object value = jsonObject.get(key);
    					appConfigHashMap.put(key, value);
    				}
    			}
    			
    			if(appConfigHashMap!=null && appConfigHashMap.size() > 0){
    				appConfig = new AppConfig();
    				// siteId must be a number string. If parsing fails here, the catch leaves an
    				// AppConfig with no fields set as the result, because it was created just
    				// before this line.
    				appConfig.setSiteId(Integer.parseInt(MapUtils.getString(appConfigHashMap,"siteId")));
    				appConfig.setSiteName(MapUtils.getString(appConfigHashMap,"siteName"));
    				appConfig.setCustomerId(MapUtils.getString(appConfigHashMap,"customerId"));
    				appConfig.setLastestVersion(MapUtils.getString(appConfigHashMap,"appVersion"));
    				appConfig.setLastestVersionUrl(MapUtils.getString(appConfigHashMap,"appDownloadUrl"));
    				appConfig.setAboutServerAddress(MapUtils.getString(appConfigHashMap,"aboutServerAddress"));
    				appConfig.setContentTemplateAddress(MapUtils.getString(appConfigHashMap, "contentTemplate"));
    				appConfig.setWeatherTemplateAddress(MapUtils.getString(appConfigHashMap, "weatherTemplate"));
    				// weiboServerAddress and websiteLinks are expected as JSON arrays of objects.
    				// Anything else makes getListByListString return null for that field.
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
        // Reads a cached getArticles page. The result map holds version fixed to "0", hasMore
        // (false when absent), articles as the raw JSON text of list, and recommendCount from num
        // ("0" when absent). An empty map means there was no usable file. getColumnArticalsList
        // turns articles into row maps and getColumnArticalsCount counts them.
        HashMap<String,Object> articalsMap = new HashMap<String,Object>();
        InputStream inputStream = null;
        String strFileName = ReaderHelper.getColumnName("getArticles", columnid, lastfileid, filenum);
		String strFilePath = "FounderReader"+File.separator+attId;
		File file = FileUtils.getFile(context,strFilePath, strFileName, storePlace);
		try {
    		if(file.exists()){
    			inputStream = new FileInputStream(file);
    			String strColumnArticals = FileUtils.inputStreamToString(inputStream);
    			// The contains check avoids parsing text that cannot hold the key. getString still
    			// throws when the word appears only in a value, and the catch then leaves the map
    			// empty.
    			if (!StringUtils.isBlank(strColumnArticals) && strColumnArticals.contains("list")) {
    				JSONObject jsonObject = new JSONObject(strColumnArticals);
    				String articals = jsonObject.getString("list");
    				if (!StringUtils.isBlank(articals)) {
    					// These keys are set only when list is non-blank. An empty list text
    					// leaves the map without version, hasMore or articles.
    					articalsMap.put("version", "0");
    					if(jsonObject.has("hasMore")){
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
    				// docList ids are read whenever the JSON parsed and list was present, even if
    				// it was blank. They replace the application's fupinPriseList, and a missing
    				// docList installs an empty set.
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
        // Same reader for the articleHot cache file. hasMore is always false, and neither a
        // recommend count nor a like list is read.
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
    				JSONObject jsonObject = new JSONObject(strColumnArticals);
    				String articals = jsonObject.getString("list");
    				if (!StringUtils.isBlank(articals)) {
    					articalsMap.put("version", "0");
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
        // Reads the leaderView file, whose top level is a JSON array. Each element becomes a map
        // of key to string value, and elements with no keys are left out. Returns the rows built
        // before any failure.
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
                            JSONObject jsonObj = new JSONObject(docsList.get(i).toString());
                            HashMap<String, String> columnsMap = new HashMap<String, String>();

                            Iterator iter = jsonObj.keys();
                            while (iter.hasNext()) {
                                String key = iter.next().toString();
                                String value = jsonObj.get(key).toString();
                                // Values go through toString, so numbers and booleans become text
                                // and nested objects become JSON text.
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
        // Variant keyed by a postfix appended with an underscore, matching the postfix overload of
        // subColumnTextFilesDocGenerate. Unlike the six-argument reader, articles holds the parsed
        // JSON value from opt rather than a string, and version is read from the file.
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
        // Reads a user's cached order file <app_uid>_myorder.txt into errorInfo, success, hasMore
        // and the raw integrals value. getMyOrderArticalsList then expects integrals as a
        // JSONArray. Missing keys give an empty string, false, false and null.
        HashMap<String, Object> map = new HashMap<String, Object>();
        InputStream inputStream = null;

        // 定义文件路径
        String fileDir = "FounderReader" + File.separator + "MyOrderData";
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
        // Defaults the comment type to 0, so it reads <uid>_type0_mycomment.txt.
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
        // Builds Comment beans from the cached list array and stores them under comments. The key
        // is absent when the list is empty or the file is missing. comments is put only after the
        // loop, so one failing entry drops the whole list.
        HashMap<String, Object> commentsData = new HashMap<String, Object>();
        JSONArray commentArray = new JSONArray();

        InputStream inputStream = null;
        int listSize = 0;

        // 定义文件路径
        String fileDir = "FounderReader" + File.separator + "MyCommentData";
        // Example: app_uid u1 and type 2 give u1_type2_mycomment.txt in the MyCommentData folder.
        String fileName = app_uid + "_type" + type + "_mycomment" + ".txt";

        File file = FileUtils.getFile(context, fileDir, fileName, storePlace); // 获取所保存文件

        try {
            // 获取文件数据
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                String strComments = FileUtils.inputStreamToString(inputStream);
                if (strComments != null) {
                    JSONObject jsonObj = new JSONObject(strComments);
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
                        // After the JSON constructor, several fields are set again from fixed
                        // keys. A missing id, content, created, articleID or topic throws and ends
                        // the loop, while articleType defaults to -1.
                        comment.setId(commentMap.getInt("id"));
                        comment.setContent(commentMap.get("content").toString());
                        comment.setCreated(commentMap.get("created").toString());
                        comment.setArticleId(commentMap.get("articleID").toString());
                        comment.setArticleTitle(commentMap.get("topic").toString());
                        comment.setArticleType(commentMap.optInt("articleType", -1));
                        comments.add(comment);
                    }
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
        // String-input twin of getmemberCenterMyOrderMap for data already in memory. A null string
        // gives an empty map.
        HashMap<String, Object> map = new HashMap<String, Object>();
        InputStream inputStream = null;

        try {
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
        // String twin of the comment reader. A null string, or text without list, gives an empty
        // map. articleType is not set here.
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
        // Reads the getAttachment cache for one article. The name uses the article id twice and 0
        // as count, exactly as getAttachmentFromWeb writes it. picCount is kept as a string and
        // pictures as the raw JSON value, which parseAttachment expects as a JSONArray.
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
        // Downloads an article's attachment list into the cache that getColumnAttachmentMap reads.
        // It always stores at FileUtils.getStorePlace(), so the reader must be given that same
        // store place. Returns the downloader's result code.
        String columnFileUrl = pubServer + "getAttachment";

        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl);
        urlSB.append("?");
        urlSB.append("articleId").append("=").append(articleId);

        String fileName = getColumnName("getAttachment", articleId, articleId, 0);
        String fileDir = "FounderReader" + File.separator + attId;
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
        // Turns the articles text from the six-argument getColumnAtricalsMap into one string map
        // per article, with every value in its toString form. Returns an empty list for a null
        // map, a missing key or unparsable text, and the rows built so far if a later row fails.
        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();

        if (map == null) return columnList;

        try {
            if (map.containsKey("articles")) {
                // The cast needs a String. A map whose articles holds a parsed JSON value throws
                // here, and the catch returns an empty list.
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
        // Parses the toString form of a map, such as "{title=Hi, fileId=7}", back into a map with
        // title=Hi and fileId=7. The outer braces are cut off and the rest is split on commas, so
        // values must not contain commas. Returns an empty map for blank input or any failure.
        HashMap<String, String> columnsMap = new HashMap<String, String>();

        try {
            if (!StringUtils.isBlank(obj)) {
                String[] items = obj.substring(1, obj.length() - 1).split(",");
                if (items != null && items.length > 0) {
                    for (int i = 0; i < items.length; i++) {
                        String item = items[i];
                        if (!StringUtils.isBlank(item)) {
                            // Items that mention contentUrl split at the first '=' only, so an '='
                            // inside the address stays in the value. Example: contentUrl=a?id=3
                            // gives key contentUrl and value a?id=3.
                            if (item.contains("contentUrl")) {
                                int indexFrist = item.indexOf("=");
                                String key = item.substring(0, indexFrist);
                                String value = item.substring(indexFrist + 1);
                                columnsMap.put(key.trim(), value.trim());
                            } else {
                                // Other items split on every '=' and keep only the first two
                                // parts. An item with no '=' maps its trimmed text to an empty
                                // string.
                                String[] item_item = item.split("=");
                                if (item_item != null && item_item.length > 1) {

                                    columnsMap.put(item_item[0].trim(), item_item[1].trim());

                                } else if (item_item != null && item_item.length == 1) {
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
        // For maps from readBBSDocList, where articles is the whole response text. Rows come from
        // its list array and are flattened like getColumnArticalsList, with the same empty and
        // partial results.
        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();

        if (map == null) return columnList;

        try {
            if (map.containsKey("articles")) {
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
        // Reads topCount from the same response text. Returns 0 when the map, the key or the count
        // is missing, or when the text does not parse.
        int topNum = 0;

        if (map == null) return topNum;

        try {
            if (map.containsKey("articles")) {
                topNum = new JSONObject(((String) map.get("articles"))).getInt("topCount");
            }
        } catch (Exception ex) {
            ex.getStackTrace();
            ex.getMessage();
        }
        return topNum;
    }

    public static ArrayList<HashMap<String, String>> getMyOrderArticalsList(HashMap map) {
        // Flattens the integrals array from getmemberCenterMyOrderMap. The value must already be a
        // JSONArray, as opt stores it, and anything else gives an empty list.
        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();

        if (map == null) return columnList;

        try {
            if (map.containsKey("integrals")) {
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
        // Same flattening from array text. Null or blank text gives an empty list, and a failure
        // keeps the rows built before it.
        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();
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

    /**
     * 解析附件中的图片列表
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<HashMap<String, String>> parseAttachment(HashMap map) {
        // Flattens the pictures JSONArray from getColumnAttachmentMap into string maps. A null map
        // or a missing key gives an empty list.
        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();
        if (map != null) {
            try {
                if (map.containsKey("pictures")) {
                    JSONArray docsList = (JSONArray) map.get("pictures");
                    if (docsList != null && docsList.length() > 0) {
                        int iListSize = docsList.length();
                        for (int i = 0; i < iListSize; i++) {
                            JSONObject jsonObj;
                            jsonObj = new JSONObject(docsList.get(i).toString());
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
            } catch (Exception e) {
                e.getStackTrace();
                e.getMessage();
            }
        }
        return columnList;
    }

    /**
     * Counts articles by parsing the articles text as a JSON array. Blank or unparsable text
     * counts as 0.
     */
    @SuppressWarnings("unchecked")
    public static int getColumnArticalsCount(HashMap map) {
        int counter = 0;
        if (map != null && map.containsKey("articles")) {
            String articles = (String) map.get("articles");
            if (!StringUtils.isBlank(articles)) {
                try {
                    JSONArray docsArray = new JSONArray(articles);
                    if (docsArray != null) {
                        counter = docsArray.length();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return counter;
    }

    /**
     * Reads totalCount as an int from its string form. Nothing here catches NumberFormatException,
     * so the value must be numeric text.
     */
    @SuppressWarnings("unchecked")
    public static int getColumnDocsCounter(Map map) {
        int counter = 0;
        if (map != null && map.containsKey("totalCount")) {
            counter = Integer.parseInt(map.get("totalCount").toString());
        }
        return counter;
    }

    /***
     * to generate the original json document
     */
    public static boolean ColumnsOriginalJsonGenerate(final Context context, final String originalstyleServer, final int parentColumnId) {
        // Fetches the journal list for a parent column and syncs the local JournalInfo and
        // IssueInfo tables in one transaction. New ids are inserted, ids present on both sides are
        // refreshed and set on sale, and ids no longer sent are marked off sale rather than
        // deleted. Returns false when the download or parsing fails, otherwise the transaction's
        // result.
        StringBuilder columnsUrl = new StringBuilder(originalstyleServer).append("getAllJournal")
                .append("?originalStyleColumnID=").append(parentColumnId);
        boolean result = true;
        String pageContent = downloader.download(columnsUrl.toString());
        if (pageContent == null) {
            return false;
        }
        // The LinkedHashMap keeps insertion order, so statements reach doSqlTransaction as journal
        // inserts, journal updates, issue inserts, then issue updates.
        final Map<String, ArrayList<Object[]>> sqlMap = new LinkedHashMap<String, ArrayList<Object[]>>();
        sqlMap.put("insert into JournalInfo values(?,?,?,?)", new ArrayList<Object[]>());
        sqlMap.put("update JournalInfo set journalName=?, coverPath=?, onSale=? where journalID=?", new ArrayList<Object[]>());
        sqlMap.put("update JournalInfo set onSale=? where journalID=?", new ArrayList<Object[]>());
        sqlMap.put("insert into IssueInfo values(?,?,?,?,?,?,?,?,?,?,?,?,?)", new ArrayList<Object[]>());
        sqlMap.put("update IssueInfo set onSale=? where issueMagguid=?", new ArrayList<Object[]>());
        sqlMap.put("update IssueInfo set onSale=? where issueID=?", new ArrayList<Object[]>());
        try {
            /********添加期刊描述表JournalInfo表内容************************/
            JSONArray journalArray = new JSONArray(pageContent);
            Map<Integer, ColumnPdf> columnPdfMap = new HashMap();
            Map<Integer, PdfDownloadListInfo> pdfIssueMap = new HashMap();
            ArrayList<Integer> newJournalIDList = new ArrayList();
            ArrayList<Integer> newIssueIDList = new ArrayList();
            for (int i = 0; i < journalArray.length(); i++) {
                JSONObject journalObject = journalArray.getJSONObject(i);
                /* add JournalInfo items */
                ColumnPdf columnPdf = new ColumnPdf();
                // pdfList collects the journalID@issueID keys of the issues kept below.
                columnPdf.pdfList = new ArrayList<String>();

                columnPdf.journalID = journalObject.optInt("journalID");
                columnPdf.journalName = journalObject.optString("journalName");
                newJournalIDList.add(journalObject.optInt("journalID"));

                /* refresh issueInfo */
                JSONArray issueArray = journalObject.getJSONArray("issueList");//得到期数列表
                // The first issue's medium cover stands for the journal. A journal with no issues
                // gets a fixed fallback image address.
                if (issueArray.length() > 0) {
                    columnPdf.coverPath = issueArray.getJSONObject(0).optString("coverPath_Medium");
                } else {
                    String columnsBgurl = "http://203.0.113.13/2012/M00/00/0A/rBMgDVIVng8IAAAAAAOFx8nWmvEAAABlwDU6UwAA4Xf221.jpg";
                    columnPdf.coverPath = columnsBgurl;
                }

                // The number of issues kept per journal comes from the coverflow_item_count string
                // resource, and an empty value means all. Example: a resource of 3 with 5 issues
                // keeps the first 3. Non-numeric text throws, and the whole sync returns false.
                int size = -1;
                String itemCountText = context.getString(R.string.coverflow_item_count);
                if (itemCountText == null || itemCountText.equals("")) {
                    size = issueArray.length();
                } else {
                    size = Integer.parseInt(itemCountText);
                }
                // Out-of-range counts are clamped. Example: a resource of 9 with 5 issues keeps 5,
                // and -2 keeps all 5.
                if (size < 0 || size > issueArray.length()) {
                    size = issueArray.length();
                }

                for (int j = 0; j < size; j++) {

                    JSONObject issueObject = issueArray.getJSONObject(j);

                    PdfDownloadListInfo pdfDownloadListInfo = new PdfDownloadListInfo();
                    pdfDownloadListInfo.issueID = issueObject.optInt("issueID");
                    pdfDownloadListInfo.issueName = issueObject.optString("issueName");
                    pdfDownloadListInfo.publishedDate = issueObject.optString("publishedDate");
                    pdfDownloadListInfo.dataPackageURL = issueObject.optString("dataPackageURL");
                    pdfDownloadListInfo.dataPackageSize = issueObject.optInt("dataPackageSize");
                    pdfDownloadListInfo.coverPath_Max = issueObject.optString("coverPath_Max");
                    pdfDownloadListInfo.coverPath_Medium = issueObject.optString("coverPath_Medium");
                    pdfDownloadListInfo.coverPath_Min = issueObject.optString("coverPath_Min");
                    pdfDownloadListInfo.journalID = columnPdf.journalID;

                    // Composite key journalID@issueID, for example 12@340, matches IssueInfo rows
                    // in the on-sale update for kept issues.
                    pdfDownloadListInfo.issueMagguID = columnPdf.journalID + "@" + pdfDownloadListInfo.issueID;
                    columnPdf.pdfList.add(pdfDownloadListInfo.issueMagguID);
                    newIssueIDList.add(pdfDownloadListInfo.issueID);
                    pdfIssueMap.put(pdfDownloadListInfo.issueID, pdfDownloadListInfo);
                }
                columnPdfMap.put(columnPdf.journalID, columnPdf);
            }
            // Journal diff. wipeDupleID clears and refills the three output lists, so they are
            // consumed here before the issue diff reuses them.
            ArrayList<Integer> oldJournalIDList = DbCrudServer.getInstance(context).getJournalIDList();
            ArrayList<Integer> addList = new ArrayList();
            ArrayList<Integer> saveList = new ArrayList();
            ArrayList<Integer> delList = new ArrayList();
            wipeDupleID(newJournalIDList, oldJournalIDList, addList, saveList, delList);
            // New journals are inserted on sale with id, name, cover and state in the table's
            // column order.
            for (int journalId : addList) {
                ColumnPdf columnPdf = columnPdfMap.get(journalId);
                ((ArrayList) sqlMap.get("insert into JournalInfo values(?,?,?,?)")).add(new Object[]{Integer.valueOf(columnPdf.journalID), columnPdf.journalName, columnPdf.coverPath, "on"});
            }
            // Journals on both sides get their name and cover refreshed and are set on sale again.
            for (int journalId : saveList) {
                ColumnPdf columnPdf = columnPdfMap.get(journalId);
                ((ArrayList) sqlMap.get("update JournalInfo set journalName=?, coverPath=?, onSale=? where journalID=?")).add(new Object[]{columnPdf.journalName, columnPdf.coverPath, "on", Integer.valueOf(columnPdf.journalID)});
            }
            // Journals no longer sent are set off sale. Their rows stay, and they are dropped from
            // the in-memory map.
            for (int journalId : delList) {
                ((ArrayList) sqlMap.get("update JournalInfo set onSale=? where journalID=?")).add(new Object[]{"off", journalId});

                columnPdfMap.remove(journalId);
            }
            /*** add another operation to wipe issue ***/
            ArrayList<Integer> oldIssueIDList = DbCrudServer.getInstance(context).getIssueIDList();
            // The issue diff runs over issue ids from every journal, and pdfIssueMap is keyed by
            // issue id alone, so issue ids must be unique across journals.
            wipeDupleID(newIssueIDList, oldIssueIDList, addList, saveList, delList);

            // New issues get 13 values in IssueInfo column order. The fixed 1, 0 and "on" fill the
            // second to fourth columns.
            for (int issueId : addList) {
                PdfDownloadListInfo pdfIssuue = pdfIssueMap.get(issueId);
                ((ArrayList) sqlMap.get("insert into IssueInfo values(?,?,?,?,?,?,?,?,?,?,?,?,?)")).add(new Object[]{pdfIssuue.issueMagguID, Integer.valueOf(1), Integer.valueOf(0), "on", Integer.valueOf(pdfIssuue.journalID), Integer.valueOf(pdfIssuue.issueID), pdfIssuue.issueName, pdfIssuue.publishedDate, pdfIssuue.dataPackageURL, Integer.valueOf(pdfIssuue.dataPackageSize), pdfIssuue.coverPath_Max, pdfIssuue.coverPath_Medium, pdfIssuue.coverPath_Min});
            }

            // Kept issues are only set on sale again, matched by the journal@issue key. Their
            // other columns are not refreshed.
            for (int issueId : saveList) {
                PdfDownloadListInfo pdfIssuue = pdfIssueMap.get(issueId);
                ((ArrayList) sqlMap.get("update IssueInfo set onSale=? where issueMagguid=?")).add(new Object[]{"on", pdfIssuue.issueMagguID});
            }
            // Issues no longer sent are set off sale by issue id and removed from the in-memory
            // map.
            for (int issueId : delList) {
                ((ArrayList) sqlMap.get("update IssueInfo set onSale=? where issueID=?")).add(new Object[]{"off", issueId});
                pdfIssueMap.remove(issueId);
            }
            // All statement groups run as one transaction, and its boolean becomes the method's
            // result.
            result = DbCrudServer.getInstance(context).doSqlTransaction(sqlMap);

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Computes a sorted-merge diff of two ID lists: IDs in both go to saveList, IDs only in
     * newIDList go to addList, IDs only in oldIDList go to delList. Example: new [5,1,3] and old
     * [4,3] give add [1,5], save [3], del [4]. The three output lists are cleared first. Both
     * input lists are sorted in place, so callers see them reordered.
     */
    private static void wipeDupleID(ArrayList<Integer> newIDList, ArrayList<Integer> oldIDList, ArrayList<Integer> addList, ArrayList<Integer> saveList, ArrayList<Integer> delList) {
        addList.clear();
        saveList.clear();
        delList.clear();
        Collections.sort(newIDList);
        Collections.sort(oldIDList);

        int oldIndex = 0, newIndex = 0;
        // Two-pointer walk over the sorted lists. When the current ids differ, the smaller one has
        // no partner on the other side, because every later id on that side is larger still.
        while ((oldIndex < oldIDList.size()) && (newIndex < newIDList.size())) {
            // equals compares Integer values. A repeated id pairs with one copy only, and the
            // spare copy falls to add or del. Example: new [3,3] and old [3] give save [3] and add
            // [3].
            if (oldIDList.get(oldIndex).equals(newIDList.get(newIndex))) {
                saveList.add(oldIDList.get(oldIndex));
                oldIndex++;
                newIndex++;
            } else if (oldIDList.get(oldIndex).intValue() > newIDList.get(newIndex).intValue()) {
                // The old id is larger, so this new id cannot appear later in the old list and
                // counts as an addition.
                addList.add(newIDList.get(newIndex));
                newIndex++;
            } else {
                // The old id is smaller, so it is missing from the new list and counts as a
                // deletion.
                delList.add(oldIDList.get(oldIndex));
                oldIndex++;
            }
        }
        // Once one list is used up, everything left in the other belongs wholly to its side.
        while (oldIndex < oldIDList.size()) {
            delList.add(oldIDList.get(oldIndex));
            oldIndex++;
        }
        while (newIndex < newIDList.size()) {
            addList.add(newIDList.get(newIndex));
            newIndex++;
        }
    }

    /**
     * Downloads the column list for a site and parent column into the file that getServiceColumns,
     * getColumns and getServiceColumnVer read. version is passed through as a query value and
     * columnType=-1 is fixed. Returns the downloader's result code.
     */
    public static int columnsDocGenerate(Context context, String pubServer, int siteid, int parentColumnId, long version) {
        String columnsUrl = pubServer + "getColumns";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnsUrl)
                .append("?siteId=").append(siteid)
                .append("&parentColumnId=").append(parentColumnId)
                .append("&version=").append(version)
                .append("&columnType=-1");
        String fileName = getColumnFileName("getColumns", siteid, parentColumnId);
        String folderName = "FounderReader" + File.separator + parentColumnId;
        Log.i("ReaderHelper", "AAA----url-1= " + urlSB.toString());

        int result = downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace(), null, null, true);
        Log.i("lcy", "AAA----url-1-result= " + result);
        return result;
    }

    /**
     * Downloads one column's settings, using parentColumnId as the columnId query value, then
     * returns getCurrentColumn's parse of the cached file. The download result is not checked, so
     * a failed download can still return an older cached column, or null when none was ever
     * stored.
     */
    public static Column getColumnConfig(Context context, String pubServer, int siteid, int parentColumnId, long version) {
        String columnsUrl = pubServer + "getColumn";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnsUrl)
                .append("?siteId=").append(siteid)
                .append("&columnId=").append(parentColumnId)
                .append("&version=").append(version)
                .append("&columnType=-1");
        String fileName = getColumnFileName("getColumn", siteid, parentColumnId);
        String folderName = "FounderReader" + File.separator + parentColumnId;
        Log.i("lcy", "AAA----url-0= " + urlSB.toString());
        downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace());
        Column column = getCurrentColumn(context, siteid, parentColumnId);
        return column;
    }

    /**
     * Posts the recommend request built by app.eventSubmitUtil and stores the reply under the
     * getArticles name a plain column page uses. A recommend page and a plain page with the same
     * column, last id and count therefore share one cache file.
     */
    public static int recommendColumnTextFilesDocGenerate(Context context, String pubServer, int columnid, String columnName, long version, int attId, ReaderApplication app, int lastfileid, int count, int rowNumber) {

        StringBuffer urlSB = new StringBuffer();
        urlSB.append(pubServer);
        urlSB.append("recommendList");
        String url = urlSB.toString();
        Log.i("ReaderHelper", "获取栏目稿件url===" + url);
        ArrayList<NameValuePair> data = app.eventSubmitUtil.getRecommendPara(columnid, columnName, lastfileid, rowNumber, count);

        String fileName = getColumnName("getArticles", columnid, lastfileid, count);
        String folderName = "FounderReader" + File.separator + attId;
        return downloader.downFilePost(context, url, folderName, fileName, FileUtils.getStorePlace(), data, true);
    }

    /**
     * Downloads a column page with type=1 into the getArticles cache read by the six-argument
     * getColumnAtricalsMap. Returns the downloader's result code.
     */
    public static int subColumnTextFilesDocGenerate(Context context, String pubServer, int columnid, long version, int lastfileid, int rowNumber, int filenum, int attId) {
        String columnFileUrl = pubServer + "getArticles";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl)
                .append("?columnId=").append(columnid)
                .append("&version=").append(version)
                .append("&lastFileId=").append(lastfileid)
                .append("&count=").append(filenum)
                .append("&rowNumber=").append(rowNumber)
                .append("&type=1");
        Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);
        String fileName = getColumnName("getArticles", columnid, lastfileid, filenum);
        String folderName = "FounderReader" + File.separator + attId;
        return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace());
    }

    /**
     * Same request, but _<postfix> is added to the file name so it does not overwrite the plain
     * page. Read it back with the postfix overload of getColumnAtricalsMap.
     */
    public static int subColumnTextFilesDocGenerate(Context context, String pubServer, int columnid, long version, int lastfileid, int rowNumber, int filenum, int attId, String postfix) {
        String columnFileUrl = pubServer + "getArticles";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl)
                .append("?columnId=").append(columnid)
                .append("&version=").append(version)
                .append("&lastFileId=").append(lastfileid)
                .append("&count=").append(filenum)
                .append("&rowNumber=").append(rowNumber)
                .append("&type=1");
        Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);
        String fileName = getColumnName("getArticles", columnid, lastfileid, filenum) + "_" + postfix;
        String folderName = "FounderReader" + File.separator + attId;
        return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace());
    }

    /**
     * Returns the qaList reply text directly, without caching.
     */
    public static String getAskGovList(String pubServer, int siteID, int start, int count, int groupId, int lastFileId) {
        String columnFileUrl = pubServer + "qaList";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl)
                .append("?siteID=").append(siteID)
                .append("&start=").append(start)
                .append("&count=").append(count)
                .append("&lastFileId=").append(lastFileId);
        // groupId 0 leaves the group filter out of the query.
        if (groupId != 0)
            urlSB.append("&groupId=").append(groupId);
        return downloader.download(urlSB.toString());
    }

    /**
     * Returns the category list text for a code directly, without caching.
     */
    public static String getAskGovCats(String pubServer, int siteID, String code) {
        String columnFileUrl = pubServer + "getCats";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl)
                .append("?siteID=").append(siteID)
                .append("&code=").append(code);
        return downloader.download(urlSB.toString());
    }

    /**
     * Shorthand for the overload without account or column, so no userId or columnStyle is sent.
     */
    public static int columnTextFilesDocGenerate(Context context, String pubServer, int columnid, long version, int lastfileid, int rowNumber, int filenum, int attId) {
        return columnTextFilesDocGenerate(context, pubServer, columnid, version, lastfileid, rowNumber, filenum, attId, null, null);
    }

    /**
     * 下载活动数据
     *
     * @param context
     * @param pubServer
     * @param siteId
     * @param start
     * @param account
     * @param column
     * @param lastFileId
     * @return 下载状态
     */
    public static int activityColumnFilesDocGenerate(Context context, String pubServer, int siteId, int start, Account account, Column column, int lastFileId) {
        // Requests an activity page of 20 items from start. The cache name uses the column id,
        // lastFileId and the fixed count 20, which getActivityAtricalsMap must match, and the
        // folder is keyed by the column id. column must not be null.
        String columnFileUrl = pubServer + "activityList";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl).append("?siteID=").append(siteId).append("&start=").append(start).append("&count=").append(20).append("&lastFileId=").append(lastFileId);
        // userId is added only when an account is given. The file name does not include it, so
        // pages for different users share one cache file.
        if (account != null) {
            urlSB.append("&userId=").append(account.getUserId());
        }
        Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);
        String fileName = getColumnName("activityList", column.getColumnID(), lastFileId, 20);
        String folderName = "FounderReader" + File.separator + column.getColumnID();
        Log.i("AAA", "AAA:urlSB:" + urlSB);
        return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace(), null, null, true);
    }

    /**
     * Reads the activity cache into ActivityBean objects with Gson and replaces the application's
     * huodongPriseList with the docList ids. Returns null when the file is missing, blank, has no
     * list, or fails to parse. start is not part of the file name.
     */
    public static List<ActivityBean> getActivityAtricalsMap(Context context, int storePlace, int start, Column column, int lastFileId) {
        InputStream in = null;
        String fileName = getColumnName("activityList", column.getColumnID(), lastFileId, 20);
        String folderName = "FounderReader" + File.separator + column.getColumnID();
        File file = FileUtils.getFile(context, folderName, fileName, storePlace);
        List<ActivityBean> dataList = null;
        try {
            if (file.exists()) {
                in = new FileInputStream(file);
                String strColumnArticals = FileUtils.inputStreamToString(in);
                // Same cheap list check as the article readers before parsing.
                if (!StringUtils.isBlank(strColumnArticals) && strColumnArticals.contains("list")) {
                    JSONObject jsonObj = new JSONObject(strColumnArticals);
                    String articles = jsonObj.getString("list");
                    if (!StringUtils.isBlank(articles)) {
                        Type listType = new TypeToken<ArrayList<ActivityBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        dataList = gson.fromJson(articles, listType);

                        //read priseList
                        HashSet<Integer> hashSet = new HashSet<Integer>();
                        // The like set is replaced only when list was non-blank. An absent docList
                        // installs an empty set.
                        if (jsonObj.has("docList")) {
                            JSONArray array = jsonObj.getJSONArray("docList");
                            for (int i = 0; i < array.length(); i++) {
                                hashSet.add(array.getInt(i));
                            }
                        }

                        ((ReaderApplication) context.getApplicationContext()).huodongPriseList = hashSet;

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

        return dataList;
    }

	/**
	 * 栏目详情文件生成
	 */
	public static int columnTextFilesDocGenerate(Context context, String pubServer, int columnid, long version, int lastfileid, int rowNumber, int filenum, int attId,
			Account account,Column column) {

		// Downloads a column page with adv=1. userId and columnStyle are added when an account or
		// column is given. The cache name ignores those extras, so different users share one file
		// per column, last id and count.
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
		// Requests the site-wide hot list. columnid and filenum go only into the cache name, which
		// getHotColumnAtricalsMap rebuilds from the same values, and lastfileid appears in both
		// the query and the name.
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

		// Fetches a following page straight from the network, without caching, and flattens its
		// list into string maps. Returns null when the stream or body is missing, has no list, or
		// fails before the row list is created. A later failure returns the rows built so far.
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

					// The bytes are decoded as UTF-8 and trimmed before the list check.
					String tempStr = new String(buffer1, "UTF-8").trim();

					if (!StringUtils.isBlank(tempStr) && tempStr.contains("list")) {
						JSONObject jsonObjTemp = new JSONObject(tempStr);
						String articles = jsonObjTemp.getString("list");

						if (!StringUtils.isBlank(articles)) {

							JSONArray docsList = new JSONArray(articles);
							// The row list is created only after list parsed as an array, which is
							// where null turns into a possibly empty list.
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
			
			// Hot-list counterpart of getColumnArticleMore, with the same null and partial-result
			// rules.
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
		
		// Downloads a leaderView page into the file that getHeaderAtricalsMap reads with the same
		// attId, start and count.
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
		
		// Same download with lastFileId added. It writes to the same file name, so it replaces a
		// page fetched without it.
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
		// Variant that sends user name, password, app id and group id as query values and
		// downloads through downFile2 into the usual getArticles cache name.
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
		// Downloads a column's top articles into a file with the getTopArticles prefix, so it
		// stays apart from the page cache.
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
		// Saves the given page as about.htm in the root reader folder. The download result is
		// dropped.
		downloader.downFile(context, fileUrl, "FounderReader", "about.htm", FileUtils.getStorePlace());
	}

	/**
	 * 全局接口服务配置文件
	 */
	public static void globalInterfaceServerConfig(Context context, String globalServer, int store) {
		// Downloads the interface configuration into localInterfaceServer.cfg, the file that
		// getGlobalInterface, getAppConfigFile, setAppConfig and setAppNfConfig read.
		String strFileUrl = globalServer;
		downloader.downFile(context, strFileUrl, "FounderReader", "localInterfaceServer.cfg", store);
	}

	/**
	 * 获取应用配置文件
	 */
	public static void getAppConfig(Context context, String appId, int store) {
		// Builds the config address from the app_global_address string resource and writes the
		// reply to the same localInterfaceServer.cfg, replacing whatever
		// globalInterfaceServerConfig stored.
		String strFileUrl = context.getString(R.string.app_global_address) + "getConfig?appID=" +  appId;
		Log.i("ReaderHelper", "ReaderHelper-getAppConfig-"+strFileUrl);
		downloader.downFile(context, strFileUrl, "FounderReader", "localInterfaceServer.cfg", store,null,null,true);
	}
	
	
	
	
	/**
	 * 下载appconfig文件
	 */
	public static void downAppConfigFile(Context context, String appConfig, String appId, int store) {
		// Stores the app config as getConfig_<appId> in the root folder, apart from the interface
		// file.
		String fileUrl = appConfig + "getConfig?appId=" + appId;
		String strFileName = "getConfig_" + appId;
		downloader.downFile(context, fileUrl, "FounderReader", strFileName, store);
	}

	/**
	 * 广告配置信息文件请求
	 */
	public static void downAdConfigFile(Context context, String adConfigAddress, int store) {
		// A blank address skips the download and leaves any older ycwbAd.plist in place for
		// getAdConfig.
		if (!StringUtils.isBlank(adConfigAddress)) {
			String strFileName = "ycwbAd.plist";
			downloader.downFile(context, adConfigAddress, "FounderReader", strFileName, store);
		}
	}

	/**
	 * 网络检查：飞行模式和网络断开检查
	 */
	public static void netWorkCheck(Context context) {
		// Airplane mode is checked first, so it gets its own message even though the network is
		// also down in that state.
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

		// Posts a BL form to baoliaoServer + informInfo. When a path or bitmap is given, one file
		// is first uploaded through postBLOthers2 and the first returned url is sent as
		// attachmentURLS. Without a file, an empty attachmentURLS is sent. An empty form posts
		// nothing and returns false.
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

				// A null upload result means the upload failed, so the form is not posted at all.
				if (otherFlag == null) {
					result.put("success", "false");

				} else {

					if (baoliaoInfoMap != null) {
						// Only the first uploaded file's url is sent.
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
		// True only when the reply's success is the string "true". Any other value, a missing key
		// or an empty reply gives false.
		if (result.size() > 0 && result.containsKey("success") && "true".equals(result.get("success"))) {
			isResult = true;
		}

		return isResult;

	}

	/**
	 * 附图
	 */
	public static boolean subBLInfo(String baoliaoServer, String upLoadServer, ArrayList<NameValuePair> baoliaoInfoMap, String filePath, Bitmap bitmap, String fileName, String upFlag) {

		// Same flow as subBLInfo2, but the upload goes through postBLOthers, which sends either
		// the file at filePath or the bitmap encoded as PNG.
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
		// Multi-image version. All files are scaled to MAX_PIXEL and uploaded in one request, and
		// each returned url is added as its own attachmentURLS pair before the form is posted.
		// With no files, one empty attachmentURLS is sent.
		Map<String, String> result = new HashMap<String, String>();
		boolean isResult = false;
		if (!baoliaoInfoMap.isEmpty()) {
			ArrayList<HashMap<String, String>> otherFlag = new ArrayList<HashMap<String, String>>();
			HttpUtils httpUtils = new HttpUtils();
			if (filePath != null && filePath.size() > 0) {
				otherFlag = postBLOthers3Resize(upLoadServer, filePath, fileName, upFlag, MAX_PIXEL);// 带附件的上传

				if (otherFlag == null) {
					result.put("success", "false");
				} else {

					if (baoliaoInfoMap != null) {

						// Pairs are added in the order the server lists the files, so attachment
						// order follows the upload reply.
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
		// Multi-file version that can send video. Pictures go through the resizing upload with the
		// handler passed on, and a video is uploaded from its first path only if that file exists.
		// Each returned url is added as imgUrl. The endpoint is baoliaoServer plus
		// interfaceMethodName, which defaults to informInfo.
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
					otherFlag = postBLOthers3Resize(fileType, upateHandle, baoliaoServer, filePath, fileName, upFlag, siteId, MAX_PIXEL);// 带附件的上传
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
					// Without files, a blank server falls back to the app_global_address resource
					// before posting.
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
		// Variant that passes a site id to the upload and takes a custom method name. When there
		// are no files, the form is posted as given, without an empty attachmentURLS pair.
		Map<String, String> result = new HashMap<String, String>();

		boolean isResult = false;
		if (interfaceMethodName == null) {
			interfaceMethodName = "informInfo";
		}

		if (!baoliaoInfoMap.isEmpty()) {
			ArrayList<HashMap<String, String>> otherFlag = new ArrayList<HashMap<String, String>>();
			HttpUtils httpUtils = new HttpUtils();

			if (filePath != null && filePath.size() > 0) {
				otherFlag = postBLOthers3Resize(upLoadServer, filePath, fileName, upFlag, siteId, MAX_PIXEL);// 带附件的上传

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

	/*
	 * 修改用户信息的数据提交
	 */
	public static HashMap<String, String> subModifyUserInfo(
			String registServer, String upLoadServer,
			ArrayList<NameValuePair> modifyUserInfoMap,
			ArrayList<String> filePath, ArrayList<String> fileName,
			String upFlag) {
		// Posts a profile change to registServer + modify. Given photos are uploaded through
		// postModifyUserPhoto and each url is sent as newuserFace. Otherwise an empty newuserFace
		// is sent. Returns the server's reply map, a map with success=false when the upload fails,
		// or an empty map for an empty form.
		HashMap<String, String> result = new HashMap<String, String>();
		if (!modifyUserInfoMap.isEmpty()) {
			ArrayList<HashMap<String, String>> otherFlag = new ArrayList<HashMap<String, String>>();
			HttpUtils httpUtils = new HttpUtils();
			if (filePath != null && filePath.size() > 0) {
				otherFlag = postModifyUserPhoto(upLoadServer, filePath,
						fileName, upFlag, MAX_PIXEL);
				if (otherFlag == null) {
					result.put("success", "false");
				} else if (modifyUserInfoMap != null) {
					for (int i = 0; i < otherFlag.size(); i++) {
						String imageUrl = otherFlag.get(i).get("url")
								.toString();
						modifyUserInfoMap.add(new BasicNameValuePair(
								"newuserFace", imageUrl));
					}
					String disServer = registServer + "modify";
					result = httpUtils.httpPostForm(disServer,
							modifyUserInfoMap);
				} else {
					result.put("success", "false");
				}
			} else { // 如果不修改用户头像，直接提交数据
				if (modifyUserInfoMap != null) {
					modifyUserInfoMap.add(new BasicNameValuePair("newuserFace",
							""));
					String disServer = registServer + "modify";
					result = httpUtils.httpPostForm(disServer,
							modifyUserInfoMap);
				} else {
					result.put("success", "false");
				}
			}
		}
		return result;
	}

	/*
	 * 提交用户的反馈照片到服务端
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers2(
			String baoliaoServer, String filePath, Bitmap bitmap,
			String fileName, String upFlag) {
		// Uploads the file at filePath through httpPostData2 and turns each fileList entry into a
		// string map, using "" for absent values. Returns null when the server does not report
		// "true".
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();
		try {
			HttpUtils httpUtils = new HttpUtils();
			HashMap<String, Object> result = httpUtils.httpPostData2(
					baoliaoServer, "upload", upFlag, new File(filePath),
					fileName);
			if (result.containsKey("success")) {
				if ("true".equals(result.get("success").toString())) {
					// fileList must be a JSONArray when success is "true". Any other type throws,
					// and the catch returns null.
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
							file.put(key, value);
						}
						strResult.add(file);
					}
				} else {
					strResult = null;
				}
			} else {
				strResult = null;
			}
		} catch (Exception e) {
			// Exceptions are swallowed here, and the caller gets null as for a failed upload.
			e.getStackTrace();
			e.getMessage();
			strResult = null;
		}
		return strResult;
	}

	/*
	 * 获取本地图片的大小，根据生成的压缩图片数组，将数组中的图片根据算法压缩后上传到服务端
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
			String baoliaoServer, ArrayList<String> filePath,
			ArrayList<String> fileName, String upFlag, int maxPixel) {
		// Decodes each path, scales it so its longer side is at most maxPixel while keeping the
		// aspect ratio, and encodes it as JPEG at quality 90. All byte arrays are then sent in one
		// upload. Example: 3000x2000 with maxPixel 1024 gives scale 1024/3000, about 0.341, and a
		// 1024x682 image.
		ArrayList<byte[]> imageBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < filePath.size(); i++) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath.get(i));
				int bitmapWidth = bitmap.getWidth();
				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				int bitmapHeight = bitmap.getHeight();
				float scale = 1;
				// Width bounds landscape images only. A square or portrait image is bounded by its
				// height. Example: 800x1600 with 1024 gives scale 0.64 and 512x1024.
				if (bitmapWidth > bitmapHeight) {
					if (maxPixel < bitmapWidth) {
						imageWidth = maxPixel;
						scale = (float) imageWidth / bitmapWidth;
						imageHeight = new Float(bitmapHeight * scale).intValue();
					}
				} else {// 小于或等于
					if (maxPixel < bitmapHeight) {
						imageHeight = maxPixel;
						scale = (float) imageHeight / bitmapHeight;
						imageWidth = new Float(bitmapWidth * scale).intValue();
					}
				}
				// Images already within the bound keep scale 1 and are encoded at full size.
				if (scale < 1) {
					bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth,
							imageHeight, true);
				}
				out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				imageBytes.add(out.toByteArray());
			} catch (Exception e) {
				// A failure on any file means no upload happens for this call; the check
				// below turns it into a null result.
				imageBytes = null;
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
		if (imageBytes == null) {
			strResult = null;
		} else {
			// A reply without "true" gives null. An exception during the upload keeps the entries
			// added so far, which can be none.
			try {
				HttpUtils httpUtils = new HttpUtils();
				HashMap<String, Object> result = httpUtils.httpPostData3(
						baoliaoServer, "upload", upFlag, imageBytes, fileName);
				if (result.containsKey("success")) {
					if ("true".equals(result.get("success").toString())) {
						JSONArray jsonArray = (JSONArray) result
								.get("fileList");
						int size = jsonArray.length();
						for (int k = 0; k < size; k++) {
							HashMap<String, String> file = new HashMap<String, String>();
							JSONObject jsonObj = new JSONObject(jsonArray.get(
									k).toString());
							Iterator iter = jsonObj.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								String value = jsonObj.optString(key, "")
										.toString();
								Log.i("ReaderHelper", "postBLOthers===key==="
										+ key + ",value===" + value);
								file.put(key, value);
							}
							strResult.add(file);
						}
					} else {
						strResult = null;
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

	/*
	 * 压缩图片
	 * 
	 * @param siteId [地区ID]
	 * 
	 * @param maxPixel [最大压缩像素]
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
			String baoliaoServer, ArrayList<String> filePath,
			ArrayList<String> fileName, String upFlag, String siteId,
			int maxPixel) {
		// Same scaling, JPEG encoding and all-or-nothing decoding as the five-argument version.
		// The difference is that siteId is passed to httpPostData3.
		ArrayList<byte[]> imageBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < filePath.size(); i++) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath.get(i));
				int bitmapWidth = bitmap.getWidth();
				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				int bitmapHeight = bitmap.getHeight();
				float scale = 1;
				if (bitmapWidth > bitmapHeight) {
					if (maxPixel < bitmapWidth) {
						imageWidth = maxPixel;
						scale = (float) imageWidth / bitmapWidth;
						imageHeight = new Float(bitmapHeight * scale).intValue();
					}
				} else {// 小于或等于
					if (maxPixel < bitmapHeight) {
						imageHeight = maxPixel;
						scale = (float) imageHeight / bitmapHeight;
						imageWidth = new Float(bitmapWidth * scale).intValue();
					}
				}
				if (scale < 1) {
					bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth,
							imageHeight, true);
				}
				out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				imageBytes.add(out.toByteArray());
			} catch (Exception e) {
				imageBytes = null;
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
		if (imageBytes == null) {
			strResult = null;
		} else {
			try {
				HttpUtils httpUtils = new HttpUtils();
				HashMap<String, Object> result = httpUtils.httpPostData3(
						baoliaoServer, "upload", upFlag, siteId, imageBytes,
						fileName);
				if (result.containsKey("success")) {
					if ("true".equals(result.get("success").toString())) {
						JSONArray jsonArray = (JSONArray) result
								.get("fileList");
						int size = jsonArray.length();
						for (int k = 0; k < size; k++) {
							HashMap<String, String> file = new HashMap<String, String>();
							JSONObject jsonObj = new JSONObject(jsonArray.get(
									k).toString());
							Iterator iter = jsonObj.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								String value = jsonObj.optString(key, "")
										.toString();
								Log.i("ReaderHelper", "postBLOthers===key==="
										+ key + ",value===" + value);
								file.put(key, value);
							}
							strResult.add(file);
						}
					} else {
						strResult = null;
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

	/*
	 * 图片上传，并且可返回json值
	 * 
	 * @param fileType [文件类型]
	 * 
	 * @param upateHandle [如果有处理UI线程通知，传入]
	 * 
	 * @param baoliaoServer [上传文件服务器地址]
	 * 
	 * @param filePath[上传的文件路径]
	 * 
	 * @param fileName[上传到服务器的文件名]
	 * 
	 * @param upFlag[上传标记]
	 * 
	 * @param siteId[地区服务器ID]
	 * 
	 * @param maxPixel[压缩的最大像素长度]
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
			String fileType, Handler upateHandle, String baoliaoServer,
			ArrayList<String> filePath, ArrayList<String> fileName,
			String upFlag, String siteId, int maxPixel) {
		// Same scaling and encoding again. fileType and the handler are passed to httpPostData3
		// together with the site id, and the result rules match the other resize versions.
		ArrayList<byte[]> imageBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < filePath.size(); i++) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath.get(i));
				int bitmapWidth = bitmap.getWidth();
				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				int bitmapHeight = bitmap.getHeight();
				float scale = 1;
				if (bitmapWidth > bitmapHeight) {
					if (maxPixel < bitmapWidth) {
						imageWidth = maxPixel;
						scale = (float) imageWidth / bitmapWidth;
						imageHeight = new Float(bitmapHeight * scale).intValue();
					}
				} else {// 小于或等于
					if (maxPixel < bitmapHeight) {
						imageHeight = maxPixel;
						scale = (float) imageHeight / bitmapHeight;
						imageWidth = new Float(bitmapWidth * scale).intValue();
					}
				}
				if (scale < 1) {
					bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth,
							imageHeight, true);
				}
				out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				imageBytes.add(out.toByteArray());
			} catch (Exception e) {
				imageBytes = null;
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
		if (imageBytes == null) {
			strResult = null;
		} else {
			try {
				HttpUtils httpUtils = new HttpUtils();
				HashMap<String, Object> result = httpUtils.httpPostData3(
						fileType, upateHandle, baoliaoServer, "upload", upFlag,
						siteId, imageBytes, fileName);
				if (result.containsKey("success")) {
					if ("true".equals(result.get("success").toString())) {
						JSONArray jsonArray = (JSONArray) result
								.get("fileList");
						int size = jsonArray.length();
						for (int k = 0; k < size; k++) {
							HashMap<String, String> file = new HashMap<String, String>();
							JSONObject jsonObj = new JSONObject(jsonArray.get(
									k).toString());
							Iterator iter = jsonObj.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								String value = jsonObj.optString(key, "")
										.toString();
								Log.i("ReaderHelper", "postBLOthers===key==="
										+ key + ",value===" + value);
								file.put(key, value);
							}
							strResult.add(file);
						}
					} else {
						strResult = null;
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

	/*
	 * 按照片方向旋转本地图片后上传，用于修改用户头像
	 */
	public static ArrayList<HashMap<String, String>> postModifyUserPhoto(
			String baoliaoServer, ArrayList<String> filePath,
			ArrayList<String> fileName, String upFlag, int maxPixel) {
		// Rotates each photo upright from its EXIF orientation before JPEG encoding at quality 90,
		// then uploads all of them in one request. Images keep their pixel size, and only the
		// orientation is corrected. Any file that fails makes the whole call return null.
		ArrayList<byte[]> imageBytes = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < filePath.size(); i++) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath.get(i));
				ExifInterface exif = null;
				try {
					// A file without readable EXIF data is still uploaded, just not rotated.
					exif = new ExifInterface(filePath.get(i));
				} catch (Exception ex) {
					ex.printStackTrace();
					exif = null;
				}
				int digree = 0;
				if (exif != null) {
					// 读取图片中相机方向信息
					int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					// Only the three plain rotation tags map to an angle. Mirrored orientations
					// and a missing tag leave the image as decoded. Example: ORIENTATION_ROTATE_90
					// turns the bitmap 90 degrees clockwise.
					switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						digree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						digree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						digree = 270;
						break;
					default:
						digree = 0;
						break;
					}
				}
				if (digree != 0) {
					// 旋转图片
					Matrix m = new Matrix();
					m.postRotate(digree);
					// createBitmap with the rotation matrix produces a new bitmap, so width and
					// height swap for 90 and 270 degrees.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, true);
				}
				out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				imageBytes.add(out.toByteArray());
			} catch (Exception e) {
				imageBytes = null;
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
		if (imageBytes == null) {
			strResult = null;
		} else {
			try {
				HttpUtils httpUtils = new HttpUtils();
				HashMap<String, Object> result = httpUtils.httpPostData3(
						baoliaoServer, "upload", upFlag, imageBytes, fileName);
				if (result.containsKey("success")) {
					if ("true".equals(result.get("success").toString())) {
						JSONArray jsonArray = (JSONArray) result
								.get("fileList");
						int size = jsonArray.length();
						for (int k = 0; k < size; k++) {
							HashMap<String, String> file = new HashMap<String, String>();
							JSONObject jsonObj = new JSONObject(jsonArray.get(
									k).toString());
							Iterator iter = jsonObj.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								String value = jsonObj.optString(key, "")
										.toString();
								Log.i("ReaderHelper", "postBLOthers===key==="
										+ key + ",value===" + value);
								file.put(key, value);
							}
							strResult.add(file);
						}
					} else {
						strResult = null;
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
	 * Returns one map per entry in the server's "fileList", with every value as a string ("" when
	 * absent). Returns null when no bytes could be built, the server did not report success, or an
	 * exception was thrown while posting.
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
			if (!StringUtils.isBlank(filePath)) {
				out.write(byteArr);
			} else {
				// Without a path, the bitmap is encoded as PNG, and the quality value does not
				// affect that lossless format.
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
				// One file goes up in one request, and the reply's fileList usually maps back to
				// it as a single entry.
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
				strResult = null;
			}
		}

		return strResult;
	}

	/**
	 * Posts all files in one upload request. The result follows the same rules as postBLOthers,
	 * except that an exception while posting returns the entries added so far.
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3(
			String baoliaoServer, ArrayList<String> filePath,
			ArrayList<String> fileName, String upFlag) {
		// Reads each path's raw bytes without scaling. An IOException on any file makes the list
		// null, and the upload is skipped.
		ArrayList<byte[]> fileBytesList = new ArrayList<byte[]>();
		ByteArrayOutputStream out = null;
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < filePath.size(); i++) {
			try {
				out = new ByteArrayOutputStream();
				byte[] byteArr = FileUtils.fileToByte(filePath.get(i));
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

	/**
	 * Builds getVotes?<params> by appending every entry as &key=value with the value URL-encoded
	 * in UTF-8, then turns the first & into ?. Example: siteId 1 and start 0 give
	 * getVotes?siteId=1&start=0, in the map's iteration order. Returns the parsed VotesBean list,
	 * an empty list for a blank reply, or null on any failure.
	 */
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
				serverUrlBuilder.append("&").append(key).append("=")
						.append(URLEncoder.encode(value.toString(), "UTF-8"));
			}

			String serverUrl = serverUrlBuilder.toString();
			// Every pair was appended with a leading &, so replacing the first one yields a valid
			// query string. An empty map leaves the address without a query.
			serverUrl = serverUrl.replaceFirst("&", "?");
			URL url = new URL(serverUrl);

			String strVotes = FileUtils.inputStreamToString(url.openStream());
			if (!StringUtils.isBlank(strVotes)) {
				JSONObject voteObj = new JSONObject(strVotes);
				VotesBean voteBeanMore = new VotesBean();
				boolean isHasMore = voteObj.optBoolean("hasMore", false);
				voteBeanMore.setHasMore(isHasMore);
				
				// A missing or non-array items value counts as no items.
				JSONArray voteArray = voteObj.optJSONArray("items") == null ? null
						: voteObj.optJSONArray("items");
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

					// options is kept as the raw JSON value. getItemInfo later turns it into
					// string maps.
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
			allItemsList = null;
		}
		return allItemsList;
	}

	/**
	 * Converts a vote's raw options value into string maps through getListByListString.
	 */
	public static ArrayList<HashMap<String, String>> getItemInfo(
			Object voteOptions) {
		ArrayList<HashMap<String, String>> itemsOptionsInfo = new ArrayList<HashMap<String, String>>();
		InputStream in = null;
		try {
			if (voteOptions == null && voteOptions == "null") {
				itemsOptionsInfo = null;
			} else {
				// getListByListString returns null for a null argument or a value that is not a
				// JSONArray, and flattens each option object otherwise.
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
	 * Fetches getVoteOption for one vote and flattens its options array into string maps, skipping
	 * empty options. Returns null for a blank server or any failure, including a reply without
	 * options.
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
	 * Fetches the same getVoteOption reply but keeps only count, voteId and the raw options in a
	 * VotesBean. Returns null for a blank server or any failure.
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
	 * Posts the ballot to voteItem. Returns true only when success is "true", and false for a
	 * blank server, a missing key or any failure.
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
	 * Splits "k1:v1;k2:v2" on ';' into pairs and each pair on ':' into key and value, so "a:1;b:2"
	 * gives a=1 and b=2. Every pair must contain ':' because temp[1] is read unguarded, and only
	 * the first two parts of a pair are kept.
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
	 * Looks up the stored column version for a site and type. The type is the parent column id, as
	 * getServiceColumns saves it. Returns 0 when no row exists. The helper is opened and closed
	 * around the single select.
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

	/**
	 * Inserts or updates the version row for the bean's site and type, using the same open, write,
	 * close pattern as the reader.
	 */
	public static void upColumnVersionByType(Context context,
			NewsColumnAttBean columnBean, long version) {
		NewsColumnAttHelper newsColumnAttObj = new NewsColumnAttHelper(context);
		newsColumnAttObj.open();
		newsColumnAttObj.updataOrCreate(columnBean, version);
		newsColumnAttObj.close();
	}

	/**
	 * Downloads an article into attId_<attId>_newsId_<newsId> in the attId folder, passing a
	 * companion name ending in _articleJson.js and the extra map to the downloader. Returns -2
	 * without any request when the address is blank, otherwise the downloader's result code.
	 */
	public static int downLoadNewsContent(Context context, int attId,
			int newsId, String strUrl, Map<String, String> mapAddToContent) {
		int result = -2;
		if (StringUtils.isBlank(strUrl)) {
			return result;
		}
		String fileName = getNewsFileName(attId, newsId);
		String folderName = "FounderReader" + File.separator + attId;

		String jsonName = fileName + "_articleJson.js";
		result = downloader.downFile(context, strUrl, folderName, fileName,
				FileUtils.getStorePlace(), jsonName, mapAddToContent);
		return result;
	}

	/**
	 * Same download into qaDetail/<attId>/<newsId>, the folder that getAskGovNewsContentJson
	 * reads.
	 */
	public static int downLoadAskGovNewsContent(Context context, int attId,
			int newsId, String strUrl, Map<String, String> mapAddToContent) {
		int result = -2;
		if (StringUtils.isBlank(strUrl)) {
			return result;
		}
		String fileName = getNewsFileName(attId, newsId);
		String folderName = "FounderReader" + File.separator + "qaDetail"+File.separator+attId+File.separator+newsId;

		String jsonName = fileName + "_articleJson.js";
		result = downloader.downFile(context, strUrl, folderName, fileName,
				FileUtils.getStorePlace(), jsonName, mapAddToContent);
		return result;
	}

	/**
	 * Fetches topicuser.js into the localClientTemplate folder next to the unzipped content
	 * template. targetFile is built only to log its path.
	 */
	public static int downLoadQuickSubInfo(Context context,String contentUrl){
		String subTopicUserJson="topicuser.js";
		String folderName = "FounderReader" + File.separator + "localClientTemplate";
		
		File targetFile=FileUtils.getFile(context, folderName, subTopicUserJson, FileUtils.getStorePlace());
		Log.i("AAAA", "AAA----downLoadQuickSubInfo----"+targetFile.getPath());
		Log.i("AAAA", "AAA----contentUrl----"+contentUrl);
		int retval=downloader.downQuickSubInfoFile(context, contentUrl, folderName, subTopicUserJson, FileUtils.getStorePlace(), subTopicUserJson);
		return retval;
	}
	
	/**
	 * Returns the text after the last '='. Example: a?id=5&v=12 gives 12. An address without '='
	 * is returned whole, because lastIndexOf gives -1 and the substring starts at 0. Null or blank
	 * input gives null.
	 */
	public static String getArticleVersion(String theContentUrl) {
		if(theContentUrl==null|| StringUtils.isBlank(theContentUrl)){
			return null;
		}else{
		  return theContentUrl.substring(theContentUrl.lastIndexOf('=') + 1);
		}
	}
	
	/**
	 * First asks the downloader to build the article's _articleJson.js with the given image size,
	 * then downloads the content file. Both results are dropped, and a blank address does nothing.
	 */
	public static void downLoadNewsContentAndImage(Context context, int attId,
			int newsId, String strUrl, String imageSize) {
		if (StringUtils.isBlank(strUrl)) {
			return;
		}
		String fileName = getNewsFileName(attId, newsId);
		String folderName = "FounderReader" + File.separator + attId;
		String jsonName = fileName + "_articleJson.js";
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
		// Appends columnId to the address, names the cache file with CacheUtils.generateFileName,
		// and downloads only when that file is missing. The absolute path is returned even when
		// the download produced no bytes. Only an exception gives an empty string.
		String strLocation = "";
		strUrl = strUrl + columnId;
		String fileName = CacheUtils.generateFileName(strUrl);
		File dir = CacheUtils.getImageCacheDirectory(context);
		File file = new File(dir, fileName);
		strLocation = file.getAbsolutePath();
		InputStream in = null;
		try {
			// An existing file is reused without checking its age, so a cached thumbnail is never
			// refreshed here.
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
	 * Older variant that stores the image in the per-article folder attId/newsId through the
	 * downloader, named by CacheUtils.getFileName.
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

	/**
	 * No column suffix, so the plain address is downloaded.
	 */
	public static String downLoadImageInfo(Context context, int attId,
			int newsId, String strUrl) {

		return downLoadImageInfo(context, attId, newsId, strUrl, "");
	}

	public static String downLoadImageInfo(Context context, int attId,
			int newsId, String strUrl, String columnId) {
		String strLocation;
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

		// Written as a JavaScript assignment, var fileMapping = [...];, rather than as bare JSON.
		String fileMapping = "var fileMapping = " + imageStr + ";";
		Log.d("ReaderHelper", "downLoadImageInfo:fileMapping===" + fileMapping);
		byte[] fileMappingByte = fileMapping.getBytes();

		FileUtils.writeFile(context, folderName, "fileMapping.js",
				fileMappingByte, FileUtils.getStorePlace());
		return strLocation;
	}

	/**
	 * 下载图片并生成 url 到本地路径的映射文件 fileMapping.js
	 */
	public static void createFileMappingJs(ArrayList<String> imageUrls, Context context, int attId, int newsId,
			String columnId) {
		// Skipped entirely when the list is null or empty or there is no network, leaving any
		// older fileMapping.js in place. Each image is fetched through downLoadImageInfo. Empty
		// local paths are logged and left out, and the final file lists the original addresses
		// without the column suffix.
		if (imageUrls != null && imageUrls.size() > 0 && InfoHelper.checkNetWork(context)) {
			JSONArray images = new JSONArray();
			String folderName = "FounderReader" + File.separator + attId + File.separator + newsId;
			int imageLen = imageUrls.size();
			for (int i = 0; i < imageLen; i++) {
				String imageUrl = imageUrls.get(i);
				String imageLocal = downLoadImageInfo(context, attId, newsId, imageUrl, columnId);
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
			// Written after the loop, so it replaces the single-entry files downLoadImageInfo
			// wrote along the way.
			String imageStr = images.toString();
			FileUtils.writeFile(context, folderName, "fileMapping.js",
					("var fileMapping = " + imageStr + ";").getBytes(), FileUtils.getStorePlace());
		}
	}

	/**
	 * 获取已下载图片的本地路径，不存在时返回空串
	 */
	public static String getImageInfoByLoad(Context context, int attId, int newsId, String strUrl) {
		// Checks the article folder for the file that CacheUtils.getFileName gives for this
		// address. The returned path is built under context.getFilesDir(), and an empty string
		// means not downloaded.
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
		// Returns the cached article text saved by downLoadNewsContent, or null when it is missing
		// or unreadable. It resolves the file through the application instance, not a passed
		// context.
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

	/**
	 * Same lookup in the qaDetail/<attId>/<newsId> folder that downLoadAskGovNewsContent writes.
	 */
	public static String getAskGovNewsContentJson(int attId, int newId, int storePlace) {
		String json = null;
		InputStream in = null;
		String fileName = getNewsFileName(attId, newId);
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
	 * Collects image addresses from article JSON in a fixed order. First comes the imageUrl of
	 * each entry in images[].imagearray, then the plain strings in imgUrl, then the imageUrl of
	 * each entry in videos[].videoarray. Returns an empty list for null or empty input and null
	 * for malformed JSON.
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
						// A group without imagearray throws here, and the whole result becomes
						// null.
						JSONArray imageArray = (JSONArray) jsonObject_image.get("imagearray");
						Log.i("ReaderHelper", "parseImageUrls:imageArray===" + imageArray);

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

			// Unlike images, videos is read with getJSONArray, so a non-array value also turns the
			// result into null.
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
		// Loads the cached article JSON into a map of its top-level keys with raw values, so
		// nested arrays stay JSONArray for getImagesDataByMap and getVideosDataByMap. Returns null
		// when the file is missing or fails to parse, and an empty map when the read text is null.
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		InputStream in = null;
		String fileName = getNewsFileName(attId, newsId);
		String folderName = "FounderReader" + File.separator + attId;
		File file = FileUtils.getFile(context, folderName, fileName, storePlace);
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strNewsContents = FileUtils.inputStreamToString(in);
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
		// Groups images by each group's ref key. Example: {ref:G1, imagearray:[...]} becomes G1
		// mapped to a list of NewsContentImages with index, title, url and summary. A later group
		// with the same ref replaces an earlier one. Returns null for null input or any failure,
		// including a value that is not a JSONArray.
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
						// A group without images still gets an entry with an empty list.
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

	/**
	 * Ask-gov articles carry a flat array of address strings, so every image goes into one group
	 * with the fixed key <!--IMAGES#1-->. Index tags are <!--IMAGEARRAY#i-->, so the second image
	 * gets <!--IMAGEARRAY#1-->. Titles and summaries are empty, and an empty array gives an empty
	 * map.
	 */
	public static HashMap<String, ArrayList> getAskGovImagesDataByMap(Object imageOrVideo) {
		HashMap<String, ArrayList> dataMap = new HashMap<String, ArrayList>();
		try {
			if(imageOrVideo !=null){
				JSONArray jsonArray = (JSONArray) imageOrVideo;
				if (jsonArray != null && jsonArray.length() > 0) {
					int imagesGroupCount = jsonArray.length();
					String groupKey = "<!--IMAGES#1-->";
					ArrayList<NewsContentImages> imageList = new ArrayList<NewsContentImages>();
					for (int i = 0; i < imagesGroupCount; i++) {
						NewsContentImages imagesBean = new NewsContentImages();
						imagesBean.setImageIndex("<!--IMAGEARRAY#" + i + "-->");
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
		// Video counterpart of getImagesDataByMap, grouped by ref from each videoarray. The
		// abstract is read from the key spelled with a trailing space, "attAbstract ".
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
		// Store places 1 and 2 resolve the name inside the root reader folder. -1 treats fileName
		// as a full path, and any other value returns an empty string. Read errors also give an
		// empty string.
		String fileContent = "";
		File file = null;
		try {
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

	/**
	 * Defaults userId to "-1".
	 */
	public static int CommentDocGenerate(Context context, String strServer, int articleId, int lastCommentId, int rowNumber,	int count, int storePlace){
		return CommentDocGenerate(context,  strServer,   articleId,   lastCommentId,   rowNumber,   count,   storePlace, "-1");
	}

	/**
	 * Requests discussView for an article with type=0, starting at rowNumber. The reply is saved
	 * as discussView_articleId_<id>_lastCommentId_<lastCommentId>_count_<count> in a folder per
	 * article, the name getComments reads. lastCommentId goes only into the name, not the query.
	 */
	public static int CommentDocGenerate(Context context, String strServer, int articleId, int lastCommentId,
											int rowNumber, int count, int storePlace, String userId) {
		StringBuffer urlSB = new StringBuffer(); // type=0时为文章 =1时为直播
		urlSB.append(strServer + "discussView").append("?").append("id=").append(articleId).append("&").append("type=0").append("&")
				.append("userID=").append(userId).append("&")
				.append("start=").append(rowNumber).append("&").append("count=").append(count);
		System.out.println("url~~~" + urlSB.toString());
		
		StringBuffer fileNameSB = new StringBuffer();
		fileNameSB.append("discussView").append("_articleId_").append(articleId).append("_lastCommentId_").append(lastCommentId).append("_count_").append(count);
		String folderName = "FounderReader" + File.separator + articleId;
		return downloader.downFile(context, urlSB.toString(), folderName, fileNameSB.toString(), storePlace);
	}
	/**
	 * Same discussView request with userID -1, saved under the discussHot_ prefix that
	 * getHotComments reads.
	 */
	public static int HotCommentDocGenerate(Context context, String strServer, int articleId, int lastCommentId,
											int rowNumber, int count, int storePlace) {
		
		StringBuffer urlSB = new StringBuffer(); // type=0时为文章 =1时为直播
		urlSB.append(strServer + "discussView").append("?").append("id=").append(articleId).append("&").append("type=0").append("&")
				.append("userID=").append(-1).append("&")
				.append("start=").append(rowNumber).append("&").append("count=").append(count);
		StringBuffer fileNameSB = new StringBuffer();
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
		// YX5 variant: type, source and lastFileId are sent, and _type_<type> is appended to the
		// name to match getCommentsXY5. Example: article 8, last id 0, count 20 and type 1 give
		// discussView_articleId_8_lastCommentId_0_count_20_type_1.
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
		fileNameSB.append("discussView").append("_articleId_").append(articleId).append("_lastCommentId_").append(lastCommentId).append("_count_").append(count)
				.append("_type_").append(type);
		String folderName = "FounderReader" + File.separator + articleId;
		return downloader.downFile(context, urlSB.toString(), folderName, fileNameSB.toString(), storePlace);
	}

	/**
	 * Requests discussHot with type, userID, count and source. The _type_ suffix matches
	 * getHotComments2XY5 and getHotCommentsXY5.
	 */
	public static int HotCommentDocGenerateYX5(Context context, String strServer, int articleId, int type,
											   int lastCommentId, int count, int storePlace, String userId, int source) {

		StringBuffer urlSB = new StringBuffer(); // type=0时为文章 =1时为直播
		urlSB.append(strServer + "discussHot").append("?").append("id=").append(articleId).append("&").append("type=").append(type).append("&")
				.append("userID=").append(userId).append("&")
				.append("count=").append(count).append("&")
				.append("source=").append(source);
		StringBuffer fileNameSB = new StringBuffer();
		fileNameSB.append("discussHot").append("_articleId_").append(articleId).append("_lastCommentId_").append(lastCommentId).append("_count_").append(count)
				.append("_type_").append(type);
		String folderName = "FounderReader" + File.separator + articleId;

		return downloader.downFile(context, urlSB.toString(), folderName, fileNameSB.toString(), storePlace);
	}

	/**
	 * Reads the discussView cache into totalCount as a string, hasMore as a Boolean, and comments
	 * as Comment beans built from each entry's JSON. A missing totalCount or hasMore throws before
	 * the list is read, which leaves an empty map.
	 */
	public static HashMap<String, Object> getComments(Context context, int articleId, int lastCommentId, int count){
		
		HashMap<String, Object> commentsData = new HashMap<String, Object>();
		JSONArray commentArray = new JSONArray();
		JSONArray officialCommentArray = new JSONArray();
		int listSize = 0;
		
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
					// hasMore is parsed from its text, so only the word true, in any letter case,
					// gives true.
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
	/**
	 * Maps the whole discussHot cache onto one XDKBComment with JsonUtils.fromJson. Returns null
	 * when the file is missing or parsing fails.
	 */
	public static XDKBComment getHotComments(Context context, int articleId, int lastCommentId, int count) {
		try {
			XDKBComment comments = null;
			String fileName ="discussHot_articleId_"+articleId +"_lastCommentId_"+lastCommentId+"_count_"+count;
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
			return comments;
		} catch (Throwable undeclared) {
			// Any Throwable that escapes the inner handling goes through rethrow$, which throws it
			// again as an unchecked exception.
			throw rethrow$(undeclared);
		}
	}
	
	/**
	 * Like getComments, but for the _type_ file. Each comment with a topDiscuss object also gets
	 * its nested list parsed through getCommentTopDiscuss.
	 */
	public static HashMap<String, Object> getCommentsXY5(Context context, int articleId, int lastCommentId, int count, int type){
	  try {
	    HashMap<String, Object> data = new HashMap<String, Object>();
	    JSONArray jsonCommentsArray = new JSONArray();
	    JSONArray jsonOfficialCommentsArray = new JSONArray();//官方评论数据
	    int commentsiLen=0;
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
			data.put("totalCount", jsonObject.get("totalCount").toString());//评论总条数
			data.put("hasMore", Boolean.valueOf(jsonObject.get("hasMore").toString()));//是否还有下一页评论
			jsonCommentsArray = (JSONArray) jsonObject.get("list");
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
				// The nested list is read again from the comment's JSON text with fastjson,
				// separately from the Comment constructor.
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
	    // Reads the discussHot _type_ file. Only list is used, so no totalCount or hasMore keys
	    // are added, and top replies are attached as in getCommentsXY5.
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
	    // Parses with fastjson: the comment's topDiscuss.list array is serialized again and bound
	    // to Comment objects field by field. A missing topDiscuss or list fails here, which is why
	    // callers test has("topDiscuss") first.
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
			// The returned XDKBComment is created up front, so it is not null. It holds the list
			// JsonUtils.fromJson parses from the hot file, or no list when the file is missing or
			// parsing fails.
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
		// Fetches a discussView page only to read totalCount. Any failure, blank reply or missing
		// key gives 0.
		int commentCount = 0;
		InputStream in = null;
		try {
			StringBuilder serverUrlBuilder = new StringBuilder();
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
		// Reads count from discussCount for an id, type and source. Failures give 0.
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
		// Posts the comment pairs to discuss and returns the raw reply text. Returns null when the
		// server is blank or the list is empty, and "0" when the post throws.
		String strCommentResult = null;
		try {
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
		// Same as submitComment, but posts to forum.
		String strCommentResult = null;
		try {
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
		// Flattens a JSONArray of objects into string maps. A null argument (whose string form is
		// "null") or a blank value gives null. So does any value that is not a JSONArray, since
		// the cast throws, or an element that is not an object.
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		try {
			if (StringUtils.isBlank(String.valueOf(strList))|| String.valueOf(strList)=="null") 
				return null;
			JSONArray dataArray =(JSONArray) strList;
			int arraySize = dataArray.length();
			if (dataArray != null) {
				for (int i=0; i < arraySize; i++) { 
				    JSONObject jsonObj = new JSONObject(dataArray.get(i).toString());
					HashMap<String, String> dataMap = new HashMap<String, String>();
					Iterator iter = jsonObj.keys();
					while(iter.hasNext()){
						String key = iter.next().toString();
						// Values go through toString, so nested objects become JSON text.
						String value = jsonObj.get(key).toString();
						dataMap.put(key, value);
					}
					if (dataMap.size() > 0) {
						dataList.add(dataMap);
					}
				}
			}
		} catch (Exception e) {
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
		// Decides whether to download a template zip. The last path segment of the address is
		// compared with the name saved under templateName in the readerMsg preferences. A
		// different name always downloads. The same name downloads only when the template folder
		// is missing or holds no file ending in zip. Both template types share this one
		// preferences entry.
		SharedPreferences sp = context.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		String oldName= sp.getString("templateName", "");
		// Example: an address ending in /t_v3.zip gives t_v3.zip. Against a saved t_v2.zip, that
		// forces a download.
		String newName=url.subSequence(url.lastIndexOf("/") + 1, url.length())+"";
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
					// The test ignores letter case, so a name ending in ZIP also counts as the zip
					// being present.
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
		// The name is saved only after a download returning 0. -1 means nothing was downloaded.
		if(isDownFlag==0){
			sp.edit().putString("templateName", newName).commit();
		}
		return isDownFlag;
	}
	
	/**
	 * Returns the template version stored for an app and site through ClientTemplateHelper.
	 * upClientTemplateVersion writes it.
	 */
	public static long getClientTemplateVersion(Context context,int appId,int siteId){
		ClientTemplateHelper oHepler = new ClientTemplateHelper(context);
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
		// Deletes the whole template folder, including unzipped files, before downloading the zip
		// into it, so a failed download leaves no template behind. Type 0 uses
		// localClientTemplate/localContentTemplate.zip and type 1 uses
		// localWeatherTemplate/localWeatherTemplate.zip. A blank address returns -1 without
		// deleting anything.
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
				FileUtils.deleteFiles(fileDir);
				fileDir.delete();
			}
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
		// Unzips the template zip into its own folder, then copies the bundled font from isFont
		// when the font file is missing. Returns Descompress.upZipFile's result, or -1 when the
		// zip is absent or an exception occurs before the unzip returns.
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
				iFlag = Descompress.upZipFile(zipFile,fileSave);
				String fontPath = fileSave + File.separator + fontName;
				
				File fontFile = new File(fontPath);
				// length() is 0 for a missing file, so this copies exactly when the font file does
				// not exist.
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
		// Same unzip without the font step.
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
		// Lists the .html files in the androidClientTemplate asset folder as
		// /android_asset/androidClientTemplate/<name> paths. A listing failure gives an empty
		// list.
		ArrayList<String> clientTemplateList = new ArrayList<String>();
		
		AssetManager assets = context.getAssets();
		String[] files;
		try {
			files = assets.list("androidClientTemplate");
			for (String file : files) {
        	     if (file.endsWith(".html")) {
        	           File f = new File("/androidClientTemplate", file);
        	           clientTemplateList.add("/android_asset" + f.getAbsolutePath()); 
        	     }
        	}
		} catch (IOException e) {
			Log.i("tag", e.getMessage());
		}
		for(String str:clientTemplateList){
			System.out.println("clientTemplateList:Str:--->"+str);
		}
		return clientTemplateList;
	}

    static {
        // Created during class initialization, after the parser block above, and before any static
        // method here can run.
        downloader = new HttpDownloader();
    }

    /**
     * Copies the bundled content template into localClientTemplate through
     * FileUtils.copyDirectiory. Returns 1 on success and -1 on IOException.
     */
    public static int initNewsTemplate(Context context, int store){
        int iDownFlag = 1;
        File fileDir = FileUtils.getFile(context, "FounderReader", "localClientTemplate",store);
        String targetDir = fileDir.getAbsolutePath();
        try {
            FileUtils.copyDirectiory(context, targetDir);
        } catch (IOException e) {
            iDownFlag = -1;
            e.printStackTrace();
        }
        return iDownFlag;
    }

    /**
     * Weather counterpart copying into localWeatherTemplate through copyWeatherDirectiory, with
     * the same 1 or -1 result.
     */
    public static int initWeatherTemplate(Context context, int store){
        int iDownFlag = 1;
        File fileDir = FileUtils.getFile(context, "FounderReader", "localWeatherTemplate",store);
        String targetDir = fileDir.getAbsolutePath();
        try {
            FileUtils.copyWeatherDirectiory(context, targetDir);
        } catch (IOException e) {
            iDownFlag = -1;
            e.printStackTrace();
        }
        return iDownFlag;
    }


    /**
     * 判断此栏目是否是图栏目
     * @param context
     * @param columnId 传递过来的栏目名
     * @return
     */
    public static boolean isImageColumn(Context context, String columnId){
        // True when columnId occurs anywhere in the image_grid_columnname string resource as a
        // substring. Example: with the resource "12,34", both "12" and "2" match.
        boolean flag = false;
        String imageColumnId = context.getString(R.string.image_grid_columnname);
        int index = imageColumnId.indexOf(columnId);
        if(index != -1){
            //be image
            flag = true;
        }
        return flag;
    }

    /**
     * @param context
     * @param url    请求地址，获取网络报纸栏目配置参数
     * @param store  未使用，始终使用FileUtils.getStorePlace()
     * @return 下载结果
     */
    public static int downLoadCustomColumnConfig(Context context,String url, int store){
        // Stores the web column plist as CustomColumn/webColumn.plist under the root folder, the
        // file getWebColumnsFile returns.
        String folderName ="FounderReader"+File.separator+"CustomColumn";
        String fileName = "webColumn.plist";
        int downflag = downloader.downFile(context,
                url, folderName, fileName, FileUtils.getStorePlace());
        return downflag;
    }

    public static File getWebColumnsFile(Context context){
        // Returns the webColumn.plist file, or null when it has not been downloaded. The local
        // isExist shadows the static field and does not change it.
        File file = null;
        String folderName ="FounderReader"+File.separator+"CustomColumn";
        String fileName = "webColumn.plist";
        boolean isExist = FileUtils.isFileExist(context, folderName, fileName, FileUtils.getStorePlace());
        if(isExist){
            file = FileUtils.getFile(context, folderName, fileName, FileUtils.getStorePlace());
        }
        return file;
    }

    /**
     * 判断是否可以评论（讨论）
     */
    public static boolean isDiscuss(Context context, int columnId, int id) {
        // Comments stay allowed unless the cached article has discussClosed equal to 1. A missing
        // article, missing key or malformed JSON all allow them.
        boolean discuss = true;
        String sourceJson = getNewsContentJson(columnId, id, FileUtils.getStorePlace());
        if (sourceJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(sourceJson);
                int closed = jsonObject.optInt("discussClosed");
                if (closed == 1) {
                    discuss = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return discuss;
    }

    /**
     * 解析图片集数据
     */
    public static ArrayList<NewsContentImages> getNewsContentImages(Context mContext, int theParentColumnId, int fileId, int storePlace,String ask) {
        // Returns the images of one group from the cached article. Ask-gov articles, marked by ask
        // "101", are read from the qaDetail folder. An empty list comes back when nothing is
        // cached or no group is found.
        String sourceJson = null;
        if("101".equals(ask)){
            //判断是否是问政文章
            sourceJson = getAskGovNewsContentJson(theParentColumnId, fileId, FileUtils.getStorePlace());
        }else{
            sourceJson = getNewsContentJson(theParentColumnId, fileId, FileUtils.getStorePlace());
        }
        //存储解析后的图片信息，图集图片或普通文章头条图
        ArrayList<NewsContentImages> imageList = new ArrayList<NewsContentImages>();
        //取解析后的数据
        HashMap<String, ArrayList> images;
        //取本次集合的Key
        String teamName;
        try{
            if(sourceJson != null){
                JSONObject json = new JSONObject(sourceJson);
                //获取"pics"（问政文章图片）的数据
                JSONArray imagesJsonArray = (JSONArray) json.opt("pics");
                // When pics is absent, images is used instead. A non-array value in either key
                // fails the cast.
                if(imagesJsonArray== null){
                    //获取"images"（图片集合或图集）的数据
                    imagesJsonArray = (JSONArray) json.opt("images");
                }
                // A pics key marks an ask-gov article and goes through getAskGovImagesDataByMap.
                // Otherwise the images groups go through getImagesDataByMap.
                if(json.has("pics")){
                    //判断是否是问政文章
                    images = getAskGovImagesDataByMap(imagesJsonArray);
                }else{
                    images = getImagesDataByMap(imagesJsonArray);
                }
                // HashMap order is unspecified, so with several groups the returned one is not
                // tied to their order in the JSON.
                if((images != null) && (images.size()>0)){
                    Set<String> teamKeys = images.keySet();
                    Iterator<String> iterator = teamKeys.iterator();
                    if(iterator.hasNext()){
                        teamName = iterator.next(); //获取到本次集合的Key
                        imageList = images.get(teamName);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return imageList;
    }

    /**
     * 将点赞信息集合提交到writtingServer的event接口
     *
     * @param writtingServer
     * @param values
     * @return
     */
    public static HashMap<String, String> clickPrise(String writtingServer,
                                                     ArrayList<NameValuePair> values) {
        // Posts like events to writtingServer + event. A null list gives success=false without any
        // request.
        HttpUtils httpUtils = new HttpUtils();
        HashMap<String, String> flag = new HashMap<String, String>();
        if (values == null) {
            flag.put("success", "false");
        } else {
            String disServer = writtingServer + "event";
            flag= httpUtils.httpPostForm(disServer, values);
            Log.i("AAA", "AAA-----values----" + values);
            Log.i("AAA", "AAA-----disServer----" + disServer);
        }
        return flag;
    }


    /**
     * 点赞
     *
     * @param writtingServer
     * @param userId
     * @param fileId
     * @param expiryDate
     * @return
     */
    public static Map<String, Object> clickFupinPrise(String writtingServer,
                                                      String userId, String fileId, String expiryDate) {
        // Sends a goPraise GET with fileId, userId and expiryDate and returns doRequestGet's map.
        Map<String, Object> flag = new HashMap<String, Object>();
        HttpUtils httpUtils = new HttpUtils();
        String disServer;
        StringBuffer buffer = new StringBuffer();
        buffer.append(writtingServer).append("goPraise");
        disServer = buffer.append("?").append("fileId=").append(fileId)
                .append("&").append("userId=").append(userId)
                .append("&").append("expiryDate=").append(expiryDate).toString();
        flag = httpUtils.doRequestGet(disServer);
        Log.i("AAA", "AAA-----disServer----" + disServer);
        return flag;
    }


    /**
     * 获取文章赞的人数
     *
     * @param
     * @param articleId
     * @return
     */
    public static int getGreatCount(String writtingServer, int articleId) {
        // Reads count from discussCount with type=2. Blank or malformed replies give 0.
        HttpUtils httpUtils = new HttpUtils();
        int count = 0;
        String URLStr = writtingServer + "discussCount?id=" + articleId + "&type=2";
        String countStr = httpUtils.doRequestGet2(URLStr);
        if (!StringUtils.isBlank(countStr)) {
            try {
                JSONObject jobj = new JSONObject(countStr);
                if (jobj.has("count")) {
                    count = jobj.getInt("count");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println(countStr);
        return count;
    }

    /**
     * 提交信息
     *
     * @param writtingServer
     * @param writtingInfoList
     * @return
     */
    public static HashMap<String, String> subWritting(String writtingServer, ArrayList<NameValuePair> writtingInfoList) {
        // Posts the writing to commitWriting. A null list gives success=false without any request.
        HttpUtils httpUtils = new HttpUtils();
        HashMap<String, String> flag = new HashMap<String, String>();
        if (writtingInfoList == null) {
            flag.put("success", "false");
        } else {
            String disServer = writtingServer + "commitWriting";
            flag = httpUtils.httpPostForm(disServer, writtingInfoList);
        }
        return flag;
    }


    /***
     * 解析点腾达、言论、问答</br>
     * 它们的内容部分里有图集图片
     * @param sourceJson
     * @return ArrayList<String>集合
     */
    public static ArrayList<String> getAppraisalAndAskAnswerImageUrls(String sourceJson) {
        // Same as the images part of parseImageUrls: the imageUrl of each imagearray entry.
        // Returns an empty list for null or empty input and null for malformed JSON.
        Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + sourceJson);
        ArrayList<String> imageList = new ArrayList<String>();
        if (!"".equals(sourceJson) && sourceJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(sourceJson);
                if (jsonObject.has("images")) {
                    JSONArray images = jsonObject.getJSONArray("images");
                    Log.d("ReaderHelper", "parseImageUrls:images===" + images);
                    if (images != null && images.length() > 0) {
                        int len = images.length();
                        Log.i("ReaderHelper", "parseImageUrls:images.length===" + len);
                        for (int i = 0; i < len; i++) {
                            JSONObject jobj_imageList = new JSONObject(images.get(i).toString());
                            JSONArray imageArray = (JSONArray) jobj_imageList.get("imagearray");
                            Log.i("ReaderHelper", "parseImageUrls:imageArray===" + imageArray);
                            if (imageArray != null && imageArray.length() > 0) {
                                int lenimages = imageArray.length();
                                for (int k = 0; k < lenimages; k++) {
                                    JSONObject jobj_images = new JSONObject(imageArray.get(k).toString());
                                    imageList.add(jobj_images.optString("imageUrl"));
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                imageList = null;
            }
        }

        return imageList;
    }

    /***
     * 解析点腾达、言论、问答</br>
     * 它们的内容部分里有图集摘要
     * @param sourceJson
     * @return Strting摘要
     */
    public static String getAppraisalAndAskAnswerAttAbstract(String sourceJson) {
        // Returns attAbstract, "" when it is absent or the input is empty, and null for malformed
        // JSON.
        Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + sourceJson);
        String attAbstract = "";
        if (!"".equals(sourceJson) && sourceJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(sourceJson);
                if (jsonObject.has("attAbstract")) {
                    attAbstract = jsonObject.optString("attAbstract");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                attAbstract = null;
            }
        }

        return attAbstract;
    }


    /**
     * Posts login info to pubServer + loginfo: app id, site id, the application's device id,
     * token, device type 1, and sessionId as license. Returns the success value from the reply
     * map.
     */
    public static String uploadUserInfo(Context mContext, ReaderApplication rApplication, String usertoken, String deviceId, String sessionId) {

        //上传用户信息
        String uploadUserLoginInfoUrl = rApplication.pubServer + "loginfo";
        ArrayList<NameValuePair> nvps_registInfo = new ArrayList<NameValuePair>();
        nvps_registInfo.add(new BasicNameValuePair("appID", ReaderApplication.appID));
        nvps_registInfo.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteid)));
        nvps_registInfo.add(new BasicNameValuePair("device", rApplication.deviceId));
        nvps_registInfo.add(new BasicNameValuePair("token", usertoken));
        nvps_registInfo.add(new BasicNameValuePair("deviceType", String.valueOf(1)));
        nvps_registInfo.add(new BasicNameValuePair("license", sessionId));
        HttpUtils httpUtils = new HttpUtils();
        Log.i("AAA", "AAA-uploadUserInfo-00:" + uploadUserLoginInfoUrl.toString());
        Log.i("AAA", "AAA-uploadUserInfo-01:" + nvps_registInfo.size());
        HashMap<String, String> map_uploadUserLoginInfo = httpUtils.httpPostForm(uploadUserLoginInfoUrl, nvps_registInfo);
        Log.i("AAA", "AAA-uploadUserInfo-1:" + map_uploadUserLoginInfo);
        String string = map_uploadUserLoginInfo.get("success");
        Log.i("AAA", "AAA-uploadUserInfo-2:" + string);
        return string;
    }

    /**
     * 设置APP所需的接口地址
     *
     * @param mContext 上下文
     * @param store    配置文件所在的存储位置
     */
    public static boolean setAppNfConfig(Context mContext, int store, ReaderApplication rApplication) {
        // Loads localInterfaceServer.cfg and points each server field at the app_global_address
        // resource, except weather, which comes from the xhby_weather resource. Returns true only
        // when every step ran.
        boolean flag = false;
        HashMap<String, String> configMap = new HashMap<String, String>();
        InputStream fileInputStream = null;
        File file = FileUtils.getFile(mContext, "FounderReader",
                "localInterfaceServer.cfg", store);
        try {
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);

                String strJson = FileUtils.inputStreamToString(fileInputStream);
                Log.i("ReaderHelper", "setAppNfConfig-strJson===" + strJson);
                if (strJson != null) {
                    // siteID, template, forumShare, liveShare, qaShare, specialShare and ssoUrl
                    // use throwing getters. If one is missing, the catch stops the work there and
                    // returns false, and fields assigned before it keep their new values.
                    JSONObject jsonObj = new JSONObject(strJson);
                    //公库的全局地址
                    rApplication.pubServer = mContext.getString(R.string.app_global_address);
                    //获取栏目列表信息接口地址
                    rApplication.columnServer = rApplication.pubServer;
                    Log.i("ReaderHelper", "readApp.columnServer===" + rApplication.columnServer );
                    // 评论的接口地址
                    rApplication.commentServer = rApplication.pubServer;
                    // 爆料的接口地址
                    rApplication.disclosureServer = rApplication.pubServer;
                    //投票的接口地址
                    rApplication.voteServer = rApplication.pubServer;
                    // 文件上传的接口地址
                    rApplication.uploadServer = rApplication.pubServer;
                    //文件下载接口
                    rApplication.fileServer = rApplication.pubServer;
                    //下载参数地址接口
                    rApplication.configServer = rApplication.pubServer;
                    Log.i("ReaderHelper", "readApp.configServer===" + rApplication.configServer);
                    //关于活动参与的接口地址
                    rApplication.eventSubmitServer = rApplication.pubServer;
                    //天气接口地址
                    rApplication.weatherServer = mContext.getString(R.string.xhby_weather);
                    // 原生态的接口地址
                    rApplication.originalstyleServer = rApplication.pubServer;
                    //新的原生态接口
                    rApplication.newOriginalstyleServer = rApplication.pubServer;
                    //用户注册请求的地址
                    rApplication.registServer = rApplication.pubServer;
                    //请求消息推送的接口地址
                    rApplication.androidPushServer = rApplication.pubServer;
                    Log.i("ReaderHelper", "androidPushServer===" + rApplication.androidPushServer);
                    //活动接口地址
                    rApplication.activityServer = rApplication.pubServer;
                    //微问政上传接口
                    ReaderApplication.uploadForArticleServer = rApplication.pubServer;

                    //站点id
                    ReaderApplication.siteid = jsonObj.getInt("siteID");
                    //本站点名字
                    rApplication.siteName = jsonObj.optString("siteName", "示例站点");
                    // APP在集团的账号
                    ReaderApplication.CustomerId =jsonObj.optString("customerId", "示例站点App");
                    //从接口地址配置文件获取栏目模版名字
                    rApplication.contentTemplate = jsonObj.getString("template");
                    System.out.println("内容模板：" + rApplication.contentTemplate);
                    //获取自定义栏目的接口地址
                    rApplication.WebColumnRelation = rApplication.pubServer;
                    //天气模板接口
                    rApplication.weatherTemplate =rApplication.pubServer;
                    System.out.println("天气模板:"+rApplication.weatherTemplate);
                    //广告接口
                    rApplication.adConfigServer = rApplication.pubServer;
                    //网站链接
                    rApplication.webSiteLinks = getListByListString(jsonObj.opt("websiteLinks"));
                    Log.i("ReaderHelper", "readApp.webSiteLinks===" + rApplication.webSiteLinks);
                    //天气预报地址
                    rApplication.weatherForeast = rApplication.pubServer;
                    //爆料背景
                    rApplication.disclosureBackImage =rApplication.pubServer;
                    //爆料电话界面地址
                    rApplication.disclosurePhone = rApplication.pubServer;

                    //bbs分享url
                    ReaderApplication.BBSShareUrl = jsonObj.getString("forumShare");
                    // 直播分享url
                    ReaderApplication.liveShareUrl = jsonObj.getString("liveShare");
                    // 问答分享url
                    ReaderApplication.qaShareUrl = jsonObj.getString("qaShare");
                    // 专题分享
                    ReaderApplication.specialShareUrl = jsonObj.getString("specialShare");
                    // 软件分享页面地址
                    rApplication.shareAppAddressesUrl =  rApplication.pubServer + "resources/other/appshare.html";
                    rApplication.ssoUrl = jsonObj.getString("ssoUrl");
                    // A trailing slash is appended, so a/sso becomes a/sso/.
                    rApplication.ssoUrl = rApplication.ssoUrl + "/";
                    Log.i("ReaderHelper", "setAppNfConfig:readApp.ssoUrl:" + rApplication.ssoUrl);
                    rApplication.phoneNo = jsonObj.optString("phoneNo", "");
                    // paperPeriods defaults to 1. Non-numeric text throws and ends the method with
                    // false.
                    rApplication.paperPeriods = Integer.parseInt(jsonObj.optString("paperPeriods", "1"));

                    rApplication.memberCenterServer = jsonObj.optString("memberCenterUrl", "");
                    // The integral address keeps the full member URL and adds amuc/api/event/.
                    rApplication.memberIntegralServer = jsonObj.optString("memberCenterUrl", "") + "amuc/api/event/";
                    if (!StringUtils.isBlank(rApplication.memberCenterServer)) {
                        // 会员中心地址只保留到主机部分，再拼接会员接口路径
                        String baseMemberServer = rApplication.memberCenterServer;
                        if (rApplication.memberCenterServer.indexOf("/", 10) != -1) {
                            baseMemberServer = rApplication.memberCenterServer.substring(0, rApplication.memberCenterServer.indexOf("/", 10) + 1) + "amuc/api/member/";
                        }

                        //活动url
                        rApplication.activityUrl = jsonObj.optString("activityUrl", "");
                        // 活动分享
                        ReaderApplication.activityShare = jsonObj.optString("activityShare", "");
                        //商城Url
                        rApplication.mallUrl = jsonObj.optString("mallUrl", "");
                        //娱乐地址
                        rApplication.entertainmentUrl = jsonObj.optString("entertainmentUrl", "");
                        if (StringUtils.isBlank(rApplication.entertainmentUrl)) {
                            rApplication.entertainmentUrl = "http://203.0.113.10:8889/app/#/login";
                        }
                        //抽奖地址
                        rApplication.lotteryUrl = jsonObj.optString("lotteryUrl", "");
                        // The trimmed base replaces memberCenterServer only after the other values
                        // in this block have been read.
                        rApplication.memberCenterServer = baseMemberServer;
                        Log.i("ReaderHelper", "setAppNfConfig: readApp.memberCenterServer:" + rApplication.memberCenterServer);
                    }

                    //活动url
                    rApplication.activityUrl = jsonObj.optString("activityUrl", "");
                    // 活动分享
                    ReaderApplication.activityShare = jsonObj.optString("activityShare", "");
                    //商城Url
                    rApplication.mallUrl = jsonObj.optString("mallUrl", "");
                    //娱乐地址
                    rApplication.entertainmentUrl = jsonObj.optString("entertainmentUrl", "");
                    if (StringUtils.isBlank(rApplication.entertainmentUrl)) {
                        // A blank entertainmentUrl falls back to a fixed default address.
                        rApplication.entertainmentUrl = "http://203.0.113.10:8889/app/#/login";
                    }
                    //抽奖地址
                    rApplication.lotteryUrl = jsonObj.optString("lotteryUrl", "");
                    // APP名称
                    rApplication.siteName = jsonObj.optString("siteName", "示例应用");
                    // siteName is assigned a second time here with a different default, so this
                    // value is the one that remains.
                    rApplication.shareJumpUrl = jsonObj.optString("shareJumpUrl");
                    //版本号
                    rApplication.updateColumnVersionServer = jsonObj.optString("version", "0");
                    // Reached only when every required key was present.
                    flag = true;
                }
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return flag;
    }

    /**
     * 设置APP所需的接口地址
     *
     * @param mContext 上下文
     * @param store    配置文件所在的存储位置
     */
    public static void setAppConfig(Context mContext, int store, ReaderApplication rApplication) {
        // Reads each server address from its own key in the same file. The key names differ from
        // setAppNfConfig: siteId instead of siteID, and contentTemplate instead of template. Any
        // missing key ends the work part-way, leaving earlier fields set, and the void result
        // gives the caller no signal.
        HashMap<String, String> configMap = new HashMap<String, String>();
        InputStream fileInputStream = null;
        File file = FileUtils.getFile(mContext, "FounderReader",
                "localInterfaceServer.cfg", store);
        try {
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);

                String strJson = FileUtils.inputStreamToString(fileInputStream);
                Log.i("ReaderHelper", "setAppConfig-strJson===" + strJson);
                if (strJson != null) {
                    JSONObject jsonObj = new JSONObject(strJson);
                    //公库的全局地址
                    rApplication.pubServer = mContext.getString(R.string.app_global_address);
                    //获取栏目列表信息接口地址
                    rApplication.columnServer = jsonObj.getString("cmsServer");
                    // 评论的接口地址
                    rApplication.commentServer = jsonObj.getString("commentServer");
                    // 爆料的接口地址
                    rApplication.disclosureServer = jsonObj.getString("disclosureServer");
                    //投票的接口地址
                    rApplication.voteServer = jsonObj.getString("voteServer");
                    // 文件上传的接口地址
                    rApplication.uploadServer = jsonObj.getString("uploadServer");
                    // 文件下载接口
                    rApplication.fileServer = jsonObj.getString("fileServer");
                    //下载参数地址接口
                    rApplication.configServer = jsonObj.getString("appConfigServer");
                    Log.i("ReaderHelper", "readApp.configServer===" + rApplication.configServer);
                    //天气接口地址
                    rApplication.weatherServer = jsonObj.getString("weatherServer");
                    // 原生态的接口地址
                    rApplication.originalstyleServer = jsonObj.getString("originalstyleServer");
                    //新的原生态接口
                    rApplication.newOriginalstyleServer = jsonObj.getString("newOriginalstyleServer");
                    //用户注册请求的地址
                    rApplication.registServer = jsonObj.getString("registServer");
                    //请求消息推送的接口地址
                    rApplication.androidPushServer = jsonObj.getString("androidPushServer");
                    Log.i("ReaderHelper", "androidPushServer===" + rApplication.androidPushServer);
                    //活动接口地址
                    rApplication.activityServer = jsonObj.getString("activityServer");
                    //微问政上传接口
                    ReaderApplication.uploadForArticleServer = jsonObj.getString("uploadForArticleServer");

                    //站点id
                    ReaderApplication.siteid = jsonObj.getInt("siteId");
                    //本站点名字
                    rApplication.siteName = jsonObj.getString("siteName");
                    // APP在集团的账号
                    ReaderApplication.CustomerId =jsonObj.optString("customerId", "示例站点App");
                    //从接口地址配置文件获取栏目模版名字
                    rApplication.contentTemplate = jsonObj.getString("contentTemplate");
                    System.out.println("内容模板：" + rApplication.contentTemplate);
                    //获取自定义栏目的接口地址
                    rApplication.WebColumnRelation = jsonObj.getString("WebColumnRelation");
                    //天气模板接口
                    rApplication.weatherTemplate = jsonObj.getString("weatherTemplate");
                    System.out.println("天气模板:"+rApplication.weatherTemplate);
                    //广告接口
                    rApplication.adConfigServer = jsonObj.getString("advertServerAddress");
                    //网站链接
                    rApplication.webSiteLinks = getListByListString(jsonObj.get("websiteLinks"));
                    // websiteLinks is read with get, which throws when it is absent, unlike the
                    // opt call in setAppNfConfig.
                    Log.i("ReaderHelper", "readApp.webSiteLinks===" + rApplication.webSiteLinks);
                    //天气预报地址
                    rApplication.weatherForeast = jsonObj.getString("weatherURL");
                    //爆料背景
                    rApplication.disclosureBackImage = jsonObj.getString("NewsClueBackImage");
                    //爆料电话界面地址
                    rApplication.disclosurePhone = jsonObj.getString("NewsCluePhone");

                }
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

	/**
	 * Reads <userId>_myAppraisal.txt into errorInfo, success, hasMore and the raw articles value.
	 * Missing keys give an empty string, false, false and null.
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

        // String twin of the appraisal reader. Null data gives an empty map.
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

		// Downloads up to 100 topics into the file topic in the root folder, which getTopicList
		// reads back.
		String fileName = "";
		String folderName = "";
		fileName = "topic";
		folderName = "FounderReader";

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

		// Downloads a user's topic page of 20 from start. Each page overwrites the single myTopic
		// file, so getMyTopicList sees only the latest page.
		String fileName = "";
		String folderName = "";
		fileName = "myTopic";
		folderName = "FounderReader";

		String columnsUrl = ReaderApplication.getInstace().pubServer
				+ "myTopic";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnsUrl).append("?id=" + userId)
				.append("&start=" + start).append("&count=20");

		Log.i("AAA", "AAA---getmytopic:" + urlSB.toString());

		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace());
	}

	// 课程分类document读取
	public static List<TopicBean> getTopicList(Activity context) {
		// Binds the cached list to TopicBean with fastjson. Returns an empty list when the file is
		// missing, and the same empty list when parsing fails, since listResult keeps its first
		// value.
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
				JSONObject js = new JSONObject(strColumnArticals);
				JSONArray jap = js.getJSONArray("list");
				String ClassA = jap.toString();
				listResult = JSON.parseArray(ClassA,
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
		// Same reader for the myTopic file.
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
				listResult = JSON.parseArray(ClassA,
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

		// Posts a sign-up to topicSub. An empty form sends nothing and returns false, and success
		// must be the string "true".
		Map<String, String> result = new HashMap<String, String>();
		boolean isResult = false;
		if (!baoliaoInfoMap.isEmpty()) {
			HttpUtils httpUtils = new HttpUtils();
			String disServer = serverURL + "topicSub";// 报名MethodName
			result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
		}
		if (result.size() > 0 && result.containsKey("success")) {
			if ("true".equals(result.get("success"))) {
				isResult = true;
			}
		}
		return isResult;
	}

	// 获取论坛板块稿件document
	public static int getBBSDocList(Context context, String pubServer, int id,
			int start, int count, String methodStr) {

		// Downloads a forum board page, with index=1 fixed, named from methodStr, id, start and
		// count in a folder per id, as readBBSDocList rebuilds.
		String columnFileUrl = pubServer + methodStr;
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl).append("?id=").append(id)
				.append("&start=").append(start).append("&count=")
				.append(count).append("&index=").append(1);

		Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

		String fileName = getColumnName(methodStr, id, start, count);
		String folderName = "FounderReader" + File.separator + id;

		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace());
	}

	// 获取论坛板块稿件
	public static HashMap<String, Object> readBBSDocList(Context context,
			int id, int start, int count, int storePlace, String methodStr) {

		// Returns the cached text unparsed under articles, with version "0". getBBSArticalsList
		// and getBBSArticalsTopNum parse it.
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

		// Downloads a user's posts with the myForum method, using userId for both the name and the
		// folder.
		String methodStr = "myForum";
		String columnFileUrl = pubServer + methodStr;
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl).append("?id=").append(userId)
				.append("&start=").append(start).append("&count=")
				.append(count);

		Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

		String fileName = getColumnName(methodStr, userId, start, count);
		String folderName = "FounderReader" + File.separator + userId;

		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace());
	}



    //我收藏的贴子document
    public static int getMyFupinDocList(Context context, String pubServer,
                                           int userId, int start, int count) {

        // Downloads the type 11 favorites page into myFavoriteList_userId_<id>_type_11, the same
        // name downloadMyFavoriteList uses for type 11, so both share one cache file.
        String type="11";

        String MyFavoriteUrl = ReaderApplication.getInstace().pubServer+
                "myFavoriteList?userId="+userId+"&type="+type+"&start="+start+"&count=20";


        String fileName = "";
        String folderName = "";
        fileName = "myFavoriteList" + "_userId_" + userId + "_type_"+type;
        folderName = "FounderReader" + File.separator + userId;

        return downloader.downFile(context,  MyFavoriteUrl, folderName,
                fileName, FileUtils.getStorePlace());
    }

	// 获取我的贴子稿件
	public static ArrayList<MyForum> readMyForumDocList(Context context,
			int userId, int start, int count, int storePlace) {

		// Builds MyForum objects from the cached list. An exception keeps the objects built before
		// it.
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

        // Same parsing for the type 11 favorites file written by getMyFupinDocList.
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

		// Downloads the DISCUSSTYPE categories, ignoring the result, then parses whatever getCats
		// file exists into string maps with fastjson. The download always uses
		// FileUtils.getStorePlace() while the read uses storePlace, so the two must agree.
		ArrayList<HashMap<String, String>> categoryList;
		String columnFileUrl = pubServer + "getCats";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl).append("?code=").append("DISCUSSTYPE");

		String fileName = "getCats";
		String folderName = "FounderReader" + File.separator + index;

		downloader.downFile(context, urlSB.toString(), folderName, fileName,
				FileUtils.getStorePlace());

		File file = FileUtils.getFile(context, folderName, fileName, storePlace);

		InputStream in = null;
		categoryList = new ArrayList<HashMap<String, String>>();
		try {
			if (file.exists()) { // if file is exist
				in = new FileInputStream(file);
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
		// Downloads one column's info into _columnInfo/getColumn_<columnId>, the file
		// getColumnInfoXY5 reads. siteId goes only into the query.
		String methodStr = "getColumn";

		String columnInfoUrl = pubServer + methodStr;
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnInfoUrl).append("?siteId=").append(siteId)
				.append("&columnId=").append(columnId);
		Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);

		String fileName = methodStr + "_" + columnId;
		String folderName = "FounderReader" + File.separator + "_columnInfo";
		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace());
	}


	/**
	 * Parses that file into a string map with fastjson. Returns an empty map when the file is
	 * missing or malformed.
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
				inputStream = null;
			}
		}
		return columnInfo;
	}

	/**
	 * Saves a reply page under discussReply/_reply, outside the root reader folder. The name
	 * carries id, start and count, but not lastFileId or siteId.
	 */
	public static int readCommentReplyYX5(Context context, String url,int siteId,int id,int start,int count,String lastFileId){
		String columnInfoUrl = url + "discussReply";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnInfoUrl).append("?siteId=").append(siteId).append("&id=").append(id).append("&start=").append(start).append("&count=").append(count).append("&lastFileId=").append(lastFileId);
		String fileName = "discussReply_id_" + id + "_start_" + start + "_count_" + count;
		String folderName = "discussReply" + File.separator + "_reply";

		return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace());
	}

	/**
	 * Reads the reply page into totalCount, hasMore and Comment beans, parsing top replies where
	 * topDiscuss is present. A missing totalCount or hasMore leaves an empty map.
	 */
	public static HashMap<String, Object> getCommentReplyXY5(Context context, int siteId,int id,int start,int count) {
		HashMap<String, Object> commentsData = new HashMap<String, Object>();
		JSONArray commentArray = new JSONArray();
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
					commentsData.put("totalCount", jsonObj.get("totalCount").toString());
					commentsData.put("hasMore", Boolean.valueOf(jsonObj.get("hasMore").toString()));
					commentArray = (JSONArray) jsonObj.get("list");
				}
				int listSize = 0;
				if (commentArray != null) {
					listSize = commentArray.length();
				}
				if (listSize != 0) {
					ArrayList<Comment> comments = new ArrayList<Comment>();
					for (int i = 0; i < listSize; i++) {
						JSONObject commentJson = (JSONObject) commentArray.get(i);
						Comment comment = new Comment(commentJson);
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
		// Every row opens the normal content page.
		String articleType = MapUtils.getString(thisMap, "articleType");
			openNomalContentPage(context, thisMap, column);
	}


	/**
	 * Builds the detail Intent from the list row: the small picture, the column, fileId as
	 * theNewsID, countPraise and an isScore flag. The position values are fixed at 0 and
	 * isSearchResult at false.
	 */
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
				bundle.putString("columnId", ""+column.getColumnID());
				boolean isSearchResult = false;
				String extproperty = MapUtils.getString(thisMap, "extproperty");
				boolean isScore = false;    //默认没有积分的
				// isScore is true only when extproperty contains the word integral anywhere.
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
				bundle.putInt("totalCounter", 0);
				bundle.putInt("currentID", 0);//查看的文章所在的文章集合中的位置
				// The column must not be null, since its id and name go into the bundle along with
				// the column itself.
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


	/**
	 * Returns details, "" when it is absent or the input is empty, and null for malformed JSON.
	 */
	public static String getHeaderArticleDetail(String sourceJson) {
		Log.d("ReaderHelper", "getHeaderArticleDetail:sourceJson===" + sourceJson);
		String attAbstract = "";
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
		// Sends a GET to getWeatherByAreaID for an area id and copies six fields from the reply
		// map. Returns null when the reply is null or empty. Each field is read with toString, so
		// all six keys must be present.
		HttpUtils httpUtils = new HttpUtils();
		new HashMap<>();
		String columnsUrl = url + "getWeatherByAreaID";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnsUrl).append("?areaId=").append(locID);
		Log.i("ReaderHelper", "天气请求urlSB===" + urlSB.toString());
		Map<String, Object> result = httpUtils.doRequestGet(urlSB.toString());
		Weather weather = null;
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





	/**
	 * Formats the current hour with HH, which always gives 0 to 23, and treats 5 to 18 inclusive
	 * as day. Example: 04:30 is night, 05:00 is day and 19:00 is night.
	 */
	public static boolean getCurrentIsDay(Activity context) {
		boolean isDay = false;
		String isTwenty = Settings.System.getString(context.getContentResolver(),
				Settings.System.TIME_12_24);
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
		// Maps the first known city name contained in locName to a fixed code string. The checks
		// run in the listed order and the first match wins. A blank name gets the default code,
		// and a non-blank name with no match gets "".
		String weatherCode = "";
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
		// Downloads a followed-authors page of 20 into the single myAuthorView file. Each call
		// overwrites the previous page.
		String fileName = "myAuthorView";
		String folderName = "FounderReader";
		String columnsUrl = ReaderApplication.getInstace().pubServer + "myAuthorView";
		//拼凑URL
		StringBuffer urlSB = new StringBuffer();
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
		// Same download with lastFileId, written to the same file.
		String fileName = "myAuthorView";
		String folderName = "FounderReader";
		String columnsUrl = ReaderApplication.getInstace().pubServer + "myAuthorView";
		//拼凑URL
		StringBuffer urlSB = new StringBuffer();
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
		// Parses myAuthorView, a top-level JSON array, into FocusData with fastjson. Returns an
		// empty list when the file is missing or malformed.
		List<FocusData> listResult = new ArrayList<FocusData>();
		InputStream inputStream = null;
		String fileName = "myAuthorView";
		String folderName = "FounderReader";
		int saveFilePlace = FileUtils.getStorePlace();
		File file = FileUtils.getFile(context, folderName, fileName, saveFilePlace);
		try {
			if (file.exists()) {
				inputStream = new FileInputStream(file);  //根据缓存文件生成输入流
				String strColumnArticals = FileUtils.inputStreamToString(inputStream);
				Log.i("AAA", "AAA->strColumnArticals:" + strColumnArticals);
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
		// Returns the authorCount reply text without caching or parsing.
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
		// Fetches an author's articles directly, 20 from startNum, and flattens the top-level
		// array into string maps. Any failure clears the partial list, so the result is all or
		// nothing.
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
	 * 按lastFileId获取用户的稿件列表
	 *
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getAuthorArticlesForLastFileId(
			Activity context, String userID, int startNum, int fileId) {
		// Same fetch with lastFileId, with the same all-or-nothing rule.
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

		// Posts the pairs to myAuthorCancel and returns the reply map from httpPostForm.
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

		// Posts the pairs to myAuthor and returns the reply map.
		String columnsUrl = ReaderApplication.getInstace().pubServer + "myAuthor";
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.httpPostForm(columnsUrl, info);
	}

	/*---------------------------用户积分----------------------------*/

	/*************************
	 * 获取用户积分
	 *********************************/


	public static String getAccountScore(String source,String userID) {
		// Sends a GET for score to the member center and appends a fixed suffix to the returned
		// text.
		String score="";
		HttpUtils httpUtils = new HttpUtils();
		String URLStr = ReaderApplication.getInstace().memberCenterServer + "score?source=" + source + "&id=" + userID;
		score= httpUtils.doRequestGet2(URLStr);
		return score+"积分";
	}


	/*****************************
	 * 查询用户是否关注了这个list对象
	 *************************************************/
	public static String getIsSubAuthor(Activity context,ArrayList<NameValuePair> info) {
		// Posts to isAttention and returns the raw reply text.
		String columnsUrl = ReaderApplication.getInstace().pubServer + "isAttention";
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.httpPostList(columnsUrl, info);
	}

	/**************************
	 * 加载筛选的地方频道
	 ****************************************/
	public static String getLocalPsColumn(
			Activity context) {
		// Sends a GET for the REGION categories and returns the text.
		String columnsUrl = ReaderApplication.getInstace().pubServer + "getCats?code=REGION";
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.doRequestGet2(columnsUrl);
	}

	/**
	 * 加载地方频道的领导
	 */
	public static String getLoaclPsLeader(Activity context,int regionID) {
		// Sends a GET for the leaders of a region id and returns the text.
		String columnsUrl = ReaderApplication.getInstace().pubServer + "regionleaderView?regionID="+regionID;
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.doRequestGet2(columnsUrl);
	}

    /**
     * 下载用户已订阅栏目信息
     */
    public static int downloadUserSubscribeInfo(Context mContext, int columnid, int siteId, String userId, String userOtherID) {

        // Requests up to 3 items per subscribed column, with the current time as t so each address
        // is distinct. The reply is cached in a folder named by userOtherID, and
        // getUserSubscribeColumnInfo and getUserSubscribeColumnArticleInfo both read this one
        // file.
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
        // Builds a Column from each element's column object with the same keys getServiceColumns
        // uses. Returns the columns built before a failure, or an empty list when the file is
        // missing, blank or empty.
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
                columnJson = (JSONObject) columnArray.get(i);
                // 读取已订阅栏目信息
                columnObject = (JSONObject) columnJson.get("column");
                Column column = new Column();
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
        // Maps each subscribed column id to its list text from the same file. A later element with
        // a repeated id replaces the earlier one.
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
                // getString throws when columnName is missing, which ends the loop there.
                columnObject.getString("columnName");

                // 获取该栏目下面的文章列表
                String articles = columnJson.getString("list");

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
        // Flattens the list text stored for columnId in that map. The key must be an Integer, as
        // the autoboxed argument is, and a missing id leaves the result empty.
        JSONArray docsList;
        ArrayList<HashMap<String, String>> columnList = new ArrayList<>();
        if (map != null) {
            try {
                docsList = new JSONArray((String) map.get(columnId));
                if (docsList != null && docsList.length() > 0) {
                    int listSize = docsList.length();
                    for (int i = 0; i < listSize; i++) {
                        JSONObject jsonObj = new JSONObject(docsList.get(i)
                                .toString());

                        HashMap<String, String> columnsMap = new HashMap<>();
                        Iterator iter = jsonObj.keys();
                        while (iter.hasNext()) {
                            String key = iter.next().toString();
                            String value = jsonObj.get(key).toString();
                            columnsMap.put(key, value);
                        }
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
        // Only multiples of 10000 are shortened: 30000 becomes 3万+, 123456 stays as it is, and
        // negatives give "0".
        if (count < 0) {
            return "0";
        }
        String str = String.valueOf(count);
        if (!StringUtils.isBlank(str)) {
            if (str.endsWith("0000")) {
                // lastIndexOf finds the final 0000, so 100000 becomes 10万+.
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

        // Downloads a favorites page of 20 for a type into myFavoriteList_userId_<id>_type_<type>.
        // start is not in the name, so each page replaces the previous one.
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
        // Reads that file as a top-level array of objects and flattens each one. Returns the rows
        // parsed before a failure, or an empty list when the file is missing or blank.
        InputStream inputStream = null;

        String strFavoriteLists;
        JSONObject jsonObject;
        JSONArray myFavoriteListArray = null;
        int myFavoriteListArrayCount = 0;

        HashMap<String, String> myFavoriteMap;
        ArrayList<HashMap<String, String>> myFavoriteList = new ArrayList<>();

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
        // Same parsing from a live GET. A start of -1 sends no start or count values.
        String strFavoriteLists;
        JSONObject jsonObject;
        JSONArray myFavoriteListArray = null;
        int myFavoriteListArrayCount = 0;

        HashMap<String, String> myFavoriteMap;
        ArrayList<HashMap<String, String>> myFavoriteList = new ArrayList<>();

        HttpUtils httpUtils = new HttpUtils();
        String MyFavoriteUrl;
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

        strFavoriteLists = httpUtils.doRequestGet2(MyFavoriteUrl);
        try {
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
        // Sends the favorite operation as a GET and returns the reply text. opType is passed
        // through as the caller gives it.
        HttpUtils httpUtils = new HttpUtils();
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
        // Reads a string meta-data value from the application's manifest entry. Returns null for a
        // null context, an empty key, no meta-data bundle, a missing key or a failed package
        // lookup.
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
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }

            }

        } catch (PackageManager.NameNotFoundException e) {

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
        // Looks up the channel name stored under a fixed meta-data key.
        return getAppMetaData(ctx, "UMENG_CHANNEL");
    }

    /**
     * 读取消息树
     *
     * @param columnId
     * @return
     */
    public static int downloadMessageTree(Context mContext, int columnId, int lastFileId, int start) {

        // Downloads a message-tree page (20 from start, adv=1) into
        // getInfoTree/getInfoTree_columnId_<id>_lastFileId_<id>_start_<start>. getMessageTreeList
        // rebuilds that name from its rowNumber argument.
        String MyFavoriteUrl = ReaderApplication.getInstace().pubServer
                + "getInfoTree?columnId="
                + columnId
                + "&adv=1&lastFileId=" + lastFileId + "&count=20&start=" + start;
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
        // Flattens the cached list entries into string maps. Returns an empty list when the file
        // is missing or blank, and the rows parsed so far when a later entry fails.
        InputStream inputStream = null;

        String strFavoriteLists;
        JSONObject jsonObj = null;
        JSONObject jsonObject;
        JSONArray messageTreeListArray = null;
        int messageTreeListArrayCount = 0;

        HashMap<String, String> messageTreeMap;
        ArrayList<HashMap<String, String>> messageTreeList = new ArrayList<>();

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

            jsonObj = new JSONObject(strFavoriteLists);
            messageTreeListArray = (JSONArray) jsonObj.get("list");

            if (messageTreeListArray != null)// 判断总列表是否存在
                messageTreeListArrayCount = messageTreeListArray.length();

            if (messageTreeListArrayCount == 0)
                return messageTreeList;

            // 循环取出列表
            for (int i = 0; i < messageTreeListArrayCount; i++) {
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



	/** Passes on a caught Throwable unchanged where it is unchecked, wrapped otherwise. */
	private static RuntimeException rethrow$(Throwable t) {
		// Errors are thrown from here directly. The return value is for callers that write throw
		// rethrow$(t), so their statement still ends in a throw.
		if (t instanceof Error) {
			throw (Error) t;
		}
		// Checked throwables are wrapped so they can leave methods that declare none, while
		// runtime exceptions pass through unchanged.
		return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
	}
}
