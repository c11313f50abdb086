/*
 * Serializable holder of the paper list; each nested Paper pairs an id string, used to request
 * that paper's dates, with a display name.
 */
package com.solravo.dzrb.zhsh.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 报刊列表（getPapers 的回复）。
 */
public class EPaperResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Paper> papers;

    public static class Paper implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;
    }
}
