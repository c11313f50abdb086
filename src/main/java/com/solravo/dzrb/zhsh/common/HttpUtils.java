/*
 * Wraps HttpURLConnection for form POST, GET and multipart upload. Every request goes through open
 * for the address and timeouts, and through readBody for the status check and reading. The string,
 * map and form variants build on getByteArrayByPost and doRequestGet2 and turn failures into null
 * or empty maps. upload streams in-memory parts and on-disk files in order against a precomputed
 * length, and httpPostData3 reduces the reply to its top-level JSON keys plus a success flag.
 */
package com.solravo.dzrb.zhsh.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * HTTP 客户端：表单 POST、GET，以及向 <server>upload 的 multipart 上传
 * （字段 upFlag、siteId，文件字段名 file），上传进度发给调用方的 Handler（what=1，uploadProgress）。
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * The boundary must not occur inside any part; the same value is written in the header and
     * between the parts.
     */
    private static final String BOUNDARY = "----FounderReaderBoundary7d4a6d158c9";
    /**
     * Milliseconds: a 10 s connect timeout and a 20 s read timeout, unless others are given to the
     * constructor.
     */
    private int connTimeout = 10000;
    private int soTimeout = 20000;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout, int soTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = soTimeout;
    }

    private HttpURLConnection open(String url) throws IOException {
        // Like Android's client, non-ASCII characters and spaces in the address (a nickname, a
        // keyword) are sent percent-encoded as UTF-8.
        StringBuilder ascii = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            // Java bytes are signed, so every byte of a multi-byte UTF-8 character tests negative
            // and is escaped: "é" becomes "%C3%A9" and a space "%20". Other ASCII characters,
            // including an existing "%", pass through unchanged.
            ascii.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(ascii.toString()).openConnection();
        conn.setConnectTimeout(connTimeout);
        conn.setReadTimeout(soTimeout);
        return conn;
    }

    private static String encodeForm(List<NameValuePair> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty field, "name=". URLEncoder encodes a space as
                // "+".
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /** 读出应答体；状态码不是 2xx 时抛出 IOException */
    private static byte[] readBody(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            // The connection is released before throwing, because the caller's catch has no handle
            // to it.
            conn.disconnect();
            throw new IOException("HTTP " + code + " " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            conn.disconnect();
        }
        return out.toByteArray();
    }

    /** 表单 POST，返回应答体的字节；失败时返回 null */
    public byte[] getByteArrayByPost(String url, List<NameValuePair> params) {
        try {
            HttpURLConnection conn = open(url);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try {
                OutputStream out = conn.getOutputStream();
                out.write(encodeForm(params).getBytes("UTF-8"));
                out.close();
            } catch (IOException e) {
                // A failure while sending the form also releases the connection; the outer catch
                // then logs it and returns null.
                conn.disconnect();
                throw e;
            }
            return readBody(conn);
        } catch (IOException e) {
            Log.e(TAG, "POST " + url + " failed: " + e);
            return null;
        }
    }

    /** 表单 POST，返回应答的原文；失败时返回 null */
    public String httpPostList(String url, List<NameValuePair> params) {
        byte[] body = getByteArrayByPost(url, params);
        return body == null ? null : utf8(body);
    }

    /** 表单 POST，应答 JSON 对象的各个键展开成字符串；失败时为空表 */
    public HashMap<String, String> httpPostForm(String url, ArrayList<NameValuePair> params) {
        HashMap<String, String> result = new HashMap<String, String>();
        Map<String, Object> map = toMap(httpPostList(url, params));
        for (Map.Entry<String, Object> e : map.entrySet()) {
            // JSON null and missing values become "". Nested objects and arrays become their JSON
            // text, and numbers or booleans their string form, e.g. true becomes "true".
            result.put(e.getKey(), e.getValue() == null || e.getValue() == JSONObject.NULL ? "" : e.getValue().toString());
        }
        return result;
    }

    /** 活动报名：与 httpPostForm 相同的表单提交 */
    public HashMap<String, String> httpPostActivityForm(String url, ArrayList<NameValuePair> params) {
        return httpPostForm(url, params);
    }

    /** GET，返回应答的原文；失败时返回 null */
    public String doRequestGet2(String url) {
        try {
            return utf8(readBody(open(url)));
        } catch (IOException e) {
            Log.e(TAG, "GET " + url + " failed: " + e);
            return null;
        }
    }

    /** GET，返回应答 JSON 对象的顶层键值（嵌套的对象和数组保持为 org.json 类型）；失败时为空表 */
    public Map<String, Object> doRequestGet(String url) {
        return toMap(doRequestGet2(url));
    }

    private static HashMap<String, Object> toMap(String body) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (body == null) {
            return map;
        }
        try {
            // nextValue accepts any JSON value, but only an object fills the map. An array or a
            // bare string leaves the map empty; unparsable text also leaves it empty and logs the
            // body.
            Object value = new JSONTokener(body.trim()).nextValue();
            if (value instanceof JSONObject) {
                JSONObject obj = (JSONObject) value;
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, obj.get(key));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "not a JSON object: " + body);
        }
        return map;
    }

    private static String utf8(byte[] data) {
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            // Not reached in practice, since every Java platform must support UTF-8; it falls back
            // to the default charset.
            return new String(data);
        }
    }

    // ---------------------------------------------------------------- uploads

    public HashMap<String, Object> httpPostData(String server, String method, String upFlag, byte[] file, String fileName) {
        ArrayList<byte[]> files = new ArrayList<byte[]>();
        files.add(file);
        ArrayList<String> names = new ArrayList<String>();
        names.add(fileName);
        return httpPostData3(null, null, server, method, upFlag, null, files, names);
    }

    public HashMap<String, Object> httpPostData2(String server, String method, String upFlag, File file, String fileName) {
        // The whole file is read into memory before sending, unlike httpPostVideo, which streams
        // from disk.
        byte[] data = FileUtils.fileToByte(file.getAbsolutePath());
        if (data == null) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("success", "false");
            return result;
        }
        return httpPostData(server, method, upFlag, data, fileName);
    }

    public HashMap<String, Object> httpPostData3(String server, String method, String upFlag,
                                                 ArrayList<byte[]> files, ArrayList<String> fileNames) {
        return httpPostData3(null, null, server, method, upFlag, null, files, fileNames);
    }

    public HashMap<String, Object> httpPostData3(String server, String method, String upFlag, String siteId,
                                                 ArrayList<byte[]> files, ArrayList<String> fileNames) {
        return httpPostData3(null, null, server, method, upFlag, siteId, files, fileNames);
    }

    /**
     * multipart 上传；返回应答 JSON 的顶层键值：success（"true"）和 fileList（JSONArray，每项含 url）。
     * 失败时 success 为 "false"。
     */
    public HashMap<String, Object> httpPostData3(String fileType, Handler progress, String server, String method,
                                                 String upFlag, String siteId, ArrayList<?> files,
                                                 ArrayList<String> fileNames) {
        HashMap<String, Object> result;
        try {
            result = toMap(utf8(upload(progress, server + method, upFlag, siteId, files, fileNames)));
        } catch (IOException e) {
            Log.e(TAG, "upload to " + server + method + " failed: " + e);
            result = new HashMap<String, Object>();
        }
        // Every reply gets a success key, so callers can read it without a null check. A
        // server-supplied value may be a Boolean rather than the string "true".
        if (!result.containsKey("success")) {
            result.put("success", "false");
        }
        return result;
    }

    /** 上传视频等文件（按路径读取）；返回每个已上传文件的描述（含 url），失败时返回 null */
    public ArrayList<HashMap<String, String>> httpPostVideo(String fileType, Handler progress, String server,
                                                           String method, String upFlag, String siteId,
                                                           ArrayList<String> paths, ArrayList<String> fileNames) {
        // The files stay on disk and are read only as they are sent.
        ArrayList<File> files = new ArrayList<File>();
        // Any path that is not an existing regular file aborts the call before a request is made.
        for (String path : paths) {
            File file = new File(path);
            if (!file.isFile()) {
                return null;
            }
            files.add(file);
        }
        HashMap<String, Object> result = httpPostData3(fileType, progress, server, method, upFlag, siteId, files, fileNames);
        Object list = result.get("fileList");
        // String.valueOf accepts both a JSON boolean true and the string "true" as success.
        if (!"true".equals(String.valueOf(result.get("success"))) || !(list instanceof JSONArray)) {
            return null;
        }
        ArrayList<HashMap<String, String>> uploaded = new ArrayList<HashMap<String, String>>();
        JSONArray array = (JSONArray) list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            HashMap<String, String> file = new HashMap<String, String>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each file entry's values become strings through optString, so nested values are
                // flattened to text.
                file.put(key, obj.optString(key, ""));
            }
            uploaded.add(file);
        }
        return uploaded;
    }

    /** files holds each file's bytes, or a File on disk, read only while it is sent */
    private byte[] upload(Handler progress, String url, String upFlag, String siteId,
                          ArrayList<?> files, ArrayList<String> fileNames) throws IOException {
        // The body in order: the form text as bytes, and each file as it is held.
        ArrayList<Object> parts = new ArrayList<Object>();
        // Text is collected in body and cut into a separate byte array just before each file.
        // parts therefore alternates text, file, text, and ends with text holding the closing
        // boundary.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        writeField(out, "upFlag", upFlag);
        if (siteId != null) {
            writeField(out, "siteId", siteId);
        }
        for (int i = 0; files != null && i < files.size(); i++) {
            // Missing names default to "file0", "file1" and so on; every file goes in a field
            // named "file".
            String name = fileNames != null && i < fileNames.size() ? fileNames.get(i) : "file" + i;
            out.writeBytes("--" + BOUNDARY + "\r\n");
            // The file name is encoded as UTF-8 explicitly because writeBytes keeps only the low
            // byte of each char, which suits only the ASCII header text.
            out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n")
                    .getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            parts.add(body.toByteArray());
            body.reset();
            parts.add(files.get(i));
            // The CRLF that ends this file's part opens the next text segment, which is sent after
            // the file bytes.
            out.writeBytes("\r\n");
        }
        out.writeBytes("--" + BOUNDARY + "--\r\n");
        parts.add(body.toByteArray());
        long length = 0;
        for (Object part : parts) {
            // The exact byte count is needed up front because fixed-length streaming sends the
            // body without buffering it and expects exactly that many bytes.
            length += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }

        HttpURLConnection conn = open(url);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setFixedLengthStreamingMode(length);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try {
            OutputStream os = conn.getOutputStream();
            byte[] chunk = new byte[16 * 1024];
            long sent = 0;
            for (Object part : parts) {
                InputStream in = part instanceof File ? new FileInputStream((File) part)
                        : new ByteArrayInputStream((byte[]) part);
                try {
                    int n;
                    while ((n = in.read(chunk)) != -1) {
                        os.write(chunk, 0, n);
                        sent += n;
                        // Progress is the integer percentage of all bytes, text included, e.g.
                        // 16384 of 200000 bytes gives 8. One message is sent per 16 KB chunk.
                        sendProgress(progress, (int) (sent * 100L / length));
                    }
                } finally {
                    in.close();
                }
            }
            os.close();
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }
        // Non-2xx replies throw here, and httpPostData3 turns them into a success of "false".
        return readBody(conn);
    }

    private static void writeField(DataOutputStream out, String name, String value) throws IOException {
        out.writeBytes("--" + BOUNDARY + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        // Values are UTF-8 encoded, and a null value is sent empty.
        out.write((value == null ? "" : value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    private static void sendProgress(Handler handler, int percent) {
        if (handler == null) {
            return;
        }
        // obtainMessage takes a message from the pool; each one carries a new Bundle holding the
        // percentage.
        Message msg = handler.obtainMessage(1);
        Bundle data = new Bundle();
        data.putInt("uploadProgress", percent);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
