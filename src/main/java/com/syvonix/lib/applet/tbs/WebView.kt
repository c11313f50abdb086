/*
 * Wraps one web engine view in a FrameLayout and implements IWebView by handing each call to a
 * delegate IWebView picked at construction time. Unless a delegate is passed in, WebViewFactory
 * builds it from the config that X5Checker derives, using the applet config when the context is a
 * FinAppHomeActivity and null otherwise. Construction adds the delegate's view as a full-size
 * child, then switches on web contents debugging in debug mode. Little state lives here: only the
 * touch flag is mirrored locally, and the companion's debugging cache is shared by every instance
 * in the process.
 */
package com.syvonix.lib.applet.tbs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Picture
import android.net.http.SslCertificate
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebSettings
import android.widget.FrameLayout
import com.syvonix.lib.applet.main.FinAppHomeActivity
import org.json.JSONObject
import java.io.BufferedWriter
import java.io.File

class WebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        private val webView: IWebView = WebViewFactory.create(context, X5Checker().getWebViewConfig(context, (context as? FinAppHomeActivity)?.finAppletContainer?.finAppConfig))
) : FrameLayout(context, attrs, defStyleAttr), IWebView {

    /**
     * Local copy of the touch flag. isWebViewShouldBeTouched reads this field instead of asking
     * the delegate, so it reflects only values passed through setWebViewShouldBeTouched on this
     * wrapper, and it starts as false.
     */
    private var isWebViewShouldBeTouched = false

    init {
        // The delegate is a constructor property, so it is already assigned when this runs and its
        // view can be attached at once.
        initWebView()

        // A missing container or config, or a context that is not a FinAppHomeActivity, makes the
        // comparison false. This path only ever enables debugging and never turns it off.
        if ((context as? FinAppHomeActivity)?.finAppletContainer?.finAppConfig?.isDebugMode() == true) {
            setWebDebugging(true)
        }
    }

    // Static settings go to the X5 core when it is available, otherwise to the system WebView.
    companion object {

        /**
         * Null until the first call, so the first setWebDebugging always reaches the engine. After
         * that it lets repeated calls with the same value return early. Because it lives in the
         * companion, the cache is shared by all instances.
         */
        private var setDebuggingEnabled: Boolean? = null

        /**
         * The system WebView accepts a suffix only before the first WebView is created in the
         * process, so this belongs in early startup. Below API 28 without X5, the call does
         * nothing.
         */
        fun setDataDirectorySuffix(suffix: String) {
            if (X5Checker().isAvailable()) {
                com.tencent.smtt.sdk.WebView.setDataDirectorySuffix(suffix)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                android.webkit.WebView.setDataDirectorySuffix(suffix)
            }
        }

        fun setWebDebugging(enabled: Boolean) {
            // Example: two setWebDebugging(true) calls in a row reach the engine once; a later
            // setWebDebugging(false) passes the check and is forwarded.
            if (setDebuggingEnabled == enabled) return
            setDebuggingEnabled = enabled
            // Availability is checked on every call with a new X5Checker, so the engine that
            // receives the flag depends on the state at call time.
            if (X5Checker().isAvailable()) {
                com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(enabled)
            } else {
                android.webkit.WebView.setWebContentsDebuggingEnabled(enabled)
            }
        }
    }

    private fun initWebView() {
        // getWebView returns the delegate's real view rather than this frame, so the engine view
        // becomes this frame's child and fills it in both directions.
        addView(getWebView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun isWebViewShouldBeTouched(): Boolean {
        return isWebViewShouldBeTouched
    }

    /**
     * Overrides the View method without calling super. The style is applied to the delegate, and
     * the frame's own scrollbar style stays unchanged.
     */
    override fun setScrollBarStyle(style: Int) {
        webView.setScrollBarStyle(style)
    }

    override fun setWebViewShouldBeTouched(webViewShouldBeTouched: Boolean) {
        // The delegate is told first and the mirrored field is set second. If the delegate call
        // throws, the field keeps its old value.
        webView.setWebViewShouldBeTouched(webViewShouldBeTouched)
        isWebViewShouldBeTouched = webViewShouldBeTouched
    }

    override fun addJavascriptInterface(obj: Any, interfaceName: String) {
        webView.addJavascriptInterface(obj, interfaceName)
    }

    /**
     * Child views go to the delegate's inner view rather than to this FrameLayout through addView,
     * so they are placed inside the engine's own hierarchy.
     */
    override fun addToInnerView(view: View, width: Int, height: Int) {
        webView.addToInnerView(view, width, height)
    }

    override fun addToInnerView(view: View, params: ViewGroup.LayoutParams) {
        webView.addToInnerView(view, params)
    }

    override fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    override fun canGoBackOrForward(steps: Int): Boolean {
        return webView.canGoBackOrForward(steps)
    }

    override fun canGoForward(): Boolean {
        return webView.canGoForward()
    }

    override fun canZoomIn(): Boolean {
        return webView.canZoomIn()
    }

    override fun canZoomOut(): Boolean {
        return webView.canZoomOut()
    }

    override fun capturePicture(): Picture? {
        return webView.capturePicture()
    }

    override fun clearCache(includeDiskFiles: Boolean) {
        webView.clearCache(includeDiskFiles)
    }

    override fun clearFormData() {
        webView.clearFormData()
    }

    override fun clearHistory() {
        webView.clearHistory()
    }

    override fun clearSslPreferences() {
        webView.clearSslPreferences()
    }

    override fun clearView() {
        webView.clearView()
    }

    override fun copyBackForwardList(): WebBackForwardList? {
        return webView.copyBackForwardList()
    }

    /**
     * Returned as Any?, so callers must cast it to the adapter type of the engine in use.
     */
    override fun createPrintDocumentAdapter(documentName: String): Any? {
        return webView.createPrintDocumentAdapter(documentName)
    }

    override fun customDiskCachePathEnabled(enabled: Boolean, path: String?) {
        webView.customDiskCachePathEnabled(enabled, path)
    }

    /**
     * Only the delegate is destroyed. This frame still holds the engine view as its child, so
     * removing the wrapper from its parent is left to the caller.
     */
    override fun destroy() {
        webView.destroy()
    }

    override fun documentHasImages(response: Message) {
        webView.documentHasImages(response)
    }

    override fun dumpViewHierarchyWithProperties(writer: BufferedWriter, level: Int) {
        webView.dumpViewHierarchyWithProperties(writer, level)
    }

    /**
     * The callback may be null and is passed through unchanged. Whether it fires, and on which
     * thread, is up to the delegate.
     */
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        webView.evaluateJavascript(script, callback)
    }

    override fun findHierarchyView(name: String, index: Int): View? {
        return webView.findHierarchyView(name, index)
    }

    override fun flingScroll(velocityX: Int, velocityY: Int) {
        webView.flingScroll(velocityX, velocityY)
    }

    override fun freeMemory() {
        webView.freeMemory()
    }

    override fun getCertificate(): SslCertificate? {
        return webView.getCertificate()
    }

    override fun getContentHeight(): Int {
        return webView.getContentHeight()
    }

    override fun getContentWidth(): Int {
        return webView.getContentWidth()
    }

    override fun getDisableScroll(): Boolean {
        return webView.getDisableScroll()
    }

    override fun getFavicon(): Bitmap? {
        return webView.getFavicon()
    }

    override fun getHttpAuthUsernamePassword(host: String?, realm: String?): Array<String>? {
        return webView.getHttpAuthUsernamePassword(host, realm)
    }

    override fun getInnerView(): View? {
        return webView.getInnerView()
    }

    override fun getOriginalUrl(): String? {
        return webView.getOriginalUrl()
    }

    override fun getProgress(): Int {
        return webView.getProgress()
    }

    override fun getRendererPriorityWaivedWhenNotVisible(): Boolean {
        return webView.getRendererPriorityWaivedWhenNotVisible()
    }

    override fun getRendererRequestedPriority(): Int {
        return webView.getRendererRequestedPriority()
    }

    override fun getScale(): Float {
        return webView.getScale()
    }

    /**
     * Returns whatever settings object the delegate returns; this class keeps no settings of its
     * own.
     */
    override fun getSettings(): WebSettings? {
        return webView.getSettings()
    }

    override fun getSysNightModeAlpha(): Int {
        return webView.getSysNightModeAlpha()
    }

    override fun getTitle(): String? {
        return webView.getTitle()
    }

    override fun getUrl(): String? {
        return webView.getUrl()
    }

    override fun getVisibleTitleHeight(): Int {
        return webView.getVisibleTitleHeight()
    }

    override fun getWebChromeClient(): WebChromeClient? {
        return webView.getWebChromeClient()
    }

    override fun getWebScrollX(): Int {
        return webView.getWebScrollX()
    }

    override fun getWebScrollY(): Int {
        return webView.getWebScrollY()
    }

    override fun getWebView(): View {
        return webView.getWebView()
    }

    /**
     * There is no backing field: both get and set go straight to the delegate. The value read is
     * whatever the delegate currently holds, including a client set on the delegate directly.
     */
    override var webViewClient: WebViewClient
        get() = webView.webViewClient
        set(value) {
            webView.webViewClient = value
        }

    override fun getZoomControls(): View? {
        return webView.getZoomControls()
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun goBackOrForward(steps: Int) {
        webView.goBackOrForward(steps)
    }

    override fun goForward() {
        webView.goForward()
    }

    override fun hitTestResult(): HitTestResult? {
        return webView.hitTestResult()
    }

    override fun invokeZoomPicker() {
        webView.invokeZoomPicker()
    }

    /**
     * Day and night state is not tracked here. isDayMode, setDayOrNight, switchNightMode and
     * switchToNightMode each go straight to the delegate, so only the delegate answers isDayMode.
     */
    override fun isDayMode(): Boolean {
        return webView.isDayMode()
    }

    override fun isPrivateBrowsingEnabled(): Boolean {
        return webView.isPrivateBrowsingEnabled()
    }

    override fun isTbsWebView(): Boolean {
        return webView.isTbsWebView()
    }

    /**
     * Answers for the delegate chosen at construction, while the companion helpers check X5
     * availability again on each call.
     */
    override fun isUseX5Core(): Boolean {
        return webView.isUseX5Core()
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        webView.loadData(data, mimeType, encoding)
    }

    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun loadUrl(url: String, extraHeaders: MutableMap<String, String>) {
        webView.loadUrl(url, extraHeaders)
    }

    override fun onPause() {
        webView.onPause()
    }

    override fun onResume() {
        webView.onResume()
    }

    override fun overlayHorizontalScrollbar(): Boolean {
        return webView.overlayHorizontalScrollbar()
    }

    override fun overlayVerticalScrollbar(): Boolean {
        return webView.overlayVerticalScrollbar()
    }

    override fun pageDown(bottom: Boolean): Boolean {
        return webView.pageDown(bottom)
    }

    override fun pageUp(top: Boolean): Boolean {
        return webView.pageUp(top)
    }

    override fun pauseTimers() {
        webView.pauseTimers()
    }

    override fun postUrl(url: String, postData: ByteArray) {
        webView.postUrl(url, postData)
    }

    override fun refreshPlugins(reloadOpenPages: Boolean) {
        webView.refreshPlugins(reloadOpenPages)
    }

    override fun reload() {
        webView.reload()
    }

    override fun removeJavascriptInterface(interfaceName: String) {
        webView.removeJavascriptInterface(interfaceName)
    }

    /**
     * The JSONObject produced by the delegate is returned unchanged, and a null result passes
     * through as well.
     */
    override fun reportInitPerformance(time: Long, type: Int, startTime: Long, endTime: Long): JSONObject? {
        return webView.reportInitPerformance(time, type, startTime, endTime)
    }

    override fun requestFocusNodeHref(message: Message?) {
        webView.requestFocusNodeHref(message)
    }

    override fun requestImageRef(message: Message) {
        webView.requestImageRef(message)
    }

    /**
     * restorePicture, savePicture, restoreState and saveState all forward the Bundle to the
     * delegate; none of them writes anything of its own into it.
     */
    override fun restorePicture(bundle: Bundle, file: File): Boolean {
        return webView.restorePicture(bundle, file)
    }

    override fun restoreState(inState: Bundle): WebBackForwardList? {
        return webView.restoreState(inState)
    }

    override fun resumeTimers() {
        webView.resumeTimers()
    }

    /**
     * Credentials are passed straight to the delegate, and this wrapper does not keep them.
     */
    override fun savePassword(host: String, username: String, password: String) {
        webView.savePassword(host, username, password)
    }

    override fun savePicture(bundle: Bundle, file: File): Boolean {
        return webView.savePicture(bundle, file)
    }

    override fun saveState(outState: Bundle): WebBackForwardList? {
        return webView.saveState(outState)
    }

    override fun saveWebArchive(filename: String) {
        webView.saveWebArchive(filename)
    }

    override fun saveWebArchive(basename: String, autoname: Boolean, callback: ValueCallback<String>) {
        webView.saveWebArchive(basename, autoname, callback)
    }

    override fun setARModeEnable(enabled: Boolean) {
        webView.setARModeEnable(enabled)
    }

    override fun setCertificate(certificate: SslCertificate?) {
        webView.setCertificate(certificate)
    }

    override fun setDayOrNight(day: Boolean) {
        webView.setDayOrNight(day)
    }

    override fun setDisableScroll(disable: Boolean) {
        webView.setDisableScroll(disable)
    }

    override fun setDownloadListener(listener: DownloadListener?) {
        webView.setDownloadListener(listener)
    }

    override fun setHorizontalScrollbarOverlay(overlay: Boolean) {
        webView.setHorizontalScrollbarOverlay(overlay)
    }

    override fun setHttpAuthUsernamePassword(host: String?, realm: String?, username: String?, password: String?) {
        webView.setHttpAuthUsernamePassword(host, realm, username, password)
    }

    override fun setInitialScale(scaleInPercent: Int) {
        webView.setInitialScale(scaleInPercent)
    }

    override fun setMapTrackballToArrowKeys(setMap: Boolean) {
        webView.setMapTrackballToArrowKeys(setMap)
    }

    override fun setNetworkAvailable(networkUp: Boolean) {
        webView.setNetworkAvailable(networkUp)
    }

    /**
     * A null listener is forwarded as is, and the wrapper keeps no reference to any listener.
     */
    override fun setOnScrollListener(listener: IWebView.ScrollListener?) {
        webView.setOnScrollListener(listener)
    }

    /**
     * The parameter uses the system WebView's listener type whichever engine the delegate runs on.
     */
    override fun setPictureListener(listener: android.webkit.WebView.PictureListener?) {
        webView.setPictureListener(listener)
    }

    override fun setRendererPriorityPolicy(rendererRequestedPriority: Int, waivedWhenNotVisible: Boolean) {
        webView.setRendererPriorityPolicy(rendererRequestedPriority, waivedWhenNotVisible)
    }

    override fun setScrollBarEnabled(horizontal: Boolean, vertical: Boolean) {
        webView.setScrollBarEnabled(horizontal, vertical)
    }

    override fun setSysNightModeAlpha(alpha: Int) {
        webView.setSysNightModeAlpha(alpha)
    }

    override fun setVerticalScrollbarOverlay(overlay: Boolean) {
        webView.setVerticalScrollbarOverlay(overlay)
    }

    /**
     * The context argument comes from the caller and need not be this view's own context.
     */
    override fun setVideoFullScreen(context: Context, fullScreen: Boolean): Boolean {
        return webView.setVideoFullScreen(context, fullScreen)
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        webView.setWebChromeClient(client)
    }

    override fun showDebugView(name: String): Boolean {
        return webView.showDebugView(name)
    }

    override fun stopLoading() {
        webView.stopLoading()
    }

    override fun switchNightMode(night: Boolean) {
        webView.switchNightMode(night)
    }

    override fun switchToNightMode() {
        webView.switchToNightMode()
    }

    /**
     * The Boolean comes from the delegate untouched; this class adds no zoom limits of its own.
     */
    override fun zoomIn(): Boolean {
        return webView.zoomIn()
    }

    override fun zoomOut(): Boolean {
        return webView.zoomOut()
    }
}
