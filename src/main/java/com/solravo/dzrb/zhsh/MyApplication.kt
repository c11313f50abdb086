/*
 * After the superclass startup, registers the MobLink Flutter plugin's scene listener for restored
 * link scenes.
 */
package com.solravo.dzrb.zhsh

import com.mob.flutter.moblink.MoblinkPlugin
import com.mob.moblink.MobLink

import zd.a_2

class MyApplication : a_2() {
    override fun onCreate() {
        super.onCreate()
        MobLink.setRestoreSceneListener(MoblinkPlugin.SceneListener())
    }
}
