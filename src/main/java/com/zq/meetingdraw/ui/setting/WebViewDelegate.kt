/*
 * Hosts the WebView for WebViewActivity: handleIntent sets up the title bar, the WebView settings
 * and the clients, and loadPage sets the title and loads a URL. Every link the page follows is
 * routed back through loadPage, so navigation stays inside this view. The back button walks the
 * WebView history before closing the activity, and onDestroy tears the WebView down.
 */
package com.zq.meetingdraw.ui.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zq.meetingdraw.R
import app.ui.binding.WebViewBinding
import app.ui.listener.TitleBarListPage

class WebViewDelegate : TitleBarListPage() {

    /**
     * 挂载在 WebViewActivity 上的视图
     */
    val viewBinding: WebViewBinding by lazy {
        // 优先复用已缓存的绑定，否则通过反射调用 bind 创建并缓存
        (cachedBinding as WebViewBinding?)
            ?: (WebViewBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as WebViewBinding)
                .also { cachedBinding = it }
    }

    override fun getLayoutId() = R.layout.webview_activity

    override fun handleIntent(intent: Intent) {
        setupStyle()

        // webView 设置
        WebViewSettings.configure(viewBinding.webView)

        // Back pops one history entry while the WebView has one. Only on the first page does it
        // finish the hosting activity, and that step needs context to be an Activity.
        setLeftClickListener(View.OnClickListener {
            if (viewBinding.webView.canGoBack()) {
                viewBinding.webView.goBack()
            } else {
                (context as Activity).finish()
            }
        })

        viewBinding.webView.let {
            // 给 webView 设置 WebChromeClient
            it.webChromeClient = TitleChromeClient()
            // 拦截页面内的所有跳转
            it.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    request.url.toString().let { url ->
                        loadPage(null, url)
                    }
                    // Returning true tells the WebView that the load is handled here, since
                    // loadPage has already started it. The title is left as it was because null is
                    // passed.
                    return true
                }

                @Suppress("DEPRECATION")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    loadPage(null, url)
                    return true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding.webView.let {
            it.removeAllViews()
            it.destroy()
        }
    }

    /**
     * 加载传递进来的 WebUrl
     */
    fun loadPage(title: String?, webUrl: String) {
        // A null title keeps whatever the title bar already shows.
        title?.let {
            titleView.text = it
        }
        viewBinding.webView.loadUrl(webUrl)
    }

    class TitleChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }
    }
}
