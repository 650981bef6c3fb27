package com.zq.meetingdraw.service

import android.app.Activity
import app.ui.ToastCompat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zq.meetingdraw.R
import java.util.UUID

/**
 * WeChat sign-in: asks the WeChat app for an auth code, which comes back through WXEntryActivity
 * (StringEvent). Without WeChat installed it only says so.
 */
object WxLoginManager {

    @JvmStatic
    fun sendAuthRequest(activity: Activity) {
        // A null API counts as not installed, so the toast shows then too.
        val isAppInstalled = WeChatShareUtil.wxApi?.isWXAppInstalled
        if (isAppInstalled == true) {
            val req = SendAuth.Req()
            // This scope asks for a code that can also fetch the user's profile.
            req.scope = "snsapi_userinfo"
            // a random state, so the reply can be matched to this request
            req.state = UUID.randomUUID().toString()
            WeChatShareUtil.wxApi?.sendReq(req)
        } else {
            ToastCompat.showToast(activity.applicationContext, activity.getString(R.string.app_wx_not_installed))
        }
    }
}
