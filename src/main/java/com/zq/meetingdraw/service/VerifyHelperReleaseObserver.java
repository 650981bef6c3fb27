/*
 * Lifecycle observer that tears down the shared one-key-login helper held in
 * OneKeyLoginManager.verifyHelper when its owner is destroyed. On destroy it releases the
 * pre-login listener, clears the auth and UI click listeners and removes both registered view
 * configs. It then sets the shared field to null so later code finds no helper. The other
 * lifecycle callbacks do nothing.
 */
package com.zq.meetingdraw.service;

import com.umeng.umverify.UMVerifyHelper;

public final class VerifyHelperReleaseObserver implements androidx.lifecycle.DefaultLifecycleObserver {

    // 生命周期结束时释放一键登录的所有监听与配置
    @Override
    public final void onDestroy(androidx.lifecycle.LifecycleOwner owner) {
        // The shared field is read again before each release step, and each step has its own null
        // check.
        UMVerifyHelper helper = OneKeyLoginManager.verifyHelper;
        if (helper != null) {
            helper.releasePreLoginResultListener();
        }
        UMVerifyHelper authHelper = OneKeyLoginManager.verifyHelper;
        if (authHelper != null) {
            authHelper.setAuthListener(null);
        }
        UMVerifyHelper clickHelper = OneKeyLoginManager.verifyHelper;
        if (clickHelper != null) {
            clickHelper.setUIClickListener(null);
        }
        UMVerifyHelper viewConfigHelper = OneKeyLoginManager.verifyHelper;
        if (viewConfigHelper != null) {
            viewConfigHelper.removeAuthRegisterViewConfig();
        }
        UMVerifyHelper xmlConfigHelper = OneKeyLoginManager.verifyHelper;
        if (xmlConfigHelper != null) {
            xmlConfigHelper.removeAuthRegisterXmlConfig();
        }
        // This is cleared only after every release, so the helper must be created again before its
        // next use. A second onDestroy finds null and skips every step.
        OneKeyLoginManager.verifyHelper = null;
    }

    @Override
    public final void onCreate(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void onPause(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void onResume(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void onStart(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void onStop(androidx.lifecycle.LifecycleOwner owner) {
    }
}
