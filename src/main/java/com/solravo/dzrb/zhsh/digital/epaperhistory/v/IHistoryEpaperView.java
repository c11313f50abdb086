/*
 * View contract a presenter drives: loading state, data of type T, errors and item clicks.
 */
package com.solravo.dzrb.zhsh.digital.epaperhistory.v;

import android.view.View;

public interface  IHistoryEpaperView<T> {
    void refreshView();
	void setLoading(boolean active);
	void setView(T paperList);
	void showError(Throwable error);
    void onItemClick(View view,int position);
}
