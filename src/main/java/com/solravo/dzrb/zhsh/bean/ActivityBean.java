/*
 * Holds one activity's details as plain fields filled through setters, and works out whether the
 * activity has not started, is running or is over from its start and end date strings.
 * getStatusIndex passes the stored start and end times to the static getStatus. getStatus moves
 * the end date forward one day, then asks isExpired about each date against the current clock. The
 * results are the three ACTIVITY_STATUS constants, or -1 when a date is blank or the end date
 * cannot be parsed.
 */
package com.solravo.dzrb.zhsh.bean;

import com.founder.mobile.common.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityBean implements Serializable {
    String title; //活动标题
    String publishtime; //发布新闻时间
    String startTime; //活动开始时间
    String endTime;//活动结束时间
    String content; //活动内容
    int countClick; //点击量
    int countDiscuss; //评论量
    int countPraise; //点赞量
    int participatorNum; // 参与人数
    /**
     * Holds the status string exactly as given to the setter; getStatusIndex never reads or
     * updates it and recomputes the status from the dates instead.
     */
    String activityStatus; //活动状态（参与中1、未开始0、已结束2）
    String attachments; // 请求json数据
    List<String> pics; // 选用的图片
    String theShareUrl;
    String theContentUrl;
    int theNewsID;
    String articleType;
    int fileId;
    String version;
    String shareUrl;

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    int entryType;
    int nameListExist; //名单是否存在，0不存在，1存在

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Recomputed on every call from startTime and endTime against the current time, so the same
     * bean can return a different value later; returns -1 when either date is blank or the end
     * date does not parse.
     */
    public int getStatusIndex() {
        return ActivityBean.getStatus(this.startTime, this.endTime);
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public int getTheNewsID() {
        return theNewsID;
    }

    public void setTheNewsID(int theNewsID) {
        this.theNewsID = theNewsID;
    }

    public String getTheContentUrl() {
        return theContentUrl;
    }

    public void setTheContentUrl(String theContentUrl) {
        this.theContentUrl = theContentUrl;
    }

    public String getTheShareUrl() {
        return theShareUrl;
    }


    public void setTheShareUrl(String theShareUrl) {
        this.theShareUrl = theShareUrl;
    }


    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCountClick() {
        return countClick;
    }

    public void setCountClick(int countClick) {
        this.countClick = countClick;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public int getParticipatorNum() {
        return participatorNum;
    }

    public void setParticipatorNum(int participatorNum) {
        this.participatorNum = participatorNum;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    // 活动状态(参与中：1 ，未开始：0，已结束：2)
    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getImageUrl() {

        // The first picture serves as the image; null when pics is null or empty.
        return (pics != null && pics.size() > 0) ? pics.get(0) : null;

    }

    /**
     * These codes match the numbers in the activityStatus comment, but getStatus returns them as
     * ints while that field stays a string.
     */
    public static final int ACTIVITY_STATUS_NOTSTART = 0;//未开始状态
    public static final int ACTIVITY_STATUS_DOING = 1;//活动进行中
    public static final int ACTIVITY_STATUS_OVER = 2;//活动已结束

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getNameListExist() {
        return nameListExist;
    }

    public void setNameListExist(int nameListExist) {
        this.nameListExist = nameListExist;
    }


    /**
     * 获取活动状态
     *
     * @param stratTime  活动开始时间
     * @param expiryDate 活动结束时间
     * @return 活动状态，任一时间为空时返回-1
     */
    public static int getStatus(String stratTime, String expiryDate) {
        // -1 is the result when either date is missing or the end date fails to parse.
        int status = -1;
        if (!StringUtils.isBlank(stratTime) && !StringUtils.isBlank(expiryDate)) {

            // Only year, month and day are read; DateFormat.parse reads from the start of the
            // text, so a value with a trailing time part is taken as midnight of its day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            {
            /*
            对结束时间进行新的处理
            自己添加一天，因为获取到的结束时间，还是只有年月日，就是说默认设置到0点0分0秒
             */
                Date endDate = null;
                try {
                    endDate = sdf.parse(expiryDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // An unparseable end date stops the check at once with -1.
                    return status;
                }

                // 新的结束时间
                Date newEndDate = null;

                Calendar endDay = Calendar.getInstance();
                endDay.setTime(endDate);
                // Moving the end to midnight of the following day keeps the whole last day inside
                // the activity; Calendar carries over month and year ends, so the 31st of a month
                // becomes the 1st of the next.
                endDay.add(Calendar.DAY_OF_YEAR, 1);// 日期加1(不包含结束日期)
                newEndDate = endDay.getTime();
                // The shifted date is formatted back to text because isExpired takes a string and
                // parses it again.
                expiryDate = sdf.format(newEndDate);
            }
            // The end check comes first, so an activity whose shifted end has passed is over
            // whatever its start.
            if (isExpired(expiryDate))
                status = ACTIVITY_STATUS_OVER;
            else {
                // Not yet past the start's midnight means not started; from that instant on the
                // start day it counts as running. A start time that fails to parse makes isExpired
                // return false, which also lands here as not started.
                if (!isExpired(stratTime))
                    status = ACTIVITY_STATUS_NOTSTART; //未开始
                else
                    status = ACTIVITY_STATUS_DOING; // 活动进行中
            }

        }
        return status;
    }

    /**
     * 判断当前日期，是否在截止日期之后，如果大约截至日期，判断无效
     *
     * @param expiryDate 截至日期
     * @return true，过期无效。false，在这之前有效
     */
    public static boolean isExpired(String expiryDate) {

        boolean result = false;

        // Building the formatter per call avoids sharing a SimpleDateFormat, which is not
        // thread-safe, between callers of this static method.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Compares the current moment with midnight of the parsed day in the default time zone;
        // the test is strict, so the exact instant of that midnight is not yet expired.
        try {
            //设置截至时间
            Date endDate = sdf.parse(expiryDate);
            //得到当前时间
            Date nowDate = new Date();
            //比较
            if (nowDate.after(endDate)) {//比较时间大小
                result = true;
            } else {
                result = false;
            }
        } catch (ParseException e) {
            // A parse failure only prints the message and leaves result false, so bad input reads
            // as not expired.
            System.out.println(e.getMessage());
        }

        return result;
    }


}
