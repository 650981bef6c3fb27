/*
 * Delivers a negotiated MTU to the listener on the thread it is posted to; GattCallback posts it
 * to mainHandler only after checking that a listener is set.
 */
package com.pritarel.vsonblelib.drawlib;

public final class MtuChangedTask implements Runnable {
    public final BleConnection.GattCallback gattCallback;
    public final int mtu;

    public MtuChangedTask(BleConnection.GattCallback gattCallback, int mtu) {
        this.gattCallback = gattCallback;
        this.mtu = mtu;
    }

    @Override
    public void run() {
        // 访问外部connection的listener，通过GattCallback.outer
        gattCallback.outer.listener.onMtuChanged(mtu);
    }
}
