package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack: FinalHttp calls onStart, then onSuccess with the response
 * text or onFailure, all on the main thread.
 */
public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no answer came; strMsg the answer or the error text. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
