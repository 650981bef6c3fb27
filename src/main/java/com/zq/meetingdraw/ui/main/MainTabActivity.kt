/*
 * Hosts the main tabbed page and runs two start-up steps: it makes sure one DeviceService exists,
 * then asks CommonVM for the latest app version. When the reply reports a higher version code than
 * the installed one, an upgrade dialog is shown. The dialog's result callback opens the download
 * link or, when no app can open it, copies the link and shows a toast.
 */
package com.zq.meetingdraw.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.ui.listener.BasePageActivity
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.ui.setting.AppUpgradeDialog
import com.zq.meetingdraw.vm.CommonVM
import com.zq.meetingdraw.vm.bean.AppVersion
import factory.DeviceServiceFactory
import viewmodel.ViewModelLookup

class MainTabActivity : BasePageActivity<MainTabDelegate>() {
    private val commonVmLazy = lazy { ViewModelLookup.lookup(this, CommonVM::class.java) }
    override fun onPageCreated() {
        // 首次进入时创建设备服务实例
        if (DeviceService.sInstance == null) {
            // The check is repeated inside the lock so two callers cannot both create the service.
            // The service comes from this activity's ViewModelStore and is also published through
            // DeviceService.sInstance.
            synchronized(DeviceService.Companion) {
                if (DeviceService.sInstance == null) {
                    ViewModelProvider(viewModelStore, DeviceServiceFactory(this, DeviceService.deviceInfoModel))
                        .get(DeviceService::class.java).also { DeviceService.sInstance = it }
                }
            }
        }
        initData()
        // The observer is registered before the request is sent, and each result goes through
        // checkAppVersion.
        observe(commonVmLazy.value.latestVersionResultLive) { result -> checkAppVersion(result,this) }
        commonVmLazy.value.getLatestVersion()
    }

    /** Nothing to load before the tabs, which load their own data. */
    private fun initData() {}

    private fun checkAppVersion(result: InfoResult<AppVersion>?,pageOwner: MainTabActivity) {
        // A null result throws here, and a failed result is ignored.
        if (result!!.isSuccess) {
            val versionCode = result.data.versionCode
            // If the package lookup fails, localCode stays -1, so any version code of zero or more
            // counts as newer. For example, remote 12 against local 10 shows the dialog, while 10
            // against 10 does nothing.
            var localCode = -1
            try {
                val packageInfo = pageOwner.applicationContext.packageManager.getPackageInfo(pageOwner.applicationContext.packageName, 0)
                localCode = packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            if (versionCode > localCode) {
                val force = result.data.force

                AppUpgradeDialog().apply {
                    arguments = Bundle().also {
                        it.putBoolean("force", force)
                    }
                    show(pageOwner.supportFragmentManager, "AppUpgradeDialog")
                }.also {
                    it.result = {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(result.data.downloadUrl))
                        val resolves = pageOwner.packageManager.queryIntentActivities(intent, 0)
                        if (resolves.size > 0) {
                            pageOwner.startActivity(intent)
                        } else {
                            val data: ClipData = ClipData.newPlainText("", result.data.downloadUrl)
                            val cmb: ClipboardManager = pageOwner.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            cmb.setPrimaryClip(data)
                            delegate.showToast(pageOwner.getString(R.string.setting_app_upgrade_url_copied))
                        }
                    }
                }
            }
        }
    }

    override fun delegateClass(): Class<MainTabDelegate> {
        return MainTabDelegate::class.java
    }

    companion object {
        /** The upgrade check, for the version result handler. */
        @Suppress("UNCHECKED_CAST")
        fun checkAppVersion(result: InfoResult<*>?, activity: MainTabActivity) =
            activity.checkAppVersion(result as InfoResult<AppVersion>?, activity)
    }
}
