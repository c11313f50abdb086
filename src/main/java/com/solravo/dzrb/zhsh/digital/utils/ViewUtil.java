/*
 * Debounces taps with one timestamp shared by all callers.
 */
package com.solravo.dzrb.zhsh.digital.utils;

/**
 * 视图工具。
 */
public class ViewUtil {
    private static final long DOUBLE_CLICK_INTERVAL = 800;
    private static long lastClickTime;

    /** 距上一次点击不足 800 毫秒时返回 true（视为重复点击）。 */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        // Updated even on rejected taps, so taps 500 ms apart keep returning true.
        lastClickTime = now;
        return fast;
    }
}
