/*
 * Wraps the BLE drawing-tablet view model with a targeted scan, connect helpers and tracking of
 * the device mode it has entered. A companion observer stores the MAC on a successful connection
 * and resets mode state on an error. The instance observes bleConnectStatus from init until
 * onCleared removes it. startScan suspends until TargetScanListener resumes it, and the mode
 * overrides forward to the base class only when connected and the tracked mode allows it.
 */
package com.zq.meetingdraw.service

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.pritarel.vsonblelib.drawlib.BleDrawViewModel
import com.pritarel.vsonblelib.drawlib.BleScanner
import com.pritarel.vsonblelib.drawlib.bean.DeviceInfoModel
import com.pritarel.vsonblelib.drawlib.bean.LiveDataWithState.State
import com.zq.meetingdraw.util.LocalStorage
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.ui.util.AppLog
import app.device.ScanResult
import kotlin.coroutines.resume

class DeviceService constructor(homeActivity: Activity, deviceInfoModel: DeviceInfoModel) :
    BleDrawViewModel(homeActivity, deviceInfoModel) {

    companion object {

        @JvmField
        var sInstance: DeviceService? = null

        @JvmField
        val deviceInfoModel = DeviceInfoModel()

        /**
         * Throws NullPointerException while sInstance is null, so sInstance must be assigned
         * before any caller asks for the service.
         */
        fun getInstance(): DeviceService {
            return sInstance!!
        }

        /** getInstance(), under the name the tablet detail page uses. */
        val instance: DeviceService
            @JvmName("requireInstance") get() = getInstance()

        /** The tablet connection-state observer, as s2_2 kind 4 calls it. */
        fun onStateChanged(service: DeviceService, state: State?) = onBleStatusChanged(service, state)

        /**
         * SUCCESS saves the MAC, and ERROR clears the tracked mode and hasInitParams. LOADING and
         * null only log.
         */
        private fun onBleStatusChanged(service: DeviceService, state: State?) {

            if (state == State.SUCCESS) {
                // 存储连上的平板信息
                LocalStorage.kv.putString("key_last_connected_tablet_mac_address", service.deviceMac)
            } else if (state == State.ERROR) {
                service.deviceModeEnum = null
                service.hasInitParams = false
            }

            AppLog.debug("蓝牙连接状态变化：" + state)
        }

    }

    /**
     * Both callbacks may resume the same continuation, and a second resume throws. Each resume is
     * therefore wrapped so that the exception is only logged.
     */
    private class TargetScanListener(
        private val targetAddress: String?,
        private val service: DeviceService,
        private val continuation: CancellableContinuation<ScanResult>
    ) : BleScanner.ScanListener {

        override fun onScanStopped() {
            service.bleScanHelper.stopScan()
            try {
                continuation.resume(ScanResult.ScanEmpty)
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }

        override fun onDeviceFound(device: BluetoothDevice, scanRecord: ScanRecord?) {

            val name = device.name
            val address = device.address

            // A device passes only with a non-empty name and address equal to targetAddress. When
            // targetAddress is null, every device is rejected.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)
                || targetAddress != address
            ) {
                AppLog.debug(
                    "扫描到不符合的蓝牙设备：name=${name}，address=${address}，" +
                            "destAddress=$targetAddress"
                )
                return
            }

            // Among address matches, only names containing one of these markers stop the scan. Any
            // other device is logged and scanning goes on.
            if (name.contains("VSON#WP96") || name.contains("WP96") || name.contains("MOML#")) {
                service.bleScanHelper.stopScan()
                try {
                    continuation.resume(ScanResult.ScanSuccess(name, address))
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            } else {
                AppLog.debug(
                    "扫描到不符合的蓝牙设备：name=${name}，address=${address}，" +
                            "destAddress=$targetAddress"
                )
            }
        }
    }


    /**
     * Kept in a field so the same instance given to observeForever can be removed in onCleared.
     */
    private val bleStatusObserver = Observer<State> { state -> onBleStatusChanged(this, state) }

    val bleScanHelper: BleScanner = BleScanner(homeActivity)

    private var deviceModeEnum: DeviceModeEnum? = null

    var hasInitParams = false

    init {
        bleConnectStatus.stateData.observeForever(bleStatusObserver)
    }

    /**
     * Stops scanning, drops queued handler work and quits the scan looper, then clears the static
     * instance.
     */
    override fun onCleared() {
        super.onCleared()

        setIbdDotListener(null)
        setIBDOfflineDotListener(null)

        bleScanHelper.stopScan()
        // 释放扫描所用的 Handler 及其线程
        bleScanHelper.mainHandler?.removeCallbacksAndMessages(null)
        val scanHandler = bleScanHelper.scanHandler
        if (scanHandler != null) {
            scanHandler.removeCallbacksAndMessages(null)
            scanHandler.looper.quit()
        }

        sInstance = null
        deviceModeEnum = null

        bleConnectStatus.stateData.removeObserver(bleStatusObserver)
    }


    suspend fun startScan(destAddress: String?): ScanResult {
        // Returns ScanIdle at once while a connection is loading, otherwise ScanSuccess or
        // ScanEmpty from the listener.
        return suspendCancellableCoroutine { continuation ->


            // 正在加载中直接返回
            val bleState = bleConnectStatus.stateData.value
            // While a connection attempt is in progress, no listener is installed and no scan
            // starts.
            if (bleState == State.LOADING) {
                continuation.resume(ScanResult.ScanIdle)
                return@suspendCancellableCoroutine
            }

            // The listener owns the continuation. The 10-second scan ends in onScanStopped with
            // ScanEmpty unless a matching device is found first.
            bleScanHelper.listener =
                TargetScanListener(
                    destAddress,
                    this@DeviceService,
                    continuation
                )

            // 扫描时长（毫秒）
            bleScanHelper.startScanBle(10000L)
        }
    }


    /**
     * Sets the target in deviceInfo, then stops any scan and drops the current link before
     * connecting.
     */
    fun connectTablet(
        name: String? = null,
        mac: String
    ) {
        deviceInfo.deviceName = name
        deviceInfo.deviceMac = mac

        disConnectTablet()
        deviceBleConnection()
    }

    fun disConnectTablet() {
        stopScan()
        disConnection()
    }


    /**
     * RecordMode is recorded before delegating so that quitModeRecord sends its command only when
     * this service entered record mode.
     */
    override fun doStartRecordMode() {

        if (!isConnected) return

        AppLog.debug("进入历史模式")
        deviceModeEnum = DeviceModeEnum.RecordMode
        super.doStartRecordMode()
    }

    override fun quitModeRecord() {

        if (!isConnected) return

        if (deviceModeEnum == DeviceModeEnum.RecordMode) {
            AppLog.debug("退出历史模式")
            deviceModeEnum = null
            super.quitModeRecord()
        } else {
            AppLog.debug("当前不在历史模式")
        }
    }


    /**
     * The tablet leaves record mode by itself, so only the tracked mode is cleared and no command
     * is sent.
     */
    fun quitModeRecordByDevice() {
        AppLog.debug("历史数据传输完成，手写板自动退出历史模式")
        deviceModeEnum = null
    }

    override fun startModeOnTime() {

        if (!isConnected) return

        // Repeated calls send the command once, until the mode is cleared or changed.
        if (deviceModeEnum == DeviceModeEnum.OnTimeMode) {
            AppLog.debug("当前已经在实时模式")
        } else {
            AppLog.debug("进入实时模式")
            deviceModeEnum = DeviceModeEnum.OnTimeMode
            super.startModeOnTime()
        }
    }


    fun stopScan() {
        bleScanHelper.stopScan()
    }
}
