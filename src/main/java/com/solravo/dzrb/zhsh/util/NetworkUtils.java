package com.solravo.dzrb.zhsh.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.founder.mobile.common.InfoHelper;
import com.solravo.dzrb.zhsh.R;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return InfoHelper.checkNetWork(context);
    }

    /** Whether the page may call the dznative bridge: a page of the app's own server, or one bundled with the app. */
    private static boolean isOwnPage(Context context, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("file:///android_asset/")) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(context.getString(R.string.app_global_address)).getHost());
    }

    /** Runs a call of the page in webView (made on the bridge's own thread) on the UI thread, and only when the page is the app's own. */
    public static void runForOwnPage(final Activity activity, final WebView webView, final Runnable call) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOwnPage(activity, webView.getUrl())) {
                    call.run();
                }
            }
        });
    }

    /** Asks the reader whether the page of origin may have the location, and gives the page the answer. */
    public static void askForLocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
            }
        };
        new AlertDialog.Builder(context).setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", answer).setNegativeButton("不允许", answer).show();
    }
}
