/*
 * Member page that reuses SideNewsMorePageFragment's column pager but binds it to a TabLayout held
 * statically by HomeMainView instead of one of its own. onCreateView styles those tabs, builds the
 * pager and empty fragment lists, then starts GetColumnsTask and runs initData.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.firstissue.HomeMainView;

import java.util.ArrayList;

public class SideMemberFragment extends  SideNewsMorePageFragment {
    TabLayout mTablayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.member_newsmorepage, container, false);
        // HomeMainView.mMemberTabLayout must be set before this view is created, because the next
        // line calls methods on it.
        mTablayout = HomeMainView.mMemberTabLayout;
        mTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTablayout.setTabTextColors(getResources().getColor(R.color.member_blue), getResources().getColor(R.color.theme_color));
        // Runs before the task and initData so that the pager and fragment lists already exist
        // when they are used.
        initView(view);
        new GetColumnsTask().execute();
        initData();
        return view;
    }

    @Override
    protected void initColumnTab() {
        Log.i("Test", "initColumnTab");
        // Ties the tabs to viewPager, so initView must already have assigned the pager.
        mTablayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initView(View view) {
        viewPager = (ViewPager)view.findViewById(R.id.newsmorepage_vp);
        // Keeps three pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(3);
        // Lists are rebuilt on each onCreateView, so fragments from an earlier view are not
        // carried over.
        fragmentList = new ArrayList<>();
        subscribeFragmentList = new ArrayList<>();
    }
}
