package com.mob.moblink;

/** Stand-in for MobLink's scene-restore callback type. */
public interface RestoreSceneListener {
}
