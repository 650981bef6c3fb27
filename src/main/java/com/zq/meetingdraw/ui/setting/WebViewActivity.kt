/*
 * Opens a web page, or renders an HTML fragment, in a screen whose WebViewDelegate does the
 * loading. Callers go through the Navigator companion, which puts title and webUrl extras.
 * onPageCreated then picks one of three sources in order: a url extra with a name, a webUrl extra
 * with a title, or else title and data extras wrapped in an HTML page.
 */
package com.zq.meetingdraw.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ui.listener.BasePageActivity

class WebViewActivity : BasePageActivity<WebViewDelegate>() {

    companion object Navigator {
        fun start(activity: Activity, title: String?, webUrl: String) {
            Intent(activity, WebViewActivity::class.java)
                .putExtra("title", title)
                .putExtra("webUrl", webUrl)
                .let {
                    activity.startActivity(it)
                }
        }

        /** start, from a Context (the user tab's menu passes its page's context). */
        fun start(context: Context, title: String?, webUrl: String) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java).putExtra("title", title).putExtra("webUrl", webUrl)
            )
        }
    }

    override fun delegateClass(): Class<WebViewDelegate> = WebViewDelegate::class.java

    override fun onPageCreated() {
        // The url extra is checked first and returns early, so it wins over webUrl when both are
        // present.
        intent.getStringExtra("url")?.let {
            delegate.loadPage(
                intent.getStringExtra("name"), it
            )
            return
        }

        // WebUrl 的加载逻辑
        intent.getStringExtra("webUrl")?.let {
            delegate.loadPage(
                intent.getStringExtra("title"), it
            )
        } ?: kotlin.run {
            // HTML 内容的加载逻辑
            val title = intent.getStringExtra("title")!!
            // With no webUrl, both title and data are required, and a missing one throws here.
            val data = intent.getStringExtra("data")!!
            // Escaped quotes in data (a backslash followed by a quote) are turned back into plain
            // quotes before the body is built.
            delegate.viewBinding.webView.loadDataWithBaseURL(
                null,
                """
            <head>
                <title>$title</title>
                <meta name="viewport" content="width=device-width, initial-scale=1.0, user-scalable=no">
                <style>img,video,audio,table{width:auto;height:auto!important;}null</style>
            </head>
            <body>${data.replace("\\\"", "\"")}</body>
        """.trimIndent(), "text/html", "utf-8", null
            )
        }
    }
}
