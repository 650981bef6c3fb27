package com.zq.meetingdraw.ui.setting

import android.view.View
import com.zq.meetingdraw.R
import app.ui.listener.SizedDialogFragment

/**
 * 更新弹窗
 */
class AppUpgradeDialog : SizedDialogFragment<AppUpgradeDelegate>() {

    /**
     * 通过 setArguments 向该 DialogFragment 传递一个 Boolean 类型的变量：
     *  判断当前的更新版本 是否属于 强制更新
     */
    val force: Boolean by lazy {
        // A missing "force" key, or no arguments bundle at all, counts as a normal update that the
        // user may dismiss.
        arguments?.getBoolean("force") ?: false
    }

    /**
     * This may be left unassigned. The confirm handler checks isInitialized before calling it.
     */
    lateinit var onResult: () -> Unit

    /* the names the main screen and the confirm handler use */
    var result: () -> Unit
        get() = onResult
        set(value) {
            onResult = value
        }
    val forceUpdate = lazy { force }

    override fun delegateClass(): Class<AppUpgradeDelegate> = AppUpgradeDelegate::class.java

    override fun onFragmentReady() {
        super.onFragmentReady()
        widthRatio = 0.73f
        heightRatio = 0.0f
        // The value is read once, so both buttons and the cancel flags below use the same force
        // decision.
        val force = force
        delegate.viewBinding.btnClose.setVisibility(
            if (force) View.GONE else View.VISIBLE
        )
        delegate.viewBinding.btnCancel.setVisibility(
            if (force) View.GONE else View.VISIBLE
        )

        // 区别强制更新 和 普通更新
        if (force) {
            // dialog is null until the fragment has built it. In that case the non-cancelable
            // flags are not applied.
            dialog?.let {
                // Update Dialog 不能被取消
                it.setCanceledOnTouchOutside(false)
                it.setCancelable(false)
            }
        }

        // 立即更新
        delegate.setClickListener(
            View.OnClickListener {
                dismiss()
                // The dialog is dismissed first. The callback runs only if a caller assigned
                // onResult.
                if (::onResult.isInitialized) {
                    onResult()
                }
            }, R.id.btnConfirm
        )

        // 将 关闭 + 取消 两个按钮事件整合在一个 ClickListener 中
        delegate.setClickListener(
            View.OnClickListener {
                dismiss()
            },
            R.id.btnClose, R.id.btnCancel
        )
    }

    companion object
}
