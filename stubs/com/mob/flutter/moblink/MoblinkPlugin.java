package com.mob.flutter.moblink;

import com.mob.moblink.RestoreSceneListener;

/** Stand-in for the MobLink Flutter plugin: only its scene listener, which passes scenes to Dart. */
public class MoblinkPlugin {
    public static class SceneListener implements RestoreSceneListener {
    }
}
