/*
 * Runnable that calls one of two static BleDrawViewModel hooks on its owner, chosen by kind.
 */
package com.pritarel.vsonblelib.drawlib;

public final class ActionRunnable implements Runnable {

    public final int kind;
    public final BleDrawViewModel owner;

    public ActionRunnable(BleDrawViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Kind 0 runs invokeDisconnectIfDropped, and any other value, such as 1, runs
        // invokeClearSkipFrames.
        switch (kind) {
            case 0:
                BleDrawViewModel.invokeDisconnectIfDropped(owner);
                break;
            default:
                BleDrawViewModel.invokeClearSkipFrames(owner);
                break;
        }
    }
}
