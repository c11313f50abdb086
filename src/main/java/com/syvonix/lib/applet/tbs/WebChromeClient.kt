/*
 * Gives a web view host a base set of callbacks that do nothing or fall back to a default.
 * Subclasses override only the events they care about. Hooks that return Boolean report false (not
 * handled) by default, except onJsTimeout. Hooks that receive an Android callback complete it
 * right away: geolocation is denied, storage quotas are kept, and file picking returns null.
 * onRequestFocus, the orientation overload of onShowCustomView and onPermissionRequestCanceled are
 * not open, so Kotlin subclasses cannot override them.
 */
package com.syvonix.lib.applet.tbs

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebStorage

open class WebChromeClient {

    open fun onProgressChanged(view: IWebView, newProgress: Int) {}
    open fun onReceivedTitle(view: IWebView, title: String?) {}
    open fun onReceivedTouchIconUrl(
        view: IWebView,
        url: String?,
        precomposed: Boolean
    ) {
    }

    fun onRequestFocus(view: IWebView) {}
    open fun onReceivedIcon(view: IWebView, icon: Bitmap?) {}
    fun onShowCustomView(
        view: View,
        requestedOrientation: Int, callback: android.webkit.WebChromeClient.CustomViewCallback
    ) {
    }

    open fun onShowCustomView(view: View, callback: android.webkit.WebChromeClient.CustomViewCallback) {}
    fun onPermissionRequestCanceled(request: PermissionRequest) {}
    open fun onPermissionRequest(request: PermissionRequest) {}
    open fun onHideCustomView() {}
    open fun onCreateWindow(
        view: IWebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // resultMsg is left untouched, so no new window is supplied.
        return false
    }

    open fun onCloseWindow(window: IWebView) {}
    open fun onJsAlert(
        view: IWebView,
        url: String?,
        message: String?,
        result: JsResult
    ): Boolean {
        // Reports the alert as not handled and never calls result. The same pattern holds for the
        // confirm, beforeunload and prompt hooks.
        return false
    }

    open fun onJsConfirm(
        view: IWebView,
        url: String?,
        message: String?,
        result: JsResult
    ): Boolean {
        return false
    }

    open fun onJsTimeout(): Boolean {
        // This is the only Boolean hook in the class whose default is true.
        return true
    }

    open fun getVisitedHistory(callback: ValueCallback<Array<String?>?>) {}
    open fun getVideoLoadingProgressView(): View? {
        return null
    }

    open fun onJsBeforeUnload(
        view: IWebView, url: String?, message: String?,
        result: JsResult
    ): Boolean {
        return false
    }

    open fun onJsPrompt(
        view: IWebView,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult
    ): Boolean {
        return false
    }

    open fun getDefaultVideoPoster(): Bitmap? {
        return null
    }

    open fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        return false
    }

    open fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback
    ) {
        // Android's invoke takes origin, allow and retain, so this denies access and does not
        // remember the choice.
        callback.invoke(origin, false, false)
    }

    open fun onGeolocationPermissionsHidePrompt() {}
    open fun onExceededDatabaseQuota(
        url: String?, databaseIdentifier: String?,
        quota: Long, estimatedDatabaseSize: Long,
        totalQuotaUsed: Long,
        quotaUpdater: WebStorage.QuotaUpdater
    ) {
        // Passes back the current quota unchanged, so storage does not grow. For example, with
        // quota 5 MB and an estimated size of 8 MB, the database stays limited to 5 MB.
        quotaUpdater.updateQuota(quota)
    }

    open fun onReachedMaxAppCacheSize(
        requiredStorage: Long,
        quota: Long, quotaUpdater: WebStorage.QuotaUpdater
    ) {
        // Keeps the existing quota even when requiredStorage is larger.
        quotaUpdater.updateQuota(quota)
    }

    open fun openFileChooser(
        uploadFile: ValueCallback<Uri>,
        acceptType: String, capture: String
    ) {
        // Completes the callback with null, which reports that no file was chosen instead of
        // leaving the request open.
        uploadFile.onReceiveValue(null)
    }

    open fun onShowFileChooser(
        view: IWebView, filePathCallback: ValueCallback<Array<Uri?>?>,
        fileChooserParams: android.webkit.WebChromeClient.FileChooserParams
    ): Boolean {
        // Returning false reports that the chooser was not shown, and filePathCallback is never
        // called.
        return false
    }
}
