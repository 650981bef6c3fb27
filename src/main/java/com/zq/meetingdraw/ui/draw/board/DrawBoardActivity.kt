/*
 * The activity hosts a drawing board whose picture is saved through DrawVM, either over the image
 * named by the intent's path or as a new timestamped PNG. Intent extras set the mode: an image
 * path preloads the board, useTablet wires the BLE tablet's connection status and pen dots into
 * the board, and fromMeeting changes the save button and prompt texts. Leaving always goes through
 * handleBack, which offers to save when something is drawn and otherwise calls releaseDevice.
 * connectDevice stores the tablet address so that returns from the Bluetooth-enable and
 * location-settings screens can retry the connection.
 */
package com.zq.meetingdraw.ui.draw.board

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.provider.Settings
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.camera2.internal.g_2
import androidx.camera.camera2.internal.t0_2
import app.ui.common.BaseDelegate
import app.ui.listener.BasePageActivity
import app.ui.listener.SizedDialogFragment
import com.pritarel.vsonblelib.drawlib.bean.LiveDataWithState
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment.ConfirmDialogListener
import com.zq.meetingdraw.base.dialog.PermissionPromptDialog
import com.zq.meetingdraw.service.BluetoothPermissionHelper
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.ui.draw.ClickDispatcher
import com.zq.meetingdraw.ui.draw.DrawDetailActivity
import com.zq.meetingdraw.vm.DrawVM
import permission.PermissionCallback
import viewmodel.ViewModelUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DrawBoardActivity : BasePageActivity<DrawBoardDelegate>() {

    /**
     * The three extras are read lazily on first use; a missing extra gives false or null.
     */
    private val useTablet by lazy { intent.getBooleanExtra("useTablet", false) }
    private val imagePath by lazy { intent.getStringExtra("imagePath") }
    private val fromMeeting by lazy { intent.getBooleanExtra("fromMeeting", false) }
    val deviceService by lazy { DeviceService.getInstance() }
    private val drawVM by lazy {
        ViewModelUtils.getViewModel(this, DrawVM::class.java)
    }
    /**
     * Last address given to connectDevice; both settings launchers reconnect to it and do nothing
     * while it is null.
     */
    var deviceAddress: String? = null
    var pendingSave = false
    /**
     * Name of the last new snapshot, fourteen digits of local time followed by .png; it stays as
     * it was when a save overwrites imagePath.
     */
    var snapshotName: String? = null

    /**
     * Enabled from the start so that system back runs handleBack; releaseDevice turns it off
     * before re-dispatching back.
     */
    private val onBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        }
    }
    /**
     * The quoted '.png' is literal text appended to the timestamp, and the locale is fixed rather
     * than taken from the device.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss'.png'", Locale.CHINA)
    @JvmField
    val qrCodeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                g_2(7, this).onActivityResult(result)
            }
        }

    /**
     * A null uri or a null cursor ends the callback with the board unchanged; otherwise the file
     * path is read from the DATA column and the decoded file is shown on the board.
     */
    @JvmField
    val albumLauncher = AlbumLauncher(
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { imageUri ->
            imageUri ?: return@registerForActivityResult
            val cursor = contentResolver.query(
                imageUri, arrayOf(MediaStore.Images.Media.DATA), null, null, null
            ) ?: return@registerForActivityResult
            cursor.moveToFirst()
            val imagePath = cursor.getString(0)
            cursor.close()
            val bitmap = BitmapFactory.decodeFile(imagePath)
            delegate.showBitmap(bitmap)
        })

    /**
     * Reconnects only when the user actually turned Bluetooth on and an address was stored.
     */
    private val enableBluetoothLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { bluetooth ->
            if (bluetooth.resultCode == Activity.RESULT_OK) {
                connectDevice(deviceAddress ?: return@registerForActivityResult)
            }
        }
    /**
     * The result code is not checked, so any return from location settings retries the stored
     * address.
     */
    private val locationSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            connectDevice(deviceAddress ?: return@registerForActivityResult)
        }

    override fun delegateClass(): Class<DrawBoardDelegate> {
        return DrawBoardDelegate::class.java
    }

    override fun onPageCreated() {
        initWindow()
        // Passing this as lifecycle owner ties the callback to the activity, so it is removed when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        delegate.setClickListener({ handleBack() }, R.id.vBack)
        // vSaveSnapshot and btnSave both save the current drawing; nothing happens while
        // drawBitmap is null.
        delegate.setClickListener({
            delegate.binding.drawView.drawBitmap?.let { bitmap -> saveBitmap(bitmap) }
        }, R.id.vSaveSnapshot)
        delegate.setClickListener({
            delegate.binding.drawView.drawBitmap?.let { bitmap -> saveBitmap(bitmap) }
        }, R.id.btnSave)
        delegate.setClickListener({
            albumLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }, R.id.vAlbum)
        observeLiveData(drawVM.saveResultView, t0_2(8, this))

        // Without useTablet, no connection-status observer or dot listener is registered.
        if (useTablet) {
            deviceService.bleConnectStatus.stateData.observe(this) { bleConnectStatus ->
                when (bleConnectStatus) {
                    // The loading indicator shown by connectDevice is hidden here, and
                    // startModeOnTime runs only once hasInitParams is set.
                    LiveDataWithState.State.SUCCESS -> {
                        delegate.hideLoading()
                        if (deviceService.hasInitParams) {
                            deviceService.startModeOnTime()
                        }
                    }

                    // On error the tablet pen is detached from the board, and confirming the
                    // dialog leads to a camera permission prompt handled by
                    // CameraPermissionCallback.
                    LiveDataWithState.State.ERROR -> {
                        delegate.hideLoading()
                        delegate.binding.drawView.setTabletPenDrawing(null)
                        val dialog = ConfirmDialogFragment.show(this)
                        dialog.title = getString(R.string.app_tip)
                        dialog.message = getString(R.string.draw_device_disconnected)
                        dialog.listener = object : ConfirmDialogListener {
                            override fun onCancel(dialog: SizedDialogFragment<*>?) {
                                dialog?.dismiss()
                            }

                            override fun onClose(dialog: SizedDialogFragment<*>?) {
                                dialog?.dismiss()
                            }

                            override fun onConfirm(dialog: SizedDialogFragment<*>?) {
                                dialog?.dismiss()
                                PermissionPromptDialog.show(
                                    supportFragmentManager,
                                    getString(R.string.app_permission_camera),
                                    getString(R.string.app_permission_camera_tablet),
                                    arrayOf(Manifest.permission.CAMERA),
                                    CameraPermissionCallback(this@DrawBoardActivity)
                                )
                            }
                        }
                    }

                    else -> {}
                }
            }

            // Pen dots from the service go to TabletDotListener until releaseDevice clears it.
            deviceService.setIbdDotListener(TabletDotListener(this))

        }
        // The local copy lets the compiler smart-cast to non-null, which it cannot do on a lazy
        // delegated property.
        val imagePath = imagePath
        if (imagePath != null) {
            val bitmap = BitmapFactory.decodeFile(imagePath)
            delegate.showBitmap(bitmap)
        }
        val tvSubmit = delegate.binding.btnSave
        tvSubmit.setText(if (fromMeeting) R.string.meeting_draw_submit else R.string.note_save)

    }

    /**
     * The order matters: with the callback disabled, the re-dispatched back press falls through to
     * the default handling instead of calling handleBack again.
     */
    fun releaseDevice() {
        deviceService.disConnectTablet()
        deviceService.setIbdDotListener(null)
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
    }


    /**
     * If something is drawn but drawBitmap is null, nothing happens and the page stays. In the
     * dialog, cancel discards and leaves, close only dismisses, and confirm saves without calling
     * releaseDevice.
     */
    private fun handleBack() {
        if (delegate.binding.drawView.hasDrawing()) {
            val drawBitmap = delegate.binding.drawView.drawBitmap
            if (drawBitmap != null) {
                val dialog = ConfirmDialogFragment.show(this)
                dialog.title = getString(R.string.app_tip)
                dialog.message =
                    getString(if (fromMeeting) R.string.meeting_draw_submit_tip_message else R.string.draw_save_tip_message)
                dialog.listener = object : ConfirmDialogListener {
                    override fun onCancel(dialog: SizedDialogFragment<*>?) {
                        dialog?.dismiss()
                        releaseDevice()
                    }

                    override fun onClose(dialog: SizedDialogFragment<*>?) {
                        dialog?.dismiss()
                    }

                    override fun onConfirm(dialog: SizedDialogFragment<*>?) {
                        dialog?.dismiss()
                        saveBitmap(drawBitmap)
                    }

                }
            }
        } else {
            releaseDevice()
        }
    }

    /**
     * With an image path the drawing overwrites that file through updateDraw; otherwise a new
     * timestamped name is stored in snapshotName and passed to saveDraw.
     */
    private fun saveBitmap(bitmap: Bitmap) {
        pendingSave = false
        if (imagePath != null) {
            drawVM.updateDraw(imagePath!!, bitmap)
        } else {
            snapshotName = dateFormat.format(Calendar.getInstance().time)
            drawVM.saveDraw(
                this, snapshotName!!, bitmap, false
            )
        }
    }

    /**
     * The address is stored first so that the launchers can retry it. The helper takes the granted
     * callback, a lambda that asks to enable Bluetooth, and a function that asks to turn on
     * location; a denial does nothing.
     */
    fun connectDevice(address: String) {
        deviceAddress = address
        BluetoothPermissionHelper.requestBluetoothPermissions(this, object : PermissionCallback {
            override fun onGranted() {
                delegate.showLoading(null)
                deviceService.connectTablet(mac = address)
            }

            override fun onDenied() {}
        }, { enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) },
            fun() {
                val dialog = ConfirmDialogFragment.show(this)
                dialog.title = getString(R.string.app_tip)
                dialog.message = getString(R.string.app_permission_turn_on_location_to_use_bluetooth)
                dialog.confirmText = getString(R.string.app_setting_go)
                dialog.listener = object : ConfirmDialogListener {
                    override fun onCancel(dialog: SizedDialogFragment<*>?) {
                        dialog?.dismiss()
                    }

                    override fun onClose(dialog: SizedDialogFragment<*>?) {
                        dialog?.dismiss()
                    }

                    // This dialog is not dismissed here; returning from the settings screen runs
                    // locationSettingsLauncher, which retries the stored address.
                    override fun onConfirm(dialog: SizedDialogFragment<*>?) {
                        locationSettingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                }
            })

    }

    /** Whether the board was opened from a meeting (its picture is then sent to the meeting). */
    fun isFromMeeting() = fromMeeting

    /**
     * Static entry points for code outside the activity; saveBitmap forwards to the private
     * instance method.
     */
    companion object {
        /** Saves [bitmap] as the board's drawing: the tablet's save key and the save dialog. */
        @JvmStatic
        fun saveBitmap(activity: DrawBoardActivity, bitmap: Bitmap) = activity.saveBitmap(bitmap)

        /** Opens the board on the detail page's picture to edit it (ClickDispatcher kind 1); the page closes. */
        fun launch(activity: DrawDetailActivity) = ClickDispatcher(1, activity).onClick(null)
    }
}
