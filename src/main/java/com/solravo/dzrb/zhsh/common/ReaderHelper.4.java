package com.solravo.dzrb.zhsh.common;

import android.content.Context;
import android.util.Log;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Account;
import com.solravo.dzrb.zhsh.bean.ActivityBean;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.ColumnPdf;
import com.solravo.dzrb.zhsh.bean.PdfDownloadListInfo;
import com.founder.dpsstore.DbCrudServer;
import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderHelper {
    /**
     * One downloader instance is shared by every static method in this class.
     */
    private static HttpDownloader downloader = new HttpDownloader();

    /**
     * 解析附件中的图片列表
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<HashMap<String, String>> parseAttachment(HashMap map) {
        // Holds one map per picture object. It is returned even when empty or when parsing stops
        // partway.
        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();
        if (map != null) {
            try {
                if (map.containsKey("pictures")) {
                    // "pictures" must hold a JSONArray. Any other type throws ClassCastException,
                    // which is caught, leaving the list empty.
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
                                // Every value is stored as its toString form, so nested objects
                                // and arrays become JSON text.
                                String value = jsonObj.get(key).toString();
                                columnsMap.put(key, value);
                            }
                            // Picture objects with no keys are skipped.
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

    @SuppressWarnings("unchecked")
    public static int getColumnArticalsCount(HashMap map) {
        int counter = 0;
        if (map != null && map.containsKey("articles")) {
            // "articles" must hold a String. A ClassCastException here is not caught. Blank or
            // invalid JSON gives 0.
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

    @SuppressWarnings("unchecked")
    public static int getColumnDocsCounter(Map map) {
        int counter = 0;
        if (map != null && map.containsKey("totalCount")) {
            // Throws if the value is not an integer string, or NullPointerException if the key
            // maps to null.
            counter = Integer.parseInt(map.get("totalCount").toString());
        }
        return counter;
    }

    /***
     * to generate the original json document
     */
    public static boolean ColumnsOriginalJsonGenerate(final Context context, final String originalstyleServer, final int parentColumnId) {
        StringBuilder columnsUrl = new StringBuilder(originalstyleServer).append("getAllJournal")
                .append("?originalStyleColumnID=").append(parentColumnId);
        boolean result = true;
        String pageContent = downloader.download(columnsUrl.toString());
        // A failed download returns false before any database read or write.
        if (pageContent == null) {
            return false;
        }
        // LinkedHashMap keeps the statement groups in the order they are put here. Each key is the
        // SQL text, and its list holds one parameter array per row.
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
            ArrayList<Integer> newJournalDList = new ArrayList();
            ArrayList<Integer> newIssuelDList = new ArrayList();
            for (int i = 0; i < journalArray.length(); i++) {
                JSONObject journalObject = journalArray.getJSONObject(i);
                /* add JournalInfo items */
                ColumnPdf columnPdf = new ColumnPdf();
                columnPdf.pdfList = new ArrayList<String>();

                columnPdf.journalID = journalObject.optInt("journalID");
                columnPdf.journalName = journalObject.optString("journalName");
                newJournalDList.add(journalObject.optInt("journalID"));

                /* refresh issueInfo */
                JSONArray issueArray = journalObject.getJSONArray("issueList");//得到期数列表
                // The journal cover is the first issue's medium cover. A journal with no issues
                // gets the fixed default image instead.
                if (issueArray.length() > 0) {
                    columnPdf.coverPath = issueArray.getJSONObject(0).optString("coverPath_Medium");
                } else {
                    String columnsBgurl = "http://203.0.113.13/2012/M00/00/0A/rBMgDVIVng8IAAAAAAOFx8nWmvEAAABlwDU6UwAA4Xf221.jpg";
                    columnPdf.coverPath = columnsBgurl;
                }

                int size = -1;
                String itemCountText = context.getString(R.string.coverflow_item_count);
                if (itemCountText == null || itemCountText.equals("")) {
                    size = issueArray.length();
                } else {
                    // A non-numeric count string throws NumberFormatException. The outer catch
                    // then returns false, and no SQL runs.
                    size = Integer.parseInt(itemCountText);
                }
                // A negative count, or one larger than the issue list, falls back to all issues.
                // Only the first size issues become new IDs. With a count of "5" and 8 issues,
                // issues 6 to 8 are left out, and any stored rows for them are marked "off" below.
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

                    // The issue key joins journal and issue IDs with "@". Journal 12 with issue
                    // 345 gives "12@345". The save update matches rows on this key.
                    pdfDownloadListInfo.issueMagguID = columnPdf.journalID + "@" + pdfDownloadListInfo.issueID;
                    columnPdf.pdfList.add(pdfDownloadListInfo.issueMagguID);
                    newIssuelDList.add(pdfDownloadListInfo.issueID);
                    // Keyed by issueID alone, so an issueID repeated in a later journal overwrites
                    // the earlier entry.
                    pdfIssueMap.put(pdfDownloadListInfo.issueID, pdfDownloadListInfo);
                }
                // A journalID repeated in the array overwrites the earlier ColumnPdf.
                columnPdfMap.put(columnPdf.journalID, columnPdf);
            }
            ArrayList<Integer> oldJournalDList = DbCrudServer.getInstance(context).getJournalIDList();
            ArrayList<Integer> addList = new ArrayList();
            ArrayList<Integer> saveList = new ArrayList();
            ArrayList<Integer> delList = new ArrayList();
            wipeDupleID(newJournalDList, oldJournalDList, addList, saveList, delList);
            for (int journalId : addList) {
                ColumnPdf columnPdf = (ColumnPdf) columnPdfMap.get(journalId);
                ((ArrayList) sqlMap.get("insert into JournalInfo values(?,?,?,?)")).add(new Object[]{Integer.valueOf(columnPdf.journalID), columnPdf.journalName, columnPdf.coverPath, "on"});
            }
            for (int journalId : saveList) {
                ColumnPdf columnPdf = (ColumnPdf) columnPdfMap.get(journalId);
                ((ArrayList) sqlMap.get("update JournalInfo set journalName=?, coverPath=?, onSale=? where journalID=?")).add(new Object[]{columnPdf.journalName, columnPdf.coverPath, "on", Integer.valueOf(columnPdf.journalID)});
            }
            // Journals missing from the response are not deleted. They are only marked onSale
            // "off".
            for (int journalId : delList) {
                ((ArrayList) sqlMap.get("update JournalInfo set onSale=? where journalID=?")).add(new Object[]{"off", journalId});

                columnPdfMap.remove(journalId);
            }
            /*** add another operation to wipe issue ***/
            ArrayList<Integer> oldIssueIDList = DbCrudServer.getInstance(context).getIssueIDList();
            // Reuses the same three lists, which wipeDupleID clears first. All journal statements
            // must therefore be queued before this call, or the journal diff is lost.
            wipeDupleID(newIssuelDList, oldIssueIDList, addList, saveList, delList);

            for (int issueId : addList) {
                PdfDownloadListInfo pdfIssuue = (PdfDownloadListInfo) pdfIssueMap.get(issueId);
                ((ArrayList) sqlMap.get("insert into IssueInfo values(?,?,?,?,?,?,?,?,?,?,?,?,?)")).add(new Object[]{pdfIssuue.issueMagguID, Integer.valueOf(1), Integer.valueOf(0), "on", Integer.valueOf(pdfIssuue.journalID), Integer.valueOf(pdfIssuue.issueID), pdfIssuue.issueName, pdfIssuue.publishedDate, pdfIssuue.dataPackageURL, Integer.valueOf(pdfIssuue.dataPackageSize), pdfIssuue.coverPath_Max, pdfIssuue.coverPath_Medium, pdfIssuue.coverPath_Min});
            }

            // Issues that are kept only get onSale set back to "on". Their names, URLs and covers
            // are not rewritten.
            for (int issueId : saveList) {
                PdfDownloadListInfo pdfIssuue = (PdfDownloadListInfo) pdfIssueMap.get(issueId);
                ((ArrayList) sqlMap.get("update IssueInfo set onSale=? where issueMagguid=?")).add(new Object[]{"on", pdfIssuue.issueMagguID});
            }
            // Issues missing from the response are matched by issueID and marked "off", not
            // deleted.
            for (int issueId : delList) {
                ((ArrayList) sqlMap.get("update IssueInfo set onSale=? where issueID=?")).add(new Object[]{"off", issueId});
                pdfIssueMap.remove(issueId);
            }
            // The result comes from the transaction. Any exception while parsing or diffing ends
            // with false before the database is touched.
            result = DbCrudServer.getInstance(context).doSqlTransaction(sqlMap);

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Computes a sorted-merge diff of two ID lists: IDs in both go to saveList, IDs only in
     * newlDList go to addList, IDs only in oldlDList go to delList. Example: new [5,1,3] and old
     * [4,3] give add [1,5], save [3], del [4]. The three output lists are cleared first. Both
     * input lists are sorted in place, so callers see them reordered.
     */
    private static void wipeDupleID(ArrayList<Integer> newlDList, ArrayList<Integer> oldlDList, ArrayList<Integer> addList, ArrayList<Integer> saveList, ArrayList<Integer> delList) {
        addList.clear();
        saveList.clear();
        delList.clear();
        Collections.sort(newlDList);
        Collections.sort(oldlDList);

        int oldIndex = 0, newIndex = 0;
        // Equal heads go to saveList and both sides advance. A smaller new head is missing from
        // old, so it is added. A smaller old head is missing from new, so it is deleted. A
        // duplicate ID is matched only once. New [3,3] against old [3] saves one 3 and adds the
        // other.
        while ((oldIndex < oldlDList.size()) && (newIndex < newlDList.size())) {
            if (((Integer) oldlDList.get(oldIndex)).equals(newlDList.get(newIndex))) {
                saveList.add(oldlDList.get(oldIndex));
                oldIndex++;
                newIndex++;
            } else if (((Integer) oldlDList.get(oldIndex)).intValue() > ((Integer) newlDList.get(newIndex)).intValue()) {
                addList.add(newlDList.get(newIndex));
                newIndex++;
            } else {
                delList.add(oldlDList.get(oldIndex));
                oldIndex++;
            }
        }
        while (oldIndex < oldlDList.size()) {
            delList.add(oldlDList.get(oldIndex));
            oldIndex++;
        }
        while (newIndex < newlDList.size()) {
            addList.add(newlDList.get(newIndex));
            newIndex++;
        }
    }

    public static int columnsDocGenerate(Context context, String pubServer, int siteid, int parentColumnId, long version) {
        String columnsUrl = pubServer + "getColumns";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnsUrl)
                .append("?siteId=").append(siteid)
                .append("&parentColumnId=").append(parentColumnId)
                .append("&version=").append(version)
                .append("&columnType=-1");
        String fileName = getColumnFileName("getColumns", siteid, parentColumnId);
        // The cache folder is "FounderReader/<parentColumnId>". The column list for a column is
        // stored under that column's own ID.
        String folderName = "FounderReader" + File.separator + parentColumnId;
        Log.i("ReaderHelper", "AAA----url-1= " + urlSB.toString());

        int result = downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace(), null, null, true);
        Log.i("lcy", "AAA----url-1-result= " + result);
        return result;
    }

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
        // The download status is ignored. The returned Column is whatever getCurrentColumn reads
        // afterwards, so an earlier cached copy may be returned on failure.
        downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace());
        Column column = getCurrentColumn(context, siteid, parentColumnId);
        return column;
    }

    public static int recommendColumnTextFilesDocGenerate(Context context, String pubServer, int columnid, String columnName, long version, int attId, ReaderApplication app, int lastfileid, int count, int rowNumber) {

        StringBuffer urlSB = new StringBuffer();
        urlSB.append(pubServer);
        urlSB.append("recommendList");
        String url = urlSB.toString();
        Log.i("ReaderHelper", "获取栏目稿件url===" + url);
        // Sent as POST parameters, unlike the other article requests.
        ArrayList<NameValuePair> data = app.eventSubmitUtil.getRecommendPara(columnid, columnName, lastfileid, rowNumber, count);

        String fileName = getColumnName("getArticles", columnid, lastfileid, count);
        // The cache folder is keyed by attId, not columnid.
        String folderName = "FounderReader" + File.separator + attId;
        return downloader.downFilePost(context, url, folderName, fileName, FileUtils.getStorePlace(), data, true);
    }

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
        // The "_" + postfix suffix keeps this cache file separate from the one the overload
        // without postfix writes for the same column, lastfileid and filenum.
        String fileName = getColumnName("getArticles", columnid, lastfileid, filenum) + "_" + postfix;
        String folderName = "FounderReader" + File.separator + attId;
        return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace());
    }

    public static String getAskGovList(String pubServer, int siteID, int start, int count, int groupId, int lastFileId) {
        String columnFileUrl = pubServer + "qaList";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl)
                .append("?siteID=").append(siteID)
                .append("&start=").append(start)
                .append("&count=").append(count)
                .append("&lastFileId=").append(lastFileId);
        // A groupId of 0 leaves the parameter out entirely.
        if (groupId != 0)
            urlSB.append("&groupId=").append(groupId);
        return downloader.download(urlSB.toString());
    }

    public static String getAskGovCats(String pubServer, int siteID, String code) {
        String columnFileUrl = pubServer + "getCats";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl)
                .append("?siteID=").append(siteID)
                .append("&code=").append(code);
        return downloader.download(urlSB.toString());
    }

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
        String columnFileUrl = pubServer + "activityList";
        StringBuffer urlSB = new StringBuffer();
        // The page size is fixed at 20. getActivityAtricalsMap builds the same file name with 20,
        // so both must change together.
        urlSB.append(columnFileUrl).append("?siteID=").append(siteId).append("&start=").append(start).append("&count=").append(20).append("&lastFileId=").append(lastFileId);
        // userId is sent only for a logged-in account.
        if (account != null) {
            urlSB.append("&userId=").append(account.getUserId());
        }
        Log.i("ReaderHelper", "获取栏目稿件urlSB===" + urlSB);
        // column must not be null. Its ID names both the cache file and the folder.
        String fileName = getColumnName("activityList", column.getColumnID(), lastFileId, 20);
        String folderName = "FounderReader" + File.separator + column.getColumnID();
        Log.i("AAA", "AAA:urlSB:" + urlSB);
        return downloader.downFile(context, urlSB.toString(), folderName, fileName, FileUtils.getStorePlace(), null, null, true);
    }

    /**
     * Reads the file that activityColumnFilesDocGenerate wrote for the same column and lastFileId.
     * Returns null if the file is missing, blank, has no "list", or fails to parse.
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
                // contains("list") is a plain substring test. A text that merely contains the word
                // still reaches the JSON parse, and a failure there is caught.
                if (!StringUtils.isBlank(strColumnArticals) && strColumnArticals.contains("list")) {
                    JSONObject jsonObj = new JSONObject(strColumnArticals);
                    String articles = jsonObj.getString("list");
                    if (!StringUtils.isBlank(articles)) {
                        // The TypeToken subclass keeps the ActivityBean element type for Gson.
                        Type listType = new TypeToken<ArrayList<ActivityBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        dataList = gson.fromJson(articles, listType);

                        //read priseList
                        HashSet<Integer> hashSet = new HashSet<Integer>();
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
                // A close failure is ignored, so it cannot replace the parsed result.
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return dataList;
    }

}
