/*
 * Starts GATT service discovery and asks a second time 3 seconds later. If that second request is
 * rejected, the link is closed and the listener gets onDisConnected on the main thread.
 */
package com.pritarel.vsonblelib.drawlib;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

public final class DiscoverTask implements Runnable {
    public final BleConnection connection;

    public DiscoverTask(BleConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // The result of the first request is only logged.
        if (!connection.closed && connection.gatt != null) {
            Log.d(connection.tag, "discoverServices---1-->>" + connection.gatt.discoverServices());
        }

        // The second request is scheduled whatever the first one returned. A closeConnection() in
        // between empties workHandler and cancels it.
        connection.workHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!connection.closed) {
                    // gatt is copied into a local, so closeConnection() on another thread nulling
                    // the field between the check and the call cannot cause a
                    // NullPointerException.
                    BluetoothGatt gatt = connection.gatt;
                    if (gatt != null) {
                        boolean discoverResult = gatt.discoverServices();
                        Log.d(connection.tag, "discoverServices---2-->>" + discoverResult);
                        if (!discoverResult) {
                            connection.closeConnection();
                            connection.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (connection.listener != null) {
                                        connection.listener.onDisConnected();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }, 3000);
    }
}
