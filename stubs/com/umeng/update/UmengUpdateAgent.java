package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update service (not rebuilt): the check finds no newer version, so
 * nothing is shown.
 */
public class UmengUpdateAgent {
    public static void update(Context context) {
    }
}
