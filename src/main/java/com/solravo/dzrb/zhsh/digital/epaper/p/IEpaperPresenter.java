package com.solravo.dzrb.zhsh.digital.epaper.p;

import com.solravo.dzrb.zhsh.digital.epaper.v.IEpaperView;

/**
 * 电子报主界面的 presenter。
 */
public interface IEpaperPresenter {
    void setView(IEpaperView view);

    /** type 1 显示版面，其他显示列表；idAndDate 为 "报刊id:yyyyMMdd" 或空串。 */
    void start(int type, String idAndDate);

    void detachView();
}
