package com.zq.meetingdraw.ui.draw

import android.content.Intent
import android.view.View
import com.zq.meetingdraw.R
import app.ui.binding.ScanBinding
import app.ui.listener.TitleBarListPage

class ConnectTabletDelegate : TitleBarListPage() {
    /**
     * Built on first access from the first child of contentView, and reused through cachedBinding.
     */
    val viewBinding: ScanBinding by lazy {
        // 复用已缓存的绑定，否则通过反射调用 bind 创建
        var binding = cachedBinding as ScanBinding?
        if (binding == null) {
            // bind is called through reflection as a static method, so the receiver is null.
            binding = ScanBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as ScanBinding
            cachedBinding = binding
        }
        binding
    }

    override fun onIntent(intent: Intent) {
        setupStyle()
        setTitle(R.string.draw_connect_device)
    }

    override fun getLayoutId(): Int = R.layout.draw_connect_tablet_activity

    /**
     * 切换自动连接提示与扫描布局的显示。
     */
    fun setConnecting(connecting: Boolean) {
        // Exactly one of the countdown text and the scan layout is visible at a time.
        if (connecting) {
            viewBinding.autoConnectingText.visibility = android.view.View.VISIBLE
            viewBinding.scanLayout.visibility = android.view.View.GONE
        } else {
            viewBinding.autoConnectingText.visibility = android.view.View.GONE
            viewBinding.scanLayout.visibility = android.view.View.VISIBLE
        }
    }

    /**
     * The loading view, shown while a scanned tablet is saved and connected (a reconnect of the
     * last tablet shows the auto-connect countdown instead).
     */
    fun showTabletName(name: String?) = showLoading(name)
}
