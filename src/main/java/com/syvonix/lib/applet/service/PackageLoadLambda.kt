/*
 * Runs one deferred package load for an engine: when invoked it asks the PackageLoader for the
 * packages at path and handles the result on the activity's UI thread. On success the web view
 * manager is told packages arrived, their JS is injected and the state manager is marked, in that
 * order. On failure the original path and package go to the engine's failure handler along with
 * the status code and message.
 */
package com.syvonix.lib.applet.service

import com.syvonix.lib.applet.support.async.EngineContext
import com.syvonix.lib.applet.support.packages.PackageLoader
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.Package

internal class PackageLoadLambda(
    private val engine: AbsJSEngine,
    private val loader: PackageLoader,
    private val path: String,
    private val pkg: Package
) : (EngineContext<AbsJSEngine>) -> Unit {
    override fun invoke(context: EngineContext<AbsJSEngine>) {
        loadPackages(context)
    }

    private fun loadPackages(context: EngineContext<AbsJSEngine>) {
        // Both branches post their work through activity.runOnUiThread before touching engine
        // state.
        loader.getPackages(path, object : FinSimpleCallback<List<Package>>() {
            override fun onSuccess(result: List<Package>) {
                FLog.d("AbsJSEngine", "injectPackageJss getPackages result : $result")
                engine.activity.runOnUiThread {
                    engine.webViewManager.onPackagesLoaded()
                    // Runs between the two notifications, so the state manager hears of injection
                    // only after injectPackageJss returns.
                    engine.injectPackageJss(result)
                    engine.finAppletStateManager.onPackageJsInjected()
                }
            }

            override fun onError(statusCode: Int, err: String?) {
                FLog.e("AbsJSEngine", "getPageFile onError $statusCode, $err")
                engine.activity.runOnUiThread {
                    engine.onGetPackageFailed(path, pkg, statusCode, err)
                }
            }
        })
    }
}
