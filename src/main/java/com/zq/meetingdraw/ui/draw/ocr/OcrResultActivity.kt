/*
 * Shows OCR text passed in the launching intent's "result" extra in a selectable view and binds
 * the copy-all button.
 */
package com.zq.meetingdraw.ui.draw.ocr

import app.ui.listener.BasePageActivity
import com.zq.meetingdraw.R
import com.zq.meetingdraw.ui.draw.ClickDispatcher

class OcrResultActivity : BasePageActivity<OcrResultDelegate>() {

    /**
     * Lazy, so a missing extra throws only on first read in onPageCreated.
     */
    private val result by lazy { intent.getStringExtra("result") ?: throw IllegalArgumentException("result is null") }

    override fun delegateClass() = OcrResultDelegate::class.java

    override fun onPageCreated() {
        viewDelegate.setResult(result)
        viewDelegate.bindClick(ClickDispatcher(4, this), R.id.tvCopyAll)
    }
}
