package com.zq.meetingdraw.service

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import permission.PermissionCallback
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.PermissionPromptDialog

/**
 * 蓝牙权限请求帮助类
 * 用于统一处理蓝牙、位置相关权限的请求和检查
 */
object BluetoothPermissionHelper {

    /**
     * 请求扫描相关权限
     * @param activity 调用的Activity
     * @param scanLauncher 扫描启动器
     * @param onBluetoothDisabled 蓝牙未开启时的回调
     */
    fun requestBluetoothPermissions(
        activity: FragmentActivity,
        scanLauncher: PermissionCallback,
        onBluetoothDisabled: () -> Unit,
        onCancel: () -> Unit
    ) {
        // Android 12 and above need BLUETOOTH_SCAN and BLUETOOTH_CONNECT in addition to location;
        // older versions scan with location permission only.
        val permissions: Array<String>
        val phonePermissionMsg: String
        // The dialog message and the permission list are chosen together so the text matches what
        // is requested.
        @Suppress("KotlinConstantConditions") val message: String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                phonePermissionMsg = activity.getString(R.string.app_permission_bluetooth_and_location)
                val permissionStr = activity.getString(R.string.app_permission_bluetooth_and_location_tablet)
                permissions = arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                permissionStr
            } else {
                phonePermissionMsg = activity.getString(R.string.app_permission_location)
                val permissionStr = activity.getString(R.string.app_permission_location_tablet)
                permissions = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                permissionStr
            }

        PermissionPromptDialog.Launcher.request(
            activity.supportFragmentManager,
            phonePermissionMsg,
            message,
            permissions,
            object : PermissionCallback {
                // Scanning starts unless the adapter is disabled; then the caller is asked to
                // handle the disabled adapter.
                override fun onGranted() {
                    // 权限获取成功，蓝牙已开启直接启动扫描
                    // 检查蓝牙是否开启
                    val bluetoothManager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    // The adapter is null on devices without Bluetooth; the scan then goes ahead and
                    // finds nothing.
                    val bluetoothAdapter = bluetoothManager.adapter

                    if (bluetoothAdapter?.isEnabled != false) {
                        scanLauncher.onGranted()
                    } else {
                        onBluetoothDisabled()
                    }
                }

                // onCancel is never called here; denial is passed to the scan launcher.
                override fun onDenied() {
                    scanLauncher.onDenied()
                }
            })
    }

    /**
     * requestBluetoothPermissions, under the name the home page uses: [callback] runs once the
     * permissions are granted and Bluetooth is on.
     */
    fun execWhenBleReady(
        activity: FragmentActivity,
        callback: PermissionCallback,
        onBluetoothDisabled: () -> Unit,
        onCancel: () -> Unit
    ) = requestBluetoothPermissions(activity, callback, onBluetoothDisabled, onCancel)
}
