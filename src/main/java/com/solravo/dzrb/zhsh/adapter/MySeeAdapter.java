/*
 * Adds nothing to SeeAdapter; the constructor hands context and list straight through, so rows
 * look and act the same.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.content.Context;

import com.solravo.dzrb.zhsh.bean.SeeLiving;

import java.util.ArrayList;

/** 我的现场：行与现场列表（SeeAdapter）相同 */
public class MySeeAdapter extends SeeAdapter {

    public MySeeAdapter(Context context, ArrayList<SeeLiving> list) {
        super(context, list);
    }
}
