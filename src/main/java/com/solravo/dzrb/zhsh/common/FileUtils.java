/*
 * Resolves directories and files under a storage root, creating directories on demand, and offers
 * read, write, copy and delete helpers on top. The stream helpers read through 8 KB buffers and
 * close the streams they are given. The asset copy walks an assets folder recursively into a
 * target directory.
 */
package com.solravo.dzrb.zhsh.common;

import android.content.Context;

import com.solravo.dzrb.zhsh.ReaderApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件缓存工具：目录名都相对于应用的文件目录（STORE_PLACE_PHONE），
 * 或应用在外部存储上的文件目录（STORE_PLACE_SDCARD）。
 */
public class FileUtils {
    public static final int STORE_PLACE_PHONE = 1;
    public static final int STORE_PLACE_SDCARD = 2;
    /** 电子报 PDF 的下载目录（相对于存储位置） */
    public static final String DIR_DOWNLOAD = "FounderReader" + File.separator + "download";

    /** 缓存文件都存放在应用自己的文件目录 */
    public static int getStorePlace() {
        // Always the phone place, so callers passing this value get the app's internal files
        // directory.
        return STORE_PLACE_PHONE;
    }

    private static File getRoot(Context context, int storePlace) {
        File root = null;
        if (storePlace == STORE_PLACE_SDCARD) {
            root = context.getExternalFilesDir(null);
        }
        // If external storage is requested but getExternalFilesDir returns null, the internal
        // files directory is used instead.
        return root != null ? root : context.getFilesDir();
    }

    /** 存储位置下的目录，不存在时创建 */
    public static File getFile(Context context, String dir, int storePlace) {
        File folder = new File(getRoot(context, storePlace), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /** 存储位置下 dir 目录中的文件（目录会被创建，文件不会） */
    public static File getFile(Context context, String dir, String name, int storePlace) {
        return new File(getFile(context, dir, storePlace), name);
    }

    public static boolean isFileExist(Context context, String dir, String name, int storePlace) {
        // Unlike getFile, the existence check and delete build the path directly, so they never
        // create the directory.
        return new File(new File(getRoot(context, storePlace), dir), name).exists();
    }

    public static boolean writeFile(Context context, String dir, String name, byte[] data, int storePlace) {
        return writeFile(context, getFile(context, dir, name, storePlace), data);
    }

    public static boolean writeFile(Context context, File file, byte[] data) {
        if (data == null) {
            return false;
        }
        // Parent directories are made first so that writing into a new folder succeeds. On an I/O
        // error the stack trace is printed and false is returned.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean delete(Context context, String dir, String name, int storePlace) {
        File file = new File(new File(getRoot(context, storePlace), dir), name);
        return file.exists() && file.delete();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns true when the file is already absent, so it reports failure only when an
        // existing file could not be removed.
        return !file.exists() || file.delete();
    }

    /** 删除文件，或目录连同其中的所有内容 */
    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. listFiles
        // returns null for plain files, which go straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    /** 删除应用文件目录下的一个目录（也接受绝对路径） */
    public static void deleteFolder(String folderName) {
        File folder = new File(folderName);
        if (!folder.isAbsolute()) {
            // Relative names resolve against the application context's files directory, not the
            // process working directory.
            folder = new File(ReaderApplication.applicationContext.getFilesDir(), folderName);
        }
        deleteFiles(folder);
    }

    public static byte[] toBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The input stream is closed here even when reading fails, so callers must not reuse
            // it.
            closeQuietly(in);
        }
    }

    public static String inputStreamToString(InputStream in) {
        byte[] data = toBytes(in);
        if (data == null) {
            return null;
        }
        try {
            // The bytes are decoded as UTF-8 whatever the content.
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static String fileInputStreamToString(FileInputStream in) {
        return inputStreamToString(in);
    }

    /** 读出文本文件的内容，文件不存在或读失败时返回 "" */
    public static String readJS(File file) {
        // A missing file, an open failure and a read failure all yield "", so callers cannot tell
        // an empty file from an error.
        if (file == null || !file.exists()) {
            return "";
        }
        try {
            String text = inputStreamToString(new FileInputStream(file));
            return text == null ? "" : text;
        } catch (IOException e) {
            return "";
        }
    }

    public static String readFile(String path) {
        return readJS(new File(path));
    }

    public static byte[] fileToByte(String path) {
        try {
            return toBytes(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void copyFile(InputStream in, File target) throws IOException {
        if (in == null) {
            return;
        }
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed here, so callers hand over ownership of in.
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        copyFile(new FileInputStream(source), target);
    }

    /** 把随包的文章模版 (assets/androidClientTemplate) 复制到 targetDir */
    public static void copyDirectiory(Context context, String targetDir) throws IOException {
        copyAssetDir(context, "androidClientTemplate", new File(targetDir));
    }

    /** 把随包的天气模版 (assets/androidWeatherTemplate) 复制到 targetDir */
    public static void copyWeatherDirectiory(Context context, String targetDir) throws IOException {
        copyAssetDir(context, "androidWeatherTemplate", new File(targetDir));
    }

    private static void copyAssetDir(Context context, String assetDir, File target) throws IOException {
        String[] names = context.getAssets().list(assetDir);
        target.mkdirs();
        if (names == null) {
            return;
        }
        for (String name : names) {
            String path = assetDir + "/" + name;
            String[] sub = context.getAssets().list(path);
            // An asset path that lists children is treated as a folder and copied recursively;
            // otherwise it is opened and copied as a file.
            if (sub != null && sub.length > 0) {
                copyAssetDir(context, path, new File(target, name));
            } else {
                copyFile(context.getAssets().open(path), new File(target, name));
            }
        }
    }

    /** 文件扩展名（不含点，小写），没有扩展名时返回 "" */
    public static String getFileFormat(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last "/" belongs to a directory name, so "a.b/c" has no extension,
        // while "x/y.PDF" gives "pdf".
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
    }
}
