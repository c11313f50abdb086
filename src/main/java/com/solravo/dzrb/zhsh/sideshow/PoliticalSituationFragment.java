package com.solravo.dzrb.zhsh.sideshow;

import android.os.Bundle;

/**
 * The political-situation column (style 108): its article list under the political-situation header. HomeMainView creates it with "thisAttID"; the column comes from the top-level columns.
 */
public class PoliticalSituationFragment extends SideNewsCurrentColumnFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SideChannelFragment.putColumnArg(this);
        super.onCreate(savedInstanceState);
    }
}
