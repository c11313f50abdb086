/*
 * Tracks one issue of a periodical and its download: ids, names, cover paths, package URL and
 * size, plus download progress that changes over time. The issueMagguID key joins journal id and
 * issue id with SEP; getJournalId splits it back, and the file-name builders use the same key as
 * the issue's folder under FileUtils.DIR_DOWNLOAD. resetState and getFinished work on the progress
 * fields.
 */
package com.solravo.dzrb.zhsh.bean;

import com.solravo.dzrb.zhsh.common.FileUtils;

import java.io.File;

/**
 * xml中直接获取期刊列表的信息，主要用作初始化
 *
 */
public class PdfDownloadListInfo {

    /**
     * Separator inside issueMagguID; getJournalId searches for its first occurrence, so a journal
     * id must not contain it.
     */
    public static final String SEP="@";

    //期号的标识符 由杂志id + SEp + 问题id 代替
    public String issueMagguID;
    //期号的ID
    public int issueID;
    //杂志id
    public int journalID;
    //期号Name
    public String issueName;
    //封面路径：最小
    public String coverPath_Min;
    //封面路径：中等
    public String coverPath_Medium;
    //封面路径：最大
    public String coverPath_Max;
    //整个期刊的url（目前为1个）
    public String dataPackageURL;

    //整个刊物的大小
    public int dataPackageSize;
    //发布日期
    public String publishedDate;
    //下载状态
    public int  downloadState=1;

    //已下载大小
    public volatile int  downloadedFileSize=0;

    //是否可以删除
    public  boolean deleteImageVisible=false;


    //获取期刊id
    public static final int  getJournalId(String issueMagguID){
        // Parses the text before the first SEP as an int, so "12@345" gives 12. Without a SEP it
        // returns 0, and a non-numeric prefix makes Integer.valueOf throw NumberFormatException.
        int  jounral=0;
        int end=issueMagguID.indexOf(SEP);
        if(end!=-1){
            String journalString=issueMagguID.substring(0,end);
            jounral=Integer.valueOf(journalString);
        }
        return  jounral;
    }

    public String getPdfFilename(){
        // Takes the part of the package URL between its last slash and its last dot, so with key
        // "12@345" and a URL ending "/abc.zip" the path is DIR_DOWNLOAD/12@345/abc.pdf.
        // dataPackageURL must be set and must have a dot after its last slash, or substring
        // throws.
        return FileUtils.DIR_DOWNLOAD + File.separator + issueMagguID + File.separator + dataPackageURL.substring(dataPackageURL.lastIndexOf("/") + 1, dataPackageURL.lastIndexOf(".")) + ".pdf";
    }

    public String getXmlFilename(){
        // Uses the same folder and base name as getPdfFilename, so the two files sit side by side
        // and differ only in extension.
        return FileUtils.DIR_DOWNLOAD + File.separator + issueMagguID + File.separator + dataPackageURL.substring(dataPackageURL.lastIndexOf("/") + 1, dataPackageURL.lastIndexOf(".")) + ".xml";
    }


    public void resetState(){
        // Restores the three progress fields to the values their declarations give them.
        downloadState=1;
        downloadedFileSize=0;
        deleteImageVisible=false;
    }


    /**
     *期刊是否下载完成
     */
    public boolean  getFinished(){
        // Uses exact equality, so a download whose byte count passes dataPackageSize does not
        // count as finished.
        return dataPackageSize==downloadedFileSize;
    }

}
