package com.solravo.dzrb.zhsh.common;

import android.content.Context;
import android.util.Log;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.NewsContentImages;
import com.founder.mobile.common.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderHelper {

    /**
     * One downloader instance, created when the class loads, serves every download made through
     * this class.
     */
    private static HttpDownloader downloader;

    static {
        downloader = new HttpDownloader();
    }

    public static int initNewsTemplate(Context context, int store){
        // 1 means the bundled template was copied and -1 that copying threw IOException. Any other
        // exception is not caught here.
        int iDownFlag = 1;
        File fileDir = FileUtils.getFile(context, "FounderReader", "localClientTemplate",store);
        String targetDir = fileDir.getAbsolutePath();
        try {
            FileUtils.copyDirectiory(context, targetDir);
        } catch (IOException e) {
            iDownFlag = -1;
            e.printStackTrace();
        }
        return iDownFlag;
    }

    public static int initWeatherTemplate(Context context, int store){
        // Same contract as initNewsTemplate: 1 on success, -1 on IOException.
        int iDownFlag = 1;
        File fileDir = FileUtils.getFile(context, "FounderReader", "localWeatherTemplate",store);
        String targetDir = fileDir.getAbsolutePath();
        try {
            FileUtils.copyWeatherDirectiory(context, targetDir);
        } catch (IOException e) {
            iDownFlag = -1;
            e.printStackTrace();
        }
        return iDownFlag;
    }


    /**
     * 判断此栏目是否是图栏目
     * @param context
     * @param columnId 传递过来的栏目名
     * @return
     */
    public static boolean isImageColumn(Context context, String columnId){
        boolean flag = false;
        String imageColumnId = context.getString(R.string.image_grid_columnname);
        // The column counts as an image column when its id appears anywhere in the configured
        // string, so a fragment of a longer name also matches. A null id throws.
        int index = imageColumnId.indexOf(columnId);
        if(index != -1){
            //be image
            flag = true;
        }
        return flag;
    }

    /**
     * @param context
     * @param url    请求地址，获取网络报纸栏目配置参数
     * @param store  未使用，始终使用FileUtils.getStorePlace()
     * @return 下载结果
     */
    public static int downLoadCustomColumnConfig(Context context,String url, int store){
        String folderName ="FounderReader"+File.separator+"CustomColumn";
        String fileName = "webColumn.plist";
        // Must use the same folder and file name as getWebColumnsFile, which reads this download
        // back.
        int downflag = downloader.downFile(context,
                url, folderName, fileName, FileUtils.getStorePlace());
        return downflag;
    }

    public static File getWebColumnsFile(Context context){
        File file = null;
        String folderName ="FounderReader"+File.separator+"CustomColumn";
        String fileName = "webColumn.plist";
        boolean isExist = FileUtils.isFileExist(context, folderName, fileName, FileUtils.getStorePlace());
        // The result is null when the file has not been downloaded yet.
        if(isExist){
            file = FileUtils.getFile(context, folderName, fileName, FileUtils.getStorePlace());
        }
        return file;
    }

    /**
     * 判断是否可以评论（讨论）
     */
    public static boolean isDiscuss(Context context, int columnId, int id) {
        boolean discuss = true;
        String sourceJson = getNewsContentJson(columnId, id, FileUtils.getStorePlace());
        if (sourceJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(sourceJson);
                // optInt gives 0 when "discussClosed" is absent or not numeric, so only an
                // explicit 1 closes discussion. Missing content or unparsable JSON also leaves
                // discussion open.
                int closed = jsonObject.optInt("discussClosed");
                if (closed == 1) {
                    discuss = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return discuss;
    }

    /**
     * 解析图片集数据
     */
    public static ArrayList<NewsContentImages> getNewsContentImages(Context mContext, int theParentColumnId, int fileId, int storePlace,String ask) {
        String sourceJson = null;
        // Only ask equal to "101" reads question-to-government content; any other value, null
        // included, reads ordinary news content.
        if("101".equals(ask)){
            //判断是否是问政文章
            sourceJson = getAskGovNewsContentJson(theParentColumnId, fileId, FileUtils.getStorePlace());
        }else{
            sourceJson = getNewsContentJson(theParentColumnId, fileId, FileUtils.getStorePlace());
        }
        //存储解析后的图片信息，图集图片或普通文章头条图
        ArrayList<NewsContentImages> imageList = new ArrayList<NewsContentImages>();
        //取解析后的数据
        HashMap<String, ArrayList> images;
        //取本次集合的Key
        String teamName;
        try{
            if(sourceJson != null){
                JSONObject json = new JSONObject(sourceJson);
                //获取"pics"（问政文章图片）的数据
                JSONArray imagesJsonArray = (JSONArray) json.opt("pics");
                if(imagesJsonArray== null){
                    //获取"images"（图片集合或图集）的数据
                    imagesJsonArray = (JSONArray) json.opt("images");
                }
                if(json.has("pics")){
                    //判断是否是问政文章
                    images = getAskGovImagesDataByMap(imagesJsonArray);
                }else{
                    images = getImagesDataByMap(imagesJsonArray);
                }
                if((images != null) && (images.size()>0)){
                    Set<String> teamKeys = images.keySet();
                    Iterator<String> iterator = teamKeys.iterator();
                    // Only one group is returned: the first key the map's iterator yields. With
                    // several groups, HashMap order decides which one.
                    if(iterator.hasNext()){
                        teamName = (String) iterator.next(); //获取到本次集合的Key
                        imageList = images.get(teamName);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // With no source JSON, no array or no groups, the result is the empty list created above,
        // not null.
        return imageList;
    }

    /**
     * 将点赞信息集合提交到writtingServer的event接口
     *
     * @param writtingServer
     * @param values
     * @return
     */
    public static HashMap<String, String> clickPrise(String writtingServer,
                                                     ArrayList<NameValuePair> values) {
        HttpUtils httpUtils = new HttpUtils();
        HashMap<String, String> flag = new HashMap<String, String>();
        // A null list short-circuits to {"success": "false"} without any request, so callers read
        // the same key either way.
        if (values == null) {
            flag.put("success", "false");
        } else {
            String disServer = writtingServer + "event";
            flag= httpUtils.httpPostForm(disServer, values);
            Log.i("AAA", "AAA-----values----" + values);
            Log.i("AAA", "AAA-----disServer----" + disServer);
        }
        return flag;
    }


    /**
     * 点赞
     *
     * @param writtingServer
     * @param userId
     * @param fileId
     * @param expiryDate
     * @return
     */
    public static Map<String, Object> clickFupinPrise(String writtingServer,
                                                      String userId, String fileId, String expiryDate) {
        Map<String, Object> flag = new HashMap<String, Object>();
        HttpUtils httpUtils = new HttpUtils();
        String disServer;
        StringBuffer buffer = new StringBuffer();
        buffer.append(writtingServer).append("goPraise");
        // Parameters go in unencoded: fileId 12, userId "u1" and expiryDate "d" yield
        // "<server>goPraise?fileId=12&userId=u1&expiryDate=d". Values containing '&', '=' or
        // spaces must be encoded by the caller.
        disServer = buffer.append("?").append("fileId=").append(fileId)
                .append("&").append("userId=").append(userId)
                .append("&").append("expiryDate=").append(expiryDate).toString();
        flag = httpUtils.doRequestGet(disServer);
        Log.i("AAA", "AAA-----disServer----" + disServer);
        return flag;
    }


    /**
     * 获取文章赞的人数
     *
     * @param
     * @param articleId
     * @return
     */
    public static int getGreatCount(String writtingServer, int articleId) {
        HttpUtils httpUtils = new HttpUtils();
        // Stays 0 when the response is blank, lacks "count" or is not valid JSON, so 0 also stands
        // for a failed request. For article 42 the URL ends "discussCount?id=42&type=2".
        int count = 0;
        String URLStr = writtingServer + "discussCount?id=" + articleId + "&type=2";
        String countStr = httpUtils.doRequestGet2(URLStr);
        if (!StringUtils.isBlank(countStr)) {
            try {
                JSONObject jobj = new JSONObject(countStr);
                if (jobj.has("count")) {
                    count = jobj.getInt("count");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println(countStr);
        return count;
    }

    /**
     * 提交信息
     *
     * @param writtingServer
     * @param writtingInfoList
     * @return
     */
    public static HashMap<String, String> subWritting(String writtingServer, ArrayList<NameValuePair> writtingInfoList) {
        HttpUtils httpUtils = new HttpUtils();
        HashMap<String, String> flag = new HashMap<String, String>();
        // Same guard as clickPrise: a null list yields {"success": "false"} and no request is
        // made.
        if (writtingInfoList == null) {
            flag.put("success", "false");
        } else {
            String disServer = writtingServer + "commitWriting";
            flag = httpUtils.httpPostForm(disServer, writtingInfoList);
        }
        return flag;
    }


    /***
     * 解析点腾达、言论、问答</br>
     * 它们的内容部分里有图集图片
     * @param sourceJson
     * @return ArrayList<String>集合
     */
    public static ArrayList<String> getAppraisalAndAskAnswerImageUrls(String sourceJson) {
        Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + sourceJson);
        ArrayList<String> imageList = new ArrayList<String>();
        if (!"".equals(sourceJson) && sourceJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(sourceJson);
                if (jsonObject.has("images")) {
                    JSONArray images = jsonObject.getJSONArray("images");
                    Log.d("ReaderHelper", "parseImageUrls:images===" + images);
                    if (images != null && images.length() > 0) {
                        int len = images.length();
                        Log.i("ReaderHelper", "parseImageUrls:images.length===" + len);
                        for (int i = 0; i < len; i++) {
                            // Each entry is re-parsed from its text form. get("imagearray") throws
                            // JSONException when the key is missing, which discards every URL
                            // collected so far and makes the method return null.
                            JSONObject jobj_imageList = new JSONObject(images.get(i).toString());
                            JSONArray imageArray = (JSONArray) jobj_imageList.get("imagearray");
                            Log.i("ReaderHelper", "parseImageUrls:imageArray===" + imageArray);
                            if (imageArray != null && imageArray.length() > 0) {
                                int lenimages = imageArray.length();
                                for (int k = 0; k < lenimages; k++) {
                                    JSONObject jobj_images = new JSONObject(imageArray.get(k).toString());
                                    // An image without "imageUrl" adds an empty string instead of
                                    // being skipped, so positions still line up with the source
                                    // images.
                                    imageList.add(jobj_images.optString("imageUrl"));
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Callers must handle three outcomes: an empty list for null or empty input or no
                // "images", a filled list, or null when any JSON is malformed.
                imageList = null;
            }
        }

        return imageList;
    }

    /***
     * 解析点腾达、言论、问答</br>
     * 它们的内容部分里有图集摘要
     * @param sourceJson
     * @return Strting摘要
     */
    public static String getAppraisalAndAskAnswerAttAbstract(String sourceJson) {
        Log.d("ReaderHelper", "parseImageUrls:sourceJson===" + sourceJson);
        String attAbstract = "";
        if (!"".equals(sourceJson) && sourceJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(sourceJson);
                if (jsonObject.has("attAbstract")) {
                    attAbstract = jsonObject.optString("attAbstract");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The result is an empty string for null or empty input or an absent
                // "attAbstract", and null only when the JSON cannot be parsed.
                attAbstract = null;
            }
        }

        return attAbstract;
    }


    public static String uploadUserInfo(Context mContext, ReaderApplication rApplication, String usertoken, String deviceId, String sessionId) {

        //上传用户信息
        String uploadUserLoginInfoUrl = rApplication.pubServer + "loginfo";
        ArrayList<NameValuePair> nvps_registInfo = new ArrayList<NameValuePair>();
        nvps_registInfo.add(new BasicNameValuePair("appID", ReaderApplication.appID));
        nvps_registInfo.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteid)));
        nvps_registInfo.add(new BasicNameValuePair("device", rApplication.deviceId));
        nvps_registInfo.add(new BasicNameValuePair("token", usertoken));
        nvps_registInfo.add(new BasicNameValuePair("deviceType", String.valueOf(1)));
        // The session id travels in the "license" field.
        nvps_registInfo.add(new BasicNameValuePair("license", sessionId));
        HttpUtils httpUtils = new HttpUtils();
        Log.i("AAA", "AAA-uploadUserInfo-00:" + uploadUserLoginInfoUrl.toString());
        Log.i("AAA", "AAA-uploadUserInfo-01:" + nvps_registInfo.size());
        HashMap<String, String> map_uploadUserLoginInfo = httpUtils.httpPostForm(uploadUserLoginInfoUrl, nvps_registInfo);
        Log.i("AAA", "AAA-uploadUserInfo-1:" + map_uploadUserLoginInfo);
        // Returned as-is, so the result is null when the response map has no "success" entry.
        String string = map_uploadUserLoginInfo.get("success");
        Log.i("AAA", "AAA-uploadUserInfo-2:" + string);
        return string;
    }

    /**
     * 设置APP所需的接口地址
     *
     * @param mContext 上下文
     * @param store    配置文件所在的存储位置
     */
    public static boolean setAppNfConfig(Context mContext, int store, ReaderApplication rApplication) {
        boolean flag = false;
        HashMap<String, String> configMap = new HashMap<String, String>();
        InputStream fileInputStream = null;
        File file = FileUtils.getFile(mContext, "FounderReader",
                "localInterfaceServer.cfg", store);
        // Each getString or getInt below throws when its key is missing, and the catch then
        // returns false. Every field assigned before the failing key keeps its new value, so a
        // failed read leaves the application partly configured.
        try {
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);

                String strJson = FileUtils.inputStreamToString(fileInputStream);
                Log.i("ReaderHelper", "setAppNfConfig-strJson===" + strJson);
                if (strJson != null) {
                    JSONObject jsonObj = new JSONObject(strJson);
                    //公库的全局地址
                    rApplication.pubServer = mContext.getString(R.string.app_global_address);
                    //获取栏目列表信息接口地址
                    rApplication.columnServer = rApplication.pubServer;
                    Log.i("ReaderHelper", "readApp.columnServer===" + rApplication.columnServer );
                    // 评论的接口地址
                    rApplication.commentServer = rApplication.pubServer;
                    // 爆料的接口地址
                    rApplication.disclosureServer = rApplication.pubServer;
                    //投票的接口地址
                    rApplication.voteServer = rApplication.pubServer;
                    // 文件上传的接口地址
                    rApplication.uploadServer = rApplication.pubServer;
                    //文件下载接口
                    rApplication.fileServer = rApplication.pubServer;
                    //下载参数地址接口
                    rApplication.configServer = rApplication.pubServer;
                    Log.i("ReaderHelper", "readApp.configServer===" + rApplication.configServer);
                    //关于活动参与的接口地址
                    rApplication.eventSubmitServer = rApplication.pubServer;
                    //天气接口地址
                    rApplication.weatherServer = mContext.getString(R.string.xhby_weather);
                    // 原生态的接口地址
                    rApplication.originalstyleServer = rApplication.pubServer;
                    //新的原生态接口
                    rApplication.newOriginalstyleServer = rApplication.pubServer;
                    //用户注册请求的地址
                    rApplication.registServer = rApplication.pubServer;
                    //请求消息推送的接口地址
                    rApplication.androidPushServer = rApplication.pubServer;
                    Log.i("ReaderHelper", "androidPushServer===" + rApplication.androidPushServer);
                    //活动接口地址
                    rApplication.activityServer = rApplication.pubServer;
                    //微问政上传接口
                    ReaderApplication.uploadForArticleServer = rApplication.pubServer;

                    //站点id
                    ReaderApplication.siteid = jsonObj.getInt("siteID");
                    //本站点名字
                    rApplication.siteName = jsonObj.optString("siteName", "示例站点");
                    // APP在集团的账号
                    ReaderApplication.CustomerId =jsonObj.optString("customerId", "示例站点App");
                    //从接口地址配置文件获取栏目模版名字
                    rApplication.contentTemplate = jsonObj.getString("template");
                    System.out.println("内容模板：" + rApplication.contentTemplate);
                    //获取自定义栏目的接口地址
                    rApplication.WebColumnRelation = rApplication.pubServer;
                    //天气模板接口
                    rApplication.weatherTemplate =rApplication.pubServer;
                    System.out.println("天气模板:"+rApplication.weatherTemplate);
                    //广告接口
                    rApplication.adConfigServer = rApplication.pubServer;
                    //网站链接
                    rApplication.webSiteLinks = getListByListString("");
                    Log.i("ReaderHelper", "readApp.webSiteLinks===" + rApplication.webSiteLinks);
                    //天气预报地址
                    rApplication.weatherForeast = rApplication.pubServer;
                    //爆料背景
                    rApplication.disclosureBackImage =rApplication.pubServer;
                    //爆料电话界面地址
                    rApplication.disclosurePhone = rApplication.pubServer;

                    //bbs分享url
                    ReaderApplication.BBSShareUrl = jsonObj.getString("forumShare");
                    // 直播分享url
                    ReaderApplication.liveShareUrl = jsonObj.getString("liveShare");
                    // 问答分享url
                    ReaderApplication.qaShareUrl = jsonObj.getString("qaShare");
                    // 专题分享
                    ReaderApplication.specialShareUrl = jsonObj.getString("specialShare");
                    // 软件分享页面地址
                    rApplication.shareAppAddressesUrl =  rApplication.pubServer + "resources/other/appshare.html";
                    rApplication.ssoUrl = jsonObj.getString("ssoUrl");
                    rApplication.ssoUrl = rApplication.ssoUrl + "/";
                    Log.i("ReaderHelper", "setAppNfConfig:readApp.ssoUrl:" + rApplication.ssoUrl);
                    rApplication.phoneNo = jsonObj.optString("phoneNo", "");
                    // A non-numeric "paperPeriods" throws NumberFormatException. The outer catch
                    // turns that into a false result, just like a missing key.
                    rApplication.paperPeriods = Integer.parseInt(jsonObj.optString("paperPeriods", "1"));

                    rApplication.memberCenterServer = jsonObj.optString("memberCenterUrl", "");
                    rApplication.memberIntegralServer = jsonObj.optString("memberCenterUrl", "") + "amuc/api/event/";
                    if (!StringUtils.isBlank(rApplication.memberCenterServer)) {
                        // 会员中心地址只保留到主机部分，再拼接会员接口路径
                        String baseMemberServer = rApplication.memberCenterServer;
                        if (rApplication.memberCenterServer.indexOf("/", 10) != -1) {
                            baseMemberServer = rApplication.memberCenterServer.substring(0, rApplication.memberCenterServer.indexOf("/", 10) + 1) + "amuc/api/member/";
                        }

                        //活动url
                        rApplication.activityUrl = jsonObj.optString("activityUrl", "");
                        // 活动分享
                        ReaderApplication.activityShare = jsonObj.optString("activityShare", "");
                        //商城Url
                        rApplication.mallUrl = jsonObj.optString("mallUrl", "");
                        //娱乐地址
                        rApplication.entertainmentUrl = jsonObj.optString("entertainmentUrl", "");
                        if (StringUtils.isBlank(rApplication.entertainmentUrl)) {
                            rApplication.entertainmentUrl = "http://203.0.113.10:8889/app/#/login";
                        }
                        //抽奖地址
                        rApplication.lotteryUrl = jsonObj.optString("lotteryUrl", "");
                        // The trimmed base is stored only here, at the end of the block, after
                        // everything else has used the original URL.
                        rApplication.memberCenterServer = baseMemberServer;
                        Log.i("ReaderHelper", "setAppNfConfig: readApp.memberCenterServer:" + rApplication.memberCenterServer);
                    }

                    //活动url
                    rApplication.activityUrl = jsonObj.optString("activityUrl", "");
                    // 活动分享
                    ReaderApplication.activityShare = jsonObj.optString("activityShare", "");
                    //商城Url
                    rApplication.mallUrl = jsonObj.optString("mallUrl", "");
                    //娱乐地址
                    rApplication.entertainmentUrl = jsonObj.optString("entertainmentUrl", "");
                    if (StringUtils.isBlank(rApplication.entertainmentUrl)) {
                        rApplication.entertainmentUrl = "http://203.0.113.10:8889/app/#/login";
                    }
                    //抽奖地址
                    rApplication.lotteryUrl = jsonObj.optString("lotteryUrl", "");
                    // APP名称
                    rApplication.siteName = jsonObj.optString("siteName", "示例应用");
                    rApplication.shareJumpUrl = jsonObj.optString("shareJumpUrl");
                    //版本号
                    rApplication.updateColumnVersionServer = jsonObj.optString("version", "0");
                    // Reached only when every required key was present and parsed; any exception
                    // skips it.
                    flag = true;
                }
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            // The stream is closed on every path, and an error while closing is ignored without
            // changing the result.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return flag;
    }

    /**
     * 设置APP所需的接口地址
     *
     * @param mContext 上下文
     * @param store    配置文件所在的存储位置
     */
    public static void setAppConfig(Context mContext, int store, ReaderApplication rApplication) {
        HashMap<String, String> configMap = new HashMap<String, String>();
        InputStream fileInputStream = null;
        File file = FileUtils.getFile(mContext, "FounderReader",
                "localInterfaceServer.cfg", store);
        try {
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);

                String strJson = FileUtils.inputStreamToString(fileInputStream);
                Log.i("ReaderHelper", "setAppConfig-strJson===" + strJson);
                if (strJson != null) {
                    // Unlike setAppNfConfig, every server address here comes from the file. A
                    // malformed file or any missing key stops the rest silently: nothing is
                    // returned, and fields set before the failure keep their new values.
                    JSONObject jsonObj = new JSONObject(strJson);
                    //公库的全局地址
                    rApplication.pubServer = mContext.getString(R.string.app_global_address);
                    //获取栏目列表信息接口地址
                    rApplication.columnServer = jsonObj.getString("cmsServer");
                    // 评论的接口地址
                    rApplication.commentServer = jsonObj.getString("commentServer");
                    // 爆料的接口地址
                    rApplication.disclosureServer = jsonObj.getString("disclosureServer");
                    //投票的接口地址
                    rApplication.voteServer = jsonObj.getString("voteServer");
                    // 文件上传的接口地址
                    rApplication.uploadServer = jsonObj.getString("uploadServer");
                    // 文件下载接口
                    rApplication.fileServer = jsonObj.getString("fileServer");
                    //下载参数地址接口
                    rApplication.configServer = jsonObj.getString("appConfigServer");
                    Log.i("ReaderHelper", "readApp.configServer===" + rApplication.configServer);
                    //天气接口地址
                    rApplication.weatherServer = jsonObj.getString("weatherServer");
                    // 原生态的接口地址
                    rApplication.originalstyleServer = jsonObj.getString("originalstyleServer");
                    //新的原生态接口
                    rApplication.newOriginalstyleServer = jsonObj.getString("newOriginalstyleServer");
                    //用户注册请求的地址
                    rApplication.registServer = jsonObj.getString("registServer");
                    //请求消息推送的接口地址
                    rApplication.androidPushServer = jsonObj.getString("androidPushServer");
                    Log.i("ReaderHelper", "androidPushServer===" + rApplication.androidPushServer);
                    //活动接口地址
                    rApplication.activityServer = jsonObj.getString("activityServer");
                    //微问政上传接口
                    ReaderApplication.uploadForArticleServer = jsonObj.getString("uploadForArticleServer");

                    //站点id
                    ReaderApplication.siteid = jsonObj.getInt("siteId");
                    //本站点名字
                    rApplication.siteName = jsonObj.getString("siteName");
                    // APP在集团的账号
                    ReaderApplication.CustomerId =jsonObj.optString("customerId", "示例站点App");
                    //从接口地址配置文件获取栏目模版名字
                    rApplication.contentTemplate = jsonObj.getString("contentTemplate");
                    System.out.println("内容模板：" + rApplication.contentTemplate);
                    //获取自定义栏目的接口地址
                    rApplication.WebColumnRelation = jsonObj.getString("WebColumnRelation");
                    //天气模板接口
                    rApplication.weatherTemplate = jsonObj.getString("weatherTemplate");
                    System.out.println("天气模板:"+rApplication.weatherTemplate);
                    //广告接口
                    rApplication.adConfigServer = jsonObj.getString("advertServerAddress");
                    //网站链接
                    rApplication.webSiteLinks = getListByListString(jsonObj.getString("websiteLinks"));
                    Log.i("ReaderHelper", "readApp.webSiteLinks===" + rApplication.webSiteLinks);
                    //天气预报地址
                    rApplication.weatherForeast = jsonObj.getString("weatherURL");
                    //爆料背景
                    rApplication.disclosureBackImage = jsonObj.getString("NewsClueBackImage");
                    //爆料电话界面地址
                    rApplication.disclosurePhone = jsonObj.getString("NewsCluePhone");

                }
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
