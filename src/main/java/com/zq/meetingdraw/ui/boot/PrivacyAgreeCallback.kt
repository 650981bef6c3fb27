/*
 * Handles the three outcomes of the privacy dialog shown by BootActivity. Confirming stores
 * consent, initialises the Umeng and Baidu location SDKs, and then resumes the boot flow through
 * checkLoginToken. Cancelling or closing dismisses the dialog and finishes the activity, so the
 * app goes no further without consent.
 */
package com.zq.meetingdraw.ui.boot

import app.ui.listener.SizedDialogFragment
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.umeng.commonsdk.UMConfigure
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.service.LocationHelper
import com.zq.meetingdraw.util.LocalStorage

class PrivacyAgreeCallback(private val activity: BootActivity) : ConfirmDialogFragment.ConfirmDialogListener {

    override fun onConfirm(dialog: SizedDialogFragment<*>?) {
        dialog?.dismiss()
        // Written first, so the next launch skips the dialog and goes straight to checkLoginToken.
        LocalStorage.kv.putBoolean("key_agree_privacy", true)
        // 友盟初始化
        UMConfigure.init(activity, "YOUR_UMENG_APP_KEY", "default", UMConfigure.DEVICE_TYPE_PHONE, null)
        val applicationContext = activity.applicationContext
        // 百度定位隐私政策同意
        LocationClient.setAgreePrivacy(true)
        // The shared client is created once; if LocationHelper already holds one, that client is
        // kept as it is and not reconfigured.
        if (LocationHelper.client == null) {
            val client = LocationClient(applicationContext.applicationContext)
            val option = LocationClientOption()
            option.setScanSpan(0)
            client.setLocOption(option)
            LocationHelper.client = client
        }
        // Continues exactly as a launch with consent already stored would.
        activity.checkLoginToken()
    }

    override fun onCancel(dialog: SizedDialogFragment<*>?) {
        dialog?.dismiss()
        activity.finish()
    }

    override fun onClose(dialog: SizedDialogFragment<*>?) {
        dialog?.dismiss()
        activity.finish()
    }
}
