package com.solravo.dzrb.zhsh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;

/**
 * The privacy consent that SplashActivity.checkPrivacy sends a first-time user to. Agreeing stores
 * helpMsg "acceptPrivacy" = 1, the value the splash checks, and starts the splash again; declining
 * leaves the app.
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_activity);
        findViewById(R.id.privacy_agree).setOnClickListener(this);
        findViewById(R.id.privacy_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacy_agree) {
            getSharedPreferences("helpMsg", 0).edit().putInt("acceptPrivacy", 1).commit();
            startActivity(new Intent(this, SplashActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back declines, as the splash does on back.
        finish();
    }
}
