/*
 * Clickable span over the privacy-agreement words in PrivacyDialog's message. A tap opens
 * WebViewActivity on Constants.privacyUrl, titled with the span's own text.
 */
package com.zq.meetingdraw.ui.user.privacy

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zq.meetingdraw.R
import com.zq.meetingdraw.ui.setting.WebViewActivity
import com.zq.meetingdraw.util.Constants
import compat.ColorUtils

class PrivacyAgreementSpan(
    private val host: PrivacyDialog,
    private val title: String,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        WebViewActivity.Navigator.start(host.requireActivity(), title, Constants.privacyUrl)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call sets the default link look first, so the color and no-underline set after
        // it take effect.
        super.updateDrawState(ds)
        ds.color = ColorUtils.getColor(host.requireContext(), R.color.c_3f7ffc)
        ds.isUnderlineText = false
    }
}
