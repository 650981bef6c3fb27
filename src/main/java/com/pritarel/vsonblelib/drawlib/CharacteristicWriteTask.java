package com.pritarel.vsonblelib.drawlib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

/**
 * 特征写入结果任务。
 */
public final class CharacteristicWriteTask implements Runnable {

    public final BleConnection.GattCallback owner;
    public final BluetoothGattCharacteristic characteristic;
    public final int status;

    public CharacteristicWriteTask(BleConnection.GattCallback owner, BluetoothGattCharacteristic characteristic, int status) {
        this.owner = owner;
        this.characteristic = characteristic;
        this.status = status;
    }

    @Override
    public void run() {
        // Commands are not resent; a failed write is only logged.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.e(owner.outer.tag, "特征写入失败(characteristicWrite) status：" + status);
        }
    }
}
