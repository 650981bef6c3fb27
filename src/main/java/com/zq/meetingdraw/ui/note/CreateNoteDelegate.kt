/*
 * Drives the note editor's views: it sets up create or edit mode from the intent, tracks the
 * chosen font size, and swaps the idle and recording rows. Speech results arrive through
 * appendText, which rebuilds the focused field from committedText plus the latest phrase.
 * setRecording and the title's focus listener reset committedText to the focused field's text, so
 * new speech lands after it.
 */
package com.zq.meetingdraw.ui.note

import android.content.Intent
import android.util.TypedValue
import android.view.View
import app.ui.listener.NoTitleListPage
import app.ui.listener.PageActionClickListener
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.FontSizeEnum
import com.zq.meetingdraw.vm.bean.Note
import app.ui.binding.NoteEditBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CreateNoteDelegate : NoTitleListPage() {
    override fun getLayoutId() = R.layout.note_create_activity


    var noteId: String? = null
    /**
     * This stays null for a new note, and confirmExit then compares the fields against "".
     */
    var note: Note? = null
    var committedText: String? = null
    /**
     * Defaults to Small, which setupFontSize preselects and each save sends.
     */
    var fontSize: FontSizeEnum = FontSizeEnum.Small
    override fun initFromIntent(intent: Intent) {
        noteId = intent.getStringExtra("noteId")
        padActivityTop(viewBinding.vTitle)
        updateStatusBar(activity)
        viewBinding.tvTitle.text =
            if (noteId == null) getString(R.string.note_create_title) else null
        viewBinding.btnSave.isEnabled = false
        viewBinding.btnSave.alpha = 0.5f
        setRecording(false)
        val textWatcher = CreateNoteTextWatcher(this)
        viewBinding.etTitle.addTextChangedListener(textWatcher)
        viewBinding.etContent.addTextChangedListener(textWatcher)
        // Only a new note gets the current time, shown as month, day, AM/PM marker and 24-hour
        // time in the default locale.
        if (noteId == null) {
            viewBinding.tvTime.text =
                Calendar.getInstance().time?.let {
                    SimpleDateFormat("MM月dd日 a HH:mm", Locale.getDefault()).format(it)
                }
        }
        viewBinding.etTitle.setOnFocusChangeListener(FocusChangeListener(this))
        viewBinding.etContent.setOnFocusChangeListener(CreateNoteFocusListener(this))
        setClickListeners(
            PageActionClickListener(6, this),
            R.id.btnFontSize
        )
    }

    /**
     * Example: committedText "Hi " and partial "wor" give "Hi wor". A later partial "world"
     * replaces that with "Hi world" because the prefix is unchanged. A final "world." with concact
     * true gives "Hi world." and makes that the new prefix.
     */
    fun appendText(text: String, concact: Boolean) {
        (if (viewBinding.etTitle.isFocused)
            viewBinding.etTitle
        else
            viewBinding.etContent
        ).also { editText ->
            editText.setText("$committedText$text")
            if (concact)
                // Focus is checked again after setText, so the prefix comes from whichever field
                // is focused now.
                committedText = (if (viewBinding.etTitle.isFocused)
                    viewBinding.etTitle
                else
                    viewBinding.etContent
                    ).text.toString()
        }
    }

    private val viewBindingLazy by lazy {
        // Reuses the binding cached in extra. Otherwise it binds the content's first child by
        // reflection and caches the result, throwing if bind returns null.
        extra as NoteEditBinding? ?: ((NoteEditBinding::class.java.getMethod(
            "bind",
            View::class.java
        ).invoke(
            null, content.getChildAt(0)
        )
                ?: throw NullPointerException("null cannot be cast to non-null type com.zq.meetingdraw.databinding.NoteCreateActivityBinding"))
                as NoteEditBinding).apply {
            this@CreateNoteDelegate.extra = this
        }
    }
    val viewBinding
        get() = viewBindingLazy

    fun setupFontSize() {
        // Options are added in display order: the outer two get the left and right edge
        // backgrounds and the inner two the middle one. Only the option equal to fontSize starts
        // selected.
        viewBinding.fontSizeSegmentView.addFontSizeOption(
            FontSizeEnum.Small,
            R.drawable.note_font_size_left_bg,
            fontSize == FontSizeEnum.Small
        )
        viewBinding.fontSizeSegmentView.addFontSizeOption(
            FontSizeEnum.Medium,
            R.drawable.note_font_size_middle_bg,
            fontSize == FontSizeEnum.Medium
        )
        viewBinding.fontSizeSegmentView.addFontSizeOption(
            FontSizeEnum.Large,
            R.drawable.note_font_size_middle_bg,
            fontSize == FontSizeEnum.Large
        )
        viewBinding.fontSizeSegmentView.addFontSizeOption(
            FontSizeEnum.Huge,
            R.drawable.note_font_size_right_bg,
            fontSize == FontSizeEnum.Huge
        )

        // Only the content field is resized, in pixels from the option's textSize dimension; the
        // title keeps its size.
        viewBinding.fontSizeSegmentView.listener = { it ->
            fontSize = it
            val etContent = viewBinding.etContent
            etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, etContent.resources.getDimensionPixelSize(it.textSize).toFloat())
        }
    }

    fun setRecording(isRecording: Boolean) {
        if (isRecording) {
            // Takes a snapshot of the focused field, so recognized phrases are added after what is
            // already typed.
            committedText = (if (viewBinding.etTitle.isFocused) viewBinding.etTitle else viewBinding.etContent).text.toString()
            viewBinding.vUseSR.visibility = View.GONE
            viewBinding.vAsring.visibility = View.VISIBLE
            viewBinding.noteAsringView.start()
        } else {
            viewBinding.vUseSR.visibility = View.VISIBLE
            viewBinding.vAsring.visibility = View.GONE
            viewBinding.noteAsringView.stop()
        }
    }

    /* the names the note editor's listeners and result handlers use */
    var textOnFocus: String? by ::committedText

    fun getBinding() = viewBinding

    fun setAsrEnabled(enabled: Boolean) = setRecording(enabled)

    fun applyFontSize() = setupFontSize()

    val stateHolder get() = pageView
}
