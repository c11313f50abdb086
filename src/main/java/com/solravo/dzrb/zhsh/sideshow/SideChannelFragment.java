package com.solravo.dzrb.zhsh.sideshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;

/**
 * A channel column (style 209) in the column pager: its article list, with the channel header row
 * and its sub-columns in the third-level bar, as SideNewsCurrentColumnFragment shows them by style.
 */
public class SideChannelFragment extends SideNewsCurrentColumnFragment {

    /**
     * Gives a column page created with only "thisAttID" (as HomeMainView creates them) its "column"
     * argument: the top-level column with that id.
     */
    public static void putColumnArg(Fragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null || args.getSerializable("column") != null) {
            return;
        }
        ReaderApplication readApp = (ReaderApplication) fragment.getActivity().getApplication();
        for (Column column : readApp.columns) {
            if (column.getColumnID() == args.getInt("thisAttID")) {
                args.putSerializable("column", column);
                return;
            }
        }
    }
}
