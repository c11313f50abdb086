/*
 * Saves a Bitmap as a JPEG at quality 90 into a "photo" folder and returns the file's path.
 */
package com.solravo.dzrb.zhsh.util.multiplechoicealbun.util;

import android.graphics.Bitmap;

import com.solravo.dzrb.zhsh.ReaderApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 相册与拍照：把拍到的照片存成 JPEG */
public class FileUtils {

    /** 把 bitmap 以 JPEG 存入应用的照片目录，返回文件的绝对路径；失败时返回 null */
    public static String saveBitToSD(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File dir = ReaderApplication.applicationContext.getExternalFilesDir("photo");
        if (dir == null) {
            // getExternalFilesDir gives null when shared storage is unavailable, so app-internal
            // storage is used.
            dir = new File(ReaderApplication.applicationContext.getFilesDir(), "photo");
        }
        dir.mkdirs();
        // A file of the same name is overwritten.
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // The stream is closed even when compress throws.
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
