package com.zq.meetingdraw

import android.graphics.Bitmap
import com.zq.meetingdraw.service.FontSizeEnum
import com.zq.meetingdraw.vm.AccountVM
import com.zq.meetingdraw.vm.CommonVM
import com.zq.meetingdraw.vm.MeetingVM
import com.zq.meetingdraw.vm.NoteVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MeetingNoteVMTest {
    private val account = AccountVM()
    private val meetings = MeetingVM()

    @Before
    fun backend() {
        TestBackend.server
    }

    private fun signUp(phone: String) {
        val common = CommonVM()
        val code = common.sendCodeResultLive.next { common.sendCode(2, phone) }.data
        assertTrue(account.loginResultData.next { account.signUp(phone, code, "secret1") }.isSuccess)
    }

    @Test
    fun meetingsAreCreatedJoinedPicturedLeftAndDeleted() {
        signUp("13600000001")
        val durations = meetings.durationList.next { meetings.getDurationList() }.data
        val created = meetings.createMeeting.next { meetings.createMeeting(durations[0].time, "Review") }.data
        assertTrue(created.owner)

        signUp("13600000002")
        assertTrue(meetings.joinMeeting.next { meetings.joinMeeting(created.code) }.isSuccess)
        val listed = meetings.meetingList.next { meetings.getMeetingList(1, 10) }.data.list
        assertEquals(listOf("Review"), listed.map { it.name })
        assertFalse(listed[0].owner)

        val png = File.createTempFile("draw", ".png")
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream())
        assertTrue(meetings.sendPic.next { meetings.sendPic(png, created.code) }.isSuccess)
        val history = meetings.meetingDetailHistory.next { meetings.getMeetingDetailHistoryList(null, created.code) }.data.list
        assertEquals(40, history.single().picWidth)
        val latest = meetings.meetingDetailLatest.next {
            meetings.getMeetingDetailLatestList("2000-01-01 00:00:00", created.code)
        }.data
        assertEquals(history.single().sendTime, latest.single().sendTime)

        assertEquals("5003", meetings.deleteMeeting.next { meetings.deleteMeeting(created.code) }.code)
        assertTrue(meetings.exitMeeting.next { meetings.exitMeeting(created.code) }.isSuccess)
        assertEquals("5001", meetings.joinMeeting.next { meetings.joinMeeting("000000") }.code)
    }

    @Test
    fun notesAreCreatedListedEditedAndDeleted() {
        signUp("13600000003")
        val notes = NoteVM()
        assertTrue(notes.createResult.next { notes.createNote("Plan", "Agenda items", FontSizeEnum.Large) }.isSuccess)
        val note = notes.noteList.next { notes.getNoteList(1, 10) }.data.list.single()
        assertEquals("Plan", note.title)

        assertTrue(notes.modifyResult.next { notes.modifyNote(note.id, "Plan B", "More", FontSizeEnum.Huge) }.isSuccess)
        val detail = notes.noteDetail.next { notes.getNoteDetail(note.id) }.data
        assertEquals("Plan B", detail.title)
        assertEquals(FontSizeEnum.Huge.level, detail.fontSizeLevel)

        assertTrue(notes.deleteResult.next { notes.deleteNote(note.id) }.isSuccess)
        assertTrue(notes.noteList.next { notes.getNoteList(1, 10) }.data.list.isEmpty())
    }
}
