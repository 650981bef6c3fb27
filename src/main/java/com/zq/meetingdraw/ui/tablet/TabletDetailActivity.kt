/*
 * Shows one tablet's details (QR code, name, pin state and MAC) and lets the user connect, rename,
 * pin or delete it, or save its QR code. The Tablet comes from the launching intent, and edits are
 * sent to TabletVM. onPageCreated registers observers for the view model's delete, save, pin and
 * rename results and for the device service's BLE connection state, then wires the clicks.
 * Connecting first passes Bluetooth permission, Bluetooth-on and location checks, and two result
 * launchers re-enter saveTablet after the system screens return. connectState marks a user-started
 * connect so that only its outcome shows a toast.
 */
package com.zq.meetingdraw.ui.tablet

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.camera2.internal.DispatchCallback
import androidx.camera.camera2.internal.j0
import androidx.camera.camera2.internal.s0_2
import androidx.camera.camera2.internal.t0_2
import app.ui.listener.PageActionClickListener
import com.pritarel.vsonblelib.drawlib.bean.LiveDataWithState
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.service.BluetoothPermissionHelper
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.service.TabletConnectEnum
import com.zq.meetingdraw.ui.common.EditContentDialog
import com.zq.meetingdraw.vm.TabletVM
import com.zq.meetingdraw.vm.bean.Tablet
import app.ui.listener.BasePageActivity
import app.ui.listener.SizedDialogFragment
import permission.PermissionCallback
import app.media.QrCodes
import viewmodel.ViewModelLookup

class TabletDetailActivity : BasePageActivity<TabletDetailDelegate>() {
    /**
     * The tablet is read lazily from the intent, so the first access throws
     * IllegalArgumentException if the launcher sent no tablet parcel.
     */
    private val tabletHolder = lazy {
        intent.getParcelableExtra<Tablet>("tablet") ?: throw IllegalArgumentException("tablet is null")
    }
    val tablet get() = tabletHolder.value

    private val tabletVMHolder = lazy {
        ViewModelLookup.get(this, TabletVM::class.java)
    }
    val tabletVM: TabletVM get() = tabletVMHolder.value

    /**
     * 单例设备服务
     */
    val deviceService: DeviceService by lazy { DeviceService.instance }

    // 判断当前连接设备的来源 -> Connect or Reconnect
    private var connectState: TabletConnectEnum? = null

    override fun delegateClass(): Class<TabletDetailDelegate> = TabletDetailDelegate::class.java

    override fun onPageCreated() {
        val tablet = tablet
        // Colons are stripped from the MAC before it goes into the QR content, so AA:BB:CC becomes
        // AABBCC. The bitmap is stored on the delegate, where its bitmap getter exposes it.
        delegate.qrCodeBitmap = tablet.macAddress.let { mac ->
            // 二维码内容
            val content = "http://app.qrhost.example/qrcode.html?m=${mac.replace(":", "")}"
            val codeWidth = delegate.context.resources.getDimensionPixelSize(R.dimen.dp_138)
            QrCodes.createQrBitmap(codeWidth, content)
        }
        delegate.viewBinding.ivQRCode.setImageBitmap(delegate.qrCodeBitmap)
        delegate.viewBinding.tvName.text = tablet.name
        delegate.viewBinding.ivTop.setImageResource(
            when (tablet.isTop) {
                1 -> R.drawable.table_detail_top_yes
                else -> R.drawable.table_detail_top_no
            }
        )
        delegate.viewBinding.tvMac.text = tablet.macAddress

        // The page closes after any delete result, once the loading shown by the delete click is
        // hidden.
        observe(tabletVM.deleteResult) {
            // Forgets the tablet on this phone, reloads the list and tells the user (or the error).
            DispatchCallback(13, this).onChanged(it)
            delegate.hideLoading()
            finish()
        }

        observe(tabletVM.saveResult, j0(10, this))

        // The connect spinner is hidden on both SUCCESS and ERROR, and other states change
        // nothing.
        deviceService.bleConnectStatus.stateData.observe(this) {
            when (it) {
                LiveDataWithState.State.SUCCESS -> {
                    delegate.hideLoading()
                    // The connect button is hidden only when the connected device's MAC matches
                    // this tablet, so a success for another device leaves it shown.
                    if (isConnectedToDevice()) {
                        // 连接成功后隐藏连接按钮
                        delegate.viewBinding.btnConnect.visibility = View.GONE
                    }

                    // 只处理 Connect 来源的连接结果 -> 其它的重连 不作任何处理
                    if (connectState == TabletConnectEnum.Connect) {
                        // Clearing connectState makes the toast one-shot: later events of the same
                        // state still update the button but stay silent.
                        connectState = null
                        delegate.showToast(getString(R.string.draw_connect_device_success))
                    }
                }

                LiveDataWithState.State.ERROR -> {
                    delegate.hideLoading()
                    delegate.viewBinding.btnConnect.visibility = View.VISIBLE

                    // 只处理 Connect 来源的连接结果 -> 其它的重连 不作任何处理
                    if (connectState == TabletConnectEnum.Connect) {
                        connectState = null
                        delegate.showToast(getString(R.string.draw_connect_device_error))
                    }
                }

                else -> {}
            }
        }

        observe(tabletVM.topResult) {
            // Tells the user and reloads the list, whose order follows the pin.
            s0_2(12, this).onChanged(it)
            // The local isTop is flipped on each topResult emission, and the icon is redrawn from
            // the new value. For example, 1 becomes 0 and shows the unpinned icon.
            tablet.isTop = if (tablet.isTop == 1) 0 else 1
            delegate.viewBinding.ivTop.setImageResource(
                when (tablet.isTop) {
                    1 -> R.drawable.table_detail_top_yes
                    else -> R.drawable.table_detail_top_no
                }
            )
        }

        observe(tabletVM.nameResult) {
            // Tells the user and reloads the list.
            t0_2(11, this).onChanged(it)
            delegate.hideLoading()
        }

        delegate.setClickListener(
            View.OnClickListener {
                saveTablet()
            }, R.id.btnConnect
        )

        delegate.setClickListener(
            View.OnClickListener {
                PageActionClickListener(8, this).onClick(it)
            }, R.id.btnSaveAlbum
        )

        delegate.setClickListener(
            View.OnClickListener {
                delegate.showLoading(null)
                tabletVM.deleteTablet(tablet.id)
            }, R.id.btnDelete
        )

        delegate.setClickListener(
            View.OnClickListener {
                showEditNameDialog(this)
            }, R.id.llName
        )

        delegate.setClickListener(
            View.OnClickListener {
                // The requested pin value is the opposite of the current one: 1 sends 0, and
                // anything else sends 1. The local value changes only when topResult arrives.
                val id = when (tablet.isTop) {
                    1 -> 0
                    else -> 1
                }
                tabletVM.modifyTop(id, tablet.id)
            }, R.id.ivTop
        )
    }

    /**
     * 判断当前设备连接情况
     */
    fun isConnectedToDevice(): Boolean {
        // Both conditions are needed, so a connection to a different tablet returns false.
        return deviceService.isConnected && deviceService.deviceMac == tablet.macAddress
    }

    /**
     * 定义一个启动器，在弹出手机的蓝牙设置页面时，监听用户操作的结果
     */
    private val bluetoothEnableLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Only a RESULT_OK from the enable-Bluetooth prompt retries the connect, and declining
        // ends the flow.
        if (it.resultCode == Activity.RESULT_OK) {
            saveTablet()
        }
    }

    /**
     * 定义一个定位启动器
     */
    private val locationSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The connect is retried on any return from location settings, so the checks in saveTablet
        // decide again whether location is on.
        saveTablet()
    }

    /**
     * 连接设备
     */
    private fun saveTablet() {
        BluetoothPermissionHelper.requestBluetoothPermissions(this,
            object : PermissionCallback {
                override fun onGranted() {
                    // connectState is set before the request so that the BLE observer recognises
                    // the result as user-started.
                    connectState = TabletConnectEnum.Connect
                    delegate.showLoading(null)
                    tabletVM.saveTablet(tablet.macAddress)
                }

                override fun onDenied() {
                }
            }, {
                // 蓝牙未开启，请求开启蓝牙
                bluetoothEnableLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }) {
            // 定位未开启，提示手动开启
            val dialog = ConfirmDialogFragment.show(this)
            dialog.title = getString(R.string.app_tip)
            dialog.message = getString(R.string.app_permission_turn_on_location_to_use_bluetooth)
            dialog.confirmText = getString(R.string.app_setting_go)
            dialog.listener = object : ConfirmDialogFragment.ConfirmDialogListener {
                override fun onCancel(dialog: SizedDialogFragment<*>?) {
                    dialog?.dismiss()
                }

                override fun onClose(dialog: SizedDialogFragment<*>?) {
                    dialog?.dismiss()
                }

                // Confirm leaves the dialog open and opens the system location settings, and the
                // launcher's callback then retries the connect.
                override fun onConfirm(dialog: SizedDialogFragment<*>?) {
                    // 跳转手机的定位界面 -> 监听返回结果
                    locationSettingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }
        }
    }

    /**
     * The new name is written to the local tablet and the name view before modifyName is called,
     * so the screen shows it while loading is up. The nameResult observer later hides the loading.
     */
    private fun showEditNameDialog(tabletDetailActivity: TabletDetailActivity) {
        EditContentDialog.newInstance(
            tabletDetailActivity,
            tabletDetailActivity.getString(R.string.tablet_modify_name_title),
            tabletDetailActivity.tablet.name,
            tabletDetailActivity.getString(R.string.tablet_modify_name_input_hint),
        ).confirmCallback = {
            tabletDetailActivity.tablet.name = it
            tabletDetailActivity.delegate.viewBinding.tvName.text = it
            tabletDetailActivity.delegate.showLoading(null)
            tabletDetailActivity.tabletVM.modifyName(tabletDetailActivity.tablet.id, it)
        }
    }

    /* the names this page's click listeners use */
    fun showEditNameDialog() = showEditNameDialog(this)

    fun connectTablet() = saveTablet()

    companion object
}
