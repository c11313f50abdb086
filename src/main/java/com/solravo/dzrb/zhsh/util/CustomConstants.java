/*
 * Keys for a preference file and for marking whether data came from the album or the camera, a
 * table of icon and label pairs, an image count limit, and one mutable static flag.
 */
package com.solravo.dzrb.zhsh.util;

import com.solravo.dzrb.zhsh.R;

public class CustomConstants {
    public static final String PREFERENCE = "southerndaily_pref";
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    public static final String DATA_FROM = "data_from";// 所在界面的标识
    public static final String DATA_FROM_ALBUM_PICTURE = "data_from_album_picture";// 从album启动
    public static final String DATA_FROM_TAKE_PICTURE = "data_from_take_picture";// 从相机启动
    /**
     * Each row is {drawable resource id, label}, so readers must cast index 0 to int and index 1
     * to String.
     */
    public static final Object[][] me = new Object[][] {
            { R.drawable.me_icon_my_collection, "我的收藏" },
            { R.drawable.me_icon_mydiscuss, "我的评论" },
            { R.drawable.me_icon_my_see, "我的现场" },
            { R.drawable.me_icon_my_quick, "我的定制" },
            { R.drawable.me_icon_my_forum, "我的说几句" }
    };
    public final static int MAX_IMAGE_SIZE = 9;
    /**
     * Mutable and static, so every class shares one value until the process ends.
     */
    public static boolean isActionSuccess = false;
}
