/*
 * Builds cache file names from image URLs and stores images in a fixed directory in app storage.
 * AsyncImageLoader can read back what saveDrawable writes because both name files through
 * getDrawableFile as columnId_fileId_name.
 */
package com.solravo.dzrb.zhsh.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** 图片缓存的文件命名与存储 */
public class CacheUtils {
    private static final String IMAGE_CACHE_DIR = "FounderReader" + File.separator + "imageCache";

    /** 把文件名里不允许的字符（/ \ : * ? " < > | & = 和空白）换成 "_" */
    public static String replaceIllegalChars(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\\\/:*?\"<>|&=\\s]", "_");
    }

    /** 由图片地址生成缓存文件名 */
    public static String generateFileName(String url) {
        // Everything up to and including the first "://" is dropped, so http and https forms of
        // one path share a name. The remaining path then has its illegal characters replaced, e.g.
        // "img/1.jpg?x=1" becomes "img_1.jpg_x_1". A null URL gives "".
        String name = url == null ? "" : url;
        int scheme = name.indexOf("://");
        if (scheme >= 0) {
            name = name.substring(scheme + 3);
        }
        return replaceIllegalChars(name);
    }

    /** 一篇文章的图片缓存文件名 */
    public static String getFileName(int newsId, String url) {
        return newsId + "_" + generateFileName(url);
    }

    /** 缩略图缓存目录（应用文件目录下），不存在时创建 */
    public static File getImageCacheDirectory(Context context) {
        // The directory is created, if missing, every time it is asked for.
        return FileUtils.getFile(context, IMAGE_CACHE_DIR, FileUtils.getStorePlace());
    }

    /** 栏目图片在缓存目录中的文件 */
    static File getDrawableFile(Context context, int columnId, int fileId, String url) {
        return new File(getImageCacheDirectory(context), columnId + "_" + fileId + "_" + generateFileName(url));
    }

    /** 把已载入的图片以 PNG 存入缓存目录，AsyncImageLoader 下次直接读取 */
    public static void saveDrawable(Context context, Resources res, int columnId, int fileId, String url,
                                    Drawable drawable) {
        if (drawable == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, which is clamped to 1 so createBitmap
            // gets a valid size.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect; the bytes are built in
        // memory and written in one call.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        FileUtils.writeFile(context, getDrawableFile(context, columnId, fileId, url), out.toByteArray());
    }

    /** 头像地址加上按小时变化的参数，使头像缓存每小时刷新一次；空地址返回 "" */
    public static String transformHeadUrlCacheKeyByHour(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Whole hours since the epoch, so the key changes at each hour boundary in UTC. A URL
        // without "?" gets "?cacheHour=" plus that count; one with a query gets "&cacheHour=".
        long hour = System.currentTimeMillis() / 3600000L;
        return url + (url.contains("?") ? "&" : "?") + "cacheHour=" + hour;
    }
}
