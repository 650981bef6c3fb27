/*
 * Shows the paged list of tablets and adds new ones from a scanned QR code. Pages are requested
 * through the page loader, come back through the tabletList LiveData and are dispatched into the
 * list. A scan result yields a MAC address, and saveTablet gets Bluetooth permissions before
 * TabletVM saves it. The BLE connection state from DeviceService decides which row the adapter
 * marks as connected.
 */
package com.zq.meetingdraw.ui.tablet

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.camera2.internal.s0_2
import app.device.ConnectResult
import app.ui.callback.ResultDispatcher
import app.ui.listener.BasePageActivity
import app.ui.listener.SizedDialogFragment
import com.pritarel.vsonblelib.drawlib.bean.LiveDataWithState
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.api.PageResponse
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.base.dialog.PermissionActionClickListener
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.service.BluetoothPermissionHelper
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.service.TabletListChangedEvent
import com.zq.meetingdraw.util.DirUtils
import com.zq.meetingdraw.vm.TabletVM
import com.zq.meetingdraw.vm.bean.Tablet
import permission.PermissionCallback
import paging.PagedLoader
import viewmodel.ViewModelLookup

class TabletListActivity : BasePageActivity<TabletListDelegate>() {
    val tabletVM by lazy {
        ViewModelLookup.get(this, TabletVM::class.java)
    }
    private val deviceService by lazy {
        DeviceService.getInstance()
    }
    /**
     * Holds the last scanned MAC and is written only by saveTablet, before the permission request
     * starts.
     */
    var mac: String? = null

    /**
     * The launcher is registered while the activity is being constructed, as
     * registerForActivityResult requires. Only RESULT_OK with a non-null "result" string is
     * handled, so a cancelled scan or a missing extra is silently ignored.
     */
    @JvmField
    val qrCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val content = data?.getStringExtra("result")
            if (content != null) {
                val mac = DirUtils.extractMacAddress(content)
                if (mac != null) {
                    saveTablet(mac)
                } else {
                    viewDelegate.showMessage(getString(R.string.tablet_qrcode_error))
                }
            }
        }
    }
    private val bluetoothLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // This runs only when the user accepts the Bluetooth enable request; a refusal leaves
            // the screen unchanged.
            viewDelegate.showMessage(null)
        }
    }
    /**
     * The result from the location settings screen is ignored; this launcher only opens that
     * screen.
     */
    private val locationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    override fun onPageCreated() {

        observeLiveData(tabletVM.tabletList) {
            pageWrapper.onResult(it)
        }
        // The list is loaded again after a save finishes, whatever the result.
        observeLiveData(tabletVM.saveResult) {
            // The loader is enabled again after any save result, success or failure.
            pageWrapper.setEnabled(true)
            // A tablet not found or not saved is also reported.
            if (it !is ConnectResult.ConnectSuccess) s0_2(0, this).onChanged(it)
        }
        observeLiveData(TabletListChangedEvent.instance) {
            pageWrapper.setEnabled(true)
        }
        // Only SUCCESS and ERROR change the marked row, and other states keep the current marking.
        // On SUCCESS, deviceMac is read at that moment.
        deviceService.bleConnectStatus.stateData.observe(this) {
            when (it) {
                LiveDataWithState.State.SUCCESS -> {
                    viewDelegate.tabletAdapter.setConnectedMac(deviceService.deviceMac)
                }

                LiveDataWithState.State.ERROR -> {
                    viewDelegate.tabletAdapter.setConnectedMac(null)
                }

                else -> {
                }
            }

        }
        viewDelegate.setupPage()
        pageWrapper.setEnabled(true)
        viewDelegate.addClickListener(PermissionActionClickListener(7, this), R.id.vAdd)
        // Row taps are caught by an item touch listener on the RecyclerView, not by adapter
        // callbacks.
        viewDelegate.viewBinding.tabletList.addOnItemTouchListener(TabletItemClickListener(this))
    }

    /**
     * The loader is created on first access and binds the adapter and refresh layout. Its lambda
     * asks TabletVM for a page and size, and the pages come back through the tabletList observer.
     */
    private val pageWrapper by lazy {
        viewDelegate.bindPageLoader(
            viewDelegate.tabletAdapter, viewDelegate.viewBinding.refreshLayout
        ) { page, size ->
            tabletVM.getTabletList(page, size)
        }
    }

    /**
     * The MAC is stored before permissions are requested. Only onGranted shows the loading view
     * and saves; a denial does nothing. The last two lambdas handle Bluetooth being off and
     * location being off.
     */
    fun saveTablet(mac: String) {
        this.mac = mac
        val requestBluetoothOn = {
            val turnOnIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            bluetoothLauncher.launch(turnOnIntent)
            Unit
        }
        val askForLocationSettings = {
            val dialog = ConfirmDialogFragment.show(this@TabletListActivity)
            dialog.title = getString(R.string.app_tip)
            dialog.message =
                getString(R.string.app_permission_turn_on_location_to_use_bluetooth)
            dialog.confirmText = getString(R.string.app_setting_go)
            dialog.listener = object : ConfirmDialogFragment.ConfirmDialogListener {
                // Cancelling or closing the dialog only dismisses it, and the save is not retried.
                override fun onCancel(dialog: SizedDialogFragment<*>?) {
                    dialog?.dismiss()
                }

                override fun onClose(dialog: SizedDialogFragment<*>?) {
                    dialog?.dismiss()
                }

                override fun onConfirm(dialog: SizedDialogFragment<*>?) {
                    val turnOnIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    locationLauncher.launch(turnOnIntent)
                }

            }
            Unit
        }
        BluetoothPermissionHelper.requestBluetoothPermissions(this, object : PermissionCallback {
            override fun onGranted() {
                // The loading view is shown with no message before the save request is sent.
                viewDelegate.setSaving(null)
                tabletVM.saveTablet(mac)
            }

            override fun onDenied() {
            }

        }, {
            requestBluetoothOn()
        }, {
            askForLocationSettings()
        })
    }

    override fun delegateClass() = TabletListDelegate::class.java

    /** A loaded page goes the way ResultDispatcher key 10 takes it: into the list, or its error. */
    private fun PagedLoader<*>.onResult(result: InfoResult<PageResponse<Tablet>>?) =
        ResultDispatcher(10, this@TabletListActivity).onChanged(result)
}
