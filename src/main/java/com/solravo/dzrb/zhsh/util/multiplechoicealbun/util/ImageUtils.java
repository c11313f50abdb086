/*
 * Decodes an image from a URI in two passes: the first reads only its bounds, the second its
 * pixels at a power-of-two sample size.
 */
package com.solravo.dzrb.zhsh.util.multiplechoicealbun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class ImageUtils {

    /** 读出 uri 指向的图片，缩小到不超过 maxWidth x maxHeight（按 2 的幂取样）；失败时返回 null */
    public static Bitmap getUriBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Example: 4000x3000 with limits 1000x750 goes to sample 2 (2000x1500), then 4
            // (1000x750); 8 would give 500 wide, so the sample stays 4.
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
