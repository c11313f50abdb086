/*
 * Returns one of two string-array resources: the platform names when type is 1, and the display
 * titles for any other type.
 */
package com.solravo.dzrb.zhsh.common;

import android.content.Context;

import com.solravo.dzrb.zhsh.R;

/** 分享平台列表：type 1 为平台名（ShareSDK 的平台名），type 2 为显示的标题 */
public class ShareHelper {

    public static String[] getShareArr(Context context, int type) {
        int resId = type == 1 ? R.array.share_platform_names : R.array.share_platform_titles;
        return context.getResources().getStringArray(resId);
    }
}
