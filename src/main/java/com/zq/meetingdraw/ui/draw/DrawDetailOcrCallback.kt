/*
 * Handles OCR results for the drawing detail screen and always hides the loading first. Text opens
 * OcrResultActivity with it, and a failure toasts its message.
 */
package com.zq.meetingdraw.ui.draw

import android.content.Intent
import com.zq.meetingdraw.service.OcrService
import com.zq.meetingdraw.ui.draw.ocr.OcrResultActivity
import com.zq.meetingdraw.ui.draw.ocr.OcrDialogFragment

class DrawDetailOcrCallback(val activity: DrawDetailActivity) :
    OcrService.Callback {

    override fun onSuccess(result: String) {
        activity.delegate.hideLoading()
        // A result of only whitespace counts as empty and shows the no-result dialog instead.
        if (result.trim().isNotEmpty()) {
            val intent =
                Intent(activity, OcrResultActivity::class.java).putExtra("result", result)
            activity.startActivity(intent)
        } else {
            OcrDialogFragment().show(
                activity.supportFragmentManager,
                "OcrNoneDialogOO"
            )
        }
    }

    override fun onFailure(message: String) {
        activity.delegate.hideLoading()
        activity.delegate.showToast(message)
    }



}
