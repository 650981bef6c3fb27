/*
 * Hosts the note editor, which loads an existing note when started with a noteId or opens a blank
 * one, and saves through NoteVM by create or modify. onPageCreated sets the NoteVM observers,
 * creates the speech engine in q_2.a with SpeechEventListener, and binds the speech, save and back
 * controls. Both back routes lead to confirmExit. stopSpeech releases the back callback and the
 * engine before finishing, and onDestroy repeats that release.
 */
package com.zq.meetingdraw.ui.note

import android.content.Context
import android.content.Intent
import androidx.camera.camera2.internal.s0_2
import androidx.camera.camera2.internal.t0_2
import androidx.core.view.q_2
import app.ui.callback.ResultDispatcher
import app.ui.common.BaseDelegate
import app.ui.listener.BasePageActivity
import app.ui.listener.SizedDialogFragment
import com.baidu.speech.EventManagerFactory
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.vm.NoteVM
import viewmodel.ViewModelLookup

class CreateNoteActivity : BasePageActivity<CreateNoteDelegate>() {

    override fun delegateClass() = CreateNoteDelegate::class.java

    /**
     * Null means a new note, so loadNote skips the fetch and saveNote calls createNote instead of
     * modifyNote.
     */
    private val noteId: String? by lazy {
        intent.getStringExtra("noteId")
    }

    private val backPressedCallback by lazy { BackPressedCallback(this) }

    /**
     * The listener is a single instance, so the one unregistered on exit is the one registered in
     * onPageCreated.
     */
    private val speechListener = SpeechEventListener(this)
    override fun onPageCreated() {
        initStatusBar()

        observe(noteVM.noteDetail, ResultDispatcher(7, this))

        observe(noteVM.createResult, s0_2(10, this))

        observe(noteVM.modifyResult, t0_2(10, this))

        loadNote()
        // The engine is kept in q_2.a, where AsrClickListener also sends to it; the ?. calls
        // elsewhere do nothing once it is reset to null.
        q_2.a = EventManagerFactory.create(this, "")
        q_2.a?.registerListener(speechListener)
        delegate.setClickListeners(
            AsrClickListener(this),
            R.id.llUseASR, R.id.vAsring
        )
        delegate.setClickListeners(
            ActionClickListener(this, 0),
            R.id.btnSave
        )

        BackHandler.register(this, backPressedCallback)

        delegate.setClickListeners(
            com.zq.meetingdraw.ui.draw.board.ActionClickListener(5, this),
            R.id.vBack
        )
    }

    fun stopSpeech() {
        // The callback is disabled and unregistered first, so a back press while finishing does
        // not run confirmExit again.
        backPressedCallback.isEnabled = false
        BackHandler.unregister()
        q_2.a?.send("asr.cancel", null, null, 0, 0)
        q_2.a?.unregisterListener(speechListener)
        q_2.a = null
        finish()
    }

    /**
     * Closed another way (after a save, or by the system): its back callback and the speech engine
     * are let go as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        BackHandler.unregister()
        q_2.a?.send("asr.cancel", null, null, 0, 0)
        q_2.a?.unregisterListener(speechListener)
        q_2.a = null
    }

    /**
     * 拦截系统按钮，或点击返回按钮，处理返回逻辑
     */
    fun confirmExit() {
        val currentTitle = androidx.camera.camera2.internal.q_2.g(delegate.viewBinding.etTitle)
        val currentContent = androidx.camera.camera2.internal.q_2.g(delegate.viewBinding.etContent)
        // Example: a new note (note is null) with both fields empty matches "" and leaves at once,
        // while one typed character in either field shows the save prompt.
        if (currentTitle != (delegate.note?.title ?: "") ||
            currentContent != (delegate.note?.content ?: "")
        ) {
            ConfirmDialogFragment.show(this).apply {
                title = this@CreateNoteActivity.getString(R.string.app_tip)
                message = this@CreateNoteActivity.getString(R.string.note_save_tip_message)
                listener = object : ConfirmDialogFragment.ConfirmDialogListener {

                    override fun onCancel(f: SizedDialogFragment<*>?) {
                        f?.dismiss()
                        stopSpeech()
                    }

                    override fun onConfirm(f: SizedDialogFragment<*>?) {
                        f?.dismiss()
                        // The page does not finish here, so leaving waits for the save result.
                        saveNote()
                    }

                    // This only dismisses the dialog, so the editor stays open with the edits
                    // kept.
                    override fun onClose(f: SizedDialogFragment<*>?) {
                        f?.dismiss()
                    }
                }
            }
        } else {
            stopSpeech()
        }
    }

    fun loadNote() {
        // Editing shows a loading state until the detail arrives, while a new note just builds the
        // font-size selector.
        if (noteId != null) {
            delegate.showLoading()
            noteVM.getNoteDetail(noteId!!)
        } else {
            delegate.setupFontSize()
        }
    }

    fun saveNote() {
        val title = androidx.camera.camera2.internal.q_2.g(delegate.viewBinding.etTitle)
        val content = androidx.camera.camera2.internal.q_2.g(delegate.viewBinding.etContent)
        // Title and content are sent as typed, even when empty, together with the selected font
        // size.
        delegate.showProgress(null)
        if (noteId != null)
            noteVM.modifyNote(noteId!!, title, content, delegate.fontSize)
        else
            noteVM.createNote(title, content, delegate.fontSize)
    }

    companion object Launcher {

        /**
         * Leaving out the extra when noteId is null is what puts the page in create mode.
         */
        fun start(context: Context, noteId: String?) {
            val intent = Intent(context, CreateNoteActivity::class.java)
            noteId?.let {
                intent.putExtra("noteId", it)
            }
            context.startActivity(intent)
        }
    }

    // 使用 createActivityViewModel 延迟初始化 NoteVM
    val noteVM: NoteVM by lazy {
        ViewModelLookup.createActivityViewModel(this, NoteVM::class.java)
    }

    /** The title bar's back (vBack): leaves the page as the system back does. */
    fun submit() = confirmExit()

    /** A save succeeded (the note list is already told): the editor closes. */
    fun onNoteCreated() = stopSpeech()
}
