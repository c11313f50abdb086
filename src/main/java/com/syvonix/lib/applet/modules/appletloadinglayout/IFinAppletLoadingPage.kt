package com.syvonix.lib.applet.modules.appletloadinglayout

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * The page shown while an applet loads. It is a view, so the applet screen can add and remove it.
 */
abstract class IFinAppletLoadingPage(context: Context) : FrameLayout(context) {

    /** The part of the page whose visibility follows the loading state. */
    abstract val loadingLayout: View

    /** Shows the applet's title and avatar (an image address). */
    abstract fun onUpdate(title: String, avatar: String)
}
