package com.solravo.dzrb.zhsh.sideshow;

import android.os.Bundle;

/**
 * The interaction column (style 104) on the home screen: its article list. HomeMainView creates it with "thisAttID"; the column comes from the top-level columns.
 */
public class SideMshdFragment2 extends SideNewsCurrentColumnFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SideChannelFragment.putColumnArg(this);
        super.onCreate(savedInstanceState);
    }
}
