/*
 * Supplies the permission prompt's layout and a lazily created binding for it. The binding is
 * built from the root view's first child and cached in cachedBinding.
 */
package com.zq.meetingdraw.base.dialog

import android.view.View
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.databinding.DialogPermissionPromptBinding
import app.ui.listener.NoTitleListPage

class PermissionPromptDelegate : NoTitleListPage() {

    // 优先使用已缓存的绑定，否则通过反射调用 bind 并缓存
    val viewBinding: DialogPermissionPromptBinding by lazy {
        var binding = cachedBinding as DialogPermissionPromptBinding?
        if (binding == null) {
            // bind is static, so it is invoked with a null receiver. The inflated layout must be
            // the root's first child.
            binding = DialogPermissionPromptBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, mRootView.getChildAt(0)) as DialogPermissionPromptBinding
            cachedBinding = binding
        }
        binding
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_permission_prompt
    }

}
