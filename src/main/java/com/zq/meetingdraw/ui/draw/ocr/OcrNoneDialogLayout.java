/*
 * Untitled page delegate that OcrDialogFragment uses, with the draw_ocr_none_dialog layout
 * resource.
 */
package com.zq.meetingdraw.ui.draw.ocr;

import com.zq.meetingdraw.R;

import app.ui.listener.NoTitleListPage;

public final class OcrNoneDialogLayout extends NoTitleListPage {

    @Override
    public int getLayoutId() {
        return R.layout.draw_ocr_none_dialog;
    }

}
