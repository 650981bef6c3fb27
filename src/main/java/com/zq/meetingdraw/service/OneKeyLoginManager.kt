/*
 * Sets up a shared UMVerifyHelper for one-tap mobile-number login and requests login tokens
 * through it. initVerifyHelper builds the helper with the application context and picks a slogan
 * by matching the device's current carrier. It also applies a portrait auth-page layout and
 * registers a lifecycle observer that removes the helper's custom view and XML registrations when
 * the owner is destroyed. requestLoginToken runs that initialization on first use, passing the
 * activity as both context and lifecycle owner, and then calls itself again to request the token.
 */
package com.zq.meetingdraw.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.AppContextHolder
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.view.UMAuthUIConfig
import com.zq.meetingdraw.R
import com.zq.meetingdraw.ui.user.AccountSignInActivity
import com.zq.meetingdraw.util.Constants

object OneKeyLoginManager {

    /**
     * The helper is held statically and stays set after its lifecycle owner is destroyed. Later
     * requestLoginToken calls therefore skip initialization and never use the listener they are
     * given.
     */
    @SuppressLint("StaticFieldLeak")
    @JvmField // a static field, for the Java lifecycle observer
    var verifyHelper: UMVerifyHelper? = null

    /**
     * Each call replaces verifyHelper and adds one more destroy observer to the given lifecycle.
     * Those observers act on whatever verifyHelper holds when they fire, not necessarily on the
     * instance created here.
     */
    fun initVerifyHelper(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        tokenResultListener: AccountSignInActivity.LoginTokenListener
    ) {
        // 创建UMVerifyHelper实例并保存到全局变量
        verifyHelper = UMVerifyHelper.getInstance(context.applicationContext, tokenResultListener).apply {
            // 设置是否开启日志
            setLoggerEnable(false)

            expandAuthPageCheckedScope(true)

            // 设置SDK秘钥信息
            setAuthSDKInfo("YOUR_UMVERIFY_SDK_INFO")
            // This shadows the context parameter, so every string, colour, dimension and drawable
            // for the auth page below comes from the holder's context instead.
            val context = AppContextHolder.get().context
            val resources = context.resources
            // 获取服务商名称
            val carrierNames = resources.getStringArray(R.array.user_mobile_service_providers)
            // 获取当前运营商名称
            val currentCarrierName = this.currentCarrierName
            // The helper's current carrier name is compared with each MobileServiceEnum's
            // carrierName. The string array is then indexed as telecom 0, mobile 1 and unicom 2,
            // so the resource order must match. A carrier with no match, or a null name, leaves
            // the slogan empty.
            val mobileServiceEnum = MobileServiceEnum.values().firstOrNull {
                it.carrierName == currentCarrierName
            }
            // 根据当前运营商选择slogan
            val slogan: String = when (mobileServiceEnum) {
                MobileServiceEnum.ChinaTelecom -> carrierNames[0]
                MobileServiceEnum.ChinaMobile -> carrierNames[1]
                MobileServiceEnum.ChinaUnicom -> carrierNames[2]
                else -> ""
            }
            // 设置授权界面配置信息
            setAuthUIConfig(
                UMAuthUIConfig.Builder()
                    // 设置屏幕方向为竖屏
                    .setScreenOrientation(Configuration.ORIENTATION_PORTRAIT)
                    // 设置授权页背景色
                    .setPageBackgroundDrawable(ColorDrawable(Color.WHITE))
                    // 设置隐私协议页面的Action
                    .setProtocolAction("com.zq.meetingdraw.protocol")
                    .setPackageName("com.zq.meetingdraw")
                    // 设置导航栏配置信息(不修改原控件样式)
                    .setNavHidden(false)// Boolean类型：设置是否隐藏导航
                    .setNavReturnImgDrawable(ContextCompat.getDrawable(context, R.drawable.nav_gray)) // 设置导航返回图标
                    .setNavReturnImgWidth(resources.getDimensionPixelSize(R.dimen.dp_20)) // 设置导航返回图标的宽度
                    .setNavReturnImgHeight(resources.getDimensionPixelSize(R.dimen.dp_20)) // 设置导航返回图标的高度
                    // 设置状态栏颜色
                    .setStatusBarColor(Color.WHITE)
                    .setLightColor(true) //状态栏颜色需要黑色的时候设置为true
                    .setNavText(context.getString(R.string.user_sign_in_mobile_title)) // 设置导航栏标题
                    .setNavTextColor(ContextCompat.getColor(context, R.color.text_color_first)) // 设置导航栏标题颜色
                    .setNavTextSizeDp(16) // 设置导航栏标题文字大小
                    .setNavColor(ContextCompat.getColor(context, R.color.c_ffffff)) // 设置导航栏颜色

                    // 设置Logo配置信息(不修改原控件样式)
                    .setLogoHidden(false)// Boolean类型：设置是否隐藏Logo
                    .setLogoImgDrawable(ContextCompat.getDrawable(context, R.drawable.ic_launcher_round)) // 设置logo图标
                    .setLogoWidth(70) // 设置logo宽度
                    .setLogoHeight(70) // 设置logo高度
                    .setLogoOffsetY(79) // 设置logo相对于导航栏底部的偏移
                    .setLogoScaleType(ImageView.ScaleType.CENTER_CROP) // 设置Logo缩放模式
                    // 设置应用slogan配置信息(不修改原控件样式)
                    .setSloganHidden(false) // 设置隐藏应用slogan
                    .setSloganText(slogan) // 设置应用slogan
                    .setSloganTextColor(ContextCompat.getColor(context, R.color.text_color_second)) // 设置slogan文字颜色
                    .setSloganTextSizeDp(12) // 设置slogan文字大小
                    .setSloganOffsetY(227) // 设置slogan相对于导航栏底部的偏移
                    // 设置掩码配置信息(不修改原控件样式)
                    .setNumberColor(ContextCompat.getColor(context, R.color.text_color_first)) // 设置手机号码字体颜色
                    .setNumberSizeDp(26) // 设置手机号码字体大小
                    .setNumFieldOffsetY(178) // 设置掩码相对于导航栏底部的偏移
                    // 设置免密登录按钮配置信息(不修改原控件样式)
                    .setLogBtnText(context.getString(R.string.user_sign_in_mobile)) // 设置登录按钮文字
                    .setLogBtnTextColor(ContextCompat.getColor(context, R.color.c_ffffff)) // 设置登录按钮文字颜色
                    .setLogBtnTextSizeDp(16) // 设置登录按钮文字大小
                    .setLogBtnWidth(300) // 设置登录按钮宽度
                    .setLogBtnHeight(50) // 设置登录按钮高度
                    .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_round_5_primary_color)) // 设置登录按钮背景
                    .setLogBtnOffsetY(294) // 设置登录按钮相对于导航栏底部的偏移
                    // 设置切换账号按键配置信息(不修改原控件样式)
                    .setSwitchAccHidden(false) // 设置切换账号
                    .setSwitchAccText(context.getString(R.string.user_sign_in_other)) // 设置切换账号字体
                    .setSwitchAccTextColor(ContextCompat.getColor(context, R.color.primary_color)) // 设置切换账号字体颜色
                    .setSwitchAccTextSizeDp(16) // 设置切换账号字体大小
                    .setSwitchOffsetY(371) // 设置切换账号相对于导航栏底部的偏移
                    // 设置隐私栏配置信息(不修改原控件样式)
                    .setAppPrivacyOne("《用户注册协议》", Constants.registerUrl) // 设置第一条隐私条款名称及URL
                    .setAppPrivacyTwo("《隐私政策协议》", Constants.privacyUrl) // 设置第二条隐私条款名称及URL
                    .setAppPrivacyColor(ContextCompat.getColor(context, R.color.text_color_second), ContextCompat.getColor(context, R.color.primary_color)) // 设置隐私条款文字颜色,第一个为基础文字颜色
                    .setPrivacyTextSizeDp(12) // 设置隐私协议名称字体大小
                    .setPrivacyOffsetY(430) // 设置隐私栏相对于导航栏底部的偏移
                    .setPrivacyState(false) // 设置隐私条款默认不勾选
                    .setProtocolGravity(Gravity.START) // 设置协议文本对齐方式
                    .setPrivacyMargin(40) // 设置隐私栏边距
                    .setPrivacyBefore(context.getString(R.string.user_agreement)) // 设置隐私条款协议语义前字符串
                    // 设置自定义Checkbox图标配置信息
                    .setCheckboxHidden(false) // 设置自定义Checkbox图标是否隐藏
                    .setUncheckedImgDrawable(ContextCompat.getDrawable(context, R.drawable.user_check_box_unchecked)) // 设置未选中图片
                    .setCheckedImgDrawable(ContextCompat.getDrawable(context, R.drawable.user_check_box_checked)) // 设置选中图片
                    .setCheckBoxWidth(18) // 设置Checkbox宽度
                    .setCheckBoxHeight(18) // 设置Checkbox高度
                    .setVendorPrivacyPrefix("《") // 设置自定义协议前缀字符串
                    .setVendorPrivacySuffix("》") // 设置自定义协议后缀字符串
                    .setProtocolLayoutGravity(Gravity.CENTER_VERTICAL) // 设置协议布局位置，只针对协议部分
                    .setLogBtnToastHidden(false)
                    .setPrivacyAlertIsNeedShow(false)
                    .create()
            )
        }

        // 增加生命周期管理，在页面销毁时清空自定义控件，防止内存泄露
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // This runs once for each observer registered by initVerifyHelper. Only the custom UI
            // registrations are removed; verifyHelper itself is kept for later requests.
            override fun onDestroy(owner: LifecycleOwner) {
                verifyHelper?.removeAuthRegisterXmlConfig()
                verifyHelper?.removeAuthRegisterViewConfig()
            }
        })
    }

    /**
     * The listener argument matters only when no helper exists yet. This function returns nothing,
     * so callers must take the token result from that listener.
     */
    fun requestLoginToken(context: FragmentActivity, tokenResultListener: AccountSignInActivity.LoginTokenListener) {
        verifyHelper?.let {
            it.getLoginToken(context, 5000) // 请求超时时间设置为5秒
        } ?: run {
            // 如果 verifyHelper 未初始化，先初始化再获取token
            initVerifyHelper(context, context, tokenResultListener)
            // After initialization verifyHelper is non-null, so this recursive call takes the
            // first branch and stops after one level.
            requestLoginToken(context, tokenResultListener)
        }
    }
}
