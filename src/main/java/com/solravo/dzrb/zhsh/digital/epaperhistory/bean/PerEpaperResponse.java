/*
 * Serializable holder of one paper's issue dates, each wrapped in its own EpaperData entry whose
 * single field holds the date string.
 */
package com.solravo.dzrb.zhsh.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 某报刊的所有期次日期（getPaperDates 的回复）。
 */
public class PerEpaperResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<EpaperData> dates;

    public static class EpaperData implements Serializable {
        private static final long serialVersionUID = 1L;
        /** yyyyMMdd */
        public String date;
    }
}
