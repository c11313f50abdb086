/*
 * Declares the contract each script engine behind AppService implements, on top of IBridge. It
 * covers initialisation from a Bundle, loading service, game and package scripts, running or
 * evaluating JavaScript, scheduling tasks, and teardown.
 */
package com.syvonix.lib.applet.service

import android.os.Bundle
import android.webkit.ValueCallback

import androidx.annotation.Keep

import com.syvonix.lib.applet.interfaces.IBridge
import com.syvonix.lib.applet.rest.model.Package

@Keep
interface IJSEngine : IBridge {

    fun init(initParams: Bundle?)

    fun preLoadService()
    fun loadService()

    fun loadGameService()

    /**
     * pending defaults to true; AppService.subscribeHandler's queued form relies on that default.
     */
    fun loadJavaScript(js: String, pending: Boolean = true)
    fun evaluateJavascript(js: String, callback: ValueCallback<String>?)

    /**
     * AppService's executeTaskInService, executeTaskInServiceDelay and cancelTask forward here
     * unchanged.
     */
    fun post(task: Runnable)
    fun postDelay(delay: Long, task: Runnable)
    fun cancel(task: Runnable)

    /**
     * AppService calls this after removing its child views on detach.
     */
    fun onDestroy()

    fun setWebViewBackgroundColor(color: Int)

    /**
     * 加载Package的Js
     * @param packageOrEntry 要注入Js的Package
     * @param callback js执行回调
     */
    fun loadPackageJs(packageOrEntry: List<Package>, callback: ValueCallback<String>)

    fun loadJsFile(assetPath: String): String

    fun isEnableAppletDebug(): Boolean

    fun getEngineId(): String

    fun loadJavaScript(js: String, name: String, pending: Boolean)

    fun onGameServiceReady()
    fun onGameConfigUpdate(scriptPath: String)
}
