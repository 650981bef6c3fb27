package com.zq.meetingdraw.ui.common

import android.app.Activity
import com.zq.meetingdraw.R
import com.zq.meetingdraw.ui.setting.WebViewActivity
import com.zq.meetingdraw.util.Constants

/**
 * Opens an agreement page for the link that was tapped: the registration agreement for
 * tvSignUpAgreement, the privacy policy for any other link.
 */
object AgreementActivity {

    @JvmStatic
    fun start(activity: Activity, viewId: Int) {
        // Any other view id, including ones not listed here, opens the privacy policy.
        if (viewId == R.id.tvSignUpAgreement) {
            WebViewActivity.Navigator.start(activity, activity.getString(R.string.user_sign_up_agreement), Constants.registerUrl)
        } else {
            WebViewActivity.Navigator.start(activity, activity.getString(R.string.user_privacy_agreement), Constants.privacyUrl)
        }
    }
}
