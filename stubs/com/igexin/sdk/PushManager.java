package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for Getui's push service (not rebuilt): initialize connects to nothing, so no push
 * arrives.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }
}
