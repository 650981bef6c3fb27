package com.zq.meetingdraw.ui.setting

import android.annotation.SuppressLint
import android.webkit.WebView

/** The settings the app's web pages are shown with. */
object WebViewSettings {

    @JvmStatic
    fun configure(webView: WebView) = webView.setupDefaultSettings()
}

/**
 * JavaScript and DOM storage on, the page laid out at the view's width, no zoom.
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.setupDefaultSettings() {
    settings.javaScriptEnabled = true
    // DOM storage is off by default in WebView; pages using localStorage need it.
    settings.domStorageEnabled = true
    settings.useWideViewPort = true
    // Together with useWideViewPort, a page wider than the view is zoomed out to fit its width.
    settings.loadWithOverviewMode = true
    settings.setSupportZoom(false)
}
