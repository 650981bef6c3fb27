package com.zq.meetingdraw.util

import com.zq.meetingdraw.base.api.AppModel
import java.util.regex.Pattern

object Constants {
    /**
     * Matches a single ASCII letter or digit, not a whole password; callers must use find or loop
     * over characters.
     */
    val passwordPattern: Pattern by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Pattern.compile("[a-zA-Z0-9]")
    }

    // 隐私协议
    @JvmField
    val privacyUrl = AppModel.BASE_URL + "/html/隐私协议.html"

    // 注册协议
    @JvmField
    val registerUrl = AppModel.BASE_URL + "/html/注册协议.html"

    // 服务协议
    @JvmField
    val serviceUrl = AppModel.BASE_URL + "/html/服务协议.html"

    // 使用说明
    @JvmField
    val usageUrl = AppModel.BASE_URL + "/html/使用说明.html"

    // 注销协议
    @JvmField
    val cancelUrl = AppModel.BASE_URL + "/html/注销协议.html"

    /** passwordPattern, under the name the sign-in and sign-up pages use. */
    val PASSWORD_PATTERN: Pattern get() = passwordPattern
}
