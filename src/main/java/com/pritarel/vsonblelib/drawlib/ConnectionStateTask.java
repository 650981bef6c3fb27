/*
 * Applies a GATT connection-state change to the owning BleConnection. A successful change resets
 * the retry count. On connect it clears servicesReady, arms a 3-second discovery timeout and
 * starts service discovery; on disconnect it tears the link down and notifies the main thread. A
 * failed status tears the link down and queues a reconnect one second later.
 */
package com.pritarel.vsonblelib.drawlib;

import androidx.appcompat.widget.o1_2;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.util.Log;

/**
 * 连接状态变化任务。
 */
public final class ConnectionStateTask implements Runnable {

    public final BleConnection.GattCallback owner;
    public final BluetoothGatt gatt;
    public final int status;
    public final int newState;

    public ConnectionStateTask(BleConnection.GattCallback owner, BluetoothGatt gatt, int status, int newState) {
        this.owner = owner;
        this.gatt = gatt;
        this.status = status;
        this.newState = newState;
    }

    @Override
    public void run() {
        final BleConnection connection = owner.outer;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            connection.retryCount = 0;
            // If the status is success but the state is neither connected nor disconnected, such
            // as connecting, only retryCount changes.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connection.servicesReady = false;
                Handler workHandler = connection.workHandler;
                if (workHandler != null) {
                    // The timeout is queued before discovery starts, so it stays armed even if
                    // discoverServices returns false.
                    workHandler.postDelayed(new DiscoverTimeoutTask(connection), 3000L);
                }
                if (connection.gatt != null) {
                    // Discovery runs on the connection's own gatt field, not on the gatt passed in
                    // with this change.
                    Log.d(connection.tag, "discoverServices---0-->>" + connection.gatt.discoverServices());
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connection.refreshGattCache(gatt);
                // Close only while connected is set, and clear the flag right after. This keeps
                // a second disconnect from closing again.
                if (gatt != null && connection.connected) {
                    gatt.close();
                }
                connection.connected = false;
                connection.closeConnection();
                Handler mainHandler = connection.mainHandler;
                if (mainHandler != null) {
                    mainHandler.post(new o1_2(6, connection));
                }
            }
        } else {
            // Cleanup errors are only logged, so the flags below are still cleared and the
            // reconnect is still queued.
            try {
                connection.refreshGattCache(gatt);
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                }
                Log.d(connection.tag, "ble dis:" + connection.retryCount);
            } catch (Exception e) {
                Log.d(connection.tag, "ble dis:e" + e);
            }
            connection.connected = false;
            connection.closeConnection();
            Handler workHandler = connection.workHandler;
            if (workHandler != null) {
                workHandler.postDelayed(new ReconnectTask(connection), 1000L);
            }
        }
    }
}
