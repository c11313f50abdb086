/*
 * Listener for async results: onStart, then onSuccess or onFail.
 */
package com.solravo.dzrb.zhsh.digital.model;

public interface CallBackListener<T> {
	public void onStart();
	public void onSuccess(T result);
	public void onFail(T result);
}
