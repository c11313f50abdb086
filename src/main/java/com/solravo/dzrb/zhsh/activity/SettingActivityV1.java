/*
 * Shows four fixed rows from fillItems and maps a tap to an action by its position, so the row
 * order in fillItems must match the NIGHT, CLEAR and UPDATE constants; the version row has no
 * action. Toggling night mode rebuilds the rows so the label follows readApp.isNight. Cache
 * clearing runs on its own thread and reports back through clearHandler.
 */
package com.solravo.dzrb.zhsh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.thread.CacheDeleteThread;
import com.solravo.dzrb.zhsh.util.UpdateDownloadUtil;

/**
 * 设置: night mode (kept in readerMsg "isNight", which the splash reads), clearing the cache,
 * checking for a new version, and the version shown.
 */
public class SettingActivityV1 extends BaseActivity {

    private static final int NIGHT = 0, CLEAR = 1, UPDATE = 2;
    private ArrayAdapter<String> adapter;

    /**
     * Any message, whatever its what, shows the success toast; it runs on the main thread because
     * the handler is bound to the main looper.
     */
    private final Handler clearHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ToastUtils.toastShow(mContext, "缓存清除成功");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_list_with_button);
        initTitleView("设置");
        readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
        findViewById(R.id.s2_list_button).setVisibility(View.GONE);
        adapter = new ArrayAdapter<String>(this, R.layout.s2_list_item, R.id.s2_item_text);
        ListView listView = (ListView) findViewById(R.id.s2_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == NIGHT) {
                    switchNight();
                } else if (position == CLEAR) {
                    new Thread(new CacheDeleteThread(SettingActivityV1.this, ReaderApplication.appID, clearHandler)).start();
                } else if (position == UPDATE) {
                    new UpdateDownloadUtil(SettingActivityV1.this).checkVersion();
                }
            }
        });
        fillItems();
    }

    private void fillItems() {
        // Clearing first keeps the list at four rows when fillItems runs again after a toggle.
        adapter.clear();
        adapter.add("夜间模式：" + (readApp.isNight ? "开" : "关"));
        adapter.add("清除缓存");
        adapter.add("检查更新");
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed lookup or a null versionName leaves the row as 当前版本： with nothing after it.
        adapter.add("当前版本：" + (version == null ? "" : version));
    }

    private void switchNight() {
        boolean night = !readApp.isNight;
        // The overlay is switched on or off through maskView before the flag changes, then the new
        // value is saved with commit, which writes synchronously.
        if (night) {
            readApp.nightModeOn(this, maskView);
        } else {
            readApp.nightModeOff(this, maskView);
        }
        readApp.isNight = night;
        readerMsg.edit().putBoolean("isNight", readApp.isNight).commit();
        fillItems();
    }
}
