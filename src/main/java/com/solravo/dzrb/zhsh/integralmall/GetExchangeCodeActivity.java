package com.solravo.dzrb.zhsh.integralmall;

import android.os.Bundle;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;

/**
 * Shows the exchange code (extra exchangeCode) of a points-mall exchange, selectable for copying.
 */
public class GetExchangeCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_exchange_code);
        initTitleView("兑换码");
        ((TextView) findViewById(R.id.s2_exchange_code)).setText(getIntent().getStringExtra("exchangeCode"));
    }
}
