/*
 * Lets the user connect a handwriting tablet, either by reconnecting the last tablet saved in
 * LocalStorage or by scanning a new one, and then opens DrawBoardActivity. Every attempt goes
 * through saveTablet, which asks for Bluetooth permissions before calling tabletVM.saveTablet. If
 * Bluetooth is off or location is disabled, the user is sent to a system screen, and on return the
 * call is retried with the stored tabletMac and autoConnect. Connection results arrive on
 * deviceService.bleConnectStatus and are acted on only while connectType is Draw. A reconnect runs
 * a 5-second countdown that drops the connection when it reaches zero.
 */
package com.zq.meetingdraw.ui.draw

import android.animation.ValueAnimator
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.animation.LinearInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.camera2.internal.s0_2
import app.ui.callback.ResultDispatcher
import app.ui.listener.PageActionClickListener
import permission.PermissionCallback
import com.pritarel.vsonblelib.drawlib.bean.LiveDataWithState
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.service.BluetoothPermissionHelper
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.service.TabletConnectEnum
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.util.LocalStorage
import com.zq.meetingdraw.vm.TabletVM
import app.ui.util.AppLog
import app.ui.common.BaseDelegate
import app.ui.listener.BasePageActivity
import app.ui.listener.SizedDialogFragment
import viewmodel.ViewModelLookup

/**
 * 连接手写板页面（支持蓝牙扫描自动连接）。
 */
class ConnectTabletActivity : BasePageActivity<ConnectTabletDelegate>() {
    companion object {
        /**
         * fromMeeting is nullable; a null extra reads back as false through the default of
         * getBooleanExtra in the fromMeeting field.
         */
        fun launch(context: Context, fromMeeting: Boolean? = false, imagePath: String? = null) {
            val intent = Intent(context, ConnectTabletActivity::class.java).apply {
                putExtra("fromMeeting", fromMeeting)
                imagePath?.let { putExtra("imagePath", it) }
            }
            context.startActivity(intent)
        }

        /** launch, under the name the home page starts this page by. */
        fun start(context: Context) = launch(context)
    }

    val deviceService by lazy { DeviceService.getInstance() }
    /**
     * Read lazily because the intent is only available once the activity exists; an absent extra
     * gives false.
     */
    private val fromMeeting by lazy { intent.getBooleanExtra("fromMeeting", false) }
    private val imagePath by lazy { intent.getStringExtra("imagePath") }
    private val tabletVM by lazy { ViewModelLookup.get(this, TabletVM::class.java) }
    /**
     * SUCCESS and ERROR statuses are handled only while this is Draw. It is reset to null after
     * each one, so repeated status events are ignored.
     */
    var connectType: TabletConnectEnum? = null
    /**
     * The arguments of the last saveTablet call, kept so that the Bluetooth-enable and
     * location-settings results can retry the same save.
     */
    var tabletMac: String? = null
    var autoConnect = false

    /**
     * The QR scanner's launcher (ConnectTabletScanAction); the scanned card goes to s0_2, which
     * connects the tablet it names.
     */
    @JvmField
    val qrCodeLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            s0_2(0, this).onActivityResult(result)
        }

    /**
     * Retries only when the user actually turned Bluetooth on; a refusal leaves the page as it is.
     */
    private val bluetoothEnableLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // 蓝牙已开启，重新保存并连接
                tabletMac?.let { mac ->
                    saveTablet(mac, autoConnect)
                }
            }
        }

    /**
     * Retries whatever the result, because the location settings screen does not report whether
     * location was enabled.
     */
    private val locationSettingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _ ->
            // 定位设置页返回后重新尝试保存并连接
            tabletMac?.let { mac ->
                saveTablet(mac, autoConnect)
            }
        }

    /**
     * 倒计时定时器。
     */
    private val countDownTimer by lazy {
        // The animator interpolates linearly from 5 to 0 over 5000 ms, and each value is truncated
        // to an int. For example, at 1100 ms the fraction is 0.22, giving 5 − 1.1 = 3.9, which
        // shows as 3. A value of 0 is produced only at the final frame.
        ValueAnimator.ofInt(5, 0).apply {
                duration = 5000
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    if (value == 0) {
                        // 倒计时结束，取消连接
                        delegate.setConnecting(false)
                        connectType = null
                        deviceService.disConnectTablet()
                    } else {
                        delegate.viewBinding.autoConnectingText.text =
                            delegate.formatString(R.string.draw_connect_auto_connecting, value)
                    }
                }
        }
    }

    override fun onPageCreated() {
        initWindow()
        // Stops the countdown and the scan, then disables itself before re-dispatching. Without
        // disabling it, the dispatcher would call this same callback again instead of doing the
        // default back handling.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                stopCountDown()
                deviceService.stopScan()
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // Stored so that the title bar's back button can run the same cleanup as the system back.
        this.onBackPressedCallback = lazyOf(onBackPressedCallback)
        delegate.setLeftClickListener(ConnectTabletCancelListener(this))

        deviceService.bleConnectStatus.stateData.observe(this) { status ->
            when (status) {
                LiveDataWithState.State.SUCCESS -> {
                    if (connectType == TabletConnectEnum.Draw) {
                        AppLog.info("手写板连接成功")
                        connectType = null
                        stopCountDown()
                        delegate.hideLoading()
                        delegate.showToast(getString(R.string.draw_connect_device_success))
                        // Opening the board also finishes this page, so the connection flow is not
                        // returned to.
                        navigateToDrawBoard()
                    }
                }

                LiveDataWithState.State.ERROR -> {
                    if (connectType == TabletConnectEnum.Draw) {
                        AppLog.info("手写板连接失败")
                        connectType = null
                        stopCountDown()
                        delegate.hideLoading()
                        delegate.showToast(getString(R.string.draw_connect_device_error))
                    }
                }

                else -> {}
            }
        }

        // A saved tablet is connected; a tablet not found or not saved is reported.
        observeResult(tabletVM.saveResult, ResultDispatcher(3, this))

        delegate.setOnClick({
            when (it.id) {
                // Opens the board without waiting for a tablet; useTablet then reflects whatever
                // deviceService.isConnected reports.
                R.id.btnDraw -> {
                    navigateToDrawBoard()
                }
            }

        }, R.id.btnDraw)
        delegate.setOnClick({
            // Set before the scan starts, so that the status observer will act on the connection
            // the scan leads to.
            connectType = TabletConnectEnum.Draw
            PageActionClickListener(1, this).onClick(it)
        }, R.id.vScan)

        val kv = LocalStorage.kv
        // The address of the previously connected tablet; null means none has been saved.
        val mac = kv.getString("key_last_connected_tablet_mac_address", null)
        if (mac != null) {
            // Posting runs saveTablet in a later main-thread message, after onPageCreated has
            // returned.
            Handler(Looper.getMainLooper()).post { saveTablet(mac, true) }
        } else {
            // With nothing to reconnect, the scan layout is shown instead of the countdown text.
            delegate.setConnecting(false)
        }
    }

    fun stopCountDown() {
        countDownTimer.cancel()
        delegate.setConnecting(false)
    }

    fun navigateToDrawBoard() {
        val intent = Intent(this, DrawBoardActivity::class.java)
        // The board is told whether a tablet is connected at this moment, so opening it through
        // btnDraw without a tablet is allowed.
        intent.putExtra("useTablet", deviceService.isConnected)
        imagePath?.let { intent.putExtra("imagePath", it) }
        intent.putExtra("fromMeeting", fromMeeting)
        startActivity(intent)
        // Finishing removes this page from the back stack.
        finish()
    }

    fun saveTablet(mac: String, autoConnect: Boolean) {
        tabletMac = mac
        // Stored before the permission request, so that the Bluetooth-enable and location-settings
        // launchers can repeat this call.
        this.autoConnect = autoConnect
        BluetoothPermissionHelper.requestBluetoothPermissions(
            this,
            object : PermissionCallback {
                override fun onGranted() {
                    if (autoConnect) {
                        // Cleared once the countdown starts, so a later retry through the
                        // launchers runs as a manual save with the loading view.
                        this@ConnectTabletActivity.autoConnect = false
                        countDownTimer.start()
                        delegate.viewBinding.autoConnectingText.text =
                            delegate.formatString(R.string.draw_connect_auto_connecting, 5)
                        delegate.setConnecting(true)
                    } else {
                        // A manual save shows the loading view in place of the countdown.
                        delegate.showTabletName(null)
                    }
                    AppLog.info("正在保存手写板：mac=$mac, autoConnect=$autoConnect")
                    // The outcome comes back through tabletVM.saveResult, which is observed in
                    // onPageCreated.
                    tabletVM.saveTablet(mac)
                }

                override fun onDenied() {

                }
            },
            {
                // Runs when Bluetooth is off; the result lands in bluetoothEnableLauncher.
                this.bluetoothEnableLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            },
            {
                // Runs when location must be on for Bluetooth; the dialog leads to the system
                // location settings.
                ConfirmDialogFragment.show(this).apply {
                    title = this@ConnectTabletActivity.getString(R.string.app_tip)
                    message = this@ConnectTabletActivity.getString(R.string.app_permission_turn_on_location_to_use_bluetooth)
                    confirmText = this@ConnectTabletActivity.getString(R.string.app_setting_go)
                    listener = object : ConfirmDialogFragment.ConfirmDialogListener {
                        override fun onCancel(f: SizedDialogFragment<*>?) {
                            f?.dismissDialog()
                        }

                        override fun onClose(f: SizedDialogFragment<*>?) {
                            f?.dismissDialog()
                        }

                        override fun onConfirm(f: SizedDialogFragment<*>?) {
                            // 打开定位设置
                            this@ConnectTabletActivity.locationSettingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }
                    }
                }
            })
    }

    override fun delegateClass(): Class<ConnectTabletDelegate> = ConnectTabletDelegate::class.java

    /** The page's back callback, for the title bar's back button (ConnectTabletCancelListener). */
    lateinit var onBackPressedCallback: Lazy<OnBackPressedCallback>

    /** saveTablet, under the name the scanned-card callback (s0_2) uses. */
    fun connectTablet(mac: String, autoConnect: Boolean) = saveTablet(mac, autoConnect)

    /** launch, under the name the meeting detail page starts this page by. */
    object Launcher {
        fun start(context: Context, fromMeeting: Boolean?) = launch(context, fromMeeting)
    }
}
