/*
 * Untitled page delegate that reports a layout id of -1 instead of a layout resource.
 */
package com.zq.meetingdraw.ui.boot;

import app.ui.listener.NoTitleListPage;

public final class BootDelegate extends NoTitleListPage {

    @Override
    public int getLayoutId() {
        return -1;
    }

}
