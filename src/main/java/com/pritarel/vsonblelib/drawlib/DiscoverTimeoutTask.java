package com.pritarel.vsonblelib.drawlib;

/**
 * Service-discovery timeout: if no discovery has succeeded 3 s after connecting, the connection is
 * closed and a reconnect follows after 1 s.
 */
public final class DiscoverTimeoutTask implements Runnable {
    public final BleConnection connection;

    public DiscoverTimeoutTask(BleConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // If discovery already succeeded or the connection is closed, a stale timeout does
        // nothing.
        if (connection.servicesReady || connection.closed) return;
        connection.closeConnection();
        // Without a work handler the connection is closed but no reconnect is scheduled.
        if (connection.workHandler != null) {
            connection.workHandler.postDelayed(new ReconnectTask(connection), 1000L);
        }
    }
}
