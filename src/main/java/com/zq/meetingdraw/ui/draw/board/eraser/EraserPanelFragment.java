/*
 * Eraser panel fragment whose view is handled by EraserPanelDelegate, and valueListener is a
 * public slot for a callback taking an integer value.
 */
package com.zq.meetingdraw.ui.draw.board.eraser;

import callback.SuspendBlock;

import kotlin.Unit;

import app.ui.listener.ErrorMappingFragment;

public final class EraserPanelFragment extends ErrorMappingFragment<EraserPanelDelegate> {

    public static final int DEFAULT_VALUE = 0;

    public SuspendBlock<? super Integer, Unit> valueListener;

    @Override
    public Class<EraserPanelDelegate> delegateClass() {
        return EraserPanelDelegate.class;
    }

}
