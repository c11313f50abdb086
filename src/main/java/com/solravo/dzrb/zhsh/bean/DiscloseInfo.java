/*
 * Holds one information-disclosure submission: the submitter's name and contact, a theme, the
 * content, a creation time and a list of attached image entries, each behind a getter and setter.
 */
package com.solravo.dzrb.zhsh.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  信息公开相关信息
 */
public class DiscloseInfo {

    private String DiscloseUserName;// 用户名称
    private String DiscloseContact;// 联系方式
    private String DiscloseTheme;// 主题
    private String DiscloseContent;// 内容
    private long createTime;// 时间
    /**
     * Starts as an empty list, so getDiscloseImagePaths returns a non-null list unless the setter
     * is given null; the keys inside each map are not fixed by this class.
     */
    private ArrayList<HashMap<String, Object>> DiscloseImagePaths = new ArrayList<HashMap<String, Object>>();//照片

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDiscloseUserName() {
        return DiscloseUserName;
    }

    public void setDiscloseUserName(String discloseUserName) {
        DiscloseUserName = discloseUserName;
    }

    public String getDiscloseContact() {
        return DiscloseContact;
    }

    public void setDiscloseContact(String discloseContact) {
        DiscloseContact = discloseContact;
    }

    public String getDiscloseTheme() {
        return DiscloseTheme;
    }

    public void setDiscloseTheme(String discloseTheme) {
        DiscloseTheme = discloseTheme;
    }

    public String getDiscloseContent() {
        return DiscloseContent;
    }

    public void setDiscloseContent(String discloseContent) {
        DiscloseContent = discloseContent;
    }

    public ArrayList<HashMap<String, Object>> getDiscloseImagePaths() {
        return DiscloseImagePaths;
    }

    /**
     * Replaces the list reference instead of copying entries, so later changes the caller makes to
     * that list show through the getter.
     */
    public void setDiscloseImagePaths(
            ArrayList<HashMap<String, Object>> discloseImagePaths) {
        DiscloseImagePaths = discloseImagePaths;
    }

}
