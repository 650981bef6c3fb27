/*
 * Finishes connecting to the tablet when the notification descriptor write returns. On failure the
 * status is logged and the connected flag is left as it was. On success the connection is marked
 * connected, and the listener is told, on the main handler, which gatt and descriptor UUID were
 * written.
 */
package androidx.camera.camera2.internal.compat;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import com.pritarel.vsonblelib.drawlib.BleConnection;

/**
 * The tablet SDK's GATT callback task: 描述符写入结果任务：通知描述符写入成功即连接完成。
 */
public final class DescriptorWriteTask implements Runnable {

    public final BleConnection.GattCallback owner;
    public final BluetoothGattDescriptor descriptor;
    public final int status;

    public DescriptorWriteTask(BleConnection.GattCallback owner, BluetoothGattDescriptor descriptor, int status, int kind) {
        this.owner = owner;
        this.descriptor = descriptor;
        this.status = status;
    }

    @Override
    public void run() {
        final BleConnection connection = owner.outer;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.e(connection.tag, "描述写入失败(descriptorWrite) status：" + status);
            return;
        }
        // reconnecting is the connected flag that isConnected() and every command check.
        connection.reconnecting = true;
        // gatt and uuid are read here, on the callback thread, so the posted runnable delivers the
        // values as they were when the write completed.
        final BluetoothGatt gatt = connection.gatt;
        final String uuid = descriptor.getUuid().toString();
        // Without a main handler the connection is still marked connected, but the listener never
        // hears of it.
        if (connection.mainHandler != null) {
            connection.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (connection.listener != null) {
                        connection.listener.writeDescriptor(gatt, uuid);
                    }
                }
            });
        }
    }
}
