/*
 * Static helpers for masking phone numbers, reading ANDROID_ID, converting dp to pixels, fetching
 * a URL's body and resolving weather icons.
 */
package com.solravo.dzrb.zhsh.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.solravo.dzrb.zhsh.common.HttpUtils;

public class YxyUtils {

    /** 11 位手机号显示成 "138****1234"，其余原样返回 */
    public static String conversionMobile(String name) {
        // Example: "13812345678" keeps its first three and last four digits; "+8613812345678"
        // fails the pattern and is returned unchanged.
        if (name != null && name.matches("1\\d{10}")) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }

    /** 设备标识（ANDROID_ID），取不到时返回 "" */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** GET url 的应答原文，失败时返回 null */
    public static String getData(String url) {
        return new HttpUtils().doRequestGet2(url);
    }

    /**
     * 天气图标的地址：服务器给出完整地址时原样返回，否则是随包天气图标
     * assets/weather/day|night/<icon>.png；没有这个图标时返回 ""。
     */
    public static String getWeatherIcon(Context context, boolean isDay, String icon) {
        if (TextUtils.isEmpty(icon)) {
            return "";
        }
        if (icon.startsWith("http://") || icon.startsWith("https://")) {
            return icon;
        }
        String asset = "weather/" + (isDay ? "day/" : "night/") + icon + ".png";
        try {
            // Opening the asset proves that it exists; a missing asset throws, and the method then
            // returns "".
            context.getAssets().open(asset).close();
            return "assets://" + asset;
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
