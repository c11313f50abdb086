package com.solravo.dzrb.zhsh.digital.epaperhistory.bean;

public class EPaperResponse {
}
