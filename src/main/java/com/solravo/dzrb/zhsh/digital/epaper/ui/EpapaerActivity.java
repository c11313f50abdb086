/*
 * Hosts the e-paper screen: it shows a layout without a title bar, looks up the EpaperFragment
 * declared in that layout, and passes each date picked through the date-selection callback to that
 * fragment's refreshView.
 */
package com.solravo.dzrb.zhsh.digital.epaper.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.solravo.dzrb.zhsh.BaseFragmentActivity;
import com.solravo.dzrb.zhsh.R;

public class EpapaerActivity extends BaseFragmentActivity implements EpaperFragment.SelectDateCallBackListener {
    private String TAG = "EpapaerActivity";
    private EpaperFragment epaperFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView installs the content, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置没有标题
        setContentView(R.layout.activity_epaper);
        // The fragment is found by id inside the layout inflated just above, so this lookup must
        // follow setContentView.
        epaperFragment = (EpaperFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        Log.i(TAG, "onCreate:epaperFragment: " + epaperFragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Log.i("EpapaerActivity", "onBackPressed");
    }

    @Override
    public void onDestroy() {
        Log.i("EpapaerActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onSelectDateListener(String str) {
        Log.i(TAG, "onSelectDateListener: str:" + str);
        epaperFragment.refreshView(str);
    }
}
