package com.solravo.dzrb.zhsh.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.founder.mobile.common.StringUtils;

import org.json.JSONObject;

/**
 * The Getui push receiver. The push service's broadcast carries an "action": 10002 hands over
 * the device's client id, which is registered with the push server (loginfo, once
 * androidPushServer is configured); 10001 carries a message whose payload is JSON
 * {"title":…, "articleId":… (or "fileId")}, and the pushed article is opened by starting the
 * app at SplashActivity with isTuiS, isFromGeTui, getui_title, theNewsID and getuiData.
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {

    /** Set by SplashActivity from the app's configuration. */
    public static String androidPushServer = "";

    static final int GET_MSG_DATA = 10001;
    static final int GET_CLIENTID = 10002;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt("action")) {
            case GET_MSG_DATA:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    openArticle(context, new String(payload, java.nio.charset.StandardCharsets.UTF_8));
                }
                break;
            case GET_CLIENTID:
                final String clientId = bundle.getString("clientid");
                final ReaderApplication app = ReaderApplication.getInstace();
                if (!StringUtils.isBlank(clientId) && !StringUtils.isBlank(androidPushServer) && app != null) {
                    final PendingResult pending = goAsync();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ReaderHelper.uploadUserInfo(context, app, clientId, app.deviceId, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                pending.finish();
                            }
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }

    private void openArticle(Context context, String data) {
        String title = "";
        int articleId = -1;
        try {
            JSONObject json = new JSONObject(data);
            title = json.optString("title");
            articleId = json.optInt("articleId", json.optInt("fileId", -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent start = new Intent(context, SplashActivity.class);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start.putExtra("isTuiS", true);
        start.putExtra("isFromGeTui", articleId > 0);
        start.putExtra("getui_title", title);
        start.putExtra("theNewsID", articleId);
        start.putExtra("getuiData", data);
        context.startActivity(start);
    }
}
