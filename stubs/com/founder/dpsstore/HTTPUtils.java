package com.founder.dpsstore;

import android.content.Context;

import com.founder.mobile.common.InfoHelper;

/**
 * Stand-in for the network helper of Founder's dpsstore library, written from the app's calls.
 */
public class HTTPUtils {
    /** True when a network is connected. */
    public static boolean isOnline(Context context) {
        return InfoHelper.checkNetWork(context);
    }
}
