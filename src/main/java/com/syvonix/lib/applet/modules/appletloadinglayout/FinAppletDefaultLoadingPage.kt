package com.syvonix.lib.applet.modules.appletloadinglayout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.syvonix.lib.applet.R

/**
 * The default loading page: the loading spinner around the applet's avatar, the applet's title
 * below it and a technical-support line at the bottom, hidden when [hideTechSupport] is true.
 */
open class FinAppletDefaultLoadingPage(context: Context) : IFinAppletLoadingPage(context) {

    final override val loadingLayout: View =
            LayoutInflater.from(context).inflate(R.layout.fin_applet_default_loading_page, this, false)

    private val titleView: TextView = loadingLayout.findViewById<TextView>(R.id.fin_applet_loading_title)!!
    private val avatarView: ImageView = loadingLayout.findViewById<ImageView>(R.id.fin_applet_loading_avatar)!!

    init {
        addView(loadingLayout)
        loadingLayout.findViewById<View>(R.id.fin_applet_loading_tech_support)!!.visibility =
                if (hideTechSupport()) View.GONE else View.VISIBLE
    }

    /** Whether the technical-support line is hidden. */
    open fun hideTechSupport(): Boolean = false

    override fun onUpdate(title: String, avatar: String) {
        titleView.text = title
        if (avatar.isNotBlank()) {
            Glide.with(context).load(avatar).into(avatarView)
        }
    }
}
