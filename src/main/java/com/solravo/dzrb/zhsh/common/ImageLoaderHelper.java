/*
 * Keeps one shared helper that initializes the global Universal-Image-Loader on first use, then
 * builds display options that show a single given drawable while loading, on failure and for an
 * empty URI, with memory and disk caching on.
 */
package com.solravo.dzrb.zhsh.common;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Universal-Image-Loader 的显示参数：载入中、失败、空地址时显示给定的默认图 */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;

    private ImageLoaderHelper(Context context) {
        // Init is skipped when the loader was already set up elsewhere; the default configuration
        // is built from the application context.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static synchronized ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderHelper(context);
        }
        return instance;
    }

    public DisplayImageOptions getDisplayOptionsID(int defaultImageId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageId)
                .showImageForEmptyUri(defaultImageId)
                .showImageOnFail(defaultImageId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
