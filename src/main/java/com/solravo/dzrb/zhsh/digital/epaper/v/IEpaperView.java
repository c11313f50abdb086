package com.solravo.dzrb.zhsh.digital.epaper.v;

/**
 * 电子报主界面。
 */
public interface IEpaperView {
    void setLoading(boolean pullToRefresh);

    void showError(Throwable exception);

    /** 加载 "报刊id:yyyyMMdd" 对应的一期（空串为最新一期）。 */
    void refreshView(String datestr);

    /** 显示 object（"报刊id:yyyyMMdd"，空串为最新一期）那一期：flg 为 1 时显示版面，否则显示文章列表。 */
    void setView(Object object, int flg);

    void swichView(boolean swichFlag);
}
