/*
 * Runnable that, depending on kind, either handles a descriptor-read result for a BleConnection or
 * hands a scanned device to a BleScanner's listener.
 */
package com.pritarel.vsonblelib.drawlib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Parcelable;
import android.util.Log;

/**
 * 按 kind 区分的回调任务：0 为描述符读取结果，其余为扫描到设备。
 */
public final class MixedCallbackTask implements Runnable {

    /**
     * 0 selects the descriptor path and any other value selects the scan path; the kind also
     * decides how target and payload are cast.
     */
    public final int kind;
    public final Object target;
    public final Parcelable payload;
    public final int status;

    public MixedCallbackTask(Object target, Parcelable payload, int status, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.status = status;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // On this path target must be a GattCallback and payload a
                // BluetoothGattDescriptor, or the cast throws ClassCastException.
                BleConnection.GattCallback gattCallback = (BleConnection.GattCallback) target;
                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) payload;
                BleConnection connection = gattCallback.outer;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    descriptor.getValue();
                } else {
                    Log.e(connection.tag, "描述读取失败(descriptorRead)" + " status：" + status);
                }
                break;
            default:
                BleScanner scanner = (BleScanner) target;
                BluetoothDevice device = (BluetoothDevice) payload;
                // A null device or a missing listener drops the result, and on this path the
                // ScanRecord is always passed as null.
                if (device != null && scanner.listener != null) {
                    scanner.listener.onDeviceFound(device, null);
                }
                break;
        }
    }
}
