/*
 * Pages one fragment per list entry, with titles taken by position from a parallel list.
 * setFragments swaps both lists and refreshes. The overridden getItemId and getItemPosition let
 * FragmentPagerAdapter drop fragments that left the list and create new ones, instead of reusing
 * cached fragments by position.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** 栏目页的 ViewPager：每个栏目一个 Fragment，页标题（给 NiceTabLayout）由调用方给出 */
public class NewsViewPagerMoreFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public NewsViewPagerMoreFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
                                            ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /** 换上新的页面和标题并刷新 ViewPager */
    public void setFragments(ArrayList<Fragment> fragments, ArrayList<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags cached fragments by item id, so an identity-based id keeps a
        // new fragment at an old position from being served the old cached one.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // POSITION_NONE tells the ViewPager to destroy a page whose fragment is no longer in the
        // list.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list may be null or shorter than the fragments list; those pages get a null
        // title.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
