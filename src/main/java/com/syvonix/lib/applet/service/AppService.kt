/*
 * Wraps one script engine inside an Android view so the applet host can run the applet's
 * service-layer JavaScript. Construction picks the engine from container settings (J2V8 with or
 * without a debugger, or a WebView engine) and initialises it with a game flag. Nearly every other
 * method simply forwards to that engine. Calls into ServiceJSBridge.subscribeHandler are built as
 * javascript: strings and sent either through the pending load path or as evaluations with a
 * callback. Detaching the view tears the engine down.
 */
package com.syvonix.lib.applet.service

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.webkit.ValueCallback
import android.widget.LinearLayout

import androidx.annotation.Keep

import com.syvonix.lib.applet.api.ApisManager
import com.syvonix.lib.applet.debug.remote.RemoteDebugManager
import com.syvonix.lib.applet.debug.v8.V8DebuggerProbe
import com.syvonix.lib.applet.support.async.ContextDispatcher
import com.syvonix.lib.applet.interfaces.OnEventListener
import com.syvonix.lib.applet.main.AppDataSource
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.service.j2v8.J2V8AsyncEngine
import com.syvonix.lib.applet.service.j2v8.J2V8DebuggerEngine
import com.syvonix.lib.applet.service.j2v8.J2V8Engine

@Keep
@SuppressLint("ViewConstructor")
class AppService(
    val activity: FinAppHomeActivity,
    val mEventListener: OnEventListener,
    val mApisManager: ApisManager
) : LinearLayout(activity), IAppService {
    companion object {
        private const val TAG = "AppService"
        /**
         * Custom event name strings; changing a value changes the name that senders and receivers
         * of that event must agree on.
         */
        const val CUSTOM_EVENT_SERVICE_START = "custom_event_serviceStart"
        const val CUSTOM_EVENT_SERVICE_READY = "custom_event_serviceReady"
        const val CUSTOM_EVENT_GAME_SERVICE_READY = "custom_event_gameServiceReady"
        const val CUSTOM_EVENT_GAME_CONFIG_UPDATE = "custom_event_gameConfigUpdate"
        const val CUSTOM_EVENT_APP_DATA_CHANGE = "custom_event_appDataChange"
        const val CUSTOM_EVENT_ON_LAUNCH_CALLED = "custom_event_onLaunchCalled"
        const val CUSTOM_EVENT_H5_LOG_MSG = "custom_event_H5_LOG_MSG"
        const val CUSTOM_EVENT_CANVAS = "custom_event_canvas"
        const val CUSTOM_EVENT_INIT_LOGS = "custom_event_initLogs"
    }

    @Keep
    var jsEngine: IJSEngine
        private set
    @Keep
    val isV8Engine: Boolean
    var isServiceReady: Boolean = false

    /**
     * Fetched from the container on every access rather than cached.
     */
    private val appDataSource: AppDataSource
        get() = activity.finAppletContainer.getAppDataSource()

    init {
        // With J2V8 enabled, a remoteDebug applet gets the debugger engine only if hasJ2V8Debugger
        // passes; every other case, including remoteDebug without the debugger, falls back to the
        // async J2V8 engine.
        jsEngine = if (activity.finAppletContainer.isJ2V8Enabled()) {
            val appInfo = appDataSource.finAppInfo
            if (appInfo.appType == "remoteDebug" && hasJ2V8Debugger()) {
                FLog.d(TAG, "jsEngine generate V8 DEBUG")
                J2V8DebuggerEngine(this)
            } else {
                FLog.d(TAG, "jsEngine generate J2V8AsyncEngine")
                J2V8AsyncEngine(this)
            }
        } else {
            // Without J2V8 the WebView engine is used, and a remoteDebug applet also starts remote
            // debugging with the channel id and URL from its debug info.
            WebViewJSEngine(this).apply {
                val appInfo = appDataSource.finAppInfo
                if (appInfo.appType == "remoteDebug") {
                    val debugInfo = appInfo.debugInfo
                    RemoteDebugManager.start(activity, debugInfo.channelId, debugInfo.url)
                }
            }
        }
        this.isV8Engine = jsEngine is J2V8Engine

        // The engine receives only the isGame flag, and init runs last so the engine is already
        // chosen and isV8Engine already set.
        val extra = Bundle().apply {
            putBoolean("isGame", activity.finAppletContainer.isGame())
        }
        jsEngine.init(extra)
    }


    private fun hasJ2V8(): Boolean {
        val classNames = arrayOf(
            "com.eclipsesource.v8.V8"
        )
        for (className in classNames) {
            try {
                return Class.forName(className) != null
            } catch (t: Throwable) {
            }
        }
        return false
    }

    private fun hasJ2V8Debugger(): Boolean {
        // Below Android 6.0 (API 23) the debugger engine is never chosen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }
        // Touching the class and its field fails when the debugger library is absent
        return try {
            V8DebuggerProbe::class.java
            V8DebuggerProbe.FLAG
            true
        } catch (t: Throwable) {
            false
        }
    }


    fun cancelTask(task: Runnable) {
        jsEngine.cancel(task)
    }

    /**
     * Unlike loadJavaScript, the evaluation is wrapped in ContextDispatcher.runOnUiThread instead
     * of going straight to the engine.
     */
    override fun evaluateJavascript(js: String, callback: ValueCallback<String>?) {
        ContextDispatcher.runOnUiThread(context) {
            jsEngine.evaluateJavascript(js, callback)
        }
    }

    /**
     * cancelTask hands the same Runnable to the engine's cancel to withdraw it.
     */
    fun executeTaskInService(task: Runnable) {
        jsEngine.post(task)
    }

    fun executeTaskInServiceDelay(delay: Long, task: Runnable) {
        jsEngine.postDelay(delay, task)
    }

    fun invoke(event: String?, param: String?, viewId: String?) {
        jsEngine.invoke(event, param, viewId)
    }

    fun isEnableAppletDebug(): Boolean {
        return jsEngine.isEnableAppletDebug()
    }

    fun loadGameService() {
        jsEngine.loadGameService()
    }

    fun loadJavaScript(js: String, pending: Boolean = true) {
        jsEngine.loadJavaScript(js, pending)
    }

    fun loadJsFile(path: String): String {
        return jsEngine.loadJsFile(path)
    }

    fun loadPackageJs(packages: List<Package>, valueCallback: ValueCallback<String>) {
        jsEngine.loadPackageJs(packages, valueCallback)
    }

    /**
     * The lifecycle tracker is told the service loaded only after the engine's loadService call
     * returns.
     */
    fun loadService() {
        jsEngine.loadService()
        activity.finAppletContainer.getLifecycleTracker().getServiceTracker().onServiceLoaded()
    }

    /**
     * Child views are removed before the engine is destroyed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeAllViews()
        jsEngine.onDestroy()
    }

    /**
     * Only the WebView engine preloads; for J2V8 engines this does nothing.
     */
    fun preLoadService() {
        if (jsEngine is WebViewJSEngine) {
            FLog.d(TAG, "preLoadService")
            jsEngine.preLoadService()
        }

    }

    fun setWebViewBackgroundColor(color: Int) {
        jsEngine.setWebViewBackgroundColor(color)
    }

    /**
     * Delegates with view id 0.
     */
    override fun subscribeHandler(event: String?, param: String?) {
        subscribeHandler(event, param, 0)
    }

    /**
     * The event is wrapped in single quotes while param and viewId are inserted raw, so param must
     * already be a JS expression; null values print as null. Example: event tap, param {"x":1},
     * viewId 3 gives javascript:ServiceJSBridge.subscribeHandler('tap',{"x":1},3), sent with the
     * default pending flag.
     */
    override fun subscribeHandler(event: String?, param: String?, viewId: Int?) {
        FLog.d(TAG, String.format("service subscribeHandler('%s',%s,%s)", event, param, viewId))
        val s = String.format("javascript:ServiceJSBridge.subscribeHandler('%s',%s,%s)", event, param,
            viewId)
        loadJavaScript(s)
    }

    /**
     * Builds the same script as the three-argument form but runs it through evaluateJavascript so
     * the callback receives the result.
     */
    override fun subscribeHandler(
        event: String?, param: String?, viewId: Int?,
        callback: ValueCallback<String>?
    ) {
        FLog.d(TAG, String.format("service subscribeHandler('%s',%s,%s)", event, param, viewId))
        val s = String.format("javascript:ServiceJSBridge.subscribeHandler('%s',%s,%s)", event, param,
            viewId)

        evaluateJavascript(s, callback)
    }

}
