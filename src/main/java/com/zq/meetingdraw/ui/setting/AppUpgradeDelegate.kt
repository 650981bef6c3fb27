package com.zq.meetingdraw.ui.setting

import android.view.View
import com.zq.meetingdraw.R
import app.ui.binding.RocketDialogBinding
import app.ui.listener.NoTitleListPage

class AppUpgradeDelegate : NoTitleListPage() {

    /**
     * The layout root is the first child of contentView. The binding is made once through the
     * reflective bind call and cached in binding, so later reads reuse it.
     */
    val viewBinding: RocketDialogBinding by lazy {
        // 优先复用已缓存的绑定，否则通过反射调用 bind 创建并缓存
        (cachedBinding as RocketDialogBinding?)
            ?: (RocketDialogBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as RocketDialogBinding)
                .also { cachedBinding = it }
    }

    override fun getLayoutId() = R.layout.setting_app_upgrade_dialog
}
