package com.zq.meetingdraw.ui.user

import android.os.Bundle
import androidx.camera.camera2.internal.s2_2
import app.ui.listener.ErrorMappingFragment
import com.zq.meetingdraw.AppDroid
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ActionClickListener
import com.zq.meetingdraw.ui.common.EditContentDialog
import com.zq.meetingdraw.vm.AccountVM
import viewmodel.ViewModelLookup

/**
 * User tab fragment; it wires edit-name and logout clicks and rebinds the page after each login
 * result.
 */
class UserFragment : ErrorMappingFragment<UserDelegate>() {
    val accountVM: AccountVM by lazy { ViewModelLookup.fromFragment(this, AccountVM::class.java) }

    override fun markCreated() {
        super.markCreated()
        // Rebinds from the app-wide user, not from the result value, so the stored user must be
        // updated before this fires.
        observeView(accountVM.loginResultData) {
            delegate.bindUser(AppDroid.getInstance().user)
        }
        delegate.setOnClick({
            showEditNameDialog(this)
        }, R.id.llEditName)
        delegate.setOnClick({
            // The activity is finished before the stored user is cleared.
            requireActivity().finish()
            AppDroid.getInstance().user = null
        }, R.id.btnLogout)
        // The page's observer and click handler: the login result (a name edit) also ends the
        // progress and shows the new user, and logging out clears the stored token too and
        // returns to sign-in.
        observeView(accountVM.loginResultData, s2_2(8, this))
        delegate.setOnClick(ActionClickListener(8, this), R.id.btnLogout)
    }

    override fun delegateClass(): Class<UserDelegate> {
        return UserDelegate::class.java
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /** The name edit, under the name the page's handlers call it by. */
        fun modifyName(fragment: UserFragment) = showEditNameDialog(fragment)
        
        private fun showEditNameDialog(fragment: UserFragment) {
            val activity = fragment.requireActivity()
            val title = fragment.getString(R.string.user_input_name_title)
            // A null name puts no prefilled text in the dialog.
            val input = AppDroid.getInstance().user?.name
            val hint = fragment.getString(R.string.user_input_name_tip)
            val dialog = EditContentDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("input", input)
            bundle.putString("inputHint", hint)
            dialog.arguments = bundle
            dialog.show(activity.supportFragmentManager, "EditNameDialog")
            // The callback is set after show; it shows progress, and the name is sent through
            // accountVM.
            dialog.confirmCallback = {
                fragment.delegate.showProgress(null)
                fragment.accountVM.updateName(it)
            }
        }
    }
}
