/*
 * Pages a caller-supplied fragment list in a ViewPager, with tab titles from the fixed two-entry
 * TITLES array by position.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** 现场详情页的两个标签页：现场直播与讨论 */
public class LiveViewPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"现场", "讨论"};
    private final ArrayList<Fragment> fragments;

    public LiveViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count follows the fragment list, so a third fragment would still show but with
        // a null tab title.
        return position < TITLES.length ? TITLES[position] : null;
    }
}
