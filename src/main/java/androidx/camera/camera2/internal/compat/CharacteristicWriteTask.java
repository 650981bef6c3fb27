/*
 * Reports the result of one characteristic write on the tablet connection, as handed over from the
 * GATT callback. A non-success status leaves an error line under the connection's log tag.
 */
package androidx.camera.camera2.internal.compat;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.pritarel.vsonblelib.drawlib.BleConnection;

/**
 * The tablet SDK's GATT callback task: 特征写入结果任务。
 */
public final class CharacteristicWriteTask implements Runnable {

    public final BleConnection.GattCallback owner;
    public final BluetoothGattCharacteristic characteristic;
    /**
     * The GATT status of the write: BluetoothGatt.GATT_SUCCESS is 0, and any other value is
     * logged.
     */
    public final int status;

    public CharacteristicWriteTask(BleConnection.GattCallback owner, BluetoothGattCharacteristic characteristic, int status, int kind) {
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
