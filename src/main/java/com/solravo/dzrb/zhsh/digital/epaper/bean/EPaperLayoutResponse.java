package com.solravo.dzrb.zhsh.digital.epaper.bean;

public class EPaperLayoutResponse {
}
