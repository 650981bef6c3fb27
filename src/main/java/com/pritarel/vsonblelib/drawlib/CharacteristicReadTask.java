/*
 * Runnable that handles the result of a characteristic read for the outer BleConnection of its
 * GattCallback.
 */
package com.pritarel.vsonblelib.drawlib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

/**
 * 特征读取结果任务。
 */
public final class CharacteristicReadTask implements Runnable {

    public final BleConnection.GattCallback owner;
    public final BluetoothGattCharacteristic characteristic;
    public final int status;

    public CharacteristicReadTask(BleConnection.GattCallback owner, BluetoothGattCharacteristic characteristic, int status) {
        this.owner = owner;
        this.characteristic = characteristic;
        this.status = status;
    }

    @Override
    public void run() {
        // The connection is reached through the callback's outer field and supplies the log tag.
        BleConnection connection = owner.outer;
        // Any status other than GATT_SUCCESS (0) is logged under the connection's tag.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            characteristic.getValue();
        } else {
            Log.e(connection.tag, "特征读取失败(characteristicRead)");
        }
    }
}
