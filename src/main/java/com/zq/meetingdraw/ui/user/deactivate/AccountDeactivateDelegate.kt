package com.zq.meetingdraw.ui.user.deactivate

import android.content.Intent
import android.view.View
import app.ui.listener.TitleBarListPage
import com.zq.meetingdraw.R
import app.ui.binding.AccountDeactivateBinding
import com.zq.meetingdraw.ui.setting.setupDefaultSettings
import com.zq.meetingdraw.util.Constants

/**
 * Page holding the web view for account deactivation.
 */
class AccountDeactivateDelegate: TitleBarListPage() {
    override fun getLayoutId(): Int {
        return R.layout.user_account_deactivate_activity
    }

    // Binds the first child of the page root once and caches it on the page
    val viewBinding: AccountDeactivateBinding by lazy {
        // A binding already cached on the page is reused, so bind runs at most once per page.
        var binding = cachedBinding as AccountDeactivateBinding?
        if (binding == null) {
            // Uses reflection to call the generated static bind on the root's first child, which
            // must be the inflated deactivate layout.
            binding = AccountDeactivateBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as AccountDeactivateBinding
            viewBindingCache = binding
        }
        binding
    }

    /** viewBinding, under the name the page's handlers read it by. */
    val binding get() = viewBinding

    override fun onIntent(intent: Intent) {
        // Style and title are set here on each intent, before the web view is configured.
        setupStyle()
        setTitle(R.string.user_account_deactivate_title)
        viewBinding.webView.setupDefaultSettings()
        // The left title button goes back in the web view's history, and out of the screen from
        // its first page.
        setLeftClickListener {
            if (viewBinding.webView.canGoBack()) viewBinding.webView.goBack() else hostActivity().finish()
        }
        // The client is set before loadUrl so the first page's links go through it.
        viewBinding.webView.webViewClient = DeactivateWebViewClient(this)
        //加载要显示的网页
        viewBinding.webView.loadUrl(Constants.cancelUrl);
    }
}
