/*
 * Colour panel fragment whose view is handled by ColorPanelDelegate, and valueListener is a public
 * slot for a callback taking an integer value.
 */
package com.zq.meetingdraw.ui.draw.board.pen.color;

import callback.SuspendBlock;

import kotlin.Unit;

import app.ui.listener.ErrorMappingFragment;

public final class ColorPanelFragment extends ErrorMappingFragment<ColorPanelDelegate> {

    public static final int DEFAULT_VALUE = 0;

    public SuspendBlock<? super Integer, Unit> valueListener;

    @Override
    public Class<ColorPanelDelegate> delegateClass() {
        return ColorPanelDelegate.class;
    }

}
