/*
 * Picks the splash page to show. When an ad server address is configured, it fetches the page list
 * and overwrites the cache file only if the reply parses as a list. It then always reads the cache
 * file and returns the first entry whose time window contains the current time. A failed or
 * unparsable fetch therefore leaves the previous cache in use.
 */
package com.solravo.dzrb.zhsh.common;

import android.content.Context;
import android.os.Build;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.SplashPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.util.Date;

/**
 * 闪屏广告：从 adConfigServer + "getStartPages?siteID=" 取已发布的闪屏页，存入
 * FounderReader/startPages 缓存；取不到时用上次缓存的。
 */
public class SplashUtils {
    private static final String FOLDER = "FounderReader";
    private static final String FILE_NAME = "startPages";

    public static boolean isAPI17() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /** 当前有效的闪屏页（列表中第一个处在起止时间内的），没有时返回 null */
    public static SplashPage getSplashPages(Context context, int store) {
        ReaderApplication app = ReaderApplication.getInstace();
        if (app != null && app.adConfigServer != null && app.adConfigServer.length() > 0) {
            String body = new HttpUtils().doRequestGet2(app.adConfigServer + "getStartPages?siteID=" + ReaderApplication.siteid);
            if (body != null && parseList(body) != null) {
                FileUtils.writeFile(context, FOLDER, FILE_NAME, body.getBytes(), store);
            }
        }
        File cache = FileUtils.getFile(context, FOLDER, FILE_NAME, store);
        JSONArray pages = parseList(FileUtils.readJS(cache));
        if (pages == null) {
            return null;
        }
        // Times are compared as strings. This orders correctly only because both sides use the
        // same zero-padded yyyy-MM-dd HH:mm:ss form.
        String now = DateUtils.transLongToString(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < pages.length(); i++) {
            JSONObject page = pages.optJSONObject(i);
            if (page == null) {
                continue;
            }
            String start = page.optString("startTime", "");
            String end = page.optString("endTime", "");
            // A page is skipped if now is before its start or after its end. An empty bound leaves
            // that side open, and the bounds themselves count as inside.
            if ((start.length() > 0 && now.compareTo(start) < 0) || (end.length() > 0 && now.compareTo(end) > 0)) {
                continue;
            }
            SplashPage splash = new SplashPage();
            splash.setPageType(page.optInt("pageType", 0));
            splash.setResidenceTime(page.optInt("residenceTime", 0));
            splash.setFileUrl(page.optString("fileUrl", ""));
            splash.setWebLinkURL(page.optString("webLinkURL", ""));
            splash.setArticleId(page.optInt("articleId", 0));
            // adArticalInfo stays null when the key is absent, while the other fields fall back to
            // 0 or an empty string.
            splash.setAdArticalInfo(page.has("adArticalInfo") ? page.optString("adArticalInfo") : null);
            return splash;
        }
        return null;
    }

    /** {"list":[...]} 或顶层数组；不是 JSON 时返回 null */
    private static JSONArray parseList(String body) {
        try {
            Object value = new JSONTokener(body.trim()).nextValue();
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
            if (value instanceof JSONObject) {
                // An object without a list array yields null, as does any parse error.
                return ((JSONObject) value).optJSONArray("list");
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
