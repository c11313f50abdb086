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

public class ReaderHelper {
    private static final String TAG = "ReaderHelper";

    public static String getColumnName(String filename, int piccolumnid, int piclastnewsid, int picwidth) {
        StringBuffer strBuff = new StringBuffer();
        // Example: ("getColumns", 3, 10, 20) gives "getColumns_columnId_3_lastFileId_10_count_20".
        // These strings name cache files, so changing any separator or its case points at a
        // different file than one written earlier.
        strBuff.append(filename).append("_columnId_").append(piccolumnid).append("_lastFileId_").append(piclastnewsid).append("_count_").append(picwidth);
        return strBuff.toString();
    }

    public static String getDocFileName(String filename, int piccolumnid, int piclastnewsid, int docnum) {
        StringBuffer strBuff = new StringBuffer();
        // Same layout with lower-case separators: ("doc", 3, 10, 2) gives
        // "doc_columnid_3_lastfileid_10_filenum_2".
        strBuff.append(filename).append("_columnid_").append(piccolumnid).append("_lastfileid_").append(piclastnewsid).append("_filenum_").append(docnum);

        return strBuff.toString();
    }

    // 图片下载的名称
    public static String getImageFileName(String filename, int piccolumnid, int piclastnewsid) {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(filename).append("_columnid_").append(piccolumnid).append("_lastfileid_").append(piclastnewsid);
        return strBuff.toString();
    }

    public static String getImageName(String filename, String newsAttId,
                                      String docId, String imagePath) {
        StringBuffer strBuff = new StringBuffer();
        if (!StringUtils.isBlank(imagePath)) {
            // Keeps only the part after the last '/': "img/2/a.jpg" gives "a.jpg". A path with no
            // '/' stays whole, since lastIndexOf returns -1.
            imagePath = imagePath.substring(imagePath.lastIndexOf('/') + 1,
                    imagePath.length());
        }
        strBuff.append(filename).append("_attId_").append(newsAttId)
                .append("_newsId_").append(docId).append("_").append(imagePath);
        return CacheUtils.replaceIllegalChars(imagePath);
    }

    // 栏目文件名称
    public static String getColumnFileName(String filename, int piccolumnsiteid, int piccolumnid) {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(filename).append("_siteId_").append(piccolumnsiteid).append("_parentColumnId_").append(piccolumnid);
        return strBuff.toString();
    }

    public static String getNewsFileName(int attId, int newsId) {
        StringBuffer strBuff = new StringBuffer();
        // Example: (12, 345) gives "attId_12_newsId_345".
        strBuff.append("attId_").append(attId).append("_newsId_").append(newsId);
        return strBuff.toString();
    }

    public static ArrayList<Column> getCustomChosenColumns(Context context, int parentColumnId) {

        ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
        File customFile = FileUtils.getFile(context, parentColumnId + File.separator + "CustomColumn", "chosenColumn", FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "自定义栏目文件是否存在==" + customFile.exists());
        // A missing or blank file yields an empty list. Otherwise the parsed list is returned as
        // is.
        if (customFile.exists()) {
            String customColumn = FileUtils.readJS(customFile);
            Log.i(TAG, "读取自定义栏目文件中的数据==" + customColumn);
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

    public static ArrayList<Column> getCustomUnChosenColumns(Context context, int parentColumnId) {

        ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
        File customFile = FileUtils.getFile(context, parentColumnId + File.separator + "CustomColumn", "unChosenColumn", FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "自定义栏目文件是否存在==" + customFile.exists());
        if (customFile.exists()) {
            String customColumn = FileUtils.readJS(customFile);
            Log.i(TAG, "读取自定义栏目中没有选择的数据==" + customColumn);
            // Only null is skipped here, so a blank file still reaches the parser, unlike the
            // chosen list.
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
     * Reads the cached column list named by getColumnFileName("getColumns", id, pcid), e.g.
     * "getColumns_siteId_1_parentColumnId_5" with directory "FounderReader/5". Returns an empty
     * list when the file is missing, unreadable or holds no columns.
     */
    public static ArrayList<Column> getServiceColumns(Context context, int id, int pcid) {
        JSONArray joa = new JSONArray();
        int count = 0;
        ArrayList<Column> serviceColumn = new ArrayList<Column>();
        InputStream is = null;
        long version = 0;
        String columnName = getColumnFileName("getColumns", id, pcid);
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
                    // getLong throws when "version" is missing, so such a file yields an empty
                    // list.
                    version = jsobj.getLong("version");
                    joa = (JSONArray) jsobj.get("columns");
                    Log.i(TAG, "getColumnsByAttId===columnArray===" + joa);
                }
                if (joa != null) {
                    count = joa.length();
                }
                if (count == 0) {
                    return serviceColumn;
                }
                serviceColumn = new ArrayList<Column>();
                Column c = null;
                // The first item that is not an object, or lacks columnId, columnName or topCount,
                // throws. The catch then leaves the columns parsed so far as the result, and the
                // version is not recorded.
                for (int i = 0; i < count; i++) {
                    JSONObject json = (JSONObject) joa.get(i);
                    c = new Column();
                    c.setColumnID(json.getInt("columnId"));
                    c.setColumnName(json.getString("columnName"));
                    c.setColumnImgUrl(json.optString("phoneIcon", ""));
                    c.setHighColumnImgUrl(json.optString("padIcon", ""));
                    c.setLinkUrl(json.optString("linkUrl", ""));
                    c.setColumnTopNum(json.getInt("topCount"));
                    c.setColumnType(json.optInt("columnType", 0));
                    c.setColumnStyle(json.optInt("columnStyle", 0));
                    c.setColumnValue(json.optString("columnvalue", ""));
                    // The "noShowcolumn" flag is stored through setShowcolumn. getColumnsByAttId
                    // puts columns with it set into the unchosen list.
                    c.setShowcolumn(json.optBoolean("noShowcolumn", false));
                    c.setForbidden(json.optBoolean("isForbidden", false));
                    c.setDescription(json.optString("description", ""));
                    c.setFullNodeName(json.optString("casNames", ""));
                    c.setRssCount(json.optInt("rssCount", 0));
                    serviceColumn.add(c);
                }
                NewsColumnAttBean newsColumnAttBean = new NewsColumnAttBean();
                newsColumnAttBean.setNewsColumnAttType(pcid);
                newsColumnAttBean.setNewsColumnAttVersion(version);
                newsColumnAttBean.setNewsSiteId(id);
                // Reached only when the file held at least one column and every item parsed.
                upColumnVersionByType(context, newsColumnAttBean, version);
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            // Runs on every path, including the early return for zero columns.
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
     * Returns null when the cached file for columnId is missing. Key names differ from
     * getServiceColumns: "topArticleNum", "columntype" and "phoneRetinaIcon" are read here.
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
                    // c is created before its fields are read, so a failure on a later key returns
                    // a partly filled Column rather than null.
                    c = new Column();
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
     * Builds the chosen columns for one parent column and rewrites both CustomColumn files on
     * every call. With no stored unchosen list, server columns whose isShowcolumn is true go to
     * the unchosen list and the rest are chosen. isExist is set as a side effect.
     */
    public static ArrayList<Column> getColumnsByAttId(Context context, int id, int pcid) {

        ArrayList<Column> serviceColumn = new ArrayList<Column>();
        ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
        ArrayList<Column> tempCustomChosenColumn = getCustomChosenColumns(context, pcid);
        ArrayList<Column> tempCustomUnChosenColumn = getCustomUnChosenColumns(context, pcid);

        serviceColumn = getServiceColumns(context, id, pcid);
        ArrayList<Column> tempCustomChosenColumn2 = new ArrayList<Column>();
        ArrayList<Column> tempCustomUnChosenColumn2 = new ArrayList<Column>();

        // ///如果自定义栏目中（被选中的和不被选中的）显示在首页的做处理
        Column c1 = new Column();
        // Placeholder with id -1 that always sits at index 0 of the default unchosen list. It is
        // saved to the unchosen file below, so the loops over stored lists start at index 1 to
        // skip it. Removing it shifts every such index.
        c1.setColumnID(-1);
        c1.setColumnName("测试");
        c1.setShowcolumn(true);
        tempCustomUnChosenColumn2.add(0, c1);
        for (int i = 0; i < serviceColumn.size(); i++) {
            Column temp = serviceColumn.get(i);
            if (temp.isShowcolumn()) {
                tempCustomUnChosenColumn2.add(temp);
            } else {
                tempCustomChosenColumn2.add(temp);
            }
        }
        if (tempCustomUnChosenColumn2 != null && tempCustomUnChosenColumn2.size() > 0) {
            if (tempCustomUnChosenColumn == null || tempCustomUnChosenColumn.size() <= 0) {
                tempCustomUnChosenColumn = tempCustomUnChosenColumn2;
                tempCustomChosenColumn = tempCustomChosenColumn2;
            }
        }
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

                // The minus one discounts that placeholder, which tempCustomColumn includes. Equal
                // sizes mean the server has as many columns as the stored layout. Any other size
                // takes this branch.
                if (serviceColumn.size() != tempCustomColumn.size() - 1) {
                    Log.i("AAA", "AAAA-0");
                    ArrayList<Column> deleteColumns = new ArrayList<Column>();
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
                        // deleteColumns holds the very objects taken from serviceColumn, so remove
                        // finds them whatever Column's equals does. The server list is changed in
                        // place and becomes the chosen list: server order, minus the columns
                        // stored as unchosen.
                        serviceColumn.remove(temp2);
                    }
                    chosenColumn = serviceColumn;
                    isExist = false;
                } else {
                    Log.i("AAA", "AAAA-1");
                    for (int i = 0; i < serviceColumn.size(); i++) {
                        Log.i("AAA", "AAAA-1.0");
                        for (int j = 1; j < tempCustomColumn.size(); j++) {
                            String sColumnName = serviceColumn.get(i).getColumnName();
                            String tColumnName = tempCustomColumn.get(j).getColumnName();
                            Log.i(TAG, "sColumnName===" + sColumnName + ",tColumnName===" + tColumnName);
                            // A server column matches when name, type and top count all equal some
                            // stored column. Ids are not compared here.
                            if (serviceColumn.get(i).getColumnName().equals(tempCustomColumn.get(j).getColumnName())
                                    && (serviceColumn.get(i).getColumnType() == tempCustomColumn.get(j).getColumnType())
                                    && (serviceColumn.get(i).getColumnTopNum() == tempCustomColumn.get(j).getColumnTopNum())) {

                                count++;
                                break;
                            }
                        }
                    }
                    Log.i("AAA", "AAAA-1.1:" + count);
                    Log.i("AAA", "AAAA-1.2:" + serviceColumn.size());
                    if (count <= serviceColumn.size()) {

                        Log.i("AAA", "AAAA-1.3");
                        chosenColumn = serviceColumn;
                        isExist = true;

                    } else {
                        Log.i("AAA", "AAAA-1.4");

                        for (int i = 0; i < tempCustomChosenColumn.size(); i++) {

                            for (int j = 0; j < serviceColumn.size(); j++) {
                                if (serviceColumn.get(j).getColumnID() == tempCustomChosenColumn.get(i).getColumnID()) {
                                    tempCustomChosenColumn.get(i).setColumnName(serviceColumn.get(j).getColumnName());
                                    tempCustomChosenColumn.get(i).setColumnType(serviceColumn.get(j).getColumnType());
                                    break;
                                }
                            }

                        }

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
                chosenColumn = serviceColumn;
                isExist = false;
            }
        } else {
            // With no server columns, the stored chosen list is kept as is.
            chosenColumn = tempCustomChosenColumn;
            isExist = true;
        }

        // 存下选择的栏目
        String above = GsonUtils.arrayList2String(chosenColumn);
        Log.i(TAG, "above===" + above);
        // getBytes with no argument uses the platform default charset, which is UTF-8 on Android.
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
     * Set by getColumnsByAttId. It is true when the server count matched the stored layout or the
     * server list was empty, and false when the count changed. Shared by all callers, so the last
     * call wins.
     */
    public static boolean isExist = false;
    public static final int CONTENT = 0;
    public static final int WEATHER = 1;
    private static final int MAX_PIXEL = 1024;
    private static HttpDownloader downloader = new HttpDownloader();
    private static SAXParserFactory saxParseFactory = SAXParserFactory
            .newInstance();
    private static SAXParser saxParser = null;
    private static PlistHandler handler = new PlistHandler();

    static {
        // Keep external entities from being resolved; parsers that lack these features are left as they are
        try {
            saxParseFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxParseFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
        }
        try {
            // Created after the features are set, so it inherits them. It stays null if creation
            // fails.
            saxParser = saxParseFactory.newSAXParser();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }


}
