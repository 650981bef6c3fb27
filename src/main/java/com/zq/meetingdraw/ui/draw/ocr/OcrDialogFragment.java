/*
 * Dialog laid out by OcrNoneDialogLayout. Once the fragment is ready, it sizes and centres itself
 * and wires its close and confirm buttons to one shared listener.
 */
package com.zq.meetingdraw.ui.draw.ocr;

import android.view.Gravity;

import com.zq.meetingdraw.R;
import com.zq.meetingdraw.ui.draw.board.ActionClickListener;

import app.ui.listener.SizedDialogFragment;

public final class OcrDialogFragment extends SizedDialogFragment<OcrNoneDialogLayout> {

    public static final int DEFAULT_ANIM = 0;

    @Override
    public Class<OcrNoneDialogLayout> delegateClass() {
        return OcrNoneDialogLayout.class;
    }

    @Override
    public void onFragmentReady() {
        super.onFragmentReady();

        // Passes 0.73 as the size ratio, with centre gravity.
        setDialogSize(0.73f, Gravity.CENTER);

        // Both button ids get the same listener, built with action code 1 and this dialog.
        delegate.setClickListener(new ActionClickListener(1, this), R.id.btnClose, R.id.btnConfirm);
    }

}
