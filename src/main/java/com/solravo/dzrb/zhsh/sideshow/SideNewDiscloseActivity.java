/*
 * Activity that only runs BaseFragmentActivity's setup and sets no content view itself.
 */
package com.solravo.dzrb.zhsh.sideshow;

import android.os.Bundle;

import com.solravo.dzrb.zhsh.BaseFragmentActivity;

public class SideNewDiscloseActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
