package com.zq.meetingdraw.ui.user.privacy

import android.view.View
import app.ui.listener.NoTitleListPage
import com.zq.meetingdraw.R
import app.ui.binding.ConfirmDialogBinding

class PrivacyDelegate : NoTitleListPage() {
    override fun getLayoutId(): Int {
        return R.layout.user_privacy_dialog
    }

    // binds the inflated layout by reflection once and caches it on the page
    val viewBinding: ConfirmDialogBinding by lazy {
        // Reuses a binding already set on the page; otherwise binds the first child of contentView,
        // so the layout must be inflated before first access.
        var binding = cachedBinding as ConfirmDialogBinding?
        if (binding == null) {
            binding = ConfirmDialogBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as ConfirmDialogBinding
            // Stored back so later reads of binding see the same instance.
            cachedBinding = binding
        }
        binding
    }
}
