/*
 * Decides what happens after a timed-out attempt. Below three retries with services not ready, it
 * increments retryCount and calls connect(), which re-arms the watchdog. With services ready it
 * resets the state, closes the link and reports onDisConnected. After the third retry it closes
 * the link and reports onDisConnected, then onConnectedFail.
 */
package com.pritarel.vsonblelib.drawlib;

// 重连任务Runnable类，供Handler在workHandler线程中执行
public final class ReconnectTask implements Runnable {
    public final BleConnection connection;

    public ReconnectTask(BleConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // Example: runs with retryCount at 0, 1 and 2 reconnect and leave it at 3, so the fourth
        // run takes the else branch.
        if (connection.retryCount < 3) {  // 阈值设为3次
            if (!connection.servicesReady) {
                connection.retryCount++;
                connection.connect(connection.address);
            } else {
                connection.servicesReady = false;
                connection.retryCount = 0;
                connection.closeConnection();

                // Posted after closeConnection(), which empties mainHandler's queue, so this call
                // is not cleared along with it.
                connection.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (connection.listener != null) {
                            connection.listener.onDisConnected();
                        }
                    }
                });
            }
        } else {
            connection.retryCount = 0;
            connection.closeConnection();

            connection.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (connection.listener != null) {
                        connection.listener.onDisConnected();
                    }
                }
            });
            // Posted second, so the listener sees onDisConnected before onConnectedFail.
            connection.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (connection.listener != null) {
                        connection.listener.onConnectedFail();
                    }
                }
            });
        }

    }
}
