package com.solravo.dzrb.zhsh.util;

import android.content.Context;

import com.founder.mobile.common.InfoHelper;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return InfoHelper.checkNetWork(context);
    }
}
