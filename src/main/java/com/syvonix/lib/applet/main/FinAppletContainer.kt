/*
 * Runs one mini-program inside its host activity. It holds the app info and config, builds the
 * service, page or game views into the container, and forwards each activity lifecycle callback to
 * the loader and, through invokeAidlServerApi, to a server process keyed by the app id. The loader
 * must be created in onAppLaunch, and the app info must be set through applyFinAppInfo, before
 * most other methods run, because both are lateinit and are read without checks. Keyboard changes,
 * broadcasts and page events are routed into the loader's service subscribe handler. navigateBack
 * and reLaunch pass through the API event queue, and the time between resume and stop is reported
 * as the session length.
 */
package com.syvonix.lib.applet.main

import android.app.ActivityManager
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewTreeObserver
import android.webkit.ValueCallback
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.Keep
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApiConfig
import com.syvonix.lib.applet.api.ApisManager
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.core.domain.AppRuntimeDomainConfig
import com.syvonix.lib.applet.core.ext.addFlagsIf
import com.syvonix.lib.applet.core.ext.forEachSafely
import com.syvonix.lib.applet.core.ext.orElse
import com.syvonix.lib.applet.core.ext.pxToDp
import com.syvonix.lib.applet.core.ext.updateNavigationBarColor
import com.syvonix.lib.applet.core.ext.updateSystemBarColor
import com.syvonix.lib.applet.db.entity.DomainCrt
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.FinAppProcess
import com.syvonix.lib.applet.ipc.IpcCallback
import com.syvonix.lib.applet.ipc.SingleProcessManager
import com.syvonix.lib.applet.main.game.GamePage
import com.syvonix.lib.applet.main.load.FinAppletLoader
import com.syvonix.lib.applet.main.load.IFinAppletLoader
import com.syvonix.lib.applet.main.queue.FinAppletApiEvent
import com.syvonix.lib.applet.main.queue.FinAppletApiEventHandler
import com.syvonix.lib.applet.main.queue.FinAppletApiEventQueueManager
import com.syvonix.lib.applet.main.queue.IFinAppletApiEventQueueManager
import com.syvonix.lib.applet.main.state.load.LoadSuccessState
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.appletloadinglayout.IFinAppletLoadingPage
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.AppStateHelper
import com.syvonix.lib.applet.modules.common.getEventRecorder
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.model.ExtDataEventInfo
import com.syvonix.lib.applet.modules.webview.WebViewCookieManager
import com.syvonix.lib.applet.page.Page
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.view.CapsuleView
import com.syvonix.lib.applet.page.view.vconsole.VConsoleManager
import com.syvonix.lib.applet.rest.model.FinStoreApp
import com.syvonix.lib.applet.sdk.api.CapsuleHandler
import com.syvonix.lib.applet.sdk.event.helper.FinAppTrace
import com.syvonix.lib.applet.service.AppService
import com.syvonix.lib.applet.utils.MiniAppPaths
import com.syvonix.lib.applet.utils.NetworkConnectivityReceiver
import com.syvonix.lib.applet.utils.getAppName
import com.syvonix.lib.applet.utils.getThemeMode
import com.syvonix.lib.applet.utils.keyboard.KeyboardHeightObserver
import com.syvonix.lib.applet.utils.keyboard.KeyboardHeightProvider
import com.syvonix.lib.applet.utils.uiHandler
import com.google.gson.JsonObject
import java.util.LinkedList
import org.json.JSONObject

/**
 * Bound to one FinAppHomeActivity: every view lookup, IPC call and receiver unregistration goes
 * through that activity.
 */
class FinAppletContainer(private val activity: FinAppHomeActivity) {

    /**
     * Read from FinAppEnv on every access rather than cached, so it reflects whatever config
     * FinAppEnv holds at that moment.
     */
    val finAppConfig: FinAppConfig get() = FinAppEnv.getConfig()

    /**
     * Volatile so that a new object assigned in applyFinAppInfo is visible across threads. Being
     * lateinit, any read before applyFinAppInfo throws, and this includes the appId property.
     */
    @Volatile
    lateinit var mFinAppInfo: FinAppInfo

    /**
     * Assigned only in onAppLaunch. Every lifecycle hook below dereferences it, so onAppLaunch has
     * to run before any of them.
     */
    @Keep
    lateinit var finAppletLoader: IFinAppletLoader

    /**
     * Not assigned in this class. bringToFrontIfLoading guards it with isInitialized before
     * reading it.
     */
    lateinit var loadingPage: IFinAppletLoadingPage

    /**
     * Set in initPage. applyFinAppInfo pushes a new allowed API list to it only once it is
     * non-null.
     */
    @JvmField
    var apisManager: ApisManager? = null

    @JvmField
    var webApisManager: WebApisManager? = null

    /**
     * Holds the domain, API, menu and runtime config. applyRuntimeConfig fills it, and canUseV8
     * and syncDomainCrts read it. It is exposed through getMenuManager.
     */
    private val menuManager: AppDataSource = AppDataSource(activity)

    /**
     * Stays null until setupAppConfig. The appConfig getter below throws before then, so callers
     * that may run early should use addAppConfigListener.
     */
    private var mAppConfig: AppConfig? = null

    val appConfig: AppConfig
        get() = mAppConfig!!

    /**
     * Both bar values fall back to 0 until initActionBar has created the action bar.
     */
    val statusBarHeight: Int
        get() = actionBar?.statusBarHeight() ?: 0

    val statusBarColor: Int
        get() = actionBar?.statusBarColor() ?: 0

    /**
     * Resolved on first access, so the activity's content layout must already be inflated by then;
     * the same holds for container.
     */
    val capsuleView: CapsuleView by lazy { activity.findViewById<View>(R.id.capsuleView) as CapsuleView }
    /**
     * Created only in initPage. Until then, every method that goes through it does nothing or
     * returns null or false.
     */
    private var pageManager: PageManager? = null
    /**
     * Set by initGamePage. getSnapshot captures from it for offline-web apps.
     */
    private var gamePage: GamePage? = null
    private val container: FrameLayout by lazy {
        activity.findViewById<View>(R.id.container) as FrameLayout
    }

    /**
     * Last non-null list given to applyFinAppInfo. initPage hands it to both API managers and may
     * pass null if none has arrived yet.
     */
    private var apiNames: List<String>? = null
    /**
     * Created in onAppLaunch. checkLoadingAndDismiss re-posts its poll through it.
     */
    private var mainHandler: Handler? = null
    /**
     * Set through the setters and refreshed from intent extras in onNewIntent. closeApplet,
     * setTaskDescriptionAndAvatar and restartApplet branch on these flags, and each FinAppProcess
     * sent to the server carries them.
     */
    private var singleProcess: Boolean = false
    private var singleTask: Boolean = false
    private var actionBar: FinActionBar? = null
    /**
     * Becomes true on the first hideLoadingView, so stopLoading on the state manager is called at
     * most once.
     */
    private var loadingStopped: Boolean = false
    /**
     * Both maps cache the server's last answer. Their getters return whatever the field holds
     * after the IPC call, so if the call does not assign it, the earlier value is returned.
     */
    private var registerNativeViews: Map<String, String>? = null
    private var innerRegisterNativeViews: Map<String, String>? = null
    private var customView: View? = null
    val vConsoleManager: VConsoleManager by lazy {
        VConsoleManager(activity)
    }
    val keyboardHeightProvider: KeyboardHeightProvider by lazy {
        KeyboardHeightProvider(activity)
    }
    /**
     * Written only by onNewIntent, as the result of onNewAppInfo, and reset to false in onAppStop.
     * onAppResume does not set it.
     */
    private var resumed: Boolean = false
    /**
     * Milliseconds between the last resume and the following stop. For example, a resume at 10000
     * and a stop at 12500 give 2500, which reportExitEvent reports as 2.5 seconds.
     */
    private var duration: Long = 0
    private var resumeTime: Long = 0
    private var stopTime: Long = 0
    private val gameManager by lazy { GameManager.get(activity) }
    private var fullscreen = false
    /**
     * Recorded through setDarkModeUiMode. onConfigurationChanged compares the full new uiMode
     * against it to decide on a recreate.
     */
    private var darkModeUiMode = Configuration.UI_MODE_NIGHT_NO

    fun currentPage(): Page? {
        return pageManager?.currentPage()
    }

    val activityName: String by lazy { activity.javaClass.name }
    val networkConnectivityReceiver: NetworkConnectivityReceiver by lazy { NetworkConnectivityReceiver() }
    /**
     * Starts from the activity's configuration at construction. Only onConfigurationChanged
     * updates it, and it is the baseline for detecting a real rotation.
     */
    var orientation: Int = activity.resources.configuration.orientation
        private set

    /**
     * Handles three actions. Both cookie actions carry this app's id as a suffix, so only
     * broadcasts aimed at this app match; computing them reads appId and therefore needs
     * mFinAppInfo to be set. The receiver is unregistered in onAppDestroy.
     */
    val subscribeReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                FLog.e(TAG, "action:" + intent.action)
                val action = intent.action
                when (action) {
                    "ACTION_SERVICE_SUBSCRIBE_CALLBACK_HANDLER" -> {
                        val event = intent.getStringExtra("event")
                        val params = intent.getStringExtra("params")
                        // Forwarded with view id 0 and no callback.
                        subscribeHandler(event, params, 0, null)
                    }
                    "ACTION_SERVICE_SUBSCRIBE_COOKIE_REMOVE." + appId -> {
                        val url = intent.getStringExtra("url")
                        WebViewCookieManager().removeCookie(url.orEmpty())
                    }
                    "ACTION_SERVICE_SUBSCRIBE_COOKIE_SET." + appId -> {
                        val url = intent.getStringExtra("url")
                        val cookie = intent.getStringExtra("cookie")
                        WebViewCookieManager().setCookie(url.orEmpty(), cookie.orEmpty())
                    }
                }

            }
        }
    }

    /**
     * Reports the keyboard height in dp as onKeyboardHeightChange to the page id of the focused
     * input, or to -1 when there is no page, page core or input id.
     */
    private val keyboardListener = object : KeyboardHeightObserver() {
        override fun onHeightChanged(height: Int) {
            val json = JSONObject().apply {
                put("height", height.pxToDp(activity).toInt())
            }
            val pageId = currentPage()?.currentPageCore?.currentInputId?.toInt() ?: -1
            sendEvent("onKeyboardHeightChange", json.toString(), pageId)
        }

        // Adds the accessory bar and the textarea confirm bar, each 0 when absent, before
        // converting. For example, a 800 px keyboard with a 100 px accessory and no confirm bar
        // sends 900 px converted to dp and truncated to Int.
        override fun onHeightChangedWithAccessory(height: Int) {
            val accessoryHeight =
                currentPage()?.currentPageCore?.keyboardAccessoryManager?.accessoryHeight() ?: 0
            val confirmBarHeight =
                currentPage()?.currentPageCore?.textAreaConfirmBarManager?.confirmBarHeight() ?: 0
            val adjustHeight = (height + accessoryHeight + confirmBarHeight).pxToDp(activity).toInt()
            val json = JSONObject().apply {
                put("height", adjustHeight)
            }
            val pageId = currentPage()?.currentPageCore?.currentInputId?.toInt() ?: -1
            sendEvent("onKeyboardHeightChange", json.toString(), pageId)
        }
    }

    /**
     * Created on first use. invokeEvent enqueues into it, and notifyKey passes signal keys to it.
     */
    val finAppletApiEventQueueManager: IFinAppletApiEventQueueManager by lazy {
        FinAppletApiEventQueueManager()
    }

    /**
     * Listeners waiting for the AppConfig. setupAppConfig notifies them but does not remove them,
     * so a second setupAppConfig call notifies them again. onAppDestroy clears the list.
     */
    private val callbacks = LinkedList<AppConfigListener>()

    /**
     * Run in order by onAppClose. Because the loop sits inside one try, an exception in one action
     * skips the actions after it. onAppDestroy clears the list.
     */
    private val actions = LinkedList<Action>()

    /**
     * Only the first page's gesture flag changes. It is disabled in onAppStop and re-enabled after
     * a successful reload in onNewIntent.
     */
    private fun setGestureEnabled(enabled: Boolean) {
        pageManager?.firstPage()?.setEnableGesture(enabled)
    }

    /**
     * Removes the loading page from the root layout on the UI thread, but only while the loader
     * has a visible loading page. It then stops the loading state, once per container.
     */
    private fun hideLoadingView() {

        if (finAppletLoader.hasLoadingPage()) {

            if (finAppletLoader.stateManager().isLoadingPageVisible()) {
                activity.runOnUiThread {
                    val root = activity.findViewById<View>(R.id.root) as RelativeLayout
                    root.removeView(activity.finAppletContainer.loadingPage)
                }
            }
        }
        if (!loadingStopped) {
            finAppletLoader.stateManager().stopLoading()
        }

        loadingStopped = true
    }


    /**
     * Bound to the main looper. Only the stop-loading message is handled, and it runs
     * checkLoadingAndDismiss on the main thread.
     */
    private fun initMainHandler() {

        mainHandler = object : Handler(Looper.getMainLooper()) {

            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MESSAGE_WHAT_STOP_LOADING -> checkLoadingAndDismiss()
                }
            }

        }

    }

    /**
     * Probes for the V8 class by reflection. Any Throwable, including a missing class or a linkage
     * error, counts as unavailable.
     */
    private fun isV8Available(): Boolean {
        return try {
            Class.forName("com.eclipsesource.v8.V8")
        } catch (ignore: Throwable) {
            null
        } != null
    }

    /**
     * Reads duration, which onAppStop computes just before calling this. Any failure is only
     * printed and never propagates.
     */
    private fun reportExitEvent() {
        //上报退出事件
        try {
            val seconds = duration / 1000.0f

            val ext = ExtDataEventInfo.createExtInfo(
                activity, pageManager?.currentPage()?.currentPageCore, seconds
            )
            getEventRecorder().recordExitEvent(
                mFinAppInfo.appId.orEmpty(),
                mFinAppInfo.appVersion.orEmpty(),
                mFinAppInfo.sequence,
                mFinAppInfo.isGrayVersion,
                mFinAppInfo.frameworkVersion.orEmpty(),
                mFinAppInfo.groupId.orEmpty(),
                mFinAppInfo.finStoreConfig.apiServer,
                System.currentTimeMillis(),
                ext
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun reportStartEvent() {
        //上报启动事件
        try {
            // Without start params, the scene becomes empty and the share depth becomes 0.
            val ext = ExtDataEventInfo.createExtInfo(
                activity, pageManager?.currentPage()?.currentPageCore,
                scene = mFinAppInfo.startParams?.scene.orEmpty(),
                shareFrom = (mFinAppInfo.startParams?.shareDepth ?: 0)
            )
            getEventRecorder().recordStartEvent(
                mFinAppInfo.appId.orEmpty(),
                mFinAppInfo.appVersion.orEmpty(),
                mFinAppInfo.sequence,
                mFinAppInfo.isGrayVersion,
                mFinAppInfo.frameworkVersion.orEmpty(),
                mFinAppInfo.groupId.orEmpty(),
                mFinAppInfo.finStoreConfig.apiServer,
                System.currentTimeMillis(),
                ext,
                mFinAppInfo.from
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the process id, task id, activity name and app fields so the server can tell which
     * process and task host this app. onAppDestroy and syncApp build the same tuple, and
     * runIfSameProcess matches on part of it.
     */
    private fun callUpdateApp() {
        activity.invokeAidlServerApi("updateApp") {
            it.updateApp(
                FinAppProcess(
                    Process.myPid(),
                    activity.taskId,
                    activityName,
                    mFinAppInfo.codeId,
                    mFinAppInfo.appId.orEmpty(),
                    mFinAppInfo.appType.orEmpty(),
                    mFinAppInfo.appVersion.orEmpty(),
                    mFinAppInfo.md5.orEmpty(),
                    mFinAppInfo.finStoreConfig.storeName.orEmpty(),
                    mFinAppInfo.frameworkVersion.orEmpty(),
                    isSingleTask(),
                    isSingleProcess()
                )
            )
        }
    }

    fun isFullscreen() = fullscreen

    fun getActionBarState() = actionBar?.toJson()

    fun isStopped() = loadingStopped

    fun getCustomViewValue() = customView

    fun initActionBar() {
        actionBar = FinActionBar(activity)
        container.addView(actionBar!!.rootView(), FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    fun isGame(): Boolean {
        return mFinAppInfo.isGame
    }

    fun isResumed(): Boolean {
        return resumed
    }

    fun isOfflineWeb(): Boolean {
        return mFinAppInfo.isOfflineWeb
    }

    fun isSingleProcess(): Boolean {
        return singleProcess
    }

    fun isSingleTask(): Boolean {
        return singleTask
    }

    /**
     * Both maps come from the server process over IPC, and the result is kept in a field.
     */
    fun getRegisterNativeViews(): Map<String, String>? {
        activity.invokeAidlServerApi("getRegisterNativeViews") {
            registerNativeViews = it.getRegisterNativeViews()
        }

        return registerNativeViews
    }

    fun getInnerRegisterNativeViews(): Map<String, String>? {
        activity.invokeAidlServerApi("getInnerRegisterNativeViews") {
            innerRegisterNativeViews = it.getInnerRegisterNativeViews()
        }
        return innerRegisterNativeViews
    }

    fun isHideTransitionCloseButton(): Boolean {
        return finAppConfig.uiConfig?.isHideTransitionCloseButton() ?: false
    }

    fun stopKeyboardHeightProvider() {
        keyboardHeightProvider.stop()
    }

    /**
     * Does nothing in single-process mode. Otherwise it removes the task unless in single-task
     * mode, then kills this process 100 ms later through the UI handler.
     */
    fun closeApplet() {
        if (singleProcess) {
            return
        }
        if (!singleTask) {
            activity.finishAndRemoveTask()
        }

        uiHandler().postDelayed({
            Process.killProcess(Process.myPid())
        }, 100L)
    }

    fun releaseGamePage() {
        gamePage?.release()
    }

    /**
     * Tries each step in order. It first leaves fullscreen video, then closes if there is no page,
     * then lets the page consume the press, then goes back in the web view history, and finally
     * navigates back. Only an explicit false result closes the app; null does not.
     */
    fun closeCurrentApplet() {
        if (PlayerWindowManager.isInFullscreenMode()) {
            PlayerWindowManager.stopFullscreenMode(activity)
            return
        }
        val currentPage = currentPage()
        if (currentPage == null) {
            activity.closeApplet()
        } else {
            if (currentPage.interceptBackPress()) return
            if (currentPage.goBackInWebView()) return
            navigateBack {
                if (it == false) {
                    activity.closeApplet()
                }
            }
        }
    }

    /**
     * A host-supplied capsule handler takes precedence over the default close path.
     */
    fun onCloseButtonClick() {
        val capsuleHandler = FinAppProcessClient.capsuleHandler
        if (capsuleHandler != null) {
            capsuleHandler.onCloseButtonClick(
                activity,
                appId,
                CapsuleHandler.CloseButtonClickHandler(activity)
            )
        } else {
            onNavigationBarCloseButtonClicked()
        }
    }

    /**
     * Runs the registered actions first, then tells the server, and finally closes the loader.
     */
    fun onAppClose() {
        try {
            actions.forEach { it.execute() }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        activity.invokeAidlServerApi("onAppClose") {
            it.onAppClose(appId)
        }

        finAppletLoader.onClose()
    }

    /**
     * Must be the first lifecycle call. It creates the loader and enters the loading state before
     * anything reads finAppletLoader, attaches the keyboard listener, registers with
     * SingleProcessManager when in single-process mode, and creates the main handler.
     */
    fun onAppLaunch() {
        finAppletLoader = FinAppletLoader(activity)
        finAppletLoader.stateManager().startLoading()
        keyboardListener.attach(keyboardHeightProvider)

        if (singleProcess) {
            SingleProcessManager.register(appId, activity)
        }
        initMainHandler()
    }

    /**
     * Undoes onAppLaunch. It notifies the server first, while the app info and activity identity
     * are still valid. Receiver unregistration is wrapped in try, so a receiver that was never
     * registered does not stop the remaining teardown.
     */
    fun onAppDestroy() {

        FLog.d(TAG, "onAppDestroy : $appId, $activityName")

        activity.invokeAidlServerApi("onAppDestroy") {
            it.onAppDestroy(
                FinAppProcess(
                    Process.myPid(),
                    activity.taskId,
                    activityName,
                    mFinAppInfo.codeId,
                    appId,
                    mFinAppInfo.appType.orEmpty(),
                    mFinAppInfo.appVersion.orEmpty(),
                    mFinAppInfo.md5.orEmpty(),
                    mFinAppInfo.finStoreConfig.storeName.orEmpty(),
                    mFinAppInfo.frameworkVersion.orEmpty(),
                    isSingleTask(),
                    isSingleProcess()
                )
            )
        }

        val msg = String.format("MiniApp[%s] close", appId)
        FLog.d(TAG, msg)

        try {
            networkConnectivityReceiver.release()
            activity.unregisterReceiver(networkConnectivityReceiver)
            activity.unregisterReceiver(subscribeReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        FinAppTrace.unregisterBroadcast(activity)

        finAppletLoader.onDestroy()

        MiniAppPaths.cleanUp(activity, getStoreName(), appId)

        keyboardHeightProvider.close()
        keyboardListener.detach()
        callbacks.clear()
        actions.clear()

        FinAppEnv.onActivityDestroyed(appId, activity)

        if (singleProcess) {
            SingleProcessManager.unregister(appId, activity)
        }
    }

    fun onAppStopKeyboard() {
        keyboardHeightProvider.pause()
    }


    /**
     * onInActive is sent only after a successful load, mirroring onActive in onAppResume.
     */
    fun onAppPause() {
        FLog.d(TAG, "onAppPause : $appId, $activityName")

        activity.invokeAidlServerApi("onAppPause") {
            it.onAppPause(appId)
        }
        if (finAppletLoader.stateManager().currentState() is LoadSuccessState) {
            activity.invokeAidlServerApi("onInActive") {
                it.onInActive(appId)
            }
        }
        finAppletLoader.onPause()
        currentPage()?.currentPageCore?.onPause()

    }

    fun setSingleTask(singleTask: Boolean) {
        this.singleTask = singleTask
    }

    fun onAppRestart() {
        val msg = String.format(
            "MiniApp[%s] onRestart", appId
        )
        FLog.d(TAG, msg)
    }

    /**
     * Restarts the duration clock, which onAppStop closes.
     */
    fun onAppResume() {
        FLog.d(TAG, "onAppResume : $appId, $activityName")
        resumeTime = System.currentTimeMillis()
        duration = 0L
        activity.invokeAidlServerApi("onAppResume") {
            it.onAppResume(appId)
        }
        finAppletLoader.onResume()
        if (finAppletLoader.stateManager().currentState() is LoadSuccessState) {
            activity.invokeAidlServerApi("onActive") {
                it.onActive(appId)
            }
        }
        currentPage()?.currentPageCore?.onResume()
    }

    /**
     * Only a developerStatus of 2 shows the dialog, and its confirm button dismisses it.
     */
    fun showBlockNotice() {
        if (mFinAppInfo.developerStatus == 2) {
            val blockView = LayoutInflater.from(activity).inflate(
                R.layout.fin_applet_dialog_block_notice,
                null
            )
            val dialog = Dialog(
                activity,
                R.style.FinAppletTranslucentTheme
            )
            blockView.findViewById<Button>(R.id.btn_confirm).setOnClickListener { dialog.dismiss() }
            dialog.setContentView(blockView)
            dialog.show()
        }
    }

    /**
     * The start event is reported on every onStart, not only the first.
     */
    fun onAppStart() {
        FLog.d(TAG, "onAppStart : $appId, $activityName")
        activity.invokeAidlServerApi("onAppStart") {
            it.onAppStart(appId)
        }
        finAppletLoader.onStart()
        reportStartEvent()
    }

    fun onNavigationBarCloseButtonClicked() {
        activity.closeApplet()
        activity.invokeAidlServerApi("onNavigationBarCloseButtonClicked") {
            try {
                it.onNavigationBarCloseButtonClicked(appId)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * duration must be computed before reportExitEvent reads it.
     */
    fun onAppStop() {
        FLog.d(TAG, "onAppStop : $appId, $activityName")
        stopTime = System.currentTimeMillis()
        duration = stopTime - resumeTime

        activity.invokeAidlServerApi("onAppStop") {
            it.onAppStop(appId)
        }
        finAppletLoader.onStop()
        setGestureEnabled(false)
        reportExitEvent()

        resumed = false
    }

    /**
     * Polls every HIDE_LOADING_DURATION ms until the loader reports that loading has finished,
     * then hides the loading view. cancelMainHandler removes a pending poll.
     */
    fun checkLoadingAndDismiss() {
        if (finAppletLoader.isLoadingFinished()) {
            hideLoadingView()
        } else {
            mainHandler?.sendEmptyMessageDelayed(
                MESSAGE_WHAT_STOP_LOADING,
                HIDE_LOADING_DURATION
            )
        }
    }

    fun cancelMainHandler() {
        mainHandler?.removeMessages(MESSAGE_WHAT_STOP_LOADING)
    }

    /**
     * Builds the AppConfig and then notifies every waiting listener through forEachSafely.
     */
    fun setupAppConfig(
        appId: String,
        finAppletStoreName: String,
        frameworkVersion: String,
        finAppConfig: FinAppConfig
    ) {
        mAppConfig = AppConfig(appId, finAppletStoreName, frameworkVersion, finAppConfig)
        callbacks.forEachSafely { it.onAppConfigReady(appConfig) }
    }

    fun syncApp() {
        activity.invokeAidlServerApi("syncApp") {
            it.syncApp(
                FinAppProcess(
                    Process.myPid(),
                    activity.taskId,
                    activityName,
                    mFinAppInfo.codeId,
                    mFinAppInfo.appId.orEmpty(),
                    mFinAppInfo.appType.orEmpty(),
                    mFinAppInfo.appVersion.orEmpty(),
                    mFinAppInfo.md5.orEmpty(),
                    mFinAppInfo.finStoreConfig.storeName.orEmpty(),
                    mFinAppInfo.frameworkVersion.orEmpty(),
                    isSingleTask(),
                    isSingleProcess()
                )
            )
        }
    }

    fun getMenuManager(): AppDataSource {
        return menuManager
    }

    /**
     * Skipped in single-task mode. Otherwise it sets the recents entry at once with no icon, then
     * sets it again with the avatar once the image loader delivers it. An empty title falls back
     * to the host app name.
     */
    fun setTaskDescriptionAndAvatar() {
        if (singleTask) {
            return
        }
        fun setTaskDescription(label: String, icon: Bitmap?) {
            activity.setTaskDescription(ActivityManager.TaskDescription(label, icon))
        }

        val label = mFinAppInfo.appTitle.orElse { getAppName(activity).orEmpty() }
        setTaskDescription(label, null)

        val imageLoader = ImageLoader.get(activity)
        imageLoader.load(mFinAppInfo.appAvatar) { bitmap ->
            setTaskDescription(label, bitmap)
        }
    }

    /**
     * Acts only in float mode. It moves and resizes the root view to the configured x, y, width
     * and height, then, once posted, dispatches an orientationchange event in the page so the page
     * can re-measure.
     */
    fun adjustFloatWindow() {
        val uiConfig: FinAppConfig.UIConfig = finAppConfig.uiConfig
        val floatWindowConfig = uiConfig.floatWindowConfig
        if (floatWindowConfig != null && floatWindowConfig.floatMode) {
            val containerView = activity.findViewById<ViewGroup>(R.id.root) as View
            val params = containerView.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = floatWindowConfig.x
            params.topMargin = floatWindowConfig.y
            params.width = floatWindowConfig.width
            params.height = floatWindowConfig.height
            containerView.layoutParams = params
            containerView.postInvalidate()
            containerView.post {
                getPageManager()?.currentPage()?.currentPageCore?.pageWebView?.loadJavaScript(
                    "window.dispatchEvent(new Event('orientationchange'))"
                )
            }
        }
    }

    fun updateLoadingPage() {
        val title = mFinAppInfo.appTitle.orEmpty()
        val avatar = mFinAppInfo.appAvatar.orEmpty()
        loadingPage.onUpdate(title, avatar)
    }

    fun getUserAgentJson(): JSONObject {
        val userAgent = pageManager?.currentPage()?.pageViewUserAgent
        return JSONObject().apply {
            put("userAgent", userAgent)
        }
    }

    /**
     * All four checks must hold: the V8 class is present, the runtime config enables it, the API
     * level is above 22, and MiniAppPaths reports support.
     */
    fun canUseV8(): Boolean {
        return isV8Available() && menuManager.runtimeConfig().isV8Enabled() &&
                Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                MiniAppPaths.isV8Supported(activity.applicationContext)
    }

    fun getStoreName(): String {
        return getFinStoreConfig().storeName
    }

    /**
     * A missing value, or one that is not a String, yields an empty string.
     */
    fun getStoreAppJson(): String {
        return (mFinAppInfo.info?.get("finStoreApp") as? String).orEmpty()
    }

    fun getFinStoreConfig(): FinStoreConfig {
        return mFinAppInfo.finStoreConfig
    }

    fun getFrameworkVersion(): String {
        return mFinAppInfo.frameworkVersion
    }

    val appId: String
        get() = mFinAppInfo.appId

    fun getActionBar(): FinActionBar? {
        return actionBar
    }

    fun getPageManager(): PageManager? {
        return pageManager
    }

    fun setDarkModeUiMode(mode: Int) {
        darkModeUiMode = mode
    }

    /**
     * Falls back to the current page when no page matches pageId.
     */
    fun sendToPage(
        event: String?,
        params: String?,
        pageId: Int,
        callback: ValueCallback<String>?
    ) {
        val page = pageManager?.getPage(pageId) ?: pageManager?.currentPage()
        page?.sendEvent(event, params, pageId, callback)
    }

    /**
     * Closes only when the config binds the applet to the main process, and closeApplet still
     * returns early in single-process mode.
     */
    fun onBinderDied() {
        if (finAppConfig.isBindAppletWithMainProcess) {
            FLog.d(TAG, "binderDied,kill process")
            closeApplet()
        }
    }

    fun setSingleProcess(singleProcess: Boolean) {
        this.singleProcess = singleProcess
    }

    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
    }

    /**
     * No-op when pageManager is null or no page core has that id.
     */
    fun withPageCore(pageId: Int, block: PageCore.() -> Unit) {
        pageManager?.getPageCore(pageId)?.block()
    }

    fun notifyKey(key: String) {
        finAppletApiEventQueueManager.signal(key)
    }

    fun setCustomView(view: View?) {
        customView = view
    }

    fun handleFinAppletEvent(
        event: String?,
        params: String?,
        viewId: Int,
        callback: ValueCallback<String>?
    ) {
        finAppletLoader.handleFinAppletEvent(event, params, viewId, callback)
    }

    /**
     * Copies the fields into the existing object instead of replacing it, so holders of
     * mFinAppInfo see the update. Avatar and title pass through orElse with the current value as
     * the fallback; the other fields are overwritten as given.
     */
    fun updateFinAppInfo(updateAppInfo: FinAppInfo) {
        mFinAppInfo.let { info ->
            info.appId = updateAppInfo.appId
            info.sequence = updateAppInfo.sequence
            info.appType = updateAppInfo.appType
            info.startParams = updateAppInfo.startParams
            info.cryptInfo = updateAppInfo.cryptInfo
            info.finStoreConfig = updateAppInfo.finStoreConfig
            info.grayAppletVersionConfigs = updateAppInfo.grayAppletVersionConfigs
            info.startTime = updateAppInfo.startTime
            info.launchTime = updateAppInfo.launchTime
            info.isFromManager = updateAppInfo.isFromManager
            info.appAvatar = updateAppInfo.appAvatar.orElse { info.appAvatar.orEmpty() }
            info.appTitle = updateAppInfo.appTitle.orElse { info.appTitle.orEmpty() }
        }
    }

    fun hasMultiplePages(): Boolean {
        return (pageManager?.pageCount() ?: 0) > 1
    }

    /**
     * Passes mAppConfig as it stands, which is null if setupAppConfig has not run yet. The service
     * view is added before the page root, so the FrameLayout draws the pages above it.
     */
    fun initPage(
        webApisManager: WebApisManager,
        apisManager: ApisManager,
        appService: AppService
    ) {
        FLog.d(TAG, "initPage")
        pageManager =
            PageManager(
                activity,
                finAppConfig,
                mAppConfig,
                webApisManager,
                appService
            )
        apisManager.setAllowedApis(apiNames)
        webApisManager.setAllowedApis(apiNames)

        this.apisManager = apisManager
        this.webApisManager = webApisManager
        container.addView(appService, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        container.addView(
            pageManager!!.rootView(),
            FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        )
    }

    /**
     * Finishes and restarts with the same intent, adding the sessionId extra when one is given.
     * CLEAR_TASK is set only outside single-task mode, and passing 0, 0 to
     * overridePendingTransition suppresses the animation.
     */
    fun restartApplet(sessionId: String? = null) {
        FLog.d(TAG, "restartApplet")
        activity.finish()
        val newIntent = activity.intent
        if (sessionId != null) {
            newIntent.putExtra("sessionId", sessionId)
        }
        activity.startActivity(
            newIntent.addFlagsIf(Intent.FLAG_ACTIVITY_CLEAR_TASK) {
                !isSingleTask()
            }
        )
        activity.overridePendingTransition(0, 0)
    }

    /**
     * Installs the game service and APIs, then attaches the game view to the container.
     */
    fun initGame(gameService: AppService, apisManager: ApisManager) {
        gameManager.init(gameService, apisManager)
        gameManager.attach(container)
    }

    /**
     * Adds the game page view before loading it, then stores it for release and capture.
     */
    fun initGamePage(apisManager: ApisManager) {
        val page = GamePage(activity, apisManager)
        container.addView(page.rootView(), MATCH_PARENT, MATCH_PARENT)
        page.load()
        gamePage = page
    }

    /**
     * If loading failed, it recreates. If the intent carries new app info, the loader decides
     * whether it can reuse this instance; false recreates, true reloads and re-enables gestures. A
     * parse error is only printed, and the flag and intent handling below still run.
     */
    fun onNewIntent(intent: Intent?) {
        FLog.d(TAG, "onNewIntent")
        if (intent == null) {
            return
        }
        if (finAppletLoader.stateManager().isLoadFailed()) {
            activity.recreate()
            return
        }
        try {
            val finAppInfoJson = intent.getStringExtra("finAppInfo")
            if (!finAppInfoJson.isNullOrBlank()) {
                val finAppInfo: FinAppInfo = getGSon().fromJson(finAppInfoJson, FinAppInfo::class.java)
                resumed = finAppletLoader.onNewAppInfo(finAppInfo)
                if (!resumed) {
                    activity.recreate()
                    return
                }
                finAppletLoader.stateManager().reloadApplet()
                setGestureEnabled(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Missing extras reset both modes to false.
        singleTask = intent.getBooleanExtra("isSingleTask", false)
        singleProcess = intent.getBooleanExtra("isSingleProcess", false)
        finAppletLoader.onNewIntent(intent)
    }

    /**
     * Picks the capture source by mode: gamePage for offline web, GameManager for games, and
     * otherwise the current page, passing null when there is none.
     */
    fun getSnapshot(fullPage: Boolean = true, onGet: (Bitmap?) -> Unit) {
        if (isOfflineWeb()) {
            onGet(gamePage?.capture(fullPage))
        } else if (isGame()) {
            GameManager.get(activity).capture(fullPage, onGet)
        } else {
            onGet(pageManager?.currentPage()?.capture(fullPage))
        }
    }

    /**
     * Runs the script only when the current page's service is ready. Otherwise it fails with code
     * 13024 and a localized message.
     */
    fun evaluateJavascript(js: String, callback: FinSimpleCallback<String>) {
        val appService = pageManager?.currentPage()?.appService
        if (appService?.isServiceReady() == true) {
            appService.evaluateJavascript(js, ValueCallback<String> { callback.onSuccess(it) })
        } else {
            callback.onError(13024, activity.getString(R.string.fin_applet_console_is_not_ready))
        }
    }

    /**
     * A null apiNames keeps the previous allowed lists. Runtime config is rebuilt from the new
     * info each time, and the server is updated unless syncApp is false.
     */
    fun applyFinAppInfo(
        finAppInfo: FinAppInfo,
        apiNames: List<String>? = null,
        syncApp: Boolean = true
    ) {
        this.mFinAppInfo = finAppInfo
        applyRuntimeConfig(finAppInfo, finAppInfo.info)
        apisManager?.let {
            if (apiNames != null) {
                it.setAllowedApis(apiNames)
            }
        }
        webApisManager?.let {
            if (apiNames != null) {
                it.setAllowedApis(apiNames)
            }
        }
        if (apiNames != null) {
            this.apiNames = apiNames
        }
        if (syncApp) {
            callUpdateApp()
        }
    }

    /**
     * Checks info only for null. The JSON itself is read again through getStoreAppJson from
     * mFinAppInfo, so mFinAppInfo must already hold this info. A parse failure returns null.
     */
    private fun parseStoreApp(info: Map<String, Any>?): FinStoreApp? {
        var finStoreApp: FinStoreApp? = null
        if (info != null) {
            val finStoreAppJson = getStoreAppJson()
            try {
                finStoreApp = getGSon().fromJson(finStoreAppJson, FinStoreApp::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return finStoreApp
    }

    /**
     * The temp flag comes from the store app and is forced to true for the app types temporary and
     * remoteDebug. Menu info is updated before initMenus so that initMenus reads the new list.
     */
    private fun applyRuntimeConfig(finAppInfo: FinAppInfo, info: Map<String, Any>?) {
        val storeApp = parseStoreApp(info)
        var isTemp = storeApp?.isTemp() ?: false

        if (mFinAppInfo.appType == "temporary") {
            isTemp = true
        } else if (mFinAppInfo.appType == "remoteDebug") {
            isTemp = true
        }

        menuManager.setDomainConfig(
            AppRuntimeDomainConfig(menuManager, storeApp?.customData?.appRuntimeDomain, isTemp)
        )
        menuManager.setApiConfig(ApiConfig(storeApp?.customData?.apiInfo))
        menuManager.updateMenuInfo(storeApp?.customData?.menuInfo)
        menuManager.initMenus(finAppInfo, menuManager.menuInfo)
    }

    /**
     * Domain certificates apply only when the organization id equals this app's group id.
     */
    fun syncDomainCrts(organId: String, domainCrts: List<DomainCrt>) {
        FLog.d(
            TAG,
            "syncDomainCrts $organId, ${mFinAppInfo.groupId}, \r\n $domainCrts"
        )
        if (organId == mFinAppInfo.groupId) {
            menuManager.updateDomainCrts(domainCrts)
        }
    }

    /**
     * The action runs only when pid, task id, activity name and app id all match this container.
     */
    fun runIfSameProcess(finAppProcess: FinAppProcess, action: () -> Unit) {
        if (finAppProcess.pid == Process.myPid() &&
            finAppProcess.taskId == activity.taskId &&
            finAppProcess.activityName == activityName &&
            finAppProcess.appId == appId
        ) {
            action()
        }
    }

    fun invokeEvent(event: FinAppletApiEvent, block: ((Boolean) -> Unit)?) {
        finAppletApiEventQueueManager.enqueue(event, block)
    }

    /**
     * If the config already exists, the callback fires at once and is not stored. Otherwise it is
     * queued once, and duplicates are ignored.
     */
    fun addAppConfigListener(callback: AppConfigListener) {
        if (mAppConfig != null) {
            callback.onAppConfigReady(appConfig)
            return
        }
        if (callbacks.contains(callback)) {
            return
        }
        callbacks.add(callback)
    }

    /**
     * Duplicates are ignored, so each action runs at most once per onAppClose.
     */
    fun addAction(action: Action) {
        if (actions.contains(action)) {
            return
        }
        actions.add(action)
    }

    fun stopLoadingAppId(appId: String, extra: String?) {
        finAppletLoader.stopLoadingAppId(appId, extra)
    }

    /**
     * A navigateBack event passes through the confirm-back check before reaching the loader.
     */
    fun dispatchPageEvent(
        event: String,
        params: String,
        async: Boolean,
        callback: ICallback?
    ) {
        val msg = String.format("onPageEvent(%s, %s)", event, params)
        FLog.d(TAG, msg)
        handleNavigateBack(event, callback) {
            finAppletLoader.onPageEvent(event, params, async, callback)
        }
    }

    fun invokeApi(event: String, params: String, callback: ICallback) {
        handleNavigateBack(event, callback) {
            finAppletLoader.invokeApi(event, params, callback)
        }
    }

    fun withPage(pageId: Int, block: Page.() -> Unit) {
        val page = pageManager?.getPage(pageId) ?: pageManager?.currentPage()
        page?.block()
    }

    fun sendEvent(event: String?, params: String?, viewId: Int) {
        finAppletLoader.notifyServiceSubscribeHandler(event, params, viewId)
    }

    /**
     * Answers the callback right after forwarding, without waiting for any result from the
     * service.
     */
    fun subscribeHandler(
        event: String?,
        params: String?,
        viewId: Int,
        callback: ValueCallback<String>?
    ) {
        sendEvent(event, params, viewId)
        callback?.onReceiveValue("")
    }

    fun getWebViewInfo(callback: ValueCallback<String>?) {
        val htmlWebViewUrl = pageManager?.currentPage()?.htmlWebViewUrl
        val userAgent = pageManager?.currentPage()?.htmlWebViewUserAgent
        val json = JsonObject()
        json.addProperty("url", htmlWebViewUrl)
        json.addProperty("userAgent", userAgent)
        callback?.onReceiveValue(json.toString())
    }

    fun updatePage(pageId: Int, data: String?) {
        pageManager?.updatePage(pageId, data)
    }

    fun callInMainProcess(name: String, params: String?, callback: IpcCallback?) {
        activity.invokeAidlServerApi("callInMainProcess") {
            it.callInMainProcess(name, params, callback)
        }
    }

    /**
     * A dark-mode change recreates the activity and stops here, but only with auto-adapt enabled.
     * Otherwise only a real orientation change proceeds: the page manager is told, then after the
     * next layout pass the page reacts, or, with no page, the system bars are recolored.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        val uiMode = newConfig.uiMode
        if (finAppConfig.uiConfig != null) {
            val uiConfig: FinAppConfig.UIConfig = finAppConfig.uiConfig
            if (uiConfig.isAutoAdaptDarkMode && uiMode != darkModeUiMode) {
                activity.recreate()
                return
            }
        }
        val newOrientation = newConfig.orientation
        if (orientation == newOrientation) {
            return
        }
        orientation = newOrientation
        pageManager?.onOrientationChanged(newOrientation)
        val content: ViewGroup = activity.findViewById(android.R.id.content)
        val vto = content.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A dead observer cannot be used, so the listener is removed through a fresh
                // observer from the content view.
                if (vto.isAlive) {
                    vto.removeOnGlobalLayoutListener(this)
                } else {
                    content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                val page = currentPage()
                if (page != null) {
                    // Before API 23, the page update is delayed by 200 ms.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        uiHandler().postDelayed({ page.onOrientationChanged() }, 200L)
                    } else {
                        page.onOrientationChanged()
                    }
                } else {
                    // Offline web, or any theme other than dark, picks the first color and the
                    // dark theme picks the second.
                    val color = if (mFinAppInfo.isOfflineWeb || getThemeMode(activity) != "dark") {
                        -1
                    } else {
                        -16777216
                    }
                    // 1 and 2 match Android's portrait and landscape orientation values, and any
                    // other value leaves the bars unchanged.
                    when (orientation) {
                        1 -> activity.updateSystemBarColor(null, color)
                        2 -> activity.updateNavigationBarColor(null, color)
                    }
                }
            }
        })
    }

    /**
     * The update is deferred until the loader reports ready, and nothing happens without an action
     * bar.
     */
    fun updateActionBar(value: Int) {
        actionBar?.let { bar ->
            finAppletLoader.invokeWhenReady({ bar.update(value) })
        }
    }

    /**
     * Returns true only when the loading page exists, the app id matches and loading is still in
     * progress. In that case a background task is also moved to the front.
     */
    fun bringToFrontIfLoading(appId: String?): Boolean {
        if (!::loadingPage.isInitialized) {
            return false
        }
        if (appId != this.appId) {
            return false
        }
        val isLoading = finAppletLoader.stateManager().isLoading()
        FLog.d(
            TAG,
            "isLoading: $isLoading, mAppId: ${this.appId}, finAppletLoadingLayout.visibility: " +
                    loadingPage.loadingLayout.visibility
        )
        if (isLoading) {
            if (!AppStateHelper.isForeground()) {
                activity.moveTaskToFront()
            }
            return true
        }
        return false
    }

    /**
     * Queues a reLaunch to the root path. The handler waits for a signal when the page manager
     * starts a relaunch, and otherwise lets the next event run. If the queue reports the event
     * unhandled, the relaunch runs directly.
     */
    fun reLaunch() {
        val rootPath: String = appConfig.rootPath
        val handler = object : FinAppletApiEventHandler {
            override fun handle(finAppletApiEvent: FinAppletApiEvent): FinAppletApiEventHandler.HandleResult {
                return if (getPageManager()?.reLaunch(finAppletLoader) == true) {
                    FinAppletApiEventHandler.HandleResult.WAIT_FOR_SIGNAL
                } else {
                    FinAppletApiEventHandler.HandleResult.HANDLE_NEXT_EVENT
                }
            }
        }
        invokeEvent(FinAppletApiEvent("reLaunch", rootPath, false, true, handler)) { handled ->
            if (!handled) {
                getPageManager()?.reLaunch(finAppletLoader)
            }
        }
    }

    /**
     * Only navigateBack is intercepted. With no page, the callback fails and the action is
     * dropped. When the page needs confirmation, the action runs from confirmBack's callback
     * instead of right away.
     */
    private fun handleNavigateBack(event: String, callback: ICallback?, action: () -> Unit) {
        if (event == "navigateBack") {
            val currentPage = currentPage()
            if (currentPage == null) {
                callback?.onFail()
                return
            }
            if (currentPage.needConfirmBack()) {
                currentPage.confirmBack {
                    action()
                }
                return
            }
        }
        action()
    }

    companion object {
        private const val TAG = "FinAppletContainer"

        /**
         * What-code for the loading poll, and the poll interval in milliseconds.
         */
        private const val MESSAGE_WHAT_STOP_LOADING = 24576
        private const val HIDE_LOADING_DURATION = 20L

    }


    /**
     * Goes through the confirm check, then the event queue. The handler always lets the next event
     * run, and the same navigation runs directly when the queue reports the event unhandled. With
     * no page manager, onResult receives false.
     */
    fun navigateBack(onResult: ((Boolean?) -> Unit)?) {
        val doNavigateBack = {
            val manager = getPageManager()
            if (manager == null) {
                onResult?.invoke(false)
            } else {
                onResult?.invoke(manager.navigateBack())
            }
            Unit
        }
        handleNavigateBack("navigateBack", null) {
            invokeEvent(
                FinAppletApiEvent("navigateBack", "", false, true, object : FinAppletApiEventHandler {
                    override fun handle(finAppletApiEvent: FinAppletApiEvent): FinAppletApiEventHandler.HandleResult {
                        doNavigateBack()
                        return FinAppletApiEventHandler.HandleResult.HANDLE_NEXT_EVENT
                    }
                })
            ) { handled ->
                if (!handled) {
                    doNavigateBack()
                }
            }
        }
    }

    /**
     * Called once the AppConfig exists, either immediately or from setupAppConfig.
     */
    interface AppConfigListener {

        fun onAppConfigReady(appConfig: AppConfig)
    }

    /**
     * Work run when the app closes, through onAppClose.
     */
    interface Action {

        fun execute()
    }

    /**
     * Forwards the result to the loader with null as its last argument.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        finAppletLoader.onActivityResult(requestCode, resultCode, data, null)
    }
}
