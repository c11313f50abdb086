package com.founder.sdk;

import android.content.Context;

/**
 * Stand-in for Founder's analytics and recommendation SDK (an analytics service, not rebuilt).
 * It accepts the app's event reports and sends nothing; the recommendation call answers with an
 * empty JSON list, as the service does when it has nothing to recommend.
 */
public class DataAnalySdkInit {
    public static Context DataAnalyctx;
    public static String appid;
    public static String timespan;

    public void appinitDateAnaly(String uid, String version, String appVersion) {
    }

    public void appcloseDateAnaly(String uid) {
    }

    public void articlereturnDateAnaly(String uid, String cname, String fileId, String separator) {
    }

    public void articleclickDateAnaly(String uid, String cname, String fileId, String tag, String test, String separator) {
    }

    public void articleviewDateAnaly(String uid, String cname, String fileId, String separator) {
    }

    public void articlecommentDateAnaly(String uid, String cname, String fileId, String separator) {
    }

    public void shareDateAnaly(String uid, String cname, String fileId, String separator) {
    }

    public void articlefavoriteDateAnaly(String uid, String cname, String fileId, String separator) {
    }

    public void columnclickDateAnaly(String uid, String cname, String separator) {
    }

    public void reczsDateAnaly(String uid, String cname, String rule, String bid, String count, String test,
                               String separator, String debug) {
    }

    public String recDateAnaly(String uid, String cname, String rule, String bid, String ruleView, String paramView,
                               String row, String aid, String attrs, String separator, boolean debug) {
        return "[]";
    }
}
