/*
 * Runs verification-code and latest-version requests against CommonApi for the screens: each
 * public method passes one API call to launch together with the MutableLiveData paired with it,
 * and callers observe the exposed fields.
 */
package com.zq.meetingdraw.vm

import androidx.lifecycle.MutableLiveData
import app.api.CommonApi
import com.zq.meetingdraw.base.api.AppModel
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.vm.bean.AppVersion

class CommonVM : AppModel() {
    /**
     * Built by create only on first use, so the ViewModel makes no service until a request runs.
     */
    private val commonApi: CommonApi by lazy { create(CommonApi::class.java) }
    private val sendCodeResult = MutableLiveData<InfoResult<String>>()
    val sendCodeResultLive = sendCodeResult
    private val checkCodeResult = MutableLiveData<InfoResult<String>>()
    private val latestVersionResult = MutableLiveData<InfoResult<AppVersion>>()
    val latestVersionResultLive = latestVersionResult


    fun getLatestVersion() {
        launch(latestVersionResult) {
            commonApi.latestVersion("Android")
        }
    }

    fun sendCode(type: Int, phone: String) {
        launch(sendCodeResult) {
            // The API takes phone before type, the reverse of this method's parameters.
            commonApi.sendCode(phone, type)
        }
    }

    fun checkCode(phone: String, code: String, type: Int) {
        launch(checkCodeResult) {
            commonApi.checkCode(phone, code, type)
        }
    }

    /** The name the account pages send a verification code by (type 1 bind phone, 2 sign up, 3 find password). */
    fun sendSmsCode(type: Int, phone: String) = sendCode(type, phone)
}
