/*
 * Looks an image up by URL in three places, in order: an in-memory map of soft references, then a
 * file in the image cache directory named by CacheUtils.getDrawableFile, then the network on a new
 * thread. A hit returns the drawable at once. A miss returns null and later posts the result to
 * the ImageCallback through a main-looper Handler. Decoded and downloaded images are put into the
 * memory map; nothing here writes to disk.
 */
package com.solravo.dzrb.zhsh.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/** 异步载入图片：先查内存和磁盘缓存（CacheUtils.saveDrawable 所存），没有时在后台线程下载 */
public class AsyncImageLoader {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by image URL. The garbage collector may clear soft references under memory pressure,
     * after which the entry counts as a miss. Access is synchronized on the map itself, since
     * download threads write to it.
     */
    private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

    public AsyncImageLoader(Context context) {
        this.context = context;
    }

    /**
     * 返回已缓存的图片；没有缓存时返回 null，并在下载完成后于主线程回调 callback（失败时图片为 null）。
     */
    public Drawable loadDrawable(int columnId, int fileId, final String imageUrl, String imageName,
                                 final ImageCallback callback) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        synchronized (imageCache) {
            SoftReference<Drawable> ref = imageCache.get(imageUrl);
            if (ref != null && ref.get() != null) {
                return ref.get();
            }
        }
        // The file name depends on columnId and fileId as well as the URL, so the same URL under
        // another column is a separate disk entry.
        File cached = CacheUtils.getDrawableFile(context, columnId, fileId, imageUrl);
        if (cached.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
            // A file that fails to decode falls through to a download.
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                remember(imageUrl, drawable);
                return drawable;
            }
        }
        new Thread() {
            @Override
            public void run() {
                final Drawable drawable = loadFromUrl(imageUrl);
                if (drawable != null) {
                    remember(imageUrl, drawable);
                }
                // The callback is posted to the main thread even when the download failed, with a
                // null drawable, so callers can react to failure.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(drawable, imageUrl);
                    }
                });
            }
        }.start();
        return null;
    }

    private void remember(String url, Drawable drawable) {
        synchronized (imageCache) {
            imageCache.put(url, new SoftReference<Drawable>(drawable));
        }
    }

    private Drawable loadFromUrl(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
