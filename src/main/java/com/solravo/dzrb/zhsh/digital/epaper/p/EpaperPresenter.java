/*
 * Loads the paper list through the shared service and passes the outcome to the attached view.
 * Loading is turned on at start and off on either result. On success the view is asked to show the
 * requested issue in the requested mode; on failure it gets an error to display.
 */
package com.solravo.dzrb.zhsh.digital.epaper.p;

import com.solravo.dzrb.zhsh.digital.epaper.v.IEpaperView;
import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.EPaperResponse;
import com.solravo.dzrb.zhsh.digital.model.CallBackListener;
import com.solravo.dzrb.zhsh.digital.model.EpaperService;

/**
 * 先取得报刊列表（EpaperService 会缓存它，版面页据此选默认报刊），再让界面显示 idAndDate 那一期的版面或列表；
 * 取不到时让界面显示错误页。
 */
public class EpaperPresenter implements IEpaperPresenter {
    private IEpaperView view;

    @Override
    public void setView(IEpaperView view) {
        this.view = view;
    }

    @Override
    public void start(final int type, final String idAndDate) {
        EpaperService.getInstance().getEpaperList(new CallBackListener<EPaperResponse>() {
            @Override
            public void onStart() {
                // Each callback checks view, because detachView may clear it before the
                // asynchronous reply arrives; in that case the reply is dropped.
                if (view != null) {
                    view.setLoading(true);
                }
            }

            @Override
            public void onSuccess(EPaperResponse result) {
                if (view != null) {
                    view.setLoading(false);
                    view.setView(idAndDate, type);
                }
            }

            @Override
            public void onFail(EPaperResponse result) {
                if (view != null) {
                    view.setLoading(false);
                    view.showError(new Exception("电子报列表加载失败"));
                }
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
    }
}
