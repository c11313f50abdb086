/*
 * Shows a non-cancelable dialog anchored to the bottom of the applet home activity, with the
 * applet's avatar, title and type label above a view supplied by the caller. onCreate fills the
 * header from the app context and appends the custom view to llContentRoot. Between onStart and
 * onStop, an observer on the activity's lifecycle dismisses the dialog when the activity is
 * destroyed. Status-bar styling is reapplied whenever the root layout reports an orientation
 * change and whenever the window gains focus.
 */
package com.syvonix.lib.applet.modules.applet_scope.ui

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.FinAppContext
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.imageloader.loadImage
import com.syvonix.lib.applet.utils.ext.displayText
import com.syvonix.lib.applet.utils.ext.nonNullText
import com.syvonix.lib.applet.utils.ext.setStatusBarTransparent
import com.syvonix.lib.applet.utils.ext.updateStatusBar
import com.syvonix.lib.applet.widget.OrientationListenLayout
import kotlinx.android.synthetic.main.fin_applet_applet_scope_custom_dialog.*

class AppletScopeCustomDialog(
    private val activity: FinAppHomeActivity,
    private val customView: View
) : Dialog(activity, R.style.FinCommonDialogTheme) {

    private val appContext: FinAppContext by lazy {
        activity.appContext
    }

    // Lazy so that onStart and onStop add and remove the same observer instance.
    private val lifecycleObserver: LifecycleObserverAdapter by lazy {
        object : LifecycleObserverAdapter() {
            override fun onDestroy() {
                dismiss()
            }
        }
    }

    // Landscape makes the status bar transparent, and any other orientation calls updateStatusBar
    // with false; both calls get -1 as the height.
    private fun onOrientationChanged(newOrientation: Int) {
        val height = -1
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            window?.setStatusBarTransparent(null, height)
        } else {
            window?.updateStatusBar(null, height, false)
        }
    }

    // A release app hides the label and clears its text. Any other type shows the text from
    // getAppTypeText, unless that text is null or blank, in which case the label is hidden as for
    // release.
    private fun setAppType() {
        if (appContext.finAppInfo.appType == "release") {
            finTvAppType.visibility = View.GONE
            finTvAppType.text = ""
        } else {
            val appTypeText = appContext.finAppInfo.getAppTypeText(context)
            if (appTypeText.isNullOrBlank()) {
                finTvAppType.visibility = View.GONE
                finTvAppType.text = ""
            } else {
                finTvAppType.visibility = View.VISIBLE
                finTvAppType.text = appTypeText
            }
        }
    }

    // The dialog cannot be dismissed by back or outside taps, so it closes only through code or
    // the lifecycle observer.
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.fin_applet_applet_scope_custom_dialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        root.setOnOrientationChangedListener(object : OrientationListenLayout.OnOrientationChangedListener {
            override fun onOrientationChanged(newOrientation: Int) {
                this@AppletScopeCustomDialog.onOrientationChanged(newOrientation)
            }
        })

        // A null avatar is passed as an empty string.
        context.loadImage(finIvAvatar, appContext.finAppInfo.appAvatar ?: "")
        val appTitle = nonNullText(appContext.finAppInfo.appTitle)
        // An empty title falls back to a fixed default shown through displayText.
        if (appTitle.isEmpty()) {
            finTvTitle.text = displayText("小程序")
        } else {
            finTvTitle.text = appTitle
        }
        setAppType()

        // 设置customView
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Full width and wrapped height, so the caller's own layout params are replaced.
        customView.layoutParams = lp
        llContentRoot.addView(customView)
    }

    override fun onStart() {
        super.onStart()
        activity.lifecycleRegistry.addObserver(lifecycleObserver)
        // Set here rather than in onCreate so the full-width, bottom placement is applied each
        // time the dialog starts.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }

    override fun onStop() {
        super.onStop()
        activity.lifecycleRegistry.removeObserver(lifecycleObserver)
    }

    // Focus regain catches orientation changes that happened while the dialog was not focused.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            val orientation = context.resources.configuration.orientation
            onOrientationChanged(orientation)
        }
    }
}
