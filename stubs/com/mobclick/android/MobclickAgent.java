package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics agent (an analytics service, not rebuilt): it accepts the
 * app's page and event reports and sends nothing.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
