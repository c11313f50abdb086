/*
 * Serializable holder for one issue's pages: the issue date and, for each page, its image URL, its
 * size as strings and the articles on it.
 */
package com.solravo.dzrb.zhsh.digital.epaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一期电子报的各个版面（getPaperLayouts 的回复）；layouts 为空表示该期不存在。
 */
public class EPaperLayoutResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /** yyyyMMdd */
    public String date;
    public List<EpaperLayout> layouts;

    public static class EpaperLayout implements Serializable {
        private static final long serialVersionUID = 1L;
        public String picUrl;
        /**
         * Size is kept as text; MapAreaView parses width as a float.
         */
        public String width;
        public String height;
        public List<EPaperPerResponse> list;
    }
}
