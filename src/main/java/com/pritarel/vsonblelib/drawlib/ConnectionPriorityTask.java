/*
 * Runnable that asks the connection's GATT client for BALANCED connection priority; it does
 * nothing when gatt is null.
 */
package com.pritarel.vsonblelib.drawlib;

import android.bluetooth.BluetoothGatt;

public final class ConnectionPriorityTask implements Runnable {
    public final BleConnection connection;

    public ConnectionPriorityTask(BleConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.setConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
    }
}
