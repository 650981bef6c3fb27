/*
 * Sets up the title bar of the drawing detail page and binds its tool views. The binding is
 * created through reflection from the first child of the content view, and the delete button is
 * shown at the title bar's right.
 */
package com.zq.meetingdraw.ui.draw

import android.content.Intent
import android.view.View
import com.zq.meetingdraw.R
import app.ui.binding.DrawToolsBinding
import app.ui.listener.TitleBarListPage

class DrawDetailDelegate : TitleBarListPage() {
    /**
     * Built on first access from the first child of contentView, and reused through cachedBinding.
     */
    val viewBinding: DrawToolsBinding by lazy {
        // 复用已缓存的绑定，否则通过反射调用 bind 创建
        var binding = cachedBinding as DrawToolsBinding?
        if (binding == null) {
            binding = DrawToolsBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as DrawToolsBinding
            cachedBinding = binding
        }
        binding
    }

    override fun getLayoutId(): Int = R.layout.draw_detail_activity

    override fun onIntent(intent: Intent) {
        setupStyle()
        // Shows the bottom line and turns the right view into the delete button that
        // DrawDetailActivity handles as R.id.v_right.
        bottomLine.visibility = android.view.View.VISIBLE
        rightView.visibility = android.view.View.VISIBLE
        rightView.setBackgroundResource(R.drawable.draw_detail_delete)
    }

}
