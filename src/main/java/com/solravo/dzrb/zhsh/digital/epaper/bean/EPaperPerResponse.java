/*
 * Serializable holder for one e-paper article: ids, links and counts kept as strings, plus its
 * clickable rectangles on the page image.
 */
package com.solravo.dzrb.zhsh.digital.epaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电子报的一篇文章（版面 list 的一项，或 getPaperArticles 数组的一项）。
 * areas 是它在版面图上可点击的矩形（按版面图原始像素）。
 */
public class EPaperPerResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * PaperListFragment parses this as an int when it opens the article.
     */
    public String fileId;
    public String title;
    public String contentUrl;
    public String shareUrl;
    public String articleType;
    public String countDiscuss;
    public String pic0;
    /**
     * PaperListFragment adds the PDF share flag only when this equals 1.
     */
    public int iskeep;
    public List<Area> areas;

    public static class Area implements Serializable {
        private static final long serialVersionUID = 1L;
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
