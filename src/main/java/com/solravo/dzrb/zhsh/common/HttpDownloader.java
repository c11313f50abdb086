/*
 * Downloads content over HTTP and caches it as files through FileUtils, returning status codes
 * that tell a fresh write from a reused file or a failure. The file-caching methods each first ask
 * FileUtils whether the target file exists. They then get bytes through getInputStreamFromUrl
 * (HttpURLConnection), getInputStreamFromUrl2 (Apache client with a stored cookie), an HttpUtils
 * POST or a ReaderApplication recommendation call, and write them when the body is non-empty.
 * Several methods also wrap fetched JSON in small script files (var articleJson, var topicuser,
 * var fileMapping) for local templates. The column-list variants read and clear the static
 * ReaderApplication.isManualFlush flag to decide whether a recently written file can be reused.
 */
package com.solravo.dzrb.zhsh.common;

import android.content.Context;
import android.util.Log;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.founder.mobile.common.InfoHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold only the last URL built and the cookie file path; everything else they share
 * lives in cached files and in ReaderApplication.isManualFlush.
 */
public class HttpDownloader {
    /**
     * Holds the URL most recently built by download or getInputStreamFromUrl; each call overwrites
     * it, and no other method in the class reads it.
     */
    private URL url = null;
    private static final String TAG = HttpDownloader.class.getSimpleName();

    /**
     * Absolute path of the text file whose contents getInputStreamFromUrl2 sends as the Cookie
     * header.
     */
    private String COOKIE_URL = "/data/data/com.solravo.dzrb.zhsh/files/FounderReader/cookie.txt";

    /**
     * Reads the whole response body as text and joins the lines with nothing between them, so line
     * breaks in the body are lost. On an IOException the text read so far is returned, and the
     * reader is closed in finally. Unlike getInputStreamFromUrl, no timeouts are set on this
     * connection.
     */
    public String download(String urlStr) {
        StringBuffer sb = new StringBuffer();
        BufferedReader buffer = null;
        try {
            System.out.println("down start");
            url = new URL(urlStr);
            System.out.println(1);
            HttpURLConnection urlConn = (HttpURLConnection) url
                    .openConnection();
            System.out.println(2);
            System.out.println("urlConn=" + urlConn);
            buffer = new BufferedReader(new InputStreamReader(
                    urlConn.getInputStream()));
            System.out.println("buffer=" + buffer);
            String s = "";
            while ((s = buffer.readLine()) != null) {
                sb.append(s);
                System.out.println("----" + s);
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * Shorthand for the full downFile with no script file, no extra variables and JSON shape
     * checking off.
     */
    public int downFile(Context context, String urlStr, String path,
                        String fileName, int storePlace) {
        return downFile(context, urlStr, path, fileName, storePlace, null, null);
    }

    /**
     * When jsonName is non-null, the downloaded text is also turned into an articleJson script
     * with the mapAddToContent entries appended as extra variables; testJson stays false.
     */
    public int downFile(Context context, String urlStr, String path, String fileName, int storePlace, String jsonName, Map<String, String> mapAddToContent) {
        return downFile(context, urlStr, path, fileName, storePlace, jsonName, mapAddToContent, false);
    }

    /**
     * Refetches the subscription data whether or not a cached file exists, with no freshness
     * window, and returns 0 when written and -1 otherwise. When jsonName is given, the text is
     * also wrapped by createQuickSubInfoJs into a topicuser script. Exceptions are printed and
     * leave the result at -1.
     */
    public int downQuickSubInfoFile(Context context, String urlStr,
                                    String path, String fileName, int storePlace, String jsonName) {
        int downFileResult = -1;
        InputStream in = null;
        try {
            if (FileUtils.isFileExist(context, path, fileName, storePlace)) {
                in = getInputStreamFromUrl(urlStr);
                if (in != null) {
                    byte[] buffer = FileUtils.toBytes(in);
                    Log.i("AAA-------", "AAA-myquick-download:"
                            + new String(buffer, "UTF-8").trim());
                    // A body whose trimmed text is the literal word null counts as empty, so the
                    // cached copy is left untouched.
                    if (buffer == null || buffer.length <= 0
                            || new String(buffer, "UTF-8").trim().equals("null")) {
                        downFileResult = -1;
                    } else {
                        // The old file is deleted before writing, so if the write then fails the
                        // result stays -1 and no cached copy remains. The topicuser script is
                        // still written, because createQuickSubInfoJs runs whatever writeFile
                        // returned.
                        FileUtils.delete(context, path, fileName, storePlace);
                        boolean writeFile = FileUtils.writeFile(context, path,
                                fileName, buffer, storePlace);
                        if (jsonName != null) {
                            createQuickSubInfoJs(new String(buffer, "UTF-8"),
                                    context, jsonName);
                        }
                        if (writeFile) {
                            Log.i("AAA", "AAA-download-column-0.3:");
                            downFileResult = 0;
                        }
                    }
                } else {
                    downFileResult = -1;
                }

            } else {
                // No cached file yet: any non-empty body is written, without the literal-null
                // check made on the refresh path.
                Log.i("AAA", "AAA---download-column-1");
                in = getInputStreamFromUrl(urlStr);
                byte[] buffer = FileUtils.toBytes(in);
                if (buffer != null && buffer.length > 0) {
                    boolean writeFile = FileUtils.writeFile(context, path,
                            fileName, buffer, storePlace);
                    if (jsonName != null) {
                        createQuickSubInfoJs(new String(buffer, "UTF-8"),
                                context, jsonName);
                    }
                    if (writeFile) {
                        downFileResult = 0;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return downFileResult;
    }

    /**
     * Fetches through getInputStreamFromUrl2, which sends the stored cookie. Returns 0 after a
     * successful write and 1 when a cached file exists but the fetch gave no bytes, in which case
     * the old file is kept. Every other outcome gives -1, including a failed write.
     */
    public int downFile2(Context context, String urlStr, String path,
                         String fileName, int storePlace) {
        int downFileResult = -1;
        InputStream in = null;
        try {
            if (FileUtils.isFileExist(context, path
                    , fileName, storePlace)) {

                in = getInputStreamFromUrl2(urlStr);
                byte[] buffer = FileUtils.toBytes(in);
                if (buffer == null || buffer.length <= 0) {
                    downFileResult = 1;
                } else {
                    System.out.println("buffer.length:----------" + buffer.length);
                    boolean writeFile = FileUtils.writeFile(context, path, fileName,
                            buffer, storePlace);
                    System.out.println("writeFile----------------" + writeFile);
                    if (writeFile) {
                        downFileResult = 0;
                    }
                }
            } else {
                in = getInputStreamFromUrl2(urlStr);
                byte[] buffer = FileUtils.toBytes(in);
                if (buffer != null && buffer.length > 0) {
                    boolean writeFile = FileUtils.writeFile(context, path, fileName,
                            buffer, storePlace);
                    if (writeFile) {
                        downFileResult = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println("downFileResult:-----------" + downFileResult);
        return downFileResult;
    }

    /**
     * Download-once variant: an existing file is never refetched and yields 1 without any network
     * access. Otherwise the body from getInputStreamFromUrl is written, giving 0 on success and -1
     * on an empty body, a failed write or an exception.
     */
    public int downFiles(Context context, String urlStr, String path,
                         String fileName, int storePlace) {
        int downFileResult = -1;
        InputStream in = null;
        try {
            if (FileUtils.isFileExist(context, path
                    , fileName, storePlace)) {

                downFileResult = 1;
            } else {
                in = getInputStreamFromUrl(urlStr);
                byte[] buffer = FileUtils.toBytes(in);
                if (buffer != null && buffer.length > 0) {
                    boolean writeFile = FileUtils.writeFile(context, path, fileName,
                            buffer, storePlace);
                    if (writeFile) {
                        downFileResult = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return downFileResult;
    }

    /**
     * Fetches in both branches and overwrites the file with any non-empty body (result 0). When
     * the file exists and the body is empty it returns 1, so the caller can keep using the cached
     * copy. With no file and no body it returns -1.
     */
    public int downFileByWeibo(Context context, String urlStr, String path,
                               String fileName, int storePlace) {
        int downFileResult = -1;
        InputStream in = null;
        try {
            if (FileUtils.isFileExist(context, path, fileName, storePlace)) {
                in = getInputStreamFromUrl(urlStr);
                byte[] buffer = FileUtils.toBytes(in);
                if (buffer != null && buffer.length > 0) {
                    boolean writeFile = FileUtils.writeFile(context, path, fileName,
                            buffer, storePlace);
                    if (writeFile) {
                        downFileResult = 0;
                    }
                } else {
                    downFileResult = 1;
                }

            } else {
                in = getInputStreamFromUrl(urlStr);
                byte[] buffer = FileUtils.toBytes(in);
                if (buffer != null && buffer.length > 0) {
                    boolean writeFile = FileUtils.writeFile(context, path, fileName,
                            buffer, storePlace);
                    if (writeFile) {
                        downFileResult = 0;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return downFileResult;
    }

    /**
     * Returns the local path of the image and downloads it only when FileUtils reports no cached
     * file. The path is built as getFilesDir()/path/fileName. An empty string means the fetch gave
     * no bytes, the write failed or an exception occurred; the catch block forces the result back
     * to empty.
     */
    public String downLoadImage(Context context, String urlStr, String path,
                                String fileName, int storePlace) {
        String iamgeLocation = "";
        InputStream in = null;
        try {
            if (FileUtils.isFileExist(context, path, fileName, storePlace)) {
                iamgeLocation = context.getFilesDir() + File.separator + path
                        + File.separator + fileName;
            } else {
                in = getInputStreamFromUrl(urlStr);
                byte[] buffer = FileUtils.toBytes(in);
                if (buffer != null && buffer.length > 0) {
                    boolean writeFile = FileUtils.writeFile(context, path, fileName,
                            buffer, storePlace);
                    if (writeFile) {
                        iamgeLocation = context.getFilesDir() + File.separator
                                + path + File.separator + fileName;
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
            e.printStackTrace();
            iamgeLocation = "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return iamgeLocation;
    }

    /**
     * Opens a GET connection and returns its body stream, or null on a malformed URL or an I/O
     * error. Null and URLs with another scheme, https included, are logged and return null without
     * a request. The caller owns the returned stream and must close it, as the download methods do
     * in their finally blocks.
     */
    public InputStream getInputStreamFromUrl(String urlStr) {
        InputStream inputStream = null;
        Log.i(TAG, "getInputStreamFromUrl:--->" + urlStr);
        if (urlStr != null && ("".equals(urlStr) || urlStr.startsWith("http://"))) {
            try {
                url = new URL(urlStr);
                HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                // Connect timeout 5000 ms and read timeout 10000 ms, so a stalled server makes
                // getInputStream or later reads fail with an IOException instead of blocking.
                urlConn.setConnectTimeout(5 * 1000);
                urlConn.setReadTimeout(10 * 1000);
                inputStream = urlConn.getInputStream();
            } catch (MalformedURLException e) {
                Log.i(TAG, "getInputStreamFromUrl:MalformedURLException, url=== "
                        + urlStr);
            } catch (IOException e) {
                Log.i(TAG, "getInputStreamFromUrl: IOException, " + e.toString());
            }
        } else {
            Log.i(TAG, "getInputStreamFromUrl: url error, url=== " + urlStr);
        }

        return inputStream;
    }

    /**
     * Fetches article JSON and writes it, unparsed, as var articleJson =<body>; followed by var
     * key="value"; for each map entry. For example, a map holding fontSize→18 adds var
     * fontSize="18";. Keys are inserted unescaped, so each key must already be a valid script
     * identifier. Returns the result of the write into FounderReader/localClientTemplate.
     */
    public boolean createArticleJs(Context context, String fileName,
                                   String theContentUrl, Map<String, String> mapAddToContent) {
        InputStream in = getInputStreamFromUrl(theContentUrl);
        String sourceStr = FileUtils.inputStreamToString(in);
        String articlesJs = "var articleJson =" + sourceStr + ";";
        if (mapAddToContent != null) {
            Set<String> setKey = mapAddToContent.keySet();
            Iterator<String> it = setKey.iterator();
            String key = "";
            String mapValue = "";
            while (it.hasNext()) {
                key = it.next();
                mapValue = mapAddToContent.get(key);
                articlesJs = articlesJs + "var " + key + "=" + jsStringLiteral(mapValue) + ";";
            }
        }
        // Template scripts use the store place from FileUtils.getStorePlace rather than one
        // supplied by a caller.
        String folderName = "FounderReader" + File.separator
                + "localClientTemplate";
        boolean flag = FileUtils.writeFile(context, folderName, fileName,
                articlesJs.getBytes(), FileUtils.getStorePlace());
        return flag;
    }

    /**
     * Turns a map value into a quoted script string with JSON quoting, which escapes quotes,
     * backslashes and control characters. A null value passes through String.valueOf first, so it
     * becomes the quoted text "null" rather than a bare null.
     */
    private static String jsStringLiteral(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Builds the same articleJson script from text already downloaded, after parsing it as a JSON
     * object and setting isAttention to false. Text that is not a JSON object, an array for
     * example, makes the method return false before anything is written. The script is written
     * twice, into cacheFolder and into FounderReader/localClientTemplate, and only the second
     * write decides the return value.
     */
    public boolean createArticleJs(String sourceStr, Context context, String jsonName, Map<String, String> mapAddToContent, String cacheFolder) {
        String newsourceStr = null;
        try {
            JSONObject json = new JSONObject(sourceStr);
            json.put("isAttention", false);
            newsourceStr = json.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
            return false;
        }
        String articlesJs = "var articleJson =" + newsourceStr + ";";
        if (mapAddToContent != null) {
            Set<String> setKey = mapAddToContent.keySet();
            Iterator<String> it = setKey.iterator();
            String key = "";
            String mapValue = "";
            while (it.hasNext()) {
                key = it.next();
                mapValue = mapAddToContent.get(key);
                articlesJs = articlesJs + "var " + key + "=" + jsStringLiteral(mapValue) + ";";
            }
        }
        FileUtils.writeFile(context, cacheFolder, jsonName,
                articlesJs.getBytes(), FileUtils.getStorePlace());
        String folderName = "FounderReader" + File.separator
                + "localClientTemplate";
        boolean flag = FileUtils.writeFile(context, folderName, jsonName,
                articlesJs.getBytes(), FileUtils.getStorePlace());
        return flag;
    }

    /**
     * Wraps the raw text, without parsing it, as var topicuser =<text>; and writes it into
     * FounderReader/localClientTemplate under jsonName, returning the write result.
     */
    public boolean createQuickSubInfoJs(String sourceStr, Context context,
                                        String jsonName) {
        String articlesJs = "var topicuser =" + sourceStr + ";";
        String folderName = "FounderReader" + File.separator
                + "localClientTemplate";
        Log.i("AAAA", "AAAA----topicuser---articlesJs:" + articlesJs);
        boolean flag = FileUtils.writeFile(context, folderName, jsonName,
                articlesJs.getBytes(), FileUtils.getStorePlace());
        return flag;

    }

    /**
     * Writes the articleJson script for one article and then builds its image mapping. Image URLs
     * are pulled from the same fetched text by ReaderHelper.parseImageUrls and handed to
     * createFileMappingJs, so both files come from one request. The result of the article script
     * write is ignored.
     */
    public void createArticleAndFileJs(Context context, int attId, int newsId,
                                       String fileName, String theContentUrl, String imageSize) {
        InputStream in = getInputStreamFromUrl(theContentUrl);
        String sourceStr = FileUtils.inputStreamToString(in);
        String articlesJs = "var articleJson =" + sourceStr + ";";
        String folderName = "FounderReader" + File.separator
                + "localClientTemplate";
        FileUtils.writeFile(context, folderName, fileName,
                articlesJs.getBytes(), FileUtils.getStorePlace());
        ArrayList<String> imageUrls = ReaderHelper.parseImageUrls(sourceStr);
        createFileMappingJs(context, attId, newsId, imageUrls, imageSize);
    }

    public void createFileMappingJs(Context context, int attId, int newsId,
                                    ArrayList<String> imageUrls, String imageSize) {
        if (imageUrls != null && imageUrls.size() > 0
                && InfoHelper.checkNetWork(context)) {
            JSONArray images = new JSONArray();
            int imageLen = imageUrls.size();

            String folderName = "FounderReader" + File.separator + attId
                    + File.separator + newsId;
            String imageUrl = "";
            String RimageUrl = "";
            for (int i = 0; i < imageLen; i++) {
                RimageUrl = imageUrls.get(i);
                // A non-empty imageSize is appended verbatim to the download URL only; the mapping
                // entry keeps the unmodified URL in its url field.
                if ("".equals(imageSize) || imageSize == null) {
                    imageUrl = RimageUrl;
                } else {
                    imageUrl = RimageUrl + imageSize;
                }

                String imageLocal = ReaderHelper.downLoadImageInfo(context, attId,
                        newsId, imageUrl);
                Log.i(TAG, "createFileMappingJs:imageLocal=======" + imageLocal);
                // Images whose download returned an empty path are left out, so the array can be
                // shorter than imageUrls or even empty; the file is written either way.
                if (!"".equals(imageLocal)) {
                    try {
                        JSONObject image = new JSONObject();
                        image.put("url", RimageUrl);
                        image.put("localPath_Thumbnail", "file://" + imageLocal);
                        images.put(image);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            String imageStr = images.toString();
            String fileMapping = "var fileMapping = " + imageStr + ";";
            Log.i(TAG, "createFileMappingJs:fileMapping=======" + fileMapping);
            boolean flag = FileUtils.writeFile(context, folderName, "fileMapping.js",
                    fileMapping.getBytes(), FileUtils.getStorePlace());
            Log.i(TAG, "createFileMappingJs=====createfileMapping:flag###########"
                    + flag + "######################");
        }
    }

    /**
     * Sends a GET through a new Apache DefaultHttpClient, adding the cookie file's text as the
     * Cookie header when FileUtils.readFile returns non-null. Any exception from the request is
     * printed and null is returned. No timeouts are set here, and the caller must close the
     * stream.
     */
    public InputStream getInputStreamFromUrl2(String urlStr) throws IOException {
        InputStream inputStream = null;
        HttpGet httpGet = new HttpGet(urlStr);
        String cookieString = FileUtils.readFile(COOKIE_URL);
        if (cookieString != null) {
            httpGet.addHeader("Cookie", cookieString);
        }
        try {
            HttpResponse response = new DefaultHttpClient().execute(httpGet);
            inputStream = response.getEntity().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inputStream;
    }

    /**
     * Core download-and-cache routine with three results: 0 when the body was written, 1 when a
     * fresh cached column file was reused, and -1 for every failure. When jsonName is set, the
     * body is also passed to createArticleJs, which writes a script beside the data file and in
     * the template folder. With testJson on, a body whose trimmed text is not bracketed like a
     * JSON array or object returns -1 before any write.
     */
    public int downFile(Context context, String urlStr, String path,
                        String fileName, int storePlace, String jsonName, Map<String, String> mapAddToContent, boolean testJson) {
        int downFileResult = -1;
        InputStream in = null;
        try {
            if (FileUtils.isFileExist(context, path,
                    fileName, storePlace)) {
                Log.e("AAA", "AAA---download-column-0:" + urlStr);
                File fTmp = FileUtils.getFile(context, path,
                        fileName, storePlace);
                Date date = new Date(fTmp.lastModified());
                Date dateNow = new Date();
                // Column-list files (names containing getArticles_columnId_) written less than
                // 1000*5 = 5000 ms ago are reused without a request unless a manual refresh is
                // pending. For example, a file modified 3 s ago gives 1; at 6 s, or with
                // isManualFlush true, it is refetched.
                if (fileName.indexOf("getArticles_columnId_") != -1
                        && dateNow.getTime() - date.getTime() < 1000 * 5
                        && !ReaderApplication.isManualFlush) {
                    Log.e("AAA", "AAA-download-column-0.1:");
                    downFileResult = 1;
                } else {
                    // Clearing the shared flag here means one manual refresh forces a single
                    // refetch, after which calls fall back to the time check. The flag is not
                    // cleared on the no-file path.
                    ReaderApplication.isManualFlush = false;
                    Log.i(TAG, "AAA-download-column-0.2:");
                    in = getInputStreamFromUrl(urlStr);
                    if (in != null) {
                        byte[] buffer = FileUtils.toBytes(in);
                        String string = new String(buffer, "UTF-8").trim();
                        if (testJson) {
                            boolean isJson = testJson(string);
                            if (!isJson) {
                                // Returning from inside try still runs the finally block, so the
                                // stream is closed.
                                return -1;
                            }
                        }
                        // A server answering with the literal text null is treated like an empty
                        // answer, and the cached file is kept.
                        if (buffer == null || buffer.length <= 0
                                || string.equals("null")) {
                            downFileResult = -1;
                        } else {
                            boolean writeFile = FileUtils.writeFile(context, path,
                                    fileName, buffer, storePlace);
                            if (jsonName != null) {
                                // The script is generated even if the data write failed, and its
                                // own result is ignored.
                                createArticleJs(new String(buffer, "UTF-8"),
                                        context, jsonName,
                                        mapAddToContent, path);
                            }
                            if (writeFile) {
                                Log.e("AAA", "AAA-download-column-0.3:");
                                downFileResult = 0;
                            }
                        }

                    } else {
                        downFileResult = -1;
                    }

                }

            } else {
                Log.e("AAA", "AAA---download-column-1:" + urlStr);
                in = getInputStreamFromUrl(urlStr);
                byte[] buffer = FileUtils.toBytes(in);
                if (buffer != null && buffer.length > 0) {
                    String string = new String(buffer, "UTF-8").trim();
                    if (testJson) {
                        boolean isJson = testJson(string);
                        if (!isJson) {
                            return -1;
                        }
                    }
                    boolean writeFile = FileUtils.writeFile(context, path,
                            fileName, buffer, storePlace);
                    if (jsonName != null) {
                        createArticleJs(string, context, jsonName,
                                mapAddToContent, path);
                    }
                    if (writeFile) {
                        downFileResult = 0;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return downFileResult;
    }

    /**
     * Checks only the outer brackets, not the contents: [1,2] and {} pass, while [1,2 and {] fail.
     * downFile and downFilePost pass trimmed text, so surrounding whitespace does not cause a
     * rejection there.
     */
    private boolean testJson(String string) {
        boolean isJson = false;
        if (string.startsWith("[")) {
            if (string.endsWith("]")) {
                isJson = true;
            }
        } else if (string.startsWith("{")) {
            if (string.endsWith("}")) {
                isJson = true;
            }
        }
        return isJson;
    }

    /**
     * Caches recommendation data for a column with the same 0/1/-1 results and reuse rule as
     * downFile, but a 1000*60*5 = 300000 ms (five minute) window. The data comes from
     * readApp.eventSubmitUtil.getRecommendData(columnName), not from urlStr, which is only logged.
     * Every text is checked with testJson, and it is not trimmed first.
     */
    public int downRecommendFile(Context context, String urlStr, String path,
                                 String fileName, int storePlace, ReaderApplication readApp, String columnName) {
        int downFileResult = -1;
        try {
            if (FileUtils.isFileExist(context, path,
                    fileName, storePlace)) {
                Log.e("AAA", "AAA---download-column-0:" + urlStr);
                File fTmp = FileUtils.getFile(context, path,
                        fileName, storePlace);
                Date date = new Date(fTmp.lastModified());
                Date dateNow = new Date();
                if (fileName.indexOf("getArticles_columnId_") != -1
                        && dateNow.getTime() - date.getTime() < 1000 * 60 * 5
                        && !ReaderApplication.isManualFlush) {
                    Log.e("AAA", "AAA-download-column-0.1:");
                    downFileResult = 1;
                } else {
                    // The flag is shared with downFile and downFilePost, so whichever runs first
                    // after a manual refresh clears it for the others.
                    ReaderApplication.isManualFlush = false;
                    Log.i(TAG, "AAA-download-column-0.2:");
                    String string = readApp.eventSubmitUtil.getRecommendData(columnName);
                    byte[] buffer = string.getBytes();
                    boolean isJson = testJson(string);
                    if (!isJson) {
                        downFileResult = -1;
                    } else {
                        if (buffer == null || buffer.length <= 0
                                || string.equals("null")) {
                            downFileResult = -1;
                        } else {
                            boolean writeFile = FileUtils.writeFile(context, path,
                                    fileName, buffer, storePlace);
                            if (writeFile) {
                                Log.e("AAA", "AAA-download-column-0.3:");
                                downFileResult = 0;
                            }
                        }
                    }
                }

            } else {
                Log.e("AAA", "AAA---download-column-1:" + urlStr);

                String string = readApp.eventSubmitUtil.getRecommendData(columnName);
                byte[] buffer = string.getBytes();
                if (buffer != null && buffer.length > 0) {
                    boolean isJson = testJson(string);
                    if (!isJson) {
                        downFileResult = -1;
                    } else {
                        boolean writeFile = FileUtils.writeFile(context, path,
                                fileName, buffer, storePlace);
                        if (writeFile) {
                            downFileResult = 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downFileResult;
    }

    /**
     * POST variant of downFile: the body comes from HttpUtils.getByteArrayByPost with the given
     * name-value pairs, the reuse window is five minutes as in downRecommendFile, and no script
     * file is generated. No stream is opened here, so nothing needs closing; any exception is
     * printed and yields -1.
     */
    public int downFilePost(Context context, String strServerUrl, String path,
                            String fileName, int storePlace, ArrayList<NameValuePair> data, boolean testJson) {
        int downFileResult = -1;
        HttpUtils mHttp = new HttpUtils();
        try {
            if (FileUtils.isFileExist(context, path,
                    fileName, storePlace)) {
                Log.e("AAA", "AAA---download-column-0:" + strServerUrl);
                File fTmp = FileUtils.getFile(context, path,
                        fileName, storePlace);
                Date date = new Date(fTmp.lastModified());
                Date dateNow = new Date();
                // With 300000 ms, a column file written 4 minutes ago returns 1, while one written
                // 6 minutes ago is fetched again.
                if (fileName.indexOf("getArticles_columnId_") != -1
                        && dateNow.getTime() - date.getTime() < 1000 * 60 * 5
                        && !ReaderApplication.isManualFlush) {
                    Log.e("AAA", "AAA-download-column-0.1:");
                    downFileResult = 1;
                } else {
                    ReaderApplication.isManualFlush = false;
                    Log.i(TAG, "AAA-download-column-0.2:");
                    byte[] buffer = mHttp.getByteArrayByPost(strServerUrl, data);
                    String string = new String(buffer, "UTF-8").trim();
                    if (testJson) {
                        boolean isJson = testJson(string);
                        if (!isJson) {
                            return -1;
                        }
                    }
                    if (buffer == null || buffer.length <= 0
                            || string.equals("null")) {
                        downFileResult = -1;
                    } else {
                        boolean writeFile = FileUtils.writeFile(context, path,
                                fileName, buffer, storePlace);
                        if (writeFile) {
                            Log.e("AAA", "AAA-download-column-0.3:");
                            downFileResult = 0;
                        }
                    }
                }

            } else {
                Log.e("AAA", "AAA---download-column-1:" + strServerUrl);

                byte[] buffer = mHttp.getByteArrayByPost(strServerUrl, data);
                if (buffer != null && buffer.length > 0) {
                    String string = new String(buffer, "UTF-8").trim();
                    if (testJson) {
                        boolean isJson = testJson(string);
                        if (!isJson) {
                            return -1;
                        }
                    }
                    boolean writeFile = FileUtils.writeFile(context, path,
                            fileName, buffer, storePlace);
                    if (writeFile) {
                        downFileResult = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downFileResult;
    }


}
