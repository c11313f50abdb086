/*
 * Fills two lists from background threads: the regions once at start, then the leaders of
 * whichever region is tapped, with the first region loaded automatically. Each load shows the
 * title progress, parses the JSON off the UI thread and applies it with runOnUiThread. The map
 * lists are kept parallel to the string adapters, so a tapped row's position indexes the matching
 * map. currentRegion holds the latest requested region, so earlier replies are ignored.
 */
package com.solravo.dzrb.zhsh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.common.MapUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 人事查询: the regions (getCats?code=REGION) on the left and the leaders of the chosen region
 * (regionleaderView) on the right; a leader opens as an article of this column.
 * Extras: thisAttID (int), columnStyle (int).
 */
public class PersonnelActivity extends BaseActivity {

    /**
     * Entry i of regions matches row i of regionAdapter, and the same holds for leaders and
     * leaderAdapter.
     */
    private final ArrayList<HashMap<String, String>> regions = new ArrayList<HashMap<String, String>>();
    private final ArrayList<HashMap<String, String>> leaders = new ArrayList<HashMap<String, String>>();
    private ArrayAdapter<String> regionAdapter, leaderAdapter;
    private Column column;
    /**
     * Stays -1 until the first leader load starts.
     */
    private int currentRegion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_two_lists);
        initTitleView("人事查询");
        Bundle extras = getIntent().getExtras();
        column = new Column();
        // With no extras, the column id and style are both 0.
        column.setColumnID(extras == null ? 0 : extras.getInt("thisAttID"));
        column.setColumnStyle(extras == null ? 0 : extras.getInt("columnStyle"));
        column.setColumnName("人事查询");

        ListView left = (ListView) findViewById(R.id.s2_list_left);
        ListView right = (ListView) findViewById(R.id.s2_list_right);
        regionAdapter = new ArrayAdapter<String>(this, R.layout.s2_list_item, R.id.s2_item_text);
        leaderAdapter = new ArrayAdapter<String>(this, R.layout.s2_list_item, R.id.s2_item_text);
        left.setAdapter(regionAdapter);
        right.setAdapter(leaderAdapter);
        left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadLeaders(position);
            }
        });
        right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReaderHelper.openNewsContentView(PersonnelActivity.this, leaders.get(position), column);
            }
        });
        titleProgressView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<HashMap<String, String>> list =
                        GsonUtils.stringToArrayList(ReaderHelper.getLocalPsColumn(PersonnelActivity.this));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleProgressView.setVisibility(View.GONE);
                        // On a null parse the progress is hidden and both lists stay empty.
                        if (list == null) {
                            return;
                        }
                        regions.addAll(list);
                        for (HashMap<String, String> region : regions) {
                            regionAdapter.add(MapUtils.getString(region, "catName"));
                        }
                        if (regions.size() > 0) {
                            // The first region's leaders load without a tap.
                            loadLeaders(0);
                        }
                    }
                });
            }
        }).start();
    }

    private void loadLeaders(final int position) {
        // Set before the thread starts, so an earlier request whose reply comes back later sees a
        // different value and is discarded.
        currentRegion = position;
        final int regionId = MapUtils.getInteger(regions.get(position), "catID");
        titleProgressView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<HashMap<String, String>> list =
                        GsonUtils.stringToArrayList(ReaderHelper.getLoaclPsLeader(PersonnelActivity.this, regionId));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for a region that is no longer chosen is dropped.
                        if (position != currentRegion) {
                            return;
                        }
                        // Progress is hidden only by the current reply; a stale reply leaves it
                        // showing for the newer request.
                        titleProgressView.setVisibility(View.GONE);
                        // Both lists are cleared together to stay parallel; a null reply leaves
                        // the right side empty.
                        leaders.clear();
                        leaderAdapter.clear();
                        if (list != null) {
                            leaders.addAll(list);
                        }
                        for (HashMap<String, String> leader : leaders) {
                            // The title field is the text shown for each leader.
                            leaderAdapter.add(MapUtils.getString(leader, "title"));
                        }
                    }
                });
            }
        }).start();
    }
}
