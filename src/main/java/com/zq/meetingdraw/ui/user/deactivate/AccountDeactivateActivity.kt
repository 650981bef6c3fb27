package com.zq.meetingdraw.ui.user.deactivate

import androidx.camera.camera2.internal.DispatchCallback
import app.ui.listener.BasePageActivity
import app.ui.listener.PageActionClickListener
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.vm.AccountVM
import viewmodel.ViewModelLookup

/**
 * Screen for deactivating the account: shows a page and asks for confirmation before deactivating.
 */
class AccountDeactivateActivity : BasePageActivity<AccountDeactivateDelegate>() {

    val accountVM: AccountVM by lazy {
        ViewModelLookup.fromActivity(this, AccountVM::class.java)
    }

    override fun delegateClass(): Class<AccountDeactivateDelegate> {
        return AccountDeactivateDelegate::class.java
    }

    override fun onPageCreated() {
        // Only a deactivate result closes the screen.
        observeResult(accountVM.deactivateResultData) {
            finish()
        }
        delegate.setOnClick({
            // Confirm dialog with no cancel button; the listener starts the deactivation.
            ConfirmDialogFragment().buildMsg(
                activity = this,
                title = getString(R.string.tip),
                msg = getString(R.string.user_tip_deactivate),
                btn = getString(R.string.confirm),
                btnCancel = false,
                listener = DeactivateDialogListener(this)
            )
        }, R.id.btnDeactivate)
        // The button's click handler takes it over: it opens the deactivation dialog, whose
        // confirm, cancel and close go to the same listener.
        delegate.setOnClick(PageActionClickListener(11, this), R.id.btnDeactivate)
        // The observer of the deactivate result: it ends the progress, says whether it
        // worked, and on success returns to sign-in with the task cleared.
        observeResult(accountVM.deactivateResultData, DispatchCallback(14, this))
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
