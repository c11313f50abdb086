/*
 * Three static stores live for the whole process, each wrapping a DataAdapter that keeps the
 * caller's list reference. They are a per-column map filled lazily, a per-author map whose entry
 * is replaced on each set, and one search holder. A single currentCounter is shared by all lists.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 进程内的文章列表：列表页按栏目存入，文章详情页按栏目取出，用来翻页。
 * 搜索结果和作者文章各有一份。取出的列表从不为 null。
 */
public class DataAdapterFactory {
    private static final HashMap<Integer, DataAdapter> columnLists = new HashMap<Integer, DataAdapter>();
    private static final HashMap<String, DataAdapter> authorLists = new HashMap<String, DataAdapter>();
    private static final DataAdapter searchList = new DataAdapter();
    private static int currentCounter = 0;

    /**
     * Asking for an unknown column creates and keeps an empty entry, so a get before any set
     * returns that entry's empty list.
     */
    private static synchronized DataAdapter getDataAdapter(int columnId) {
        DataAdapter adapter = columnLists.get(columnId);
        if (adapter == null) {
            adapter = new DataAdapter();
            columnLists.put(columnId, adapter);
        }
        return adapter;
    }

    public static void setDataList(Activity activity, ArrayList<HashMap<String, String>> dataList, int columnId) {
        getDataAdapter(columnId).setDataList(dataList);
    }

    public static ArrayList<HashMap<String, String>> getDataList(Activity activity, int columnId) {
        return getDataAdapter(columnId).getDataList();
    }

    public static void setCurrentCounter(Activity activity, int counter) {
        currentCounter = counter;
    }

    public static int getCurrentCounter(Activity activity) {
        return currentCounter;
    }

    public static void setSearchList(Activity activity, ArrayList<HashMap<String, String>> dataList) {
        searchList.setDataList(dataList);
    }

    public static ArrayList<HashMap<String, String>> getSearchList(Activity activity) {
        return searchList.getDataList();
    }

    public static synchronized void setAuthorList(Activity activity, String authorId,
                                                  ArrayList<HashMap<String, String>> dataList) {
        // A fresh holder replaces any earlier one for the same authorId; a null list is stored as
        // an empty one.
        DataAdapter adapter = new DataAdapter();
        adapter.setDataList(dataList);
        authorLists.put(authorId, adapter);
    }

    public static synchronized ArrayList<HashMap<String, String>> getAuthorList(Activity activity, String authorId) {
        DataAdapter adapter = authorLists.get(authorId);
        // An unknown authorId gets a new empty list that is not stored.
        return adapter != null ? adapter.getDataList() : new ArrayList<HashMap<String, String>>();
    }
}
