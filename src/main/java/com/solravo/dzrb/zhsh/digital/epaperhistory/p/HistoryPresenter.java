/*
 * Loads the paper list through EpaperService and reports to the view in order: loading on at the
 * start, then loading off followed by either the list or an error.
 */
package com.solravo.dzrb.zhsh.digital.epaperhistory.p;

import com.solravo.dzrb.zhsh.digital.epaperhistory.bean.EPaperResponse;
import com.solravo.dzrb.zhsh.digital.epaperhistory.v.IHistoryEpaperView;
import com.solravo.dzrb.zhsh.digital.model.CallBackListener;
import com.solravo.dzrb.zhsh.digital.model.EpaperService;

/**
 * 往期电子报界面的 presenter：读取报刊列表交给界面，失败时让界面显示错误。
 */
public class HistoryPresenter {
    private IHistoryEpaperView<EPaperResponse> view;

    public HistoryPresenter(IHistoryEpaperView<EPaperResponse> view) {
        this.view = view;
    }

    public void start() {
        EpaperService.getInstance().getEpaperList(new CallBackListener<EPaperResponse>() {
            @Override
            public void onStart() {
                // Each callback checks view, since the request may finish after detachView has
                // cleared it.
                if (view != null) {
                    view.setLoading(true);
                }
            }

            @Override
            public void onSuccess(EPaperResponse result) {
                if (view != null) {
                    view.setLoading(false);
                    view.setView(result);
                }
            }

            @Override
            public void onFail(EPaperResponse result) {
                if (view != null) {
                    view.setLoading(false);
                    // The failure result is ignored; the view always gets the same fixed message.
                    view.showError(new Exception("电子报列表加载失败"));
                }
            }
        });
    }

    public void detachView() {
        // Called when the view goes away; any callbacks that arrive later then do nothing.
        view = null;
    }
}
