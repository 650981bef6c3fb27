/*
 * Account deactivation confirmation dialog whose view comes from AccountDeactivateDialogDelegate.
 * When the fragment is ready, it is sized at 0.74 and centered. Its confirm, cancel and close
 * buttons each get a click listener built from this dialog and a kind number: 12, 9 and 10.
 */
package com.zq.meetingdraw.ui.user.deactivate;

import android.view.Gravity;

import com.zq.meetingdraw.R;
import com.zq.meetingdraw.base.dialog.ActionClickListener;
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment;
import com.zq.meetingdraw.base.dialog.PermissionActionClickListener;
import com.zq.meetingdraw.ui.common.DispatchClickListener;

import app.ui.listener.SizedDialogFragment;

public final class AccountDeactivateDialog extends SizedDialogFragment<AccountDeactivateDialogDelegate> {

    /**
     * A public, non-final field that stays null until a caller assigns it.
     */
    public ConfirmDialogFragment.ConfirmDialogListener callback;

    @Override
    public final Class<AccountDeactivateDialogDelegate> delegateClass() {
        return AccountDeactivateDialogDelegate.class;
    }

    @Override
    public final void onFragmentReady() {
        super.onFragmentReady();
        setDialogSize(0.74f, Gravity.CENTER);
        delegate.setOnClickListener(new DispatchClickListener(12, this), R.id.btnConfirm);
        delegate.setOnClickListener(new ActionClickListener(9, this), R.id.btnCancel);
        delegate.setOnClickListener(new PermissionActionClickListener(10, this), R.id.btnClose);
    }

}
