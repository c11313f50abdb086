/*
 * Stores strings and Serializable objects on disk with an optional lifetime. Both put paths turn
 * the value into bytes and call write, which stores an eight-byte expiry time ahead of them. Both
 * getters call read, which checks that time first. Instances are shared per directory path, and
 * read and write are synchronized on the instance, so calls through this class never touch one
 * file at the same time.
 */
package com.solravo.dzrb.zhsh.digital.model;

import android.content.Context;

import com.solravo.dzrb.zhsh.util.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 键值磁盘缓存，存放在应用 files 目录下的 ACache 文件夹，每个键一个文件。
 * 文件开头是到期时间（毫秒，0 表示不过期），其后是值：字符串按 UTF-8 存，对象按 Java 序列化存。
 * 过期的值读取时返回 null 并删除。
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Keyed by absolute directory path, so repeated get calls return one instance and share its
     * lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        File dir = new File(context.getFilesDir(), "ACache");
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /** saveTime：保存的秒数，0 表示不过期。 */
    public void put(String key, String value, int saveTime) {
        // A null value throws NullPointerException here; a negative saveTime is treated like 0 by
        // write.
        write(key, value.getBytes(UTF8), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /** saveTime：保存的秒数，0 表示不过期。 */
    public void put(String key, Serializable value, int saveTime) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // Serialization runs fully in memory first, so a value that cannot be serialized fails
            // before the file is opened and leaves any old entry untouched.
            write(key, bytes.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 没有或已过期时返回 null。 */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    /** 没有、已过期或无法反序列化时返回 null。 */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, such as stored bytes that no longer match their class, yields null and
            // keeps the file.
            return null;
        }
    }

    /** 文件名为键的 MD5。 */
    private File file(String key) {
        // Equal keys always reach the same file, so a new put replaces the old entry.
        return new File(dir, MD5Util.md5(key));
    }

    private synchronized void write(String key, byte[] data, int saveTime) {
        // Example: saveTime 60 stored at time T gives an expiry of T + 60000 ms; the 1000L keeps
        // the multiplication in long arithmetic.
        long expiry = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        File file = file(key);
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
            try {
                out.writeLong(expiry);
                // DataOutputStream writes the expiry as eight big-endian bytes, and the raw value
                // bytes follow unchanged.
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is removed so that a later read does not return a truncated
            // value.
            file.delete();
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                long expiry = in.readLong();
                // An expiry of 0 never expires; otherwise the first read after that time deletes
                // the file.
                if (expiry != 0 && System.currentTimeMillis() > expiry) {
                    in.close();
                    file.delete();
                    return null;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A file shorter than eight bytes, or any read error, also gives null without deleting
            // the file.
            return null;
        }
    }
}
