/*
 * Completes a BleConnection once GATT services are found. It looks up service fff0, stores
 * characteristic fff1 as the write characteristic and fff4 as the notify characteristic, and turns
 * on notifications for fff4. Only when notifications are on does it mark the connection ready and
 * connected, fill in a missing device name and notify the main thread. A failed discovery status
 * clears servicesReady and logs an error.
 */
package com.pritarel.vsonblelib.drawlib;

import androidx.camera.camera2.internal.s_2;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * 服务发现结果任务：查找读写特征并开启通知。
 */
public final class ServicesDiscoveredTask implements Runnable {

    public final BleConnection.GattCallback owner;
    public final BluetoothGatt gatt;
    public final int status;

    public ServicesDiscoveredTask(BleConnection.GattCallback owner, BluetoothGatt gatt, int status) {
        this.owner = owner;
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public void run() {
        final BleConnection connection = owner.outer;
        // Holds the result of setCharacteristicNotification and becomes servicesReady; it stays
        // false if any earlier step fails.
        boolean enabled = false;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Only the first successful discovery wires up the characteristics. Once
            // servicesReady is true, later discovery results are ignored.
            if (gatt != null && !connection.servicesReady) {
                BluetoothGattService service = gatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                // If service fff0 is absent, nothing is stored and nothing is logged, so
                // servicesReady stays false.
                if (service != null) {
                    connection.writeCharacteristic = service.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb"));
                    connection.notifyCharacteristic = characteristic;
                    if (characteristic != null && (characteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        BluetoothGattCharacteristic notifyCharacteristic = connection.notifyCharacteristic;
                        String tag = connection.tag;
                        try {
                            if (connection.bluetoothAdapter != null && connection.gatt != null) {
                                // 写入 CCC 描述符以开启通知
                                BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                                // Writing ENABLE_NOTIFICATION_VALUE to the 0x2902 descriptor asks
                                // the remote device to send notifications, and
                                // setCharacteristicNotification then makes the local stack deliver
                                // them.
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                connection.gatt.writeDescriptor(descriptor);
                                enabled = connection.gatt.setCharacteristicNotification(notifyCharacteristic, true);
                            } else {
                                Log.e(tag, "设置特征通知错误：BluetoothAdapter没有初始化");
                            }
                        } catch (Exception e) {
                            // An exception anywhere in the try, such as from a missing 0x2902
                            // descriptor, lands here and leaves enabled false.
                            Log.e(tag, "设置特征通知错误：" + e);
                        }
                        // For example, if setCharacteristicNotification returned true,
                        // servicesReady becomes true and the block below marks the connection
                        // connected.
                        connection.servicesReady = enabled;
                    }
                    if (connection.servicesReady) {
                        connection.connected = true;
                        // A name already set on the connection is kept; only an empty or null name
                        // is replaced with the remote device's name.
                        if (TextUtils.isEmpty(connection.deviceName)) {
                            connection.deviceName = connection.gatt.getDevice().getName();
                        }
                        Handler mainHandler = connection.mainHandler;
                        // Without a listener the connection is still marked ready, but the main
                        // thread is not told.
                        if (mainHandler != null && connection.listener != null) {
                            mainHandler.post(new s_2(4, connection));
                        }
                    }
                    Log.d(connection.tag, "发现服务(servicesDiscovered):" + connection.servicesReady);
                }
            }
        } else {
            connection.servicesReady = false;
            Log.e(connection.tag, "发现服务失败(servicesDiscovered)");
        }
    }
}
