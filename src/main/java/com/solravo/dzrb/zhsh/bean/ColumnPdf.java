package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 直接从xml解析的后获得的数据
 */
public class ColumnPdf   implements Serializable{
    //期刊id
    public int journalID;
    //期刊名称
    public String journalName;
    //封面url
    public String coverPath;
    //pdf信息
    public ArrayList<String> pdfList;
}
