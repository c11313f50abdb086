package com.solravo.dzrb.zhsh.sideshow;

import android.widget.BaseAdapter;

import com.solravo.dzrb.zhsh.bean.Column;

import java.util.ArrayList;

/**
 * The local-service column of the home screen (style 103): the sub-columns' grid, its cells sized
 * by the "activitytype" argument HomeMainView passes.
 */
public class SideXHLocalServiceFragment extends SideLocalServiceFragment {

    @Override
    protected BaseAdapter newAdapter(ArrayList<Column> columns) {
        return new SideListColumnPageLocalAdapter(getActivity(), columns, 0,
                getArguments() == null ? null : getArguments().getString("activitytype"));
    }
}
