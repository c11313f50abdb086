/*
 * Holds one list reference: setDataList keeps the caller's list itself, not a copy, and swaps null
 * for a new empty list, so getDataList never returns null.
 */
package com.solravo.dzrb.zhsh.adapter;

import java.util.ArrayList;
import java.util.HashMap;

/** 一个栏目的文章列表，供文章详情页翻到上一篇、下一篇 */
public class DataAdapter {
    protected ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

    public ArrayList<HashMap<String, String>> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<HashMap<String, String>>();
    }
}
