/*
 * Base API that shows a scope dialog over the current applet's activity and saves the user's scope
 * choices when the dialog is closed. The applet id is read lazily from the process-appropriate API
 * manager, with an empty string when none is set. That id feeds both the activity lookup and the
 * AppletScopeManager. checkScope must run before dismiss, because dismiss works only on the dialog
 * stored by that call.
 */
package com.syvonix.lib.applet.api

import android.content.Context
import android.view.View

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.f_2
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeCustomDialog
import com.syvonix.lib.applet.modules.log.FLog

abstract class ScopeApi(context: Context) : BaseApi(context) {

    /**
     * Resolved once on first use; a later change of the current applet or its activity is not
     * picked up.
     */
    private val activity by lazy {
        f_2.e.b(appId) as? FinAppHomeActivity
    }

    private val appId by lazy {
        if (FinAppClient.isFinAppProcess(context)) {
            FinAppProcessClient.getAppletProcessApiManager().currentAppletId ?: ""
        } else {
            FinAppClient.getAppletApiManager().currentAppletId ?: ""
        }
    }

    private val scopeManager by lazy {
        AppletScopeManager(context, appId)
    }

    private var dialog: AppletScopeCustomDialog? = null

    val finAppInfo: FinAppInfo? by lazy {
        f_2.e.a()?.finAppInfo
    }

    companion object {
        private const val TAG = "ScopeApi"
    }

    fun checkScope(view: View) {
        val activity = activity
        if (activity == null) {
            FLog.w(TAG, "activity is null")
            return
        }
        // Any earlier dialog is closed before it is replaced, so at most one is held at a time.
        dialog?.dismiss()
        dialog = AppletScopeCustomDialog(activity, view)
            .also { it.show() }
    }

    fun dismiss(list: List<AppletScopeBean>) {
        val dialog = dialog
        // Choices arriving while no dialog is shown are dropped and not saved.
        if (dialog == null || !dialog.isShowing()) {
            FLog.w(TAG, "dismiss when dialog is not showing")
            return
        }
        list.forEach {
            FLog.i(TAG, "update ${it.scope}, status: ${it.status}")
            // Scopes listed in INTERNAL_SCOPE_LIST are logged but never passed to the scope
            // manager.
            if (!AppletScopeBean.INTERNAL_SCOPE_LIST.contains(it.scope)) {
                scopeManager.updateAppletScope(it)
            }
        }
        this.dialog?.dismiss()
    }

}
