package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry point (a share service that is not rebuilt). There is nothing to
 * start; sharing is done by the OnekeyShare stand-in.
 */
public class ShareSDK {
    public static void initSDK(Context ctx) {
    }
}
