/*
 * Shows the child columns of one parent column as pages in a ViewPager. onCreateView inflates the
 * layout, starts GetColumnsTask in the background and, right away, builds pages from the locally
 * cached chosen columns through initData. The lists columns and fragmentList stay index-for-index,
 * and getDMXAFragment picks each page's fragment type from the column style. The background task
 * refreshes the server columns, rewrites the chosen and unchosen column files, and reruns initData
 * when no data had been shown. Page changes, tab clicks and onResume/reResume keep the pager, the
 * shared tab bar in HomeMainView and readApp.thisColumnID in step.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.BaseFragment;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.activity.FirstQuickCustomizeActivity;
import com.solravo.dzrb.zhsh.adapter.CustomAboveColumnAdapter;
import com.solravo.dzrb.zhsh.adapter.DMXAFragmentPagerAdapter;
import com.solravo.dzrb.zhsh.adapter.MyGridViewAdapter;
import com.solravo.dzrb.zhsh.adapter.SideNewsMorePageFragmentPagerAdapter;
import com.solravo.dzrb.zhsh.bean.ChannelItem;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.Weather;
import com.solravo.dzrb.zhsh.bean.dao.ChannelManage;
import com.solravo.dzrb.zhsh.common.FileUtils;
import com.solravo.dzrb.zhsh.common.HttpUtils;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.SharedPreferencesUtils;
import com.solravo.dzrb.zhsh.firstissue.HomeMainView;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowActivity;
import com.solravo.dzrb.zhsh.firstissue.HomeSideShowView;
import com.solravo.dzrb.zhsh.util.GsonUtils;
import com.solravo.dzrb.zhsh.view.DataColumnHeaderView;
import com.solravo.dzrb.zhsh.view.LocHeaderView;
import com.solravo.dzrb.zhsh.view.MyGridView;
import com.solravo.dzrb.zhsh.view.TabBarView;
import com.founder.mobile.common.StringUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Depends on its arguments Bundle: onCreate reads "myMoveView", and getParentColumnInfo reads
 * "thisAttID" and "theParentColumnName". A missing Bundle would fail in onCreate.
 */
public class SideNewsMorePageFragment extends BaseFragment {
    protected List<Fragment> subscribeFragmentList;
    private Activity activity;
    public int chosePosition = -1;
    private Column currentColumn = null;
    private int currentColumnId;
    public int currentIndex;
    private int currentPosition = 0;
    protected boolean isLoadingDigital;

    private int lastColumnIndex = 0;
    private MyGridViewAdapter gridViewAapter;
    private MyGridView mGridView;
    private DrawerLayout mDrawerLayout;
    public String titleName;
    public ViewPager viewPager;
    /**
     * Entry at index i of columns matches the fragment at index i of fragmentList and the tab at
     * index i. initData and resetViewPage rebuild both lists from the same column list.
     */
    private Column subscribeColumn; // 订阅情况时的栏目
    private HomeSideShowView myMoveView;
    private boolean isShowCustomizeActivity = false;
    public static boolean isFirstComeIn;
    public int theParentColumnId = 0;
    private String theParentColumnName = "";
    private ArrayList<Column> subscribeColumns = new ArrayList<Column>();
    private SideNewsMorePageFragmentPagerAdapter pagerAdapter;
    public ArrayList<Column> columns = new ArrayList<Column>();
    private int coverFlowParentColumnId = 0;
    private View show_right;
    private int lastColumnID = 0;
    private int subscribeColumId = 0;
    private int thisColumnID = 0;
    public int thisColumnIndex = 0;
    /**
     * Becomes true once initData has built pages from a non-empty column list.
     * compareLocalAndService sets it back to false when the server column version changes, and
     * GetColumnsTask.onPostExecute calls initData again only while it is false.
     */
    private boolean isHasData = false;
    /**
     * Stays -1 here. The subscribe column id that getSubscribeColumId fills is the separate field
     * subscribeColumId.
     */
    private int subscribeColumnId = -1;
    private RelativeLayout show_left_bn;

    protected ArrayList<Fragment> fragmentList; // viewPager中的Fragment集合
    private SharedPreferences.Editor localEditor;
    private Context mContext;
    /**
     * Preferences file "subscribeColumnId". It stores "updateColumnVersion_<parentId>", read by
     * compareLocalAndService, and "last_installed_time", read by firstCustomizeColumns.
     */
    private SharedPreferences settings;
    private SharedPreferences helpMsg;
    private static String TAG = "SideNewsMorePageFragment";
    /**
     * Written by GetDataColumnTopTask on a background thread and read in its onPostExecute. A
     * failed request leaves the previous values, so DataColumnHeaderView shows them again.
     */
    private String dataStr = "";
    private ArrayList<HashMap<String, Object>> shareList = new ArrayList<>();

    private TabBarView tabBarView;
    private DMXAFragmentPagerAdapter pagerAdapterold;
    private FragmentActivity fragmentActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext, activity and fragmentActivity all point to the same host Activity captured at
        // creation. Later background tasks use these fields instead of calling getActivity()
        // again.
        mContext = getActivity();
        activity = getActivity();
        fragmentActivity = getActivity();
        // readApp is static, so every instance of this fragment shares the application object
        // assigned by the most recent onCreate.
        readApp = (ReaderApplication) activity.getApplication();
        readApp.addActivity(activity);
        myMoveView = getArguments().getParcelable("myMoveView");
        getParentColumnInfo();
        // Both flags are static and shared with other classes. Setting them here marks the main
        // view as shown and this as a fresh entry.
        HomeSideShowActivity.isMainView = true;
        isFirstComeIn = true;
        isHasData = false;
        settings = mContext.getSharedPreferences("subscribeColumnId",
                Activity.MODE_PRIVATE);
        helpMsg = mContext.getSharedPreferences("helpMsg",
                Activity.MODE_PRIVATE);
        // 友盟检查更新
        UmengUpdateAgent.update(activity);
    }

    /**
     * 获得父栏目信息
     */
    private void getParentColumnInfo() {
        Bundle bundle = getArguments();
        // Missing keys fall back to parent id 0 and an empty name. A present but null name stays
        // null and is not trimmed.
        theParentColumnId = bundle.containsKey("thisAttID") ? bundle
                .getInt("thisAttID") : 0;
        theParentColumnName = bundle.containsKey("theParentColumnName") ? bundle
                .getString("theParentColumnName") : "";
        if (theParentColumnName != null) {
            theParentColumnName = theParentColumnName.trim();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here. initView must run before initData, because initData adds to
        // fragmentList and sets the adapter on viewPager, both created in initView.
        View view = inflater.inflate(R.layout.main_newsmorepage, container,
                false);
        initView(view);
        // The task runs in the background while initData below builds pages at once from the
        // cached columns. When the task finishes without data having been shown, it calls initData
        // again.
        GetColumnsTask task = new GetColumnsTask();
        task.execute();
        initData();
        return view;
    }

    protected void initData() {
        // Loads the chosen columns cached on disk for the parent column. On a first launch this
        // can be empty, and then the "loading" toast is shown until GetColumnsTask rewrites the
        // cache.
        columns = ReaderHelper
                .getCustomChosenColumns(mContext, theParentColumnId);
        if (columns != null) {
            Log.i(TAG, "initData:columns.size===" + columns.size());
            for (int i = 0; i < columns.size(); i++) {
                Log.i(TAG, "AAA---getColumnsByAttId->"
                        + columns.get(i).getColumnName());
            }
            // Renames only the first column named "本地" to the saved location name. A trailing "市"
            // is cut, so "青岛市" becomes "青岛". A blank saved name gives the default "济南".
            for (int k = 0; k < columns.size(); k++) {
                Column tempC = columns.get(k);
                if (tempC == null
                        || !tempC.getColumnName().equals("本地")) {
                    continue;
                }
                if (!StringUtils.isBlank(readApp.savedLocName)) {
                    if (readApp.savedLocName.endsWith("市")) {
                        tempC.setColumnName(readApp.savedLocName.substring(0,
                                readApp.savedLocName.length() - 1));
                    } else {
                        tempC.setColumnName(readApp.savedLocName);
                    }

                } else {
                    tempC.setColumnName("济南");
                }
                columns.set(k, tempC);
                break;
            }

            if (columns != null && columns.size() > 0) {
                isHasData = true;
                for (int i = 0; i < columns.size(); i++) {
                    // Adds one fragment per column in column order. A null column would throw in
                    // getDMXAFragment, so the list is expected to hold no nulls.
                    fragmentList.add(getColumnFragmentOfPosition(i));
                }

                pagerAdapter =
                        new SideNewsMorePageFragmentPagerAdapter(getChildFragmentManager(),
                                fragmentList, columns);
                viewPager.setAdapter(pagerAdapter);
                // The first column is the initial page, so its name becomes the title and its node
                // name is sent as the first column click event.
                titleName = columns.get(0).getColumnName();
                initColumnTab();

                readApp.getInstace().eventSubmitUtil
                        .submitColumnClickEvent(columns.get(0)
                                .getFullNodeName());

            } else {
                isHasData = false;
                Toast.makeText(mContext, "正在加载数据", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * onClickIndex is -1 when no jump is pending. A different class sets it when the user returns
     * from column customization, and onResume or reResume applies it once and resets it to -1.
     */
    private static ReaderApplication readApp = null;
    public int onClickIndex = -1;

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "SideNewsMorePageFragment==onResume");
        Log.i(TAG, "thisColumnIndex==" + thisColumnIndex);
        // Jumps only when a pending index differs from the current one. Here the index is not
        // checked against columns.size(), unlike in reResume.
        if (onClickIndex != -1 && onClickIndex != thisColumnIndex) {
            // 从自定义栏目出来，应该显示的index
            Log.i(TAG, "从自定义栏目出来，应该显示的index===" + onClickIndex);
            thisColumnIndex =
                    onClickIndex;
            viewPager.setCurrentItem(onClickIndex);

            readApp.thisColumnID =
                    columns.get(onClickIndex).getColumnID();
            onClickIndex = -1;

        }

    }

    protected void initView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.newsmorepage_vp);
        // Keeps three pages on each side of the current one alive. Nearby column fragments keep
        // their state while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        fragmentList = new ArrayList<Fragment>();
        subscribeFragmentList = new ArrayList<Fragment>();
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 是否需要显示的即将删除栏目提示
     */
    private boolean isShowHelp() {
        // The returned flag decides in GetColumnsTask whether the column refresh is skipped. True,
        // which skips it, happens only when helpMsg holds isGetNewColumn == 1.
        HashMap<String, Object> map = new HashMap<>();
        int showHelp = helpMsg.getInt("isGetNewColumn", 0);
        if (showHelp == 1) {
            map.put("showHelp", 0);
            SharedPreferencesUtils.sharedPreferencesSave(helpMsg, map);
            return true;
        }
        return false;
    }

    /**
     * 是否需要显示快速定制栏目页面
     */
    private boolean isShowFirstQuickCustomize() {
        // Reads a build-time string resource. Only the exact value "no" turns off the quick
        // customize flow, and any other value counts as true.
        String isFirstQuickCustomize = getString(R.string.isFirstQuickCustomize);
        if (isFirstQuickCustomize != null
                && "no".equals(isFirstQuickCustomize)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取本地已定制栏目，与服务器比较是否有新栏目
     */
    private void compareLocalAndService() {
        // 获取服务器最新栏目
        ArrayList<Column> servceColumns =
                ReaderHelper.getServiceColumns(mContext, readApp.siteid,
                        theParentColumnId);
        // 获取本地定制未删除栏目
        ArrayList<Column> localChosen =
                ReaderHelper.getCustomChosenColumns(mContext, theParentColumnId);
        // 获取本地缓存服务器栏目版本
        String updateColumnVersionLocal =
                settings.getString("updateColumnVersion_" + theParentColumnId,
                        "0");
        // Becomes the chosen column list written to "chosenColumn". Whatever remains in
        // servceColumns is written to "unChosenColumn".
        ArrayList<Column> newcolumns = new ArrayList<Column>();
        // When the server version differs from the stored one, every server column becomes chosen,
        // the unchosen list is emptied, and the new version is saved. isHasData is set to false so
        // that onPostExecute reloads the pages.
        if (!readApp.updateColumnVersionServer
                .equals(updateColumnVersionLocal)) {
            // 服务器栏目变动，重新定制全部栏目
            newcolumns.addAll(servceColumns);
            servceColumns.clear();
            // 将服务器最新栏目版本存入本地
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("updateColumnVersion_" + theParentColumnId,
                    readApp.updateColumnVersionServer);
            editor.commit();
            // 重新加载顶部栏目
            isHasData = false;
        } else {
            // 服务器和本地同时存在的栏目
            for (Column localColumn : localChosen) {
                // Keeps the local order but takes the server's Column objects. With local ids
                // {1,3} and server ids {1,2,3,4}, the chosen list is [1,3] and, after the removals
                // below, the unchosen list is [2,4].
                for (Column servceColumn : servceColumns) {
                    if (localColumn.getColumnID() == servceColumn.getColumnID()) {
                        newcolumns.add(servceColumn);
                    }
                }
            }
            // 比较两次栏目，取得增量
            if (newcolumns.size() > 0) {
                // Removes the same objects that were just added from servceColumns, so what
                // remains is exactly the server columns the user has not chosen.
                for (Column column : newcolumns) {
                    servceColumns.remove(column);
                }
            } else {
                // No local column matches any server column, so all server columns become chosen
                // and the unchosen list ends up empty.
                for (Column column : servceColumns) {
                    newcolumns.add(column);
                }
                for (Column column : newcolumns) {
                    servceColumns.remove(column);
                }
            }
        }
        Log.i(TAG, "servceColumns.size: " + servceColumns.size());
        Log.i(TAG, "newcolumns.size: " + newcolumns.size());
        // 将服务器最新已定制和未定制栏目，缓存本地
        // 已定制
        String columns_str = GsonUtils.arrayList2String(newcolumns);
        // Both lists are written as JSON under the folder "<parentId>/CustomColumn" on phone
        // storage. initData and resetViewPage read the chosen list back through
        // ReaderHelper.getCustomChosenColumns.
        boolean result = FileUtils.writeFile(mContext, theParentColumnId
                + File.separator + "CustomColumn", "chosenColumn", columns_str.getBytes(),
                FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "AAA--side-more--results-chosen:" + result);
        // 未定制
        String unchosenColumn = GsonUtils.arrayList2String(servceColumns);
        boolean unResults_cancel = FileUtils
                .writeFile(mContext, theParentColumnId + File.separator
                        + "CustomColumn",
                        "unChosenColumn", unchosenColumn.getBytes(),
                        FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "AAA--side-more--results-unchosen:" + unResults_cancel);
    }

    /**
     * Rebuilds all pages from the chosen column file after the column set changes. It matches the
     * location column by style 205, while initData matches it by the name "本地".
     */
    public void resetViewPage() {
        columns.clear();
        columns = ReaderHelper
                .getCustomChosenColumns(mContext, theParentColumnId);
        // Applies the same location renaming rule as initData to the first style 205 column only.
        for (int k = 0; k < columns.size(); k++) {
            Column tempC = columns.get(k);
            Log.i(TAG, "columns[" + k + "]===" + tempC.toString());
            if (tempC == null || tempC.getColumnStyle() != 205) {
                continue;
            }
            if (!StringUtils.isBlank(readApp.savedLocName)) {
                if (readApp.savedLocName.endsWith("市")) {
                    tempC.setColumnName(readApp.savedLocName.substring(0,
                            readApp.savedLocName.length() - 1));
                } else {
                    tempC.setColumnName(readApp.savedLocName);
                }

            } else {
                tempC.setColumnName("济南");
            }
            columns.set(k, tempC);
            break;
        }
        if (columns.size()>0) {
            int selectedIndex=0;
            fragmentList.clear();
            for (int i = 0; i < columns.size(); i++) {
                fragmentList.add(getColumnFragmentOfPosition(i));
            }
            Log.i("BBB", "BBB---viewpage fragmentList--" + fragmentList.size());
            if (viewPager != null && pagerAdapter != null) {
                pagerAdapter.setFragments(fragmentList);
                // Restores the tab index stored statically in CustomAboveColumnAdapter, and falls
                // back to 0 when that index exceeds the page count.
                selectedIndex=CustomAboveColumnAdapter.currentIndex>fragmentList.size()?0:CustomAboveColumnAdapter.currentIndex;
                viewPager.setCurrentItem(selectedIndex);
                pagerAdapter.notifyDataSetChanged();
                Log.i("BBB", "BBB---viewpage fragments--" + pagerAdapter.getCount());
            }
            Log.i(TAG, "BBB-resetViewPage()" + onClickIndex);
            // The tab bar is static in HomeMainView and shared, so it is cleared before the new
            // columns and selection are applied.
            HomeMainView.mTabBarView.clearTabBarView();
            HomeMainView.mTabBarView.setTabBar(mContext, columns, selectedIndex,
                    theParentColumnId, myMoveView, new BaseActivity.ColumnCallBack() {

                        @Override
                        public void callBack(int index) {
                            // In states 1 or 2 of myMoveView, a tab tap only returns to the main
                            // view. Otherwise it switches pages without animation and records the
                            // column id in readApp.
                            int now_state = myMoveView.getNowState();
                            if (now_state == 1 || now_state == 2) {
                                myMoveView.moveToMain(true);
                            } else {
                                Log.i(TAG, "initColumnTab,点击栏目,index===" + index);
                                thisColumnIndex = index;
                                viewPager.setCurrentItem(index, false);
                                readApp.thisColumnID = columns.get(index).getColumnID();
                            }
                        }
                    });
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up a Fragment field whose name is the string form of the activity's support
            // FragmentManager and sets it to null on this fragment. Reflection errors are caught
            // and printed, so detaching continues.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("" + getActivity().getSupportFragmentManager());
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.i(TAG, "onPageScrollStateChanged:State==>" + state);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @SuppressWarnings("static-access")
        @Override
        public void onPageSelected(int position) {
            // currentPosition is what getCurrentPosition reports to callers.
            currentPosition = position;
            titleName =
                    columns.get(position).getColumnName();
            HomeMainView.mTabBarView.freshAnimalScroll(position);
            // Selecting a style 205 (location) page fetches the weather. A style 212 page fetches
            // the date and share data for its header. Both run asynchronously and update static
            // header views.
            if (columns.get(position).getColumnStyle() == 205) {
                MyGetWeatherAsyncTask task = new MyGetWeatherAsyncTask();
                task.execute();
            }
            if (columns.get(position).getColumnStyle() == 212) {
                GetDataColumnTopTask task = new GetDataColumnTopTask();
                task.execute();
            }

            readApp.eventSubmitUtil.submitColumnClickEvent(columns
                    .get(position).getFullNodeName());
            HomeMainView.setTitleStyle(HomeMainView.TitleStyle.News);
        }
    }

    /**
     * 获取订阅栏目id
     */
    private void getSubscribeColumId() {
        // Takes the id of the last column named "订阅". If there is none, subscribeColumId keeps its
        // previous value, 0 at start.
        for (Column column : columns) {
            if (column.getColumnName().equals("订阅")) {
                subscribeColumId = column.columnID;
            }
        }
    }

    /**
     * 上次已订阅栏目数据
     */
    @SuppressWarnings({"unchecked", "resource"})
    private ArrayList<Column> deserializeLocalColumns() {
        // This empty list is what the method returns when the file is missing or cannot be read,
        // so callers get an empty list instead of null.
        ArrayList<Column> columns = new ArrayList<Column>();

        // The file name is built from the "getColumns" key, the site id and the subscribe column
        // id plus "_subscribe", inside "FounderReader/<subscribeColumId>".
        String fileName =
                ReaderHelper.getColumnFileName("getColumns", readApp.siteid,
                        subscribeColumId)
                        + "_subscribe";
        String folderName = "FounderReader" + File.separator + subscribeColumId;
        File file =
                FileUtils.getFile(mContext, folderName, fileName,
                        FileUtils.getStorePlace());
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            // The file holds a Java-serialized ArrayList of Column, so a change to the Column
            // class can make readObject fail. That case falls into the catches below.
            columns = (ArrayList<Column>) ois.readObject();

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on every path, including after a failed read.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return columns;
    }

    class ComparatorChannel implements Comparator {
        /**
         * Sorts ChannelItem ascending by numeric orderId. An id that checkValue rejects counts as
         * 0, so "3" against null compares 3 with 0 and returns 1. An id that is not a number
         * throws NumberFormatException.
         */
        public int compare(Object arg0, Object arg1) {
            ChannelItem item1 = (ChannelItem) arg0;
            ChannelItem item2 = (ChannelItem) arg1;
            int order1 = 0;
            int order2 = 0;
            if (checkValue(item1.getOrderId())) {
                order1 = Integer.parseInt(item1.getOrderId());
            }
            if (checkValue(item2.getOrderId())) {
                order2 = Integer.parseInt(item2.getOrderId());
            }
            int flag = order1 < order2 ? -1 :
                    order1 == order2 ? 0 : 1;
            return flag;
        }
    }

    /**
     * 界面栏目UI初始化
     */
    protected void initColumnTab() {
        // With lastColumnIndex reset to 0 and the column list non-empty, the first column becomes
        // selected, and lastColumnID records its id.
        lastColumnIndex = 0;
        if (columns == null || columns.size() == 0) {
            return;
        }
        if (lastColumnID != 0) {// 有当前栏目
            thisColumnID = lastColumnID;
        } else {
            currentColumn = columns.get(0);
            thisColumnID = currentColumn.getColumnID();
        }
        if (lastColumnIndex >= columns.size()) {
            thisColumnIndex =
                    columns.size() - 1;
            currentColumn =
                    columns.get(thisColumnIndex);
            lastColumnID = currentColumn.getColumnID();
        } else {// 点击栏目跳转
            thisColumnIndex =
                    lastColumnIndex;
            currentColumn =
                    columns.get(thisColumnIndex);
            lastColumnID = currentColumn.getColumnID();
        }
        // Passes the columns, the selected index and the parent id to the shared tab bar. The
        // callback handles tab taps the same way as the one in resetViewPage.
        HomeMainView.mTabBarView.setTabBar(mContext, columns, thisColumnIndex,
                theParentColumnId, myMoveView, new BaseActivity.ColumnCallBack() {

                    @Override
                    public void callBack(int index) {
                        int now_state = myMoveView.getNowState();
                        if (now_state == 1 || now_state == 2) {
                            myMoveView.moveToMain(true);
                        } else {
                            Log.i(TAG, "initColumnTab,点击栏目,index===" + index);
                            thisColumnIndex = index;
                            viewPager.setCurrentItem(index, false);
                            readApp.thisColumnID =
                                    columns.get(index).getColumnID();
                        }

                    }
                });

    }

    class GetColumnsTask extends android.os.AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            // When the resource says "no", the refresh always runs. Otherwise it runs unless
            // isShowHelp reports the help flag. columnsDocGenerate caches the server columns, and
            // compareLocalAndService then splits them into chosen and unchosen lists.
            if (!isShowFirstQuickCustomize()) {
                Log.i(TAG, "isShowFirstQuickCustomize: "
                        + (!isShowFirstQuickCustomize()));
                int result =
                        ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, readApp.siteid, theParentColumnId, 0L);
                Log.i(TAG, "result: " + result);
                compareLocalAndService();
            } else {
                // 是否展示批量去掉栏目提示
                if (!isShowHelp()) {
                    // 获取当前父栏目下所有可用栏目，保存到本地
                    ReaderHelper
                            .columnsDocGenerate(mContext, readApp.columnServer,
                                    readApp.siteid, theParentColumnId, 0L);
                    // 获取本地已定制栏目，与服务器比较是否有新栏目
                    compareLocalAndService();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. The pages are rebuilt only if initData found no columns
            // earlier or the server version changed. Because initData appends to fragmentList,
            // this is the only place it is called a second time.
            if (!isHasData) {
                Log.i(TAG, "重新加载数据");
                initData();
            }
        }
    }

    /**
     * 是否需要展示栏目定制页面
     */
    private void firstCustomizeColumns() {
        // Does nothing without columns. Otherwise it opens FirstQuickCustomizeActivity once per
        // install or update.
        if (columns == null || columns.size() == 0) {
            return;
        }
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo appInfo =
                    pm.getApplicationInfo(mContext.getPackageName(), 0);
            String appFile = appInfo.sourceDir;
            // Uses the APK file's modification time as the install time. The stored default of 0
            // makes the first run always count as newer, and the new time is saved so the screen
            // is not shown again for that install.
            long last_installed_time = new File(appFile).lastModified(); // 获取程序安装时间
            long last_installed_time_temp =
                    settings.getLong("last_installed_time", 0);
            if (last_installed_time > last_installed_time_temp) {// 如果程序安装时间大于当前记录中的安装时间
                isShowCustomizeActivity = true;

                SharedPreferences.Editor editor = settings.edit();
                editor.putLong("last_installed_time", last_installed_time);
                editor.commit();
            } else {
                isShowCustomizeActivity = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, the flag keeps its previous value, false at start.
        if (isShowCustomizeActivity) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("theParentColumnId", theParentColumnId);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), FirstQuickCustomizeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Picks the page fragment by column style: 202 current column, 215 subscribe, 209 channel, 205
     * location, 206 web page, 222 SideAskGovFragment, 221 SideNewsActivityFragment, and any other
     * style the default news list. Each receives the column serialized under "column".
     */
    public Fragment getDMXAFragment(Column column) {
        Bundle args;
        Fragment newfragment;
        if (column.getColumnStyle() == 202) {
            {
                newfragment = new SideNewsCurrentColumnFragment();
                args = new Bundle();
                // For style 202 the parent id is this fragment's parent, while thisAttID and the
                // name come from the column itself.
                args.putInt("theParentColumnID", theParentColumnId);
                args.putSerializable("column", column);
                args.putInt("thisAttID", column.getColumnID());
                args.putString("theParentColumnName", column.getColumnName());
                args.putParcelable("myMoveView", myMoveView);
                args.putBoolean("isShowTitleBar", true);
                args.putBoolean("needIndecator", true);
                newfragment.setArguments(args);
            }
        } else if (column.getColumnStyle() == 215) {
            {// 订阅tab
                newfragment = new SideSubscribeFragment();
                args = new Bundle();
                args.putSerializable("column", column);
                args.putInt("thisAttID", column.getColumnID());
                args.putParcelable("myMoveView", myMoveView);
                args.putBoolean("isShowBarBg", true);
                newfragment.setArguments(args);
            }
        } else if (column.getColumnStyle() == 209) {
            {// 微应用，第二种
                newfragment = new SideChannelFragment();
                args = new Bundle();
                args.putInt("theParentColumnID", theParentColumnId);
                args.putBoolean("isShowTitleBar", true);
                args.putInt("thisAttID", column.getColumnID());
                args.putString("theParentColumnName", column.getColumnName());
                args.putParcelable("myMoveView", myMoveView);
                args.putBoolean("needIndecator", true);
                args.putSerializable("column", column);
                newfragment.setArguments(args);
            }
        } else if (column.getColumnStyle() == 205) {
            {
                newfragment = new SideXHNewsLocCurrentColumnFragment();
                ((SideXHNewsLocCurrentColumnFragment) newfragment).mSideNewsMorePageFragment =
                        this;
                args = new Bundle();
                args.putInt("theParentColumnID", column.getColumnID());
                args.putString("theParentColumnName", column.getColumnName());
                args.putSerializable("column", column);
                args.putBoolean("isShowTitleBar", true);
                args.putBoolean("needIndecator", false);
                newfragment.setArguments(args);
            }
        } else if (column.getColumnStyle() == 206) {
            // 外联web栏目
            newfragment = new ServiceWebViewFragment();
            args = new Bundle();
            args
                    .putString("theParentColumnName",
                            column.getColumnName());
            args.putBoolean("showTopDivider", true);
            args.putSerializable("column", column);
            newfragment.setArguments(args);
        } else if (column.getColumnStyle() == 222) {
            newfragment = new SideAskGovFragment();
            args = new Bundle();
            args.putInt("groupId", 0);
            args.putBoolean("isShowThirdColumnBar", true);
            args.putBoolean("needIndecator", true);
            args.putBoolean("isShowTitleBar", false);
            args.putString("theParentColumnName", theParentColumnName);
            args.putSerializable("column", column);
            newfragment.setArguments(args);
        } else if (221 == column.getColumnStyle()) {
            {
                newfragment = new SideNewsActivityFragment();
                args = new Bundle();
                args.putSerializable("column", column);
                newfragment.setArguments(args);
            }
        } else {
            // 普通栏目
            {
                newfragment = new SideNewsCurrentColumnFragment();
                args = new Bundle();
                // The default page gets this fragment's parent id and parent name, not the
                // column's own name.
                args.putInt("theParentColumnID", theParentColumnId);
                args.putBoolean("isShowTitleBar", true);
                args.putBoolean("needIndecator", true);
                args.putString("theParentColumnName", theParentColumnName);
                args.putSerializable("column", column);
                newfragment.setArguments(args);
            }
        }
        return newfragment;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Converts a column into a ChannelItem, passing the selected value as a string and "0" as the
     * third argument.
     */
    public ChannelItem columnToChannelItem(Column model, int selected) {
        ChannelItem item =
                ChannelManage.getInstance().columnToChannel(model,
                        "" + selected, "0");
        return item;
    }

    public boolean checkValue(String checkValue) {
        // Rejects null, the text "null" in any case, and the empty string. A string of spaces
        // passes, so "NULL" gives false and " " gives true.
        if (checkValue != null && !"null".equalsIgnoreCase(checkValue)
                && !"".equals(checkValue)) {
            return true;
        } else {
            return false;
        }

    }

    public void setPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    public Fragment getColumnFragmentOfPosition(int position) {
        // Returns null for an index past the end or when columns is null. The callers in initData
        // and resetViewPage always pass indexes within range.
        if (columns != null && position <= columns.size() - 1) {
            return getDMXAFragment(columns.get(position));
        } else {
            return null;
        }
    }

    public void changCityName(String cityName) {
        // Renames the first style 205 column to the new city, with a trailing "市" removed. The
        // title and page then move to it. With a blank name or no such column, tempIndex stays 0
        // and the first page is shown.
        HomeMainView.mTabBarView.refreshColumnName(cityName);
        int tempIndex=0;
        if (!StringUtils.isBlank(cityName)) {
            for (int k = 0; k < columns.size(); k++) {
                Column tempC = columns.get(k);
                if (tempC == null || tempC.getColumnStyle() != 205) {
                    continue;
                }
                if (!StringUtils.isBlank(cityName)) {
                    if (cityName.endsWith("市")) {
                        tempC.setColumnName(cityName.substring(0, cityName.length() - 1));
                    } else {
                        tempC.setColumnName(cityName);
                    }

                } else {
                    tempC.setColumnName("济南");
                }
                columns.set(k, tempC);
                tempIndex=k;
                break;
            }
        }
        titleName = columns.get(tempIndex).getColumnName();
        HomeMainView.setHomeTitle(titleName);
        viewPager.setCurrentItem(tempIndex, false);
        // The page stays selected, so the new city's weather is fetched here.
        new MyGetWeatherAsyncTask().execute();

    }

    /**
     * 天气textview设置
     */
    private class MyGetWeatherAsyncTask extends android.os.AsyncTask<Void, Void, Weather> {

        Weather weatherResult;
        boolean isDay ;
        @Override
        protected Weather doInBackground(Void... params) {
            // Both values are computed off the main thread. The weather code comes from
            // readApp.savedLocName, not from a name passed in, so the saved location must be up to
            // date before this runs.
            isDay = ReaderHelper.getCurrentIsDay(activity);
            weatherResult =
                    ReaderHelper.getLocalWeather(readApp.weatherServer,
                            ReaderHelper.getWeatherCode(readApp.savedLocName));
            Log.i(TAG, "result===" + weatherResult);
            return weatherResult;

        }

        @Override
        protected void onPostExecute(Weather result) {
            // Updates the static header view only when a result arrived and the view has a
            // context. Otherwise the old weather stays on screen.
            if (result != null && LocHeaderView.mContext != null) {

                LocHeaderView.setWeatherData(isDay,weatherResult);
            }
        }

    }

    /**
     * 数据查询，在视图内部显示时间和股票信息
     */
    private class GetDataColumnTopTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Fetches the URL stored in a string resource. The response map is expected to hold a
            // "date" string and a "shares" JSONArray.
            String strUrl = ReaderApplication.getInstace().getString(R.string.shares_data_address);
            HttpUtils httpUtils = new HttpUtils();
            Map<String, Object> httpMap = httpUtils.doRequestGet(strUrl);
            if (httpMap != null && httpMap.size() > 0) {
                dataStr = (String) httpMap.get("date");
                try {
                    JSONArray jsonArray = (JSONArray) httpMap.get("shares");
                    // shareList is cleared before parsing. A failure part way through, such as a
                    // bad cast, leaves only the items parsed so far.
                    shareList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, Object> map = new HashMap<>();
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        // Copies each JSON object's keys and values into a plain HashMap, so the
                        // header view receives maps instead of JSON objects.
                        Iterator iter = object.keys();
                        while (iter.hasNext()) {
                            String key = iter.next().toString();
                            Object value = object.get(key);
                            map.put(key, value);
                        }
                        shareList.add(map);
                    }
                } catch (Exception ex) {
                    Log.i(TAG, "doInBackground: 进入异常处理");
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Pushes whatever dataStr and shareList hold into the static header view, even when
            // the request returned nothing.
            DataColumnHeaderView.setDataTimeText(dataStr);
            DataColumnHeaderView.setShareData(shareList);
        }

    }

    /**
     * Applies a pending onClickIndex like onResume does, but it also scrolls the tab bar and
     * stores the index in CustomAboveColumnAdapter.currentIndex. The jump happens only when the
     * index is below columns.size().
     */
    public void reResume() {
        if (onClickIndex != -1 && onClickIndex != thisColumnIndex) {
            // 从自定义栏目出来，应该显示的index
            Log.i(TAG, "从自定义栏目出来，应该显示的index===" + onClickIndex);
            HomeMainView.mTabBarView.freshAnimalScroll(onClickIndex);
            if (onClickIndex < columns.size()) {
                thisColumnIndex =
                        onClickIndex;

                viewPager.setCurrentItem(onClickIndex);
                CustomAboveColumnAdapter.currentIndex=onClickIndex;
                readApp.thisColumnID =
                        columns.get(onClickIndex).getColumnID();
                // Resetting onClickIndex to -1 means the pending jump is applied only once, and
                // only when it was in range.
                onClickIndex = -1;
                Log.i(TAG, "BBB-reResume()" + onClickIndex);
            }

        }

    }
}
