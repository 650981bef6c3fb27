/*
 * Pen-size panel fragment whose view is handled by PenSizePanelDelegate, and sizeListener is a
 * public slot for a callback taking two integer values.
 */
package com.zq.meetingdraw.ui.draw.board.pen.size;

import callback.BiValueCallback;

import kotlin.Unit;

import app.ui.listener.ErrorMappingFragment;

public final class PenSizePanelFragment extends ErrorMappingFragment<PenSizePanelDelegate> {

    public static final int DEFAULT_VALUE = 0;
    // 监听器
    public BiValueCallback<? super Integer, ? super Integer, Unit> sizeListener;

    @Override
    public Class<PenSizePanelDelegate> delegateClass() {
        return PenSizePanelDelegate.class;
    }
}
