package com.zq.meetingdraw.ui.note

import com.zq.meetingdraw.runUntil
import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.q_2
import androidx.fragment.app.DialogFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.zq.meetingdraw.R
import com.zq.meetingdraw.answerPermissionRequest
import com.zq.meetingdraw.TestBackend
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.base.framework.UserError
import com.zq.meetingdraw.next
import com.zq.meetingdraw.service.FontSizeEnum
import com.zq.meetingdraw.signUpAndIn
import com.zq.meetingdraw.ui.main.MainTabActivity
import com.zq.meetingdraw.vm.NoteVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The notes tab and the note editor, driven through their screens against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class NoteScreensTest {
    /**
     * Controllers of every activity a test built, in opening order.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun backend() {
        // Reading the lazy server starts the backend once per JVM and sets the base-url property
        // before any screen is built.
        TestBackend.server
    }

    /** The notes stay observed through a shared signal: close what the test opened. */
    @After
    fun close() {
        // Skips controllers already destroyed, such as the editor the speech test destroys itself,
        // so destroy never runs twice on one.
        opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    /**
     * Each pass moves the looper clock 50 ms, so timers due within that step run; runUntil fails
     * after 20 s of real time.
     */
    private fun until(done: () -> Boolean) = runUntil(50, done)

    /** The main tabs, on the notes tab once its first page is shown. */
    private fun notesTab(): NoteFragment {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).also { opened += it }.setup().get()
        // After tab index 2 is selected, single() expects exactly one NoteFragment among the
        // activity's fragments.
        main.delegate.getBinding().tabLayout.getTabAt(2)!!.select()
        val notes = main.supportFragmentManager.fragments.filterIsInstance<NoteFragment>().single()
        // A non-null noteList means the first page request has answered, even with no notes.
        until { notes.noteVM.noteList.value != null }
        return notes
    }

    private fun rows(notes: NoteFragment): List<View> {
        val list = notes.delegate.viewBinding.rvNote
        // A fixed 1080 px width and up to 20000 px of height lay out every row, not just a
        // screenful: ten notes under one year header give 11 children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The editor the last click started (CreateNoteActivity with its intent), opened. */
    private fun startedEditor(): CreateNoteActivity {
        // The editor is built from the exact intent the click started, so its extras (a note id,
        // when editing) carry over.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CreateNoteActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(CreateNoteActivity::class.java, intent).also { opened += it }.setup().get()
    }

    /**
     * An editor started with no extras, as for a new note.
     */
    private fun newEditor() = Robolectric.buildActivity(CreateNoteActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CreateNoteActivity::class.java)).also { opened += it }.setup().get()

    /**
     * EditText.textSize is in pixels, so the enum's dimension resource is resolved to pixels for
     * comparison.
     */
    private fun size(editor: CreateNoteActivity, size: FontSizeEnum) =
        editor.resources.getDimensionPixelSize(size.textSize).toFloat()

    @Test
    fun listGroupsByYearPagesAndDeletesBySwipe() {
        signUpAndIn("13300000001")
        val vm = NoteVM()
        // Each create waits for its result, so Note 0 to Note 10 exist on the backend in that
        // order before the tab loads.
        repeat(11) { i -> vm.createResult.next { vm.createNote("Note $i", "Body $i", FontSizeEnum.Small) } }
        val notes = notesTab()
        val shown = rows(notes)
        // The first page holds ten notes, Note 10 down to Note 1, under one year header row.
        assertEquals(11, shown.size)
        assertEquals(Calendar.getInstance().get(Calendar.YEAR).toString(), shown[0].text(R.id.tvYear))
        assertEquals("Note 10", shown[1].text(R.id.tvTitle))

        // the list's pull-up
        val layout = notes.delegate.viewBinding.smartRefreshLayout
        (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
            .get(layout) as OnLoadMoreListener).onLoadMore(layout)
        // The load-more listener is invoked from SmartRefreshLayout's private field; the second
        // page adds Note 0, making 1 header plus 11 notes = 12 rows.
        until { rows(notes).size == 12 }
        assertEquals("Note 0", rows(notes)[11].text(R.id.tvTitle))

        // Row 1 is Note 10; after its delete, Note 9 moves up under the header.
        rows(notes)[1].findViewById<View>(R.id.vDelete).performClick()
        until { rows(notes).size == 11 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertEquals("Note 9", rows(notes)[1].text(R.id.tvTitle))
    }

    @Test
    fun noteIsWrittenWithItsFontSizeAndEditedFromTheList() {
        signUpAndIn("13300000002")
        val notes = notesTab()
        assertEquals(View.VISIBLE, notes.delegate.viewBinding.llEmpty.visibility)
        notes.delegate.findView<View>(R.id.btnCreate).performClick()
        var editor = startedEditor()
        var page = editor.delegate.viewBinding
        assertEquals("新建笔记", page.tvTitle.text.toString())
        // Only the first six characters, the month-and-day part of the pattern, are compared, so a
        // minute turning over between the two formats cannot fail the test.
        assertEquals(SimpleDateFormat("MM月dd日 a HH:mm", Locale.getDefault()).format(Date()).substring(0, 6), page.tvTime.text.substring(0, 6))
        page.etTitle.setText("Plan")
        page.etContent.setText("Agenda items")
        page.btnFontSize.performClick()
        assertEquals(View.VISIBLE, page.fontSizeSegmentView.visibility)
        // Child 2 of the segment view selects Large, as the textSize assertion checks.
        page.fontSizeSegmentView.getChildAt(2).performClick()
        assertEquals(size(editor, FontSizeEnum.Large), page.etContent.textSize)
        page.btnSave.performClick()
        // Two rows: the year header and the new note.
        until { editor.isFinishing && rows(notes).size == 2 }
        assertEquals("Agenda items", rows(notes)[1].text(R.id.tvShortContent))
        assertEquals(View.GONE, notes.delegate.viewBinding.llEmpty.visibility)

        rows(notes)[1].findViewById<View>(R.id.vItem).performClick()
        editor = startedEditor()
        page = editor.delegate.viewBinding
        // The editor fills its fields only once the note's detail arrives, so the test waits on
        // the title.
        until { page.etTitle.text.toString() == "Plan" }
        assertEquals("Agenda items", page.etContent.text.toString())
        assertEquals(size(editor, FontSizeEnum.Large), page.etContent.textSize)
        // The segment of the size already in use is disabled.
        assertFalse(page.fontSizeSegmentView.getChildAt(2).isEnabled)
        page.etTitle.setText("Plan B")
        page.btnSave.performClick()
        until { editor.isFinishing && rows(notes)[1].text(R.id.tvTitle) == "Plan B" }
        // Still two rows: the save updated the note instead of adding one.
        assertEquals(2, rows(notes).size)
    }

    @Test
    fun saveStaysOffWhileTheTitleIsEmpty() {
        val page = newEditor().delegate.viewBinding
        assertFalse(page.btnSave.isEnabled)
        page.etContent.setText("Body only")
        // Content alone does not enable save; only a non-empty title does.
        assertFalse(page.btnSave.isEnabled)
        page.etTitle.setText("Title")
        assertTrue(page.btnSave.isEnabled)
        page.etTitle.setText("")
        assertFalse(page.btnSave.isEnabled)
        // A disabled save button is drawn at half alpha.
        assertEquals(0.5f, page.btnSave.alpha)
    }

    @Test
    fun leavingWithUnsavedChangesAsksFirst() {
        signUpAndIn("13300000003")
        val untouched = newEditor()
        // With nothing typed, back leaves at once with no prompt.
        untouched.delegate.findView<View>(R.id.vBack).performClick()
        assertTrue(untouched.isFinishing)

        val editor = newEditor()
        editor.delegate.viewBinding.etTitle.setText("Draft")
        editor.onBackPressedDispatcher.onBackPressed()
        // Idling lets the dialog's fragment transaction run, so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle()
        var ask = editor.supportFragmentManager.findFragmentByTag("ConfirmDialog") as ConfirmDialogFragment
        assertEquals("笔记已修改，是否保存？", ask.view!!.findViewById<TextView>(R.id.tvMessage).text.toString())
        // btnClose dismisses the prompt and keeps the editor open.
        ask.view!!.findViewById<View>(R.id.btnClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(editor.isFinishing)

        editor.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        ask = editor.supportFragmentManager.findFragmentByTag("ConfirmDialog") as ConfirmDialogFragment
        // btnCancel leaves without saving, as the empty note list fetched next from the backend
        // shows.
        ask.view!!.findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(editor.isFinishing)
        val vm = NoteVM()
        assertTrue(vm.noteList.next { vm.getNoteList(1, 10) }.data.list.isEmpty())
    }

    // the microphone is asked for first; the editor closed, the speech engine is let go
    @Test
    fun speechInputListensAndStopsWithoutChangingTheText() {
        // The microphone starts denied, so the speech tap must go through PermissionPromptDialog
        // and then the system request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val editor = newEditor()
        val page = editor.delegate.viewBinding
        page.etContent.setText("Agenda")
        page.etContent.requestFocus()
        editor.delegate.findView<View>(R.id.llUseASR).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (editor.supportFragmentManager.findFragmentByTag("PermissionPromptDialog") as DialogFragment)
            .requireView().findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), answerPermissionRequest(editor, granted = true))
        // Once granted, the listening view replaces the speech button.
        until { page.vAsring.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.vUseSR.visibility)

        // Tapping the listening view stops listening; the content text stays unchanged.
        page.vAsring.performClick()
        until { page.vAsring.visibility == View.GONE }
        assertEquals(View.VISIBLE, page.vUseSR.visibility)
        assertEquals("Agenda", page.etContent.text.toString())
        // Destroyed here by hand; close later skips it as already destroyed.
        opened.last().pause().stop().destroy()
        assertNull(q_2.a)
    }

    @Test
    fun aNoteThatCannotBeLoadedShowsTheErrorWithRetry() {
        signUpAndIn("13300000004")
        // The intent names a note id, "missing", that no note has, so the load fails.
        val editor = Robolectric.buildActivity(CreateNoteActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CreateNoteActivity::class.java).putExtra("noteId", "missing"))
            .also { opened += it }.setup().get()
        val root = editor.window.decorView
        // The error view appears only after the failed load, so findViewById returns null until
        // then.
        until { root.findViewById<View?>(R.id.tv_error) != null }
        assertEquals(UserError.OtherError.message, root.text(R.id.tv_error))
        // Tapping v_error retries the load, and the next noteDetail value is again a failure.
        assertFalse(editor.noteVM.noteDetail.next { root.findViewById<View>(R.id.v_error).performClick() }.isSuccess)
    }
}
