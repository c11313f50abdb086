/*
 * Extracts each entry of a zip archive into a destination directory, creating it and any parent
 * directories as needed, and copies file bodies through an 8 KB buffer.
 */
package com.solravo.dzrb.zhsh.common;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** 解压 zip 文件 */
public class Descompress {

    /** 把 zipFile 解压到 folderPath 目录，成功时返回 0 */
    public static int upZipFile(File zipFile, String folderPath) throws IOException {
        File dest = new File(folderPath);
        dest.mkdirs();
        String destPath = dest.getCanonicalPath();
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                String outPath = out.getCanonicalPath();
                // Each entry's canonical path must be the destination itself or lie below it. A
                // name such as "../x" that resolves outside it stops extraction with an
                // IOException, leaving entries already written in place.
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parents are created because an archive may list a file before its directory,
                    // or omit directory entries.
                    out.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(out);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = zin.read(buf)) != -1) {
                            fos.write(buf, 0, n);
                        }
                    } finally {
                        fos.close();
                    }
                }
                zin.closeEntry();
            }
        } finally {
            zin.close();
        }
        // Failures surface as exceptions, so a normal return is always 0.
        return 0;
    }
}
