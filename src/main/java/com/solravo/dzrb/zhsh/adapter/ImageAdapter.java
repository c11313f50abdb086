/*
 * Passes all constructor arguments straight to SimpleAdapter and adds one abstract setData, so
 * code holding only this type can hand a subclass a new image list.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片栏目列表的适配器类型。栏目页（SideNewsCurrentColumnFragment）刷新时把新的列表交给
 * setData；图片栏目的 GJDWImageAdapter 就是这样的适配器。
 */
public abstract class ImageAdapter extends SimpleAdapter {

    public ImageAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                        String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    public abstract void setData(ArrayList<HashMap<String, String>> images);
}
