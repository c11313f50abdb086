/*
 * Reuses SubscribeNewsAdapter unchanged; only the constructor arguments differ.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.app.Activity;

import com.solravo.dzrb.zhsh.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专题页中一个栏目的文章列表。行的样式和点击都与 SubscribeNewsAdapter 相同（它的日志也写作
 * SpecialNewsAdapter）；专题里的栏目不显示头条轮播图，样式取栏目自己的 columnStyle。
 */
public class SpecialNewsAdapter extends SubscribeNewsAdapter {

    public SpecialNewsAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList,
                              int iParentId, String iParentName, int columnId, Column column) {
        // The fifth argument is fixed at 0 and the style is read from column, so column must be
        // non-null.
        super(activity, dataList, iParentId, iParentName, 0, columnId, column.getColumnStyle(), column);
    }
}
