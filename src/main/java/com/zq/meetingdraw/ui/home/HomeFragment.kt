/*
 * Drives the home page: loads draw history from DrawVM on subscribe and on pull-to-refresh, starts
 * a tablet connection from a scanned MAC once Bluetooth and location are ready, and follows the
 * device connection state. A lifecycle observer added at construction installs the device dot
 * listeners on resume and, on pause, clears connectType, quits device record mode and resets
 * drawPath. connectType marks a connection begun by saveTablet, so only such failures open the
 * not-connected dialog.
 */
package com.zq.meetingdraw.ui.home

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.camera2.internal.DispatchCallback
import androidx.camera.camera2.internal.g_2
import androidx.camera.camera2.internal.j0
import androidx.camera.camera2.internal.s0_2
import androidx.camera.camera2.internal.t0_2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.listener.ErrorMappingFragment
import app.ui.listener.SizedDialogFragment
import app.ui.callback.ResultDispatcher
import com.pritarel.vsonblelib.drawlib.bean.LiveDataWithState
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ActionClickListener
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.base.dialog.PermissionActionClickListener
import com.zq.meetingdraw.service.BluetoothPermissionHelper
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.service.TabletConnectEnum
import com.zq.meetingdraw.service.HomeRefreshEvent
import com.zq.meetingdraw.service.DrawHistoryChangedEvent
import com.zq.meetingdraw.ui.common.DispatchClickListener
import com.zq.meetingdraw.vm.DrawVM
import com.zq.meetingdraw.vm.TabletVM
import permission.PermissionCallback
import viewmodel.ViewModelLookup

class HomeFragment : ErrorMappingFragment<HomeDelegate>() {
    override fun delegateClass() = HomeDelegate::class.java

    val deviceService: DeviceService by lazy { DeviceService.getInstance() }

    /**
     * Launchers are field initialisers because result launchers may only be registered before the
     * fragment is created.
     */
    @JvmField
    val qrScanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultListener(this))
    private val bluetoothEnableLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchCallback(10, this)::onActivityResult)
    private val locationSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), j0(5, this)::onActivityResult)


    /**
     * Sync once saveTablet's permission callback starts a connection; cleared on a connection
     * error or on pause.
     */
    @JvmField
    var connectType: TabletConnectEnum? = null

    private val tabletVM by lazy { ViewModelLookup.get(this, TabletVM::class.java) }

    val drawVM by lazy { ViewModelLookup.get(this, DrawVM::class.java) }

    fun syncDrawData() {
        this.drawVM.fetchHistory(requireContext())
    }

    var syncCanvas: Canvas? = null
    var syncBitmap: Bitmap? = null
    val drawPath = Path()

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Last MAC passed to saveTablet, kept even when permissions are refused; read back through
     * tabletMac.
     */
    var pendingQrResult: String? = null

    /**
     * Stores the MAC first, then lets BluetoothPermissionHelper run the granted callback once BLE
     * is ready; the first lambda asks the user to turn Bluetooth on, the second offers the
     * location settings.
     */
    fun saveTablet(result: String) {
        pendingQrResult = result
        BluetoothPermissionHelper.execWhenBleReady(
            requireActivity(),
            object : PermissionCallback {
                override fun onGranted() {
                    // Set before saving so a later ERROR state can be traced back to this
                    // connection attempt.
                    connectType = TabletConnectEnum.Sync
                    this@HomeFragment.delegate.showProgress(getString(R.string.tablet_connecting))
                    tabletVM.saveTablet(result)
                }

                override fun onDenied() {

                }
            },
            {
                bluetoothEnableLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            },
            {
                val dialog = ConfirmDialogFragment.show(activity)
                dialog.title = getString(R.string.app_tip)
                dialog.message =
                    getString(R.string.app_permission_turn_on_location_to_use_bluetooth)
                dialog.confirmText = getString(R.string.app_setting_go)
                dialog.listener = object : ConfirmDialogFragment.ConfirmDialogListener {
                    override fun onConfirm(f: SizedDialogFragment<*>?) {
                        // The user's return from location settings comes back through
                        // locationSettingsLauncher.
                        locationSettingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }

                    override fun onCancel(f: SizedDialogFragment<*>?) {
                        f?.dismiss()
                    }

                    override fun onClose(f: SizedDialogFragment<*>?) {
                        f?.dismiss()
                    }
                }
            }
        )
    }

    companion object {
        /**
         * JvmStatic keeps this callable as a plain static method from Java listeners.
         */
        @JvmStatic
        fun showDeviceNotConnectedDialog(fragment: HomeFragment) {
            val dialog = ConfirmDialogFragment.show(fragment.activity)
            dialog.title = fragment.getString(R.string.app_tip)
            dialog.message = fragment.getString(R.string.draw_device_not_connected)
            dialog.listener = CameraPermissionCallback(fragment)
        }
    }

    /**
     * Runs on each resume, so the device's dot listeners point at this page again whenever it
     * becomes visible.
     */
    fun onPageResume() {
        deviceService.setIbdDotListener(HomeDrawMessageListener(this))
        deviceService.setIBDOfflineDotListener(DrawSyncCallback(this))
    }

    /**
     * Wires observers and clicks, then loads history once; each observer is tied to this page's
     * views.
     */
    override fun onSubscribe() {
        super.onSubscribe()

        observeView(drawVM.historyView, ResultDispatcher(4, this))

        observeView(HomeRefreshEvent.instance, s0_2(7, this))
        observeView(DrawHistoryChangedEvent.instance, t0_2(9, this))

        observeView(tabletVM.saveResult, g_2(8, this))
        delegate
            .bindClick(
                DispatchClickListener(2, this),
                R.id.btnDraw
            )
        // The two sync views share one listener, so either triggers the same action.
        delegate
            .bindClick(
                ActionClickListener(2, this),
                R.id.vSync, R.id.btnSync
            )
        delegate
            .bindClick(
                PermissionActionClickListener(3, this), R.id.vEdit
            )
        // Taps on history items arrive through an item touch listener rather than per-row click
        // listeners.
        delegate.viewBinding.list
            .addOnItemTouchListener(HistoryItemClickListener(this))

        // HomeResultListener also serves as the refresh listener, reloading history on pull.
        delegate.viewBinding.refresh.setOnRefreshListener(HomeResultListener(this))

        deviceService
            .bleConnectStatus
            .stateData
            .observe(
                this,
                FunctionObserver({
                    observeConnectDevice(it as LiveDataWithState.State?)
                }, 0)
            )

        // Initial history load; the history observer bound above receives the result.
        drawVM.fetchHistory(requireContext())
    }

    /**
     * SUCCESS hides the progress; ERROR hides it and, only after a sync connection began, clears
     * connectType before the dialog, so a repeated ERROR opens no second one. Null and other
     * states change nothing.
     */
    fun observeConnectDevice(state: LiveDataWithState.State?) {
        when (state) {
            LiveDataWithState.State.SUCCESS -> {
                this.delegate.hideLoading()
            }

            LiveDataWithState.State.ERROR -> {
                this.delegate.hideLoading()
                if (connectType == TabletConnectEnum.Sync) {
                    connectType = null
                    showDeviceNotConnectedDialog(this)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Clears any pending connection mark, leaves device record mode and empties drawPath.
     */
    fun onPageReset() {
        connectType = null
        deviceService.quitModeRecord()
        drawPath.reset()
    }

    /** The page's resume and reset steps run as the page itself resumes and pauses. */
    private val pageLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) = onPageResume()

        override fun onPause(owner: LifecycleOwner) = onPageReset()
    }

    /**
     * Added at construction so the observer sees every resume and pause of this fragment.
     */
    init {
        lifecycle.addObserver(pageLifecycleObserver)
    }

    /* the names this page's click listeners and result callbacks use */
    val tabletMac: String?
        get() = pendingQrResult

    /**
     * Both names start the same flow as saveTablet.
     */
    fun startTabletConnect(mac: String) = saveTablet(mac)

    fun connectTablet(mac: String) = saveTablet(mac)

    fun refresh() = syncDrawData()

    /** The syncing view and the tips shown while the tablet's pages are synced. */
    @JvmField
    val dialogHelper = DialogHelper()

    /**
     * showLoading switches the page to its syncing layout rather than opening a dialog; showTip
     * shows a toast.
     */
    inner class DialogHelper {
        fun showLoading() = delegate.resetAppBarScroll()

        fun showTip(text: String) = delegate.showToast(text)
    }
}
