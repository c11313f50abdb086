package com.solravo.dzrb.zhsh.activity;

import android.view.View;

import com.solravo.dzrb.zhsh.firstissue.HomeMainView;

/**
 * The reader's title-bar load indicator. The column lists switch it on while a column loads and
 * off when it is done; it shows in the home screen's title bar (HomeMainView.titleProgressView)
 * while that bar exists.
 */
public final class AndroidReader {

    private static String loadingColumn;

    private AndroidReader() {
    }

    /**
     * @param show     true while the column attName loads
     * @param attName  the column's name; switching off only hides the indicator that this column
     *                 switched on, so a column that finishes late does not hide another's load
     */
    public static void progressBarDisplay(boolean show, String attName) {
        if (show) {
            loadingColumn = attName;
        } else if (loadingColumn != null && !loadingColumn.equals(attName)) {
            return;
        } else {
            loadingColumn = null;
        }
        View progress = HomeMainView.titleProgressView;
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
