/*
 * Stores each read article id as a boolean flag, keyed by its decimal string, in one private
 * preferences file; ids never stored read back as unread.
 */
package com.solravo.dzrb.zhsh.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.solravo.dzrb.zhsh.R;

/** 已读文章的记录：列表把读过的标题显示成灰色 */
public class ReadStatusHelper {
    private static final String PREF_NAME = "readStatus";

    /** 本应用是否标记已读状态（res/values 的 bool read_status_marked） */
    public static boolean isReadStatusMarked(Context context) {
        return context.getResources().getBoolean(R.bool.read_status_marked);
    }

    private static SharedPreferences prefs(Activity activity, Context context) {
        // The activity is used when given, otherwise the plain context; both open the same named
        // file.
        Context c = activity != null ? activity : context;
        return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** 记下文章 newsId 已读 */
    public static void newsRead(Activity activity, Context context, int newsId) {
        // apply() writes to disk in the background, but a following isRead in the same process
        // already sees the flag.
        prefs(activity, context).edit().putBoolean(String.valueOf(newsId), true).apply();
    }

    public static boolean isRead(Activity activity, Context context, int newsId) {
        return prefs(activity, context).getBoolean(String.valueOf(newsId), false);
    }
}
