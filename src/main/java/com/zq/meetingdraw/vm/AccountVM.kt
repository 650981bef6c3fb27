package com.zq.meetingdraw.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zq.meetingdraw.AppDroid
import com.zq.meetingdraw.base.api.AppModel
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.util.LocalStorage
import com.zq.meetingdraw.vm.bean.User
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.api.UserApi
import java.io.File

class AccountVM : AppModel() {

    private val accountApi by lazy { create<UserApi>() }

    private val loginResult = MutableLiveData<InfoResult<User>>()
    val loginResultData: LiveData<InfoResult<User>> get() = loginResult

    private val deactivateResult = MutableLiveData<InfoResult<Any>>()
    val deactivateResultData: LiveData<InfoResult<Any>> get() = deactivateResult

    /**
     * Only a successful result replaces the stored token and the cached user; a failed sign-in
     * keeps the previous session.
     */
    private fun saveLoginResult(result: InfoResult<User>) {
        if (result.isSuccess()) {
            LocalStorage.kv.putString("key_token", result.data.accessToken)
            AppDroid.instance.user = result.data
        }
    }

    fun signInByAccount(mobile: String, password: String?) = launch(loginResult) {
        accountApi.accountSignIn(mobile, password).also { saveLoginResult(it) }
    }

    fun signInByMobile(mobileToken: String?) = launch(loginResult) {
        accountApi.mobileSignIn(mobileToken).also { saveLoginResult(it) }
    }

    fun signInByWx(wxCode: String) = launch(loginResult) {
        accountApi.signIn(wxCode).also { saveLoginResult(it) }
    }

    fun signUp(mobile: String, code: String, password: String?) = launch(loginResult) {
        accountApi.signUp(mobile, code, password).also { saveLoginResult(it) }
    }

    fun bindMobile(wxUnionId: String, mobile: String, code: String) = launch(loginResult) {
        accountApi.bindMobile(wxUnionId, mobile, code).also { saveLoginResult(it) }
    }

    /**
     * Tokens and user are cleared once the call returns, whatever the result, so a failed
     * deactivation still signs the user out locally.
     */
    fun deactivate() = launch(deactivateResult) {
        accountApi.deactivate().also {
            AppDroid.instance.apply {
                LocalStorage.kv.putString("key_token", null)
                user = null
            }
        }
    }

    /**
     * Reuses the login result and save path, so a refreshed profile also overwrites the stored
     * token with the returned one.
     */
    fun getUserInfo() = launch(loginResult) {
        accountApi.info().also {
            saveLoginResult(it)
        }
    }

    fun modify(name: String) = launch(loginResult) {
        var avatarPart: MultipartBody.Part? = null
        // No avatar is uploaded from here; only the name is sent.
        val avatarFile: File? = null
        // avatarFile is always null here, so avatarPart stays null and modifyUser gets no file
        // part.
        avatarFile?.apply {
            val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), this)
            avatarPart = MultipartBody.Part.createFormData("avatar", this.name, requestBody)
        }

        val params = HashMap<String, RequestBody>()
        // Text fields go as plain-text multipart parts keyed by form name.
        params["name"] = RequestBody.create(MediaType.parse("text/plain"), name)

        accountApi.modify(params, avatarPart).also { saveLoginResult(it) }
    }

    /**
     * Result goes to the login LiveData, but the user is not saved: the stored token is cleared
     * after the call, whatever the result, so the next request needs a new sign-in.
     */
    fun setPassword(mobile: String, code: String, password: String?) = launch(loginResult){
        accountApi.setPassword(mobile, code, password).also {
            LocalStorage.kv.putString("key_token", null)
        }
    }

    /** modify under the name the pages call it by. */
    fun updateName(name: String) = modify(name)
}
