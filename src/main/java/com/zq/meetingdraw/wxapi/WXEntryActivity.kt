/*
 * Receives callbacks from the WeChat SDK. Each incoming intent, whether it arrives at creation or
 * on reuse, is handed to the shared WeChatShareUtil.wxApi, which reports results to onResp. A
 * successful share shows a toast, and a successful login posts its code through StringEvent. Both
 * kinds of response then close the activity. If wxApi is null, no intent is handled and the
 * activity stays open.
 */
package com.zq.meetingdraw.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ui.ToastCompat
import app.ui.util.AppLog
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.StringEvent
import com.zq.meetingdraw.service.WeChatShareUtil

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeChatShareUtil.wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // This is needed when the activity is reused, because the new intent is not delivered to
        // onCreate.
        WeChatShareUtil.wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        when (resp) {
            is SendMessageToWX.Resp -> {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    ToastCompat.showToast(
                        applicationContext,
                        getString(R.string.meeting_share_success)
                    )
                }
            }

            is SendAuth.Resp -> {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    AppLog.debug("wxCode：" + resp.code)
                    // Passes the authorization code on to StringEvent.
                    StringEvent.instance.post(resp.code)
                }
            }

            // Other response types leave the activity open
            else -> return
        }
        // Reached for share and auth responses whether or not they succeeded, so a failed or
        // cancelled request also closes the activity.
        finish()
    }
}
