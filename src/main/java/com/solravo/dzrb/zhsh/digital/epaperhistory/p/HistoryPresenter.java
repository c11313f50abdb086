package com.solravo.dzrb.zhsh.digital.epaperhistory.p;

public class HistoryPresenter {
}
