package com.solravo.dzrb.zhsh.store;

import android.os.Bundle;

import com.solravo.dzrb.zhsh.sideshow.SideChannelFragment;
import com.solravo.dzrb.zhsh.sideshow.SideNewsCurrentColumnFragment;

/**
 * The points-mall column (style 105) on the home screen: its goods, listed as the column's articles
 * (NewsAdapter shows points-mall items by article type). HomeMainView creates it with "thisAttID";
 * the column comes from the top-level columns.
 */
public class SideStoreFragment extends SideNewsCurrentColumnFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SideChannelFragment.putColumnArg(this);
        super.onCreate(savedInstanceState);
    }
}
