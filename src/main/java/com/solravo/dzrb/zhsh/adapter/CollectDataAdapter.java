/*
 * Holds shared static counters and a static list of string maps used for saved-news data.
 */
package com.solravo.dzrb.zhsh.adapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectDataAdapter extends DataAdapter {

    public static int totalCounter = 0;// 保存当前的所有新闻数
    public static ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    public static int collectID = 0;// 保存要收藏的新闻id



}
