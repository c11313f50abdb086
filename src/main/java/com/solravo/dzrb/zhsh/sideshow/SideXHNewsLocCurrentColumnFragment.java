/*
 * Loads the local column's cities off the main thread into the static list, then chooses a
 * starting city and puts its article-list fragment into this fragment's container. currentColumn
 * and isColumnChange are static, so they are shared with the city picker and outlive this
 * fragment. onResume swaps the list only after the first load has finished.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;

import java.util.ArrayList;

/**
 * The local column (style 205): the article list of the chosen city, one of the column's
 * sub-columns, under the city header that opens SwitchDZLocationActivity. The city saved in
 * readerMsg "citySelectedPos" is shown first; a city picked there (isColumnChange, currentColumn)
 * replaces the list on return and renames the column's tab.
 */
public class SideXHNewsLocCurrentColumnFragment extends BaseFragment {
    /** The cities: the sub-columns of the local column. */
    public static ArrayList<Column> columns = new ArrayList<Column>();
    public static Column currentColumn;
    /**
     * Set from outside when a city is chosen; onResume clears it after acting, so each change is
     * applied once.
     */
    public static boolean isColumnChange = false;
    public SideNewsMorePageFragment mSideNewsMorePageFragment;

    /**
     * The local column itself, from the "column" argument; it is the parent ID of every city list
     * and the fallback city.
     */
    private Column column;
    /**
     * Stays false until the first load finishes, so onResume cannot show a currentColumn left over
     * from an earlier instance.
     */
    private boolean viewReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        column = (Column) getArguments().getSerializable("column");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.side_loc_column, container, false);
        final ReaderApplication readApp = (ReaderApplication) getActivity().getApplication();
        final int savedPos = getActivity().getSharedPreferences("readerMsg", 0).getInt("citySelectedPos", 0);
        new AsyncTask<Void, Void, ArrayList<Column>>() {
            @Override
            protected ArrayList<Column> doInBackground(Void... params) {
                return SideLocalServiceFragment.loadColumns(readApp, column.getColumnID());
            }

            @Override
            protected void onPostExecute(ArrayList<Column> cities) {
                // Cleared even when loading gives null, so no stale cities remain.
                columns.clear();
                if (cities != null) {
                    columns.addAll(cities);
                }
                // Example: savedPos 2 with five cities shows the third; savedPos 3 with two
                // cities, or no cities at all, falls back to the local column.
                currentColumn = savedPos < columns.size() ? columns.get(savedPos) : column;
                viewReady = true;
                showCity();
            }
        }.execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isColumnChange && viewReady && currentColumn != null) {
            isColumnChange = false;
            showCity();
            if (mSideNewsMorePageFragment != null) {
                mSideNewsMorePageFragment.changCityName(currentColumn.getColumnName());
            }
        }
    }

    /** Shows the current city's articles, with the local header (style 205). */
    private void showCity() {
        // The task can finish after the fragment is detached; child fragment transactions would
        // then fail.
        if (!isAdded()) {
            return;
        }
        // This changes the shared Column object itself.
        currentColumn.setColumnStyle(205);
        Bundle args = new Bundle();
        args.putSerializable("column", currentColumn);
        args.putInt("theParentColumnID", column.getColumnID());
        args.putBoolean("isShowTitleBar", getArguments().getBoolean("isShowTitleBar"));
        args.putBoolean("needIndecator", getArguments().getBoolean("needIndecator"));
        args.putParcelable("myMoveView", getArguments().getParcelable("myMoveView"));
        SideNewsCurrentColumnFragment list = new SideNewsCurrentColumnFragment();
        list.setArguments(args);
        // Allowing state loss lets the swap happen from onPostExecute even after the activity has
        // saved its state.
        getChildFragmentManager().beginTransaction().replace(R.id.loc_column_container, list).commitAllowingStateLoss();
    }
}
