/*
 * Lets the user pick a city from two lists. The left list shows the city columns held in
 * SideXHNewsLocCurrentColumnFragment's static list. The right list shows the sub-columns of the
 * chosen city, loaded on a three-thread pool and handed back to the UI thread through a Handler.
 * The chosen index lives in selectedPos, starts from the readerMsg preference, and is written back
 * only when OK is pressed, along with the fragment's current column and the application's saved
 * name. Tapping a sub-column opens SideNewsCurrentColumnActivity, and the back button closes
 * without saving.
 */
package com.solravo.dzrb.zhsh.firstissue;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.LocalPsBean;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.sideshow.SideNewsCurrentColumnActivity;
import com.solravo.dzrb.zhsh.sideshow.SideXHNewsLocCurrentColumnFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class SwitchDZLocationActivity extends BaseActivity {

    private String TAG = "LocalPoliticalSituationActivity";
    private LinearLayout back;

    private ArrayList<LocalPsBean> localPsBean = new ArrayList<LocalPsBean>();

    private ArrayList<Column> columns;

    private ListView locPSListViewLeft;
    private ListView locPSListViewRight;
    private MyLeftLocPSAdapter leftLocPSAdapter;
    private MyRightLocPSAdapter rightLocPSAdapter;
    private HashMap<Integer, ArrayList<Column>> rightColumns = new HashMap<Integer, ArrayList<Column>>();


    private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    private HashMap<Integer, ArrayList<HashMap<String, String>>> datas = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
    private int currentPosition = -1;

    /**
     * Read once when the activity instance is built, so a later change to ReaderApplication.siteid
     * does not reach this instance.
     */
    private int siteID = ReaderApplication.siteid;

    private int leftFirstColumnId;
    private int currentColumnId;
    // 当前选中城市的父栏目ID
    private int cityColumnId = -1;

    private int rightParentColumnId;

    private int theParentColumnId;
    /**
     * Static, so the highlighted name outlives this activity and carries over to the next one; the
     * left adapter matches rows against it by name, not by position.
     */
    private static String leftCcurrentName = "";
    private static String rightCcurrentName = "";

    private ExecutorService fixedThreadPool;
    private View backBtn;
    private View okBtn;

    /**
     * Index into columns of the highlighted city; it starts from the saved preference and follows
     * each left tap, but is stored only when OK is pressed.
     */
    private int selectedPos ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        instance = this;
        readApp = (ReaderApplication) this.getApplication();
        readApp.addActivity(instance);
        readerMsg = getSharedPreferences("readerMsg", 0);
        // Must be read before getParentColumnInfo, which uses selectedPos to choose the starting
        // city.
        selectedPos = readerMsg.getInt("citySelectedPos",0);

        // Runs before setContentView and touches no views; it only fills cityColumnId and
        // leftCcurrentName, and initView then gives the same columns list to the left adapter.
        getParentColumnInfo();
        setContentView(R.layout.localpolitialsituation_activity);
        fixedThreadPool = Executors.newFixedThreadPool(3);
        initView();
		/*
		 * 初始化数据.
		 */

        fixedThreadPool.execute(new LoadColumnThread(cityColumnId));

    }

    private void initView() {


        backBtn = findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchDZLocationActivity.this.finish();
            }
        });

        okBtn = findViewById(R.id.button_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no city list, or a stale index past its end, OK just closes and saves
                // nothing.
                if (columns == null || selectedPos >= columns.size()) {
                    SwitchDZLocationActivity.this.finish();
                    return;
                }
                SideXHNewsLocCurrentColumnFragment.isColumnChange = true;
                // currentColumn comes from the fragment's static list at the same index that
                // columns, assigned from that list in getParentColumnInfo, is read at.
                SideXHNewsLocCurrentColumnFragment.currentColumn=SideXHNewsLocCurrentColumnFragment.columns.get(selectedPos);
                // commit() writes at once; onCreate reads citySelectedPos back the next time this
                // screen opens.
                readerMsg.edit().putString("savedCity",columns.get(selectedPos).getColumnName()).putInt("citySelectedPos",selectedPos).commit();
                readApp.savedLocName = columns.get(selectedPos).getColumnName() ;
                SwitchDZLocationActivity.this.finish();
            }
        });
        // 左 ListView
        locPSListViewLeft = (ListView) findViewById(R.id.locps_newslist1);
        leftLocPSAdapter = new MyLeftLocPSAdapter();
        leftLocPSAdapter.setData(columns);
        locPSListViewLeft.setAdapter(leftLocPSAdapter);
        // 右 ListView
        locPSListViewRight = (ListView) findViewById(R.id.locps_newslist2);
        rightLocPSAdapter = new MyRightLocPSAdapter();
        locPSListViewRight.setAdapter(rightLocPSAdapter);


        locPSListViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // cityColumnId is set before the load is queued so handleMessage accepts only this
                // city's reply; tapping id 10 and then id 20 makes a late reply tagged 10 be
                // dropped.
                cityColumnId = columns.get(position).columnID;
                fixedThreadPool.execute(new LoadColumnThread(
                        cityColumnId));
                selectedPos = position ;
                leftCcurrentName =  columns.get(selectedPos).getColumnName();
                // Redraws the left rows so the highlight moves to the new leftCcurrentName.
                leftLocPSAdapter.notifyDataSetChanged();

            }

        });
        locPSListViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the adapter's own list, which holds whatever the last accepted load
                // delivered.
                Column column = rightLocPSAdapter.columns
                        .get(position);
                Intent it = new Intent();
                Bundle bdl = new Bundle();
                bdl.putInt("thisAttID", column.getColumnID());
                bdl.putSerializable("column", column);
                // Passes the city currently chosen on the left as the parent of the tapped
                // sub-column.
                bdl.putInt("theParentColumnID", cityColumnId);
                bdl.putString("theCurrentColumnName", column.getColumnName());
                it.putExtras(bdl);
                it.setClass(mContext,
                        SideNewsCurrentColumnActivity.class);
                readApp.thisAttName = column.getColumnName();
                mContext.startActivity(it);
            }

        });

    }

    /**
     * Sets the starting city only when the launching intent carries extras and selectedPos falls
     * inside columns; otherwise cityColumnId stays -1 and onCreate still queues a load for -1.
     */
    private void getParentColumnInfo() {
        columns = SideXHNewsLocCurrentColumnFragment.columns;
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (columns != null && selectedPos < columns.size()) {
                    cityColumnId = columns.get(selectedPos).columnID;
                    leftCcurrentName = columns.get(selectedPos).getColumnName();
                }
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fixedThreadPool != null) {
            // shutdown() refuses new tasks but lets queued and running loads finish.
            fixedThreadPool.shutdown();
        }
        // Drops messages still waiting, so no pending reply reaches the adapter after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Built during field setup on the main thread, so it is bound to the main looper and
     * handleMessage touches the adapter on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any reply whose tag is not the city selected now is ignored, which discards results
            // of earlier taps that finish late.
            if (msg.what == cityColumnId) {
                rightLocPSAdapter
                        .setData((ArrayList<Column>) msg.obj);
                rightLocPSAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 加载Column栏目
     */
    class LoadColumnThread implements Runnable {

        /**
         * The city id this task loads, fixed when the task is built; it is also the tag of the
         * reply message.
         */
        private int leftColumnId;

        public LoadColumnThread(int leftColumnId) {
            this.leftColumnId = leftColumnId;
        }

        @Override
        public void run() {

            // The local version is read before columnsDocGenerate runs and the service version
            // after it; if the two differ the list comes from getServiceColumns, otherwise from
            // getColumns.
            int oldVersion = (int) ReaderHelper.getColumnVersionByType(mContext,
                    siteID, leftColumnId);
            ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer,
                    siteID, leftColumnId, oldVersion);
            int newVersion = (int) ReaderHelper.getServiceColumnVer(mContext,
                    siteID, leftColumnId);

            // 加载右边
            ArrayList<Column> columns;
            if (oldVersion != newVersion) {
                columns = ReaderHelper.getServiceColumns(mContext, siteID,
                        leftColumnId);
            } else {
                columns = ReaderHelper.getColumns(mContext, siteID,
                        leftColumnId);
            }
            Message msg = handler.obtainMessage();
            // Tagged with the id this task was built with rather than the current cityColumnId,
            // which lets the handler tell stale replies apart.
            msg.what = leftColumnId;
            msg.obj = columns;
            handler.sendMessage(msg);

        }
    }

    private class MyRightLocPSAdapter extends BaseAdapter {

        ArrayList<Column> columns = new ArrayList<Column>();

        public MyRightLocPSAdapter() {

        }

        /**
         * Replaces the list reference, which may be null; getCount then returns 0 for it.
         */
        private void setData(ArrayList<Column> tempC) {
            columns = tempC;
        }

        private void clearData() {
            columns.clear();
        }

        @Override
        public int getCount() {
            return columns == null ? 0 : columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when there is none to reuse, and its
            // TextView is cached in the tag so later calls skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.locps_list_item, parent, false);
                holder = new ViewHolder();
                holder.locName = (TextView) convertView
                        .findViewById(R.id.locps_listitem_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Column c = columns.get(position);
            if (c != null) {
                holder.locName.setText(c.getColumnName());
            }
            // Right rows are always drawn in black, with no selection highlight.
            holder.locName.setTextColor(Color.parseColor("#000000"));
            return convertView;
        }

        private class ViewHolder {
            TextView locName;
        }

    }

    private class MyLeftLocPSAdapter extends BaseAdapter {
        private ArrayList<Column> columns = new ArrayList<Column>();

        public MyLeftLocPSAdapter() {

        }

        /**
         * Receives the shared columns list itself, so the left rows and the index used by OK and
         * the click handler refer to the same list.
         */
        private void setData(ArrayList<Column> tempC) {
            columns = tempC;
        }

        @Override
        public int getCount() {
            return columns == null ? 0 : columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.locps_list_item2, parent, false);
                holder = new ViewHolder();
                holder.line = convertView.findViewById(R.id.line);

                holder.locName = (TextView) convertView
                        .findViewById(R.id.locps_listitem_text2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Column c = columns.get(position);
            if (c != null) {
                holder.locName.setText(c.getColumnName());
            }
            // Highlight is chosen by comparing names with leftCcurrentName, so every row whose
            // name equals the chosen city's name is highlighted.
            String columnName = c.getColumnName();
            Log.i(TAG, "getView-getView===");
            // 高亮当前选中的城市
            if (leftCcurrentName.equals(columnName)) {
                Log.i(TAG, "getView-leftCcurrentName===" + leftCcurrentName);
                holder.locName.setTextColor(getResources().getColor(
                        R.color.theme_color));
                convertView.setBackgroundResource(R.drawable.left_selected);
                holder.line.setBackgroundColor(getResources().getColor(
                        R.color.theme_color));
            } else {
                // A recycled row may still carry the highlight from its last use, so this branch
                // resets the text colour, background and line colour.
                holder.locName.setTextColor(Color.BLACK);
                convertView.setBackgroundResource(0);
                holder.line.setBackgroundColor(0);
            }
            return convertView;
        }

        private class ViewHolder {
            View line;
            TextView locName;
        }

    }

}
