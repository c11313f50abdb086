/*
 * Runs a V8 JavaScript runtime behind an executor thread for an applet service, so each script run
 * and buffer operation inherited from J2V8Engine is handed to that executor instead of running on
 * the caller's thread. init builds the executor, whose runtime-created hook registers
 * MessageHandler as the Java function messageHandler, runs the base setup and then raises
 * isV8Initialized. Scripts sent before that flag is set are checked again every 20 ms on
 * MessageCallbackHandler. Script results come back as messages to that handler, which looks up the
 * waiting ValueCallback in postMessageValueCallbacks by id and calls it once. onDestroy tears down
 * the executor, the pending callbacks and any queued retries.
 */
package com.syvonix.lib.applet.service.j2v8

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.annotation.Keep
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value
import com.syvonix.lib.applet.modules.log.logSdkToService
import com.syvonix.lib.applet.service.AppService

@Keep
class J2V8AsyncEngine(appService: AppService) : J2V8Engine(appService) {

    /**
     * Owns the thread the runtime lives on; it is set in init, so every method here that touches
     * it needs init to have run first.
     */
    private lateinit var v8Executor: V8Executor
    /**
     * Callbacks waiting for a script result, keyed by the id sent with the script; an entry leaves
     * the map when its result is delivered or when onDestroy clears it.
     */
    private lateinit var postMessageValueCallbacks: MutableMap<String, ValueCallback<String>>
    /**
     * Created in init with the no-argument Handler constructor, so it runs on the looper of the
     * thread that called init; it carries both the 20 ms readiness retries and the result
     * deliveries.
     */
    private lateinit var handler: MessageCallbackHandler
    /**
     * Set true on the executor thread only after the base runtime setup finishes, and reset by
     * onDestroy; the script entry points wait on it.
     */
    private var isV8Initialized = false

    override fun cancel(task: Runnable) {
        v8Executor.cancel(task)
    }

    @Keep
    override fun createAudioDataBuffer(size: Int) {
        // Posting defers the base implementation to the executor thread, so the buffer does not
        // exist yet when this method returns; the other buffer methods below follow the same
        // pattern.
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.createAudioDataBuffer(size)
            }
        })
    }

    override fun createBigDataBuffer(size: Int) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.createBigDataBuffer(size)
            }
        })
    }

    override fun createZipDataBuffer(key: String, size: Int) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.createZipDataBuffer(key, size)
            }
        })
    }

    override fun evaluateJavascript(js: String, callback: ValueCallback<String>?) {
        logSdkToService(finAppInfo.appId, " j2v8 excuting: $js")
        // A blank script still answers the callback, with null, and is never queued or sent.
        if (js.isBlank()) {
            callback?.onReceiveValue(null)
            return
        }
        val executeTask = object {
            fun execute() {
                try {
                    if (callback == null) {
                        v8Executor.sendMessage("executeScript", js)
                    } else {
                        // The id is the callback's hash code as text, e.g. 12345 becomes "12345";
                        // passing the same callback object twice before a reply gives one map
                        // entry, so the first reply consumes it and the second finds nothing.
                        val id = callback.hashCode().toString()
                        postMessageValueCallbacks[id] = callback
                        v8Executor.sendMessage("executeScript", js, id)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Retries every 20 ms until the V8 runtime has been initialized.
        object {
            fun execute() {
                if (isV8Initialized) {
                    executeTask.execute()
                } else {
                    handler.postDelayed(Runnable { execute() }, 20)
                }
            }
        }.execute()
    }

    override fun init(params: Bundle) {
        super.init(params)
        postMessageValueCallbacks = mutableMapOf()
        handler = MessageCallbackHandler(this)
        // The user agent is read once here, on the caller's thread, and captured for the runtime
        // setup that later runs on the executor thread.
        val webViewUserAgentString = WebView(activity).settings.userAgentString
        val postRuntimeInit = object {
            fun initRuntime(runtime: V8) {
                // messageHandler is registered before the base setup runs; the same name is passed
                // to both executor classes below.
                runtime.registerJavaMethod(
                    MessageHandler(this@J2V8AsyncEngine),
                    "messageHandler",
                    "messageHandler",
                    arrayOf<Class<*>>(V8Array::class.java)
                )
                this@J2V8AsyncEngine.init(runtime, webViewUserAgentString)
                // Raised only after init(runtime, ...) returns, so scripts held back by the retry
                // loop never run against a half-set-up runtime; preLoadService then runs with the
                // flag already true.
                isV8Initialized = true
                preLoadService()
            }
        }
        // The isGame flag, false when absent, picks the executor class; both forward
        // onRuntimeCreated to the same setup.
        v8Executor = if (params.getBoolean("isGame", false)) {
            object : V8GameExecutor(activity, "messageHandler") {
                override fun onRuntimeCreated(runtime: V8) {
                    postRuntimeInit.initRuntime(runtime)
                }
            }
        } else {
            object : V8ThreadExecutor(activity, "messageHandler") {
                override fun onRuntimeCreated(runtime: V8) {
                    postRuntimeInit.initRuntime(runtime)
                }
            }
        }
        v8Executor.start()
    }

    override fun injectArrayBufferMap(
        target: String,
        map: Map<String, Any>,
        encoding: String,
        id: String
    ) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.injectArrayBufferMap(target, map, encoding, id)
            }
        })
    }

    override fun injectArrayBufferTriple(
        target: String,
        tripleList: List<Triple<String, Any, String>>,
        id: String
    ) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.injectArrayBufferTriple(target, tripleList, id)
            }
        })
    }

    @Keep
    override fun injectAudioDataBuffer(target: String, buffer: ByteArray, state: Boolean) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.injectAudioDataBuffer(target, buffer, state)
            }
        })
    }

    override fun injectBigDataBuffer(target: String, buffer: ByteArray, increment: Int, length: Int) {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.injectBigDataBuffer(target, buffer, increment, length)
            }
        })
    }

    /**
     * Uses the same readiness wait as evaluateJavascript, but no result is wanted, so no callback
     * id is sent and nothing is added to postMessageValueCallbacks.
     */
    override fun loadJavaScript(js: String, logInfo: Boolean) {
        if (logInfo) {
            logSdkToService(finAppInfo.appId, js)
        }
        val executeTask = object {
            fun execute() {
                try {
                    v8Executor.sendMessage("executeScript", js)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        object {
            fun execute() {
                if (isV8Initialized) {
                    executeTask.execute()
                } else {
                    handler.postDelayed(Runnable { execute() }, 20)
                }
            }
        }.execute()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the map and removing every handler message drops undelivered results and any
        // pending 20 ms retries, so scripts still waiting for initialization are never sent.
        v8Executor.quit()
        postMessageValueCallbacks.clear()
        handler.removeCallbacksAndMessages(null)
        isV8Initialized = false
    }

    /**
     * Runs the task on the runtime's executor thread; cancel and postDelay use the same executor.
     */
    override fun post(task: Runnable) {
        v8Executor.post(task)
    }

    override fun postDelay(delayMillis: Long, task: Runnable) {
        v8Executor.postDelayed(delayMillis, task)
    }

    @Keep
    override fun releaseAudioDataBuffer() {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.releaseAudioDataBuffer()
            }
        })
    }

    override fun releaseBigDataBuffer() {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.releaseBigDataBuffer()
            }
        })
    }

    override fun releaseZipDataBuffer() {
        v8Executor.post(object : Runnable {
            override fun run() {
                super@J2V8AsyncEngine.releaseZipDataBuffer()
            }
        })
    }

    override fun loadJavaScript(js: String, url: String, logInfo: Boolean) {
        if (logInfo) {
            logSdkToService(finAppInfo.appId, js)
        }
        val executeTask = object {
            fun execute() {
                try {
                    v8Executor.sendMessage("executeScript", js)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        object {
            fun execute() {
                if (isV8Initialized) {
                    executeTask.execute()
                } else {
                    handler.postDelayed(Runnable { execute() }, 20)
                }
            }
        }.execute()
    }

    /**
     * Called from JavaScript with one array argument whose first element names the request; it
     * works on the runtime and hands results back through the engine's MessageCallbackHandler
     * rather than calling callbacks directly.
     */
    @Keep
    class MessageHandler(private val engine: J2V8AsyncEngine) {

        @Keep
        fun messageHandler(v8Array: V8Array) {
            val len = v8Array.length()
            val type = v8Array.get(0)
            when (type) {
                "executeScript" -> {
                    // An executeScript request needs the script at index 1; the callback id at
                    // index 2 is optional.
                    if (len < 2) return
                    val js = v8Array.get(1)?.toString() ?: return
                    if (js.isBlank()) return
                    val callbackId = if (len > 2) v8Array.get(2)?.toString() else null
                    val result: Any? = try {
                        // If the script throws, a null result is posted to any callback
                        // registered for it.
                        v8.executeScript(js)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (!callbackId.isNullOrBlank()) {
                            handler.obtainMessage(
                                MSG_POST_MESSAGE_VALUE_CALLBACK, mapOf(
                                    "valueCallbackId" to callbackId,
                                    "result" to null
                                )
                            ).sendToTarget()
                        }
                        return
                    }
                    // Without a callback id the result has no receiver, so a native V8 handle is
                    // released at once.
                    if (callbackId.isNullOrBlank()) {
                        (result as? V8Value)?.release()
                        return
                    }
                    // Arrays become JSON text by calling JSON.stringify with a one-element
                    // argument array, e.g. a script ending in [1, 2] yields "[1,2]"; other results
                    // use toString, so 3 yields "3".
                    if (result is V8Array) {
                        val jsonUtils = v8.getObject("JSON")
                        val temp = V8Array(v8).push(result)
                        val stringResult = jsonUtils.executeFunction("stringify", temp)
                        handler.obtainMessage(
                            MSG_POST_MESSAGE_VALUE_CALLBACK, mapOf(
                                "valueCallbackId" to callbackId,
                                "result" to stringResult?.toString()
                            )
                        ).sendToTarget()
                        // The JSON object and the temporary argument array are released here,
                        // after the message is sent.
                        jsonUtils.release()
                        temp.release()
                    } else {
                        handler.obtainMessage(
                            MSG_POST_MESSAGE_VALUE_CALLBACK, mapOf(
                                "valueCallbackId" to callbackId,
                                "result" to result?.toString()
                            )
                        ).sendToTarget()
                    }
                    (result as? V8Value)?.release()
                }
                "add" -> {
                    // add needs a key and a value; the value is set as a property of the runtime
                    // under the key, and only objects, strings, ints, doubles and booleans are
                    // handled, while anything else is ignored.
                    if (len < 3) return
                    val key = v8Array.get(1)?.toString() ?: return
                    val value = v8Array.get(2)
                    when (value) {
                        is V8Object -> {
                            v8.add(key, value)
                            // The object handle received in the argument array is released once it
                            // has been added.
                            value.release()
                        }
                        is String -> {
                            v8.add(key, value)
                        }
                        is Int -> {
                            v8.add(key, value)
                        }
                        is Double -> {
                            v8.add(key, value)
                        }
                        is Boolean -> {
                            v8.add(key, value)
                        }
                    }
                }
            }
        }

        /**
         * Read through the engine on each use, so it returns the handler created in init.
         */
        private val handler: MessageCallbackHandler
            get() = engine.handler

        private val v8: V8
            get() = engine.v8
    }

    companion object {

        private const val TAG = "J2V8AsyncEngine"

        /**
         * Message code used by MessageHandler when posting a result and checked by
         * MessageCallbackHandler when dispatching it.
         */
        private const val MSG_POST_MESSAGE_VALUE_CALLBACK = 1
    }

    /**
     * Delivers script results on the thread that created it, which is the thread that called init.
     */
    private class MessageCallbackHandler(private val engine: J2V8AsyncEngine) : Handler() {

        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_POST_MESSAGE_VALUE_CALLBACK) {
                // Messages whose payload is not a map or has no callback id are dropped.
                val args = msg.obj as? Map<*, *> ?: return
                val valueCallbackId = args["valueCallbackId"] as String? ?: return
                // remove, not get, makes each callback fire at most once; a result whose id is
                // gone, e.g. after onDestroy cleared the map, is dropped without notice.
                val callback = engine.postMessageValueCallbacks.remove(valueCallbackId) ?: return
                callback.onReceiveValue(args["result"] as String?)
            }
        }
    }
}
