/*
 * Keeps a replaceable fragment list and a column list fixed at construction, and reads page titles
 * from the columns by position. Item ids come from fragment identity, and positions come from each
 * fragment's index in the current list.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solravo.dzrb.zhsh.bean.Column;

import java.util.ArrayList;

/**
 * 栏目页的 ViewPager：每个栏目一个 Fragment，页标题是栏目名。setFragments 换掉全部页面后，
 * 新 Fragment 有新的 itemId，旧页面被移除。
 */
public class SideNewsMorePageFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private final ArrayList<Column> columns;

    public SideNewsMorePageFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        // With this constructor columns is null, so every page title is null.
        this(fm, fragments, null);
    }

    public SideNewsMorePageFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
                                                ArrayList<Column> columns) {
        super(fm);
        this.fragments = fragments;
        this.columns = columns;
    }

    /**
     * Only the fragments change, so the new list must line up with the original columns by
     * position to keep the right titles.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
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
        // Each fragment instance gets its own id, so FragmentPagerAdapter does not reuse a cached
        // fragment for a new one at the same position.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // A fragment absent from the new list returns POSITION_NONE and its page is removed.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the column list get a null title.
        if (columns != null && position < columns.size()) {
            return columns.get(position).getColumnName();
        }
        return null;
    }
}
