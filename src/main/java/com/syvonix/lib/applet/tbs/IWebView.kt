/*
 * Declares the contract a web view wrapper in this package must meet: loading pages, history
 * navigation, zoom and scrolling, a JavaScript bridge, day and night display, saving and restoring
 * state, and settings. Callers reach the underlying Android views through getWebView, getInnerView
 * and getZoomControls. Behaviour is plugged in by handing WebViewClient and WebChromeClient
 * instances to the paired setters, and the getters return whatever is currently set.
 * WebChromeClient callbacks receive the IWebView itself as their view argument, so a handler can
 * call back into this interface. Most parameters and results are nullable, so implementations must
 * accept null arguments and callers must handle null returns.
 */
package com.syvonix.lib.applet.tbs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Picture
import android.net.http.SslCertificate
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebSettings
import org.json.JSONObject
import java.io.BufferedWriter
import java.io.File

interface IWebView {

    var sysNightModeAlpha: Int

    fun stopLoading()

    fun reload()

    fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String?,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    )

    fun setWebViewClient(client: WebViewClient?)

    fun pauseTimers()

    fun setOnScrollListener(listener: ScrollListener?)

    /**
     * Returns a JSONObject that may be null, so callers must check the result before reading
     * fields from it.
     */
    fun reportInitPerformance(
        visible: Long,
        type: Int,
        host: Long,
        exType: Long
    ): JSONObject?

    fun onResume()

    /**
     * Returns a String array that may be null when nothing is stored. Values are written through
     * setHttpAuthUsernamePassword using the same host and realm keys.
     */
    fun getHttpAuthUsernamePassword(host: String?, realm: String?): Array<String>?

    fun onPause()

    fun setNetworkAvailable(networkUp: Boolean)

    fun freeMemory()

    /**
     * The callback receives a nullable String, so a handler must cope with a missing result as
     * well as a value.
     */
    fun evaluateJavascript(js: String?, callback: ValueCallback<String?>?)

    /**
     * This query sits beside three setters that change display mode (switchToNightMode,
     * setDayOrNight and switchNightMode), so code that changes the mode should read it back here
     * rather than cache it.
     */
    fun isDayMode(): Boolean

    fun getContentHeight(): Int

    fun switchToNightMode()

    fun goBack()

    fun getFavicon(): Bitmap?

    fun setRendererPriorityPolicy(
        rendererRequestedPriority: Int,
        waivedWhenNotVisible: Boolean
    )

    fun getUrl(): String?

    fun isPrivateBrowsingEnabled(): Boolean

    fun setWebViewShouldBeTouched(canBeTouched: Boolean)

    fun saveWebArchive(filename: String?)

    fun postUrl(url: String?, postData: ByteArray?)

    fun setVideoFullScreen(context: Context?, isFullScreen: Boolean): Boolean

    fun zoomIn(): Boolean

    fun getScale(): Float

    fun getCertificate(): SslCertificate?

    fun setCertificate(certificate: SslCertificate?)

    fun getSettings(): WebSettings?

    fun setHorizontalScrollbarOverlay(overlay: Boolean)

    /**
     * Takes the same steps value that canGoBackOrForward checks, so a caller can test a move
     * before making it.
     */
    fun goBackOrForward(steps: Int)

    fun isWebViewShouldBeTouched(): Boolean

    fun clearView()

    fun clearFormData()

    /**
     * Reads a Bundle written by saveState and returns a WebBackForwardList, which may be null.
     */
    fun restoreState(inState: Bundle?): WebBackForwardList?

    fun getContentWidth(): Int

    fun setVerticalScrollbarOverlay(overlay: Boolean)

    fun copyBackForwardList(): WebBackForwardList?

    fun invokeZoomPicker()

    /**
     * Objects are registered under name, and removeJavascriptInterface takes that same name to
     * unregister one.
     */
    fun addJavascriptInterface(`object`: Any?, name: String?)

    fun canZoomIn(): Boolean

    fun canZoomOut(): Boolean

    /**
     * Both overloads add a child to the inner view: this one takes a width and height, the other
     * takes a full ViewGroup.LayoutParams.
     */
    fun addToInnerView(child: View?, width: Int, height: Int)

    fun addToInnerView(child: View?, params: ViewGroup.LayoutParams?)

    fun getInnerView(): View?

    fun restorePicture(b: Bundle?, src: File?): Boolean

    fun setInitialScale(scaleInPercent: Int)

    /**
     * Unlike the single-argument overload, this one reports the saved name as a String through
     * callback instead of taking a fixed filename.
     */
    fun saveWebArchive(basename: String?, autoname: Boolean, callback: ValueCallback<String>?)

    fun findHierarchyView(className: String?, hashCode: Int): View?

    fun requestImageRef(msg: Message?)

    fun overlayHorizontalScrollbar(): Boolean

    fun getVisibleTitleHeight(): Int

    fun overlayVerticalScrollbar(): Boolean

    fun setDayOrNight(isDay: Boolean)

    fun requestFocusNodeHref(hrefMsg: Message?)

    fun canGoBackOrForward(steps: Int): Boolean

    fun getOriginalUrl(): String?

    fun refreshPlugins(reloadOpenPages: Boolean)

    fun clearHistory()

    fun getTitle(): String?

    fun setPictureListener(listener: android.webkit.WebView.PictureListener?)

    fun hitTestResult(): HitTestResult?

    fun setScrollBarEnabled(vertical: Boolean, horizontal: Boolean)

    fun destroy()

    fun resumeTimers()

    fun savePassword(host: String?, username: String?, password: String?)

    fun canGoForward(): Boolean

    fun flingScroll(vx: Int, vy: Int)

    fun canGoBack(): Boolean

    /**
     * Typed as Any?, so callers must cast the result to the adapter type they expect.
     */
    fun createPrintDocumentAdapter(documentName: String?): Any?

    fun capturePicture(): Picture?

    fun setMapTrackballToArrowKeys(setMap: Boolean)

    fun documentHasImages(response: Message?)

    fun dumpViewHierarchyWithProperties(out: BufferedWriter?, level: Int)

    fun getWebChromeClient(): WebChromeClient?

    fun goForward()

    fun switchNightMode(nightMode: Boolean)

    fun clearSslPreferences()

    fun setDownloadListener(listener: DownloadListener?)

    fun getProgress(): Int

    fun pageDown(bottom: Boolean): Boolean

    fun setARModeEnable(enable: Boolean)

    fun isUseX5Core(): Boolean

    fun getWebViewClient(): WebViewClient?

    fun isTbsWebView(): Boolean

    fun setScrollBarStyle(style: Int)

    fun getWebScrollY(): Int

    fun customDiskCachePathEnabled(enable: Boolean, pathName: String?)

    fun loadData(data: String?, mimeType: String?, encoding: String?)

    fun savePicture(b: Bundle?, dest: File?): Boolean

    fun saveState(outState: Bundle?): WebBackForwardList?

    fun setWebChromeClient(client: WebChromeClient?)

    fun zoomOut(): Boolean

    fun clearCache(includeDiskFiles: Boolean)

    /**
     * Paired with getRendererRequestedPriority, these getters read back the two values passed to
     * setRendererPriorityPolicy.
     */
    fun getRendererPriorityWaivedWhenNotVisible(): Boolean

    /**
     * Overload that also sends extra request headers. The plain loadUrl below takes only the URL.
     */
    fun loadUrl(url: String?, additionalHttpHeaders: Map<String, String>?)

    fun loadUrl(url: String?)

    fun setDisableScroll(disable: Boolean)

    fun getRendererRequestedPriority(): Int

    fun pageUp(top: Boolean): Boolean

    fun showDebugView(script: String?): Boolean

    fun getWebView(): View?

    fun removeJavascriptInterface(name: String?)

    fun getDisableScroll(): Boolean

    fun setHttpAuthUsernamePassword(host: String?, realm: String?, username: String?, password: String?)

    fun getWebScrollX(): Int

    fun getZoomControls(): View?

    interface ScrollListener {
        // Arguments come as new left and top scroll offsets followed by the old left and top
        // offsets.
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }
}
