/*
 * Runnable that calls one of two static BleDrawViewModel hooks on its owner, chosen by kind.
 */
package com.pritarel.vsonblelib.drawlib;

public final class StateRunnable implements Runnable {

    public final int kind;
    public final BleDrawViewModel owner;

    public StateRunnable(BleDrawViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Kind 0 runs invokeMaybeStartRecord, and any other value, such as 1, runs
        // invokeResetDevice.
        switch (kind) {
            case 0:
                BleDrawViewModel.invokeMaybeStartRecord(owner);
                break;
            default:
                BleDrawViewModel.invokeResetDevice(owner);
                break;
        }
    }
}
