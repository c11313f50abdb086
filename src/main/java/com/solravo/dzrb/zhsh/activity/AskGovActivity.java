/*
 * Hosts the question list of one category: SideAskGovFragment gets the group id and is told to
 * hide its own title bar and third column bar, since this screen shows the title.
 */
package com.solravo.dzrb.zhsh.activity;

import android.os.Bundle;

import com.solravo.dzrb.zhsh.BaseFragmentActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.sideshow.SideAskGovFragment;

/**
 * The questions of one Q&A category (extras groupId, groupName), in SideAskGovFragment under
 * this screen's title bar.
 */
public class AskGovActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_fragment_host);
        initTitleView(getIntent().getStringExtra("groupName"));
        // After a recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // A missing groupId extra becomes 0.
            args.putInt("groupId", getIntent().getIntExtra("groupId", 0));
            args.putBoolean("isShowTitleBar", false);
            args.putBoolean("isShowThirdColumnBar", false);
            SideAskGovFragment fragment = new SideAskGovFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.s2_fragment_container, fragment).commit();
        }
    }
}
