/*
 * Runnable that runs one of two BleDrawViewModel actions on its owner, chosen by kind.
 */
package com.pritarel.vsonblelib.drawlib;

public final class ModeRunnable implements Runnable {

    public final int kind;
    public final BleDrawViewModel owner;

    public ModeRunnable(BleDrawViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Kind 0 runs invokeOnEndFrame, and any other value runs the owner's doStartRecordMode.
        switch (kind) {
            case 0:
                BleDrawViewModel.invokeOnEndFrame(owner);
                break;
            default:
                owner.doStartRecordMode();
                break;
        }
    }
}
