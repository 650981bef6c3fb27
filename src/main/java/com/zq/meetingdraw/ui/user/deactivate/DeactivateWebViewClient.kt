/*
 * Keeps navigation in the deactivation page's web view: both overloads, the string one and the
 * request one, load the URL into the delegate's web view themselves and return true to cancel the
 * WebView's own loading.
 */
package com.zq.meetingdraw.ui.user.deactivate

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class DeactivateWebViewClient(val delegate: AccountDeactivateDelegate): WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        delegate.viewBinding.webView.loadUrl(request.url.toString())
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        delegate.viewBinding.webView.loadUrl(url)
        return true
    }
}
