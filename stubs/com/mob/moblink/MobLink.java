package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the MobLink deep-link service: it keeps the restore-scene listener; no
 * link is resolved.
 */
public class MobLink {
    private static RestoreSceneListener restoreSceneListener;

    public static void setRestoreSceneListener(RestoreSceneListener listener) {
        restoreSceneListener = listener;
    }

    public static RestoreSceneListener getRestoreSceneListener() {
        return restoreSceneListener;
    }

    public static void updateNewIntent(Intent intent, Activity activity) {
    }
}
