/*
 * Layout holder for the deactivation dialog, supplying user_account_deactivate_confirm_dialog as
 * its view through getLayoutId.
 */
package com.zq.meetingdraw.ui.user.deactivate;

import com.zq.meetingdraw.R;

import app.ui.listener.NoTitleListPage;

public final class AccountDeactivateDialogDelegate extends NoTitleListPage {
	@Override
   public final int getLayoutId() {
      return R.layout.user_account_deactivate_confirm_dialog;
   }
}
