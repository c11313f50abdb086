/*
 * Runs a debuggable J2V8 JavaScript engine. V8 lives on its own HandlerThread, and a main-looper
 * handler routes messages between DevTools and that thread. After the main handler receives
 * MSG_INIT_V8, initV8 starts the thread, creates the runtime and attaches a V8Messenger to
 * DevToolsHub. Inbound DevTools text is filtered, optionally dispatched to the hub, then forwarded
 * to the V8 thread. V8 output returns to the hub as MSG_FROM_V8. Every engine operation is
 * reposted onto the V8 thread; script loading also polls every 20 ms until isV8Initialized (and
 * usually isDebuggerEnabled) are both true.
 */
package com.syvonix.lib.applet.service.j2v8

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.annotation.Keep
import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.devtools.inspector.V8ThreadCallback
import com.syvonix.lib.applet.devtools.protocol.DevToolsConstants
import com.syvonix.lib.applet.devtools.protocol.DevToolsHub
import com.syvonix.lib.applet.devtools.protocol.DevToolsMethods
import com.syvonix.lib.applet.devtools.protocol.V8Messenger
import com.syvonix.lib.applet.devtools.remote.RemoteDebugManager
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.log.logSdkToService
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.service.AppService
import com.syvonix.lib.applet.utils.J2V8Library
import com.syvonix.lib.applet.utils.MiniAppPaths
import org.json.JSONObject

@Keep
@SuppressLint("UnsafeDynamicallyLoadedCode")
class J2V8DebuggerEngine(appService: AppService) : J2V8Engine(appService) {

    /**
     * Message codes 1 to 5 are handled by mainHandler; code 6 is handled only by v8ThreadHandler.
     */
    companion object {
        private const val TAG = "J2V8DebuggerEngine"

        const val MSG_FROM_DEV_TOOL = 1
        const val MSG_FROM_V8 = 2
        const val MSG_INIT_V8 = 3
        const val MSG_DEBUGGER_ENABLE = 4
        const val MSG_ON_DISCONNECT = 5
        const val MSG_FROM_DEV_TOOL_V8_HANDLER = 6
    }

    /**
     * Assigned inside the first task posted to the V8 thread in initV8, so it is not readable
     * until that task has run.
     */
    lateinit var v8Messenger: V8Messenger

    /**
     * Both thread fields are set only in initV8; as lateinit, any override that posts to
     * v8ThreadHandler before MSG_INIT_V8 is handled throws UninitializedPropertyAccessException.
     */
    lateinit var handlerThread: HandlerThread
    lateinit var v8ThreadHandler: Handler
    /**
     * Stays null when System.load throws, because initHandler runs after it inside the same try.
     */
    private var mainHandler: Handler? = null

    /**
     * Set only on the main thread by MSG_DEBUGGER_ENABLE and never cleared; it gates both
     * loadJavaScript overloads and injectPackageJss.
     */
    private var isDebuggerEnabled = false
    /**
     * Set on the V8 thread after init and preLoadService finish, read by the main-thread polling
     * loops, and reset in onDestroy.
     */
    private var isV8Initialized = false

    init {
        try {
            System.load(MiniAppPaths.getLibraryPath(activity.applicationContext, J2V8Library.getFileName()))
            initHandler()
        } catch (t: Throwable) {
            FLog.e(TAG, "load j2v8 so failed", t)
        }
    }

    private fun initHandler() {
        mainHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_FROM_DEV_TOOL -> {
                        val message = msg.obj as String
                        onReceivedMessageFromDevTools(message)
                    }
                    MSG_FROM_V8 -> {
                        val message = msg.obj as String
                        DevToolsHub.sendToDevTools(message)
                    }
                    MSG_INIT_V8 -> {
                        initV8()
                    }
                    MSG_DEBUGGER_ENABLE -> {
                        isDebuggerEnabled = true
                    }
                    MSG_ON_DISCONNECT -> {
                        DevToolsHub.onDisconnect()
                    }
                }
            }
        }
    }

    /**
     * Order matters: the thread must be started before its looper is taken, and the two posted
     * tasks run in FIFO order, so the runtime exists before init(v8, userAgent) uses it. The user
     * agent is read from a throwaway WebView on the calling main thread and captured for the
     * second task.
     */
    private fun initV8() {
        handlerThread = HandlerThread("v8Thread")
        handlerThread.start()
        v8ThreadHandler = object : Handler(handlerThread.looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    MSG_FROM_DEV_TOOL_V8_HANDLER -> {
                        val message = msg.obj as String
                        v8Messenger.dispatchProtocolMessage(message)
                    }
                }
            }
        }
        // Registered before the runtime exists; the messenger is attached later, from the V8
        // thread.
        DevToolsHub.register(V8ThreadCallback(this))
        v8ThreadHandler.post {
            v8 = V8.createV8RuntimeForSyvonix(
                null,
                MiniAppPaths.getLibraryPath(activity.applicationContext, J2V8Library.getFileName())
            )
            v8Messenger = V8Messenger(v8, mainHandler)
            DevToolsHub.attachV8(v8Messenger, v8ThreadHandler)
        }
        val webView = WebView(activity)
        val settings = webView.settings
        val userAgent = settings.userAgentString
        webView.destroy()
        v8ThreadHandler.post(Runnable {
            init(v8, userAgent)
            preLoadService()
            isV8Initialized = true
        })
    }

    /**
     * Invalid JSON or a missing "method" key makes JSONObject/getString throw JSONException, which
     * is not caught here.
     */
    private fun onReceivedMessageFromDevTools(message: String) {
        if (message == "")
            return

        val jsonObject = JSONObject(message)
        val method = jsonObject.getString("method")

        // Because of the equality test, only the single ignored Runtime method is dropped, and
        // only if its name contains "Runtime".
        if (method.contains("Runtime") && method == DevToolsConstants.ignoredRuntimeMethod()
        ) {
            return
        }

        // Answered by the messenger on the main thread and never forwarded to V8; a missing id
        // becomes 0 and missing params become null.
        if (method == DevToolsMethods.messengerMethod()) {
            v8Messenger.handleDevToolsRequest(jsonObject.optLong("id"), method, jsonObject.optJSONObject("params"))
            return
        }
        // These methods are also passed to the hub before being forwarded to V8
        if (method == DevToolsMethods.hubMethod()) {
            DevToolsHub.dispatch(method, jsonObject)
        }

        if (method == DevToolsMethods.secondHubMethod()) {
            DevToolsHub.dispatch(method, jsonObject)
        }

        if (method == DevToolsMethods.thirdHubMethod()) {
            DevToolsHub.dispatch(method, jsonObject)
        }

        // Every other message, hub methods included, reaches V8 as the original raw string on the
        // V8 thread.
        v8ThreadHandler.sendMessage(v8ThreadHandler.obtainMessage(MSG_FROM_DEV_TOOL_V8_HANDLER, message))
    }

    /**
     * Audio buffer calls only queue work, so the base implementation runs on the V8 thread after
     * these methods return.
     */
    @Keep
    override fun createAudioDataBuffer(size: Int) {
        v8ThreadHandler.post { super.createAudioDataBuffer(size) }
    }

    @Keep
    override fun injectAudioDataBuffer(target: String, buffer: ByteArray, lastOne: Boolean) {
        v8ThreadHandler.post { super.injectAudioDataBuffer(target, buffer, lastOne) }
    }

    @Keep
    override fun releaseAudioDataBuffer() {
        v8ThreadHandler.post {
            super.releaseAudioDataBuffer()
        }
    }

    /**
     * Big and zip buffer calls are queued the same way, so calls made in sequence keep their order
     * on the V8 thread.
     */
    override fun createBigDataBuffer(size: Int) {
        v8ThreadHandler.post { super.createBigDataBuffer(size) }
    }

    override fun createZipDataBuffer(key: String, size: Int) {
        v8ThreadHandler.post { super.createZipDataBuffer(key, size) }
    }

    override fun injectBigDataBuffer(target: String, buffer: ByteArray, offset: Int, size: Int) {
        v8ThreadHandler.post { super.injectBigDataBuffer(target, buffer, offset, size) }
    }

    override fun releaseBigDataBuffer() {
        v8ThreadHandler.post { super.releaseBigDataBuffer() }
    }

    override fun releaseZipDataBuffer() {
        v8ThreadHandler.post { super.releaseZipDataBuffer() }
    }

    /**
     * The script is logged at once, even if loading is delayed. For example, if readiness arrives
     * at 70 ms, checks run at 0, 20, 40, 60 and 80 ms, and the post happens at about 80 ms. If
     * mainHandler is null, the retry is silently skipped.
     */
    override fun loadJavaScript(js: String, trackAppInstance: Boolean) {
        if (trackAppInstance) {
            logSdkToService(finAppInfo.appId, js)
        }
        // Retries every 20 ms until V8 is initialized and the debugger is enabled
        fun load() {
            if (isV8Initialized && isDebuggerEnabled) {
                v8ThreadHandler.post { super.loadJavaScript(js, trackAppInstance) }
            } else {
                mainHandler?.postDelayed({ load() }, 20)
            }
        }
        load()
    }

    /**
     * This overload uses the same gate and retry loop, passing the url through to the base loader.
     */
    override fun loadJavaScript(js: String, url: String, trackAppInstance: Boolean) {
        if (trackAppInstance) {
            logSdkToService(finAppInfo.appId, js)
        }
        // Retries every 20 ms until V8 is initialized and the debugger is enabled
        fun load() {
            if (isV8Initialized && isDebuggerEnabled) {
                v8ThreadHandler.post { super.loadJavaScript(js, url, trackAppInstance) }
            } else {
                mainHandler?.postDelayed({ load() }, 20)
            }
        }
        load()
    }

    /**
     * The package list is captured by reference and injected only once both flags are true.
     */
    override fun injectPackageJss(result: List<Package>) {
        // Retries every 20 ms until V8 is initialized and the debugger is enabled
        fun inject() {
            if (isV8Initialized && isDebuggerEnabled) {
                v8ThreadHandler.post { super.injectPackageJss(result) }
            } else {
                mainHandler?.postDelayed({ inject() }, 20)
            }
        }
        inject()
    }

    /**
     * Unlike loadJavaScript, this waits only for V8 initialization, not the debugger, and always
     * logs the script.
     */
    override fun evaluateJavascript(js: String, resultCallback: ValueCallback<String>?) {
        logSdkToService(finAppInfo.appId, js)
        // Retries every 20 ms until V8 is initialized
        fun evaluate() {
            if (isV8Initialized) {
                v8ThreadHandler.post { super.evaluateJavascript(js, resultCallback) }
            } else {
                mainHandler?.postDelayed({ evaluate() }, 20)
            }
        }
        evaluate()
    }

    /**
     * Array buffer injection is queued immediately with no readiness check, relying on
     * v8ThreadHandler already existing.
     */
    override fun injectArrayBufferMap(
        target: String,
        map: Map<String, Any>, encoding: String, id: String
    ) {
        v8ThreadHandler.post { super.injectArrayBufferMap(target, map, encoding, id) }
    }

    override fun injectArrayBufferTriple(
        target: String,
        tripleList: List<Triple<String, Any, String>>, id: String
    ) {
        v8ThreadHandler.post { super.injectArrayBufferTriple(target, tripleList, id) }

    }

    /**
     * For remoteDebug apps, this connects to the remote channel and hands over mainHandler; the !!
     * throws if the native library failed to load.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    override fun init(params: Bundle) {
        super.init(params)
        if (finAppInfo.appType == "remoteDebug") {
            val debugInfo = finAppInfo.debugInfo
            RemoteDebugManager.connect(activity, debugInfo?.channelId, debugInfo?.url)
            RemoteDebugManager.setMainHandler(mainHandler!!)
        }
    }

    /**
     * Clearing the queue first and then posting close means close runs after no other pending V8
     * work. quitSafely lets that already-queued close run before the looper stops. Removing
     * mainHandler callbacks ends any 20 ms polling loops.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            v8ThreadHandler.removeCallbacksAndMessages(null)
            v8ThreadHandler.post {
                v8.close()
            }
            handlerThread.quitSafely()
        } catch (t: Throwable) {
            FLog.e(TAG, "quit handler", t)
        }
        mainHandler?.removeCallbacksAndMessages(null)
        isV8Initialized = false
    }

    /**
     * Task scheduling is unsupported in this engine; post, postDelay and cancel all throw.
     */
    override fun post(task: Runnable) {
        throw UnsupportedOperationException("Not support yet")
    }

    override fun postDelay(delayMillis: Long, task: Runnable) {
        throw UnsupportedOperationException("Not support yet")
    }

    override fun cancel(task: Runnable) {
        throw UnsupportedOperationException("Not support yet")
    }
}
