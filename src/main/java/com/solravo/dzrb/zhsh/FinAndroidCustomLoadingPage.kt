/*
 * Reuses the default applet loading page, except that hideTechSupport returns true so the
 * tech-support part is hidden.
 */
package com.solravo.dzrb.zhsh

import android.content.Context

import com.syvonix.lib.applet.modules.appletloadinglayout.FinAppletDefaultLoadingPage

class FinAndroidCustomLoadingPage(context: Context) : FinAppletDefaultLoadingPage(context) {
    /**
     * 控制是否隐藏技术支持
     */
    override fun hideTechSupport(): Boolean {
        return true
    }

}
