/*
 * Supplies the view for TabletDetailActivity. It provides a binding to the detail layout, made
 * once and cached, and a title bar set up with the detail title and a visible bottom line. It also
 * holds a slot for the QR bitmap that the activity builds.
 */
package com.zq.meetingdraw.ui.tablet

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.zq.meetingdraw.R
import app.ui.binding.DeviceConnectBinding
import app.ui.listener.TitleBarListPage

class TabletDetailDelegate : TitleBarListPage() {
    /**
     * 挂载在 TabletDetailActivity 上的视图
     */
    val viewBinding: DeviceConnectBinding by lazy {
        // 优先复用已缓存的绑定，否则通过反射调用 bind 创建并缓存
        (cachedBinding as DeviceConnectBinding?)
            ?: (DeviceConnectBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as DeviceConnectBinding)
                .also { cachedBinding = it }
    }

    /**
     * The bitmap is null until the activity's onPageCreated sets it, so bitmap reads null before
     * then.
     */
    var qrCodeBitmap: Bitmap? = null

    override fun handleIntent(intent: Intent) {
        setupStyle()
        setTitle(R.string.tablet_detail_title)
        bottomLine.visibility = View.VISIBLE
    }

    override fun getLayoutId() = R.layout.tablet_detail_activity

    /** qrCodeBitmap, under the name the save-to-album click reads it by. */
    val bitmap: Bitmap?
        get() = qrCodeBitmap
}
