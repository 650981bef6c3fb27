/*
 * Holds the OCR result page's view binding, built once from the content view's first child, and
 * fills its result view with selectable text. The activity calls setResult after creation, and the
 * copy click reads the same binding through binding.
 */
package com.zq.meetingdraw.ui.draw.ocr

import android.content.Intent
import android.view.View
import app.ui.listener.NoTitleListPage
import com.zq.meetingdraw.R
import app.ui.binding.ResultBinding
import app.ui.common.BaseDelegate

class OcrResultDelegate : NoTitleListPage() {
    override fun getLayoutId(): Int {
        return R.layout.draw_ocr_result_activity
    }

    // 优先使用已缓存的绑定，否则通过反射调用 bind 并缓存
    private val viewBinding: ResultBinding by lazy {
        (cachedBinding as ResultBinding?)
            ?: (ResultBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as ResultBinding)
                .also { bindingCache = it }
    }

    /**
     * The title bar is padded below the activity's top edge before the status bar is restyled for
     * this page.
     */
    override fun onCreated(intent: Intent) {
        padActivityTop(viewBinding.titleBar)
        BaseDelegate.updateStatusBar(
            activity
        )
    }

    /**
     * Selection is enabled before the text is set, so the user can pick part of the text; a null
     * result leaves the view empty.
     */
    fun setResult(result: String?) {
        viewBinding.result.setTextIsSelectable(true)
        viewBinding.result.setText(result)
    }

    /** The page's binding, as the copy click reads it. */
    val binding: ResultBinding
        get() = viewBinding
}
