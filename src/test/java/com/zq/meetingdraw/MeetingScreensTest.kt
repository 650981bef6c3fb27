/*
 * Drives the meetings tab and the screens it leads to (create, success card, share, scan, detail
 * timeline) through their real views. Each test signs up users and seeds meetings or pictures
 * through a separately built MeetingVM, then builds activities with Robolectric. It interacts
 * through performClick or synthetic MotionEvents sent to the window root. Main-thread work queued
 * by a click or touch only runs when a test idles the main looper, so each interaction is followed
 * by idle() or idleFor(), which also advances the looper clock that delayed loads and polling use.
 * Activities started by a screen are read from its shadow and rebuilt from the captured intent.
 */
package com.zq.meetingdraw

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.contrarywind.view.WheelView
import com.github.chrisbanes.photoview.PhotoView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zq.meetingdraw.base.framework.MeetingError
import com.zq.meetingdraw.ui.main.MainTabActivity
import com.zq.meetingdraw.ui.main.MainTabDelegate
import com.zq.meetingdraw.ui.meeting.CreateMeetingActivity
import com.zq.meetingdraw.ui.meeting.CreateSuccessActivity
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import com.zq.meetingdraw.ui.meeting.MeetingFragment
import com.zq.meetingdraw.ui.scan.QRCodeActivity
import com.zq.meetingdraw.vm.MeetingVM
import com.zq.meetingdraw.vm.bean.Meeting
import com.zq.meetingdraw.vm.bean.MeetingDetail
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
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/** The meetings tab and its screens, driven through their views against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class MeetingScreensTest {

    @Before
    fun backend() {
        // The value is discarded; the access only makes TestBackend.server get evaluated before
        // each test body runs.
        TestBackend.server
    }

    /**
     * A view model of its own, separate from the ones the screens hold, used only to seed data
     * through the same calls the screens make.
     */
    private val vm by lazy { MeetingVM() }
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs createMeeting inside next and returns the data of the result. minute sets the duration,
     * 30 by default; minute = 0 is used below for a meeting that is expected to have ended
     * already.
     */
    private fun create(name: String, minute: Int = 30): Meeting = vm.createMeeting.next { vm.createMeeting(minute, name) }.data

    /**
     * check throws as soon as a join fails, so a seeding problem fails at setup instead of as a
     * confusing list mismatch later.
     */
    private fun join(meeting: Meeting) = check(vm.joinMeeting.next { vm.joinMeeting(meeting.code) }.isSuccess)

    private fun sendPicture(meeting: Meeting) {
        val png = File.createTempFile("draw", ".png")
        // A transparent 40×30 ARGB bitmap written as PNG to a temp file, which sendPic then
        // uploads for the meeting.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream())
        check(vm.sendPic.next { vm.sendPic(png, meeting.code) }.isSuccess)
    }

    /**
     * Runs every task due now on the main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main screen on its Meeting tab, once the tab's first page has loaded. */
    private fun openTab(): Pair<MainTabActivity, MeetingFragment> {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and can be touched.
        val host = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        val tabs = (host.delegate as MainTabDelegate).getBinding()
        // the Meeting tab's page, shown at once: a tap on the tab scrolls there on drawn frames,
        // which this host does not draw
        tabs.pager.setCurrentItem(1, false)
        // Checks that the pager and the tab strip are linked, so moving the pager selected tab 1.
        assertTrue(tabs.tabLayout.getTabAt(1)!!.isSelected)
        // single() fails if the pager has created no MeetingFragment or more than one.
        val tab = host.supportFragmentManager.fragments.filterIsInstance<MeetingFragment>().single()
        // Waits for the tab's list to get its first value; the idle after it lets the list
        // observers bind and lay out the rows.
        runUntil { tab.meetingVM.meetingListData.value != null }
        idle()
        return host to tab
    }

    /**
     * Reads the adapter's backing items rather than views, so it includes rows that are not laid
     * out; each item is cast to Meeting.
     */
    private fun MeetingFragment.names() = delegate.adapter.items.map { (it as Meeting).name }

    /** The names the list's rows show, top to bottom (none while the list is hidden). */
    private fun MeetingFragment.shownNames(): List<String> {
        val rv = delegate.viewBinding.rvMeeting
        // isShown is false when the list or any ancestor is not visible, as in the empty state, so
        // no rows count then.
        if (!rv.isShown) return emptyList()
        // childCount covers only rows currently laid out, in child order from top to bottom.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }
    }

    /** The row of the list at this position, scrolled into view. */
    private fun MeetingFragment.row(position: Int): View {
        val rv = delegate.viewBinding.rvMeeting
        // Scrolling and then idling lets layout place the row. findViewHolderForAdapterPosition
        // returns null for a row that is still off screen, and !! then fails.
        rv.scrollToPosition(position)
        idle()
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A finger tap at the middle of the view, as a list's touch listener sees it. */
    private fun tap(view: View) {
        val r = Rect()
        // getGlobalVisibleRect returns false when no part of the view is visible, which would make
        // the tap miss it.
        check(view.getGlobalVisibleRect(r)) { "not on screen" }
        val t = SystemClock.uptimeMillis()
        // DOWN and UP share one time, a zero-length tap. They are sent to the root view so parents
        // and list touch listeners handle them as a real touch.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val e = MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0)
            view.rootView.dispatchTouchEvent(e)
            e.recycle()
        }
        idle()
    }

    /** A finger drag over the view by dy pixels: up (negative) from its bottom, down from its top. */
    private fun drag(view: View, dy: Float) {
        val r = Rect()
        check(view.getGlobalVisibleRect(r)) { "not on screen" }
        val x = r.exactCenterX()
        // Starting 10 px inside the edge keeps the DOWN within the view. For dy = -300 the finger
        // starts at bottom − 10 and ends 300 px higher.
        val y0 = if (dy < 0) r.bottom - 10f else r.top + 10f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float, dt: Long) {
            val e = MotionEvent.obtain(t, t + dt, action, x, y, 0)
            view.rootView.dispatchTouchEvent(e)
            e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, y0, 0)
        // Twenty MOVE events 16 ms apart, each advancing dy/20. For dy = -300 that is 15 px per
        // step, and the UP follows at 336 ms.
        for (i in 1..20) send(MotionEvent.ACTION_MOVE, y0 + dy * i / 20, i * 16L)
        send(MotionEvent.ACTION_UP, y0 + dy, 21 * 16L)
        // One second on the looper clock lets the refresh layout's animations and any delayed
        // loading callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Searches the whole window's view tree. The generic type is only a cast, so a wrong T fails
     * where the result is used.
     */
    private fun <T : View> Activity.view(id: Int): T = window.decorView.findViewById(id)

    /**
     * Text of the most recent toast, or null if none has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun decodeQr(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies the ARGB pixels row by row (stride = width) into the array that
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // The PURE_BARCODE hint tells ZXing the image holds only the code, so it skips locating
        // it. An unreadable image throws and fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    /**
     * The payload the app is expected to encode in a meeting's QR code: the meeting_qrcode_content
     * string formatted with the meeting code.
     */
    private fun qrContent(meeting: Meeting) = app.getString(R.string.meeting_qrcode_content, meeting.code)

    @Test
    fun listPagesOwnAndJoinedMeetingsAndEntersOne() {
        // The first user creates Kickoff. The second user joins it and then creates ten meetings,
        // so the second user's list holds 11 meetings in all.
        signUpAndIn("13200000001")
        val other = create("Kickoff")
        signUpAndIn("13200000002")
        join(other)
        repeat(10) { create("Plan $it") }

        val (host, tab) = openTab()
        // The first page holds exactly ten meetings, newest first, and Kickoff is not among them.
        assertEquals((9 downTo 0).map { "Plan $it" }, tab.names())
        // A row for a meeting the user created shows the meeting_delete text.
        assertEquals(app.getString(R.string.meeting_delete), tab.row(0).findViewById<TextView>(R.id.tvExist).text)

        // pulling up at the end of the list loads the next page
        tab.row(9)
        // A 300 px upward drag over the refresh layout asks for more rows; next waits for the
        // list's next value.
        tab.meetingVM.meetingListData.next { drag(tab.delegate.viewBinding.smartRefreshLayout, -300f) }
        assertEquals("Kickoff", tab.names().last())
        val joined = tab.row(10)
        // The joined meeting's row shows meeting_exist instead of meeting_delete.
        assertEquals(app.getString(R.string.meeting_exist), joined.findViewById<TextView>(R.id.tvExist).text)

        tap(joined.findViewById(R.id.btnEnter))
        // nextStartedActivity takes the most recent intent the host started.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(MeetingDetailActivity::class.java.name, started.component!!.className)
        // The intent carries the tapped meeting as a Parcelable under the key "meeting".
        assertEquals(other.code, started.getParcelableExtra<Meeting>("meeting")!!.code)
    }

    @Test
    fun createdMeetingGetsASuccessCardWithItsQrCode() {
        signUpAndIn("13200000003")
        val (host, tab) = openTab()
        // The create button starts CreateMeetingActivity; that captured intent is used to build
        // the page.
        tab.requireView().findViewById<View>(R.id.llCreateMeeting).performClick()
        val page = Robolectric.buildActivity(CreateMeetingActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val name = page.view<EditText>(R.id.etName)
        val create = page.view<View>(R.id.btnCreate)
        // The name field is prefilled. Only the fixed part of meeting_default_name, formatted with
        // an empty argument and trimmed, is checked, whatever comes before it.
        assertTrue(name.text.endsWith(app.getString(R.string.meeting_default_name, "").trim()))
        // Create stays disabled until a duration is picked.
        assertFalse(create.isEnabled)

        name.setText("Design review")
        // The tap on the duration field loads durationList, and next waits for it before the
        // picker is used.
        page.meetingVM.durationList.next { page.view<View>(R.id.tvDuration).performClick() }
        pickDuration(page, 1)
        assertEquals("1小时", page.view<TextView>(R.id.tvDuration).text.toString())
        assertTrue(create.isEnabled)

        // Creating a meeting refreshes the tab's list, whose new value holds just this meeting.
        val result = tab.meetingVM.meetingListData.next { create.performClick() }
        assertEquals(listOf("Design review"), result.data.list.map { it.name })
        // The create page finishes itself and starts the success card with the new meeting.
        assertTrue(page.isFinishing)
        val card = shadowOf(page).nextStartedActivity
        assertEquals(CreateSuccessActivity::class.java.name, card.component!!.className)
        val meeting = card.getParcelableExtra<Meeting>("meeting")!!
        assertEquals("Design review", meeting.name)
        // The creator is marked as owner.
        assertTrue(meeting.owner)

        val success = Robolectric.buildActivity(CreateSuccessActivity::class.java, card).setup().get()
        // The QR code is set on the ImageView as a BitmapDrawable; any other drawable type fails
        // the cast.
        val code = (success.view<ImageView>(R.id.ivMeeting).drawable as BitmapDrawable).bitmap
        assertEquals(qrContent(meeting), decodeQr(code))

        success.view<View>(R.id.ivShare).performClick()
        idle()
        assertEquals(app.getString(R.string.meeting_share_album_success), toast())
        // Saving records a MediaStore insert whose display name is the meeting code plus ".png".
        assertEquals("${meeting.code}.png", shadowOf(success.contentResolver).insertStatements.last()
            .contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        success.view<View>(R.id.btnEnter).performClick()
        val detail = shadowOf(success).nextStartedActivity
        assertEquals(MeetingDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(meeting.code, detail.getParcelableExtra<Meeting>("meeting")!!.code)
        // Entering the meeting starts its detail page and finishes the card.
        assertTrue(success.isFinishing)
    }

    /** Turns the picker's wheel to the row and confirms. */
    private fun pickDuration(page: CreateMeetingActivity, row: Int) {
        // The picker is looked for under the content root rather than by id.
        val content = page.view<ViewGroup>(android.R.id.content)
        // Flattens the view tree depth-first, the view itself first, then each child's subtree in
        // order.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        // The first WheelView found gets its row set directly, with no scroll gesture.
        all(content).filterIsInstance<WheelView>().first().setCurrentItem(row)
        // The confirm button is found by its app_confirm text.
        all(content).filterIsInstance<TextView>().first { it.text == app.getString(R.string.app_confirm) }.performClick()
        idle()
    }

    @Test
    fun createStaysOffWithoutANameOrADuration() {
        signUpAndIn("13200000004")
        val page = Robolectric.buildActivity(CreateMeetingActivity::class.java).setup().get()
        val name = page.view<EditText>(R.id.etName)
        val create = page.view<View>(R.id.btnCreate)
        assertFalse(create.isEnabled)

        page.meetingVM.durationList.next { page.view<View>(R.id.tvDuration).performClick() }
        // With the prefilled name still in place, picking a duration is enough to enable create.
        pickDuration(page, 0)
        assertTrue(create.isEnabled)
        // A name of only spaces is expected to disable create again.
        name.setText("   ")
        assertFalse(create.isEnabled)
    }

    private fun shareDialog(tab: MeetingFragment): DialogFragment {
        // The dialog is a child fragment of the tab, tagged "ShareMeetingDialog"; the cast fails
        // if it was not shown.
        tap(tab.row(0).findViewById(R.id.llShare))
        idle()
        return tab.childFragmentManager.findFragmentByTag("ShareMeetingDialog") as DialogFragment
    }

    @Test
    fun sharingToWeChatWithoutWeChatSaysSo() {
        signUpAndIn("13200000005")
        create("Standup")
        val (_, tab) = openTab()
        val dialog = shareDialog(tab)
        dialog.requireView().findViewById<View>(R.id.llShareWx).performClick()
        idle()
        // No WeChat app is installed here, so the app shows app_wx_not_installed.
        assertEquals(app.getString(R.string.app_wx_not_installed), toast())
        // The dialog is dismissed even though sharing did not happen.
        assertNull(tab.childFragmentManager.findFragmentByTag("ShareMeetingDialog"))
    }

    @Test
    fun posterIsSavedToTheAlbum() {
        signUpAndIn("13200000006")
        val meeting = create("Retro")
        val (host, tab) = openTab()
        // The shadow resolver records inserts and lets the test choose the output stream for a
        // URI.
        val resolver = shadowOf(host.contentResolver)
        // the album's first picture on this screen
        val saved = ByteArrayOutputStream()
        // Opening this URI for writing then yields saved, so the poster bytes the app writes can
        // be decoded below.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved)

        shareDialog(tab).requireView().findViewById<View>(R.id.llShareAlbum).performClick()
        idle()
        assertEquals(app.getString(R.string.meeting_share_album_success), toast())
        val values = resolver.insertStatements.last().contentValues
        assertEquals("${meeting.code}.png", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        val poster = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())
        val density = app.resources.displayMetrics.density
        // The poster is 375×450 in dp, truncated to px. Density 1.0 gives 375×450 px; density 2.0
        // gives 750×900.
        assertEquals((375 * density).toInt(), poster.width)
        assertEquals((450 * density).toInt(), poster.height)
    }

    @Test
    fun ownerDeletesAMeetingAfterConfirmingAndTheRowsFollow() {
        signUpAndIn("13200000007")
        val alpha = create("Alpha")
        create("Beta")
        create("Gamma")
        val (host, tab) = openTab()
        // Newest first, so row 1 is Beta.
        assertEquals(listOf("Gamma", "Beta", "Alpha"), tab.shownNames())
        tap(tab.row(1).findViewById(R.id.llExist))
        // The confirm dialog lives in the activity's fragment manager, not the tab's child
        // manager.
        val confirm = host.supportFragmentManager.findFragmentByTag("ConfirmDialog") as DialogFragment
        // Confirming deletes the meeting and reloads the list; next waits for the new value.
        tab.meetingVM.meetingListData.next {
            confirm.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        }
        idle()
        assertEquals(listOf("Gamma", "Alpha"), tab.names())
        // The rows on screen match the data, with no stale row left behind.
        assertEquals(tab.names(), tab.shownNames())

        // the row under the deleted one is Alpha's
        tap(tab.row(1).findViewById(R.id.btnEnter))
        val started = shadowOf(host).nextStartedActivity
        // The tap on the row that moved up opens Alpha, so the click uses the row's current
        // position.
        assertEquals(alpha.code, started.getParcelableExtra<Meeting>("meeting")!!.code)
    }

    @Test
    fun memberLeavesAMeeting() {
        signUpAndIn("13200000008")
        val meeting = create("Townhall")
        signUpAndIn("13200000009")
        join(meeting)
        val (_, tab) = openTab()
        assertEquals(listOf("Townhall"), tab.names())
        // A member's tap on llExist leaves the meeting with no confirm dialog, and the list
        // reloads.
        tab.meetingVM.meetingListData.next { tap(tab.row(0).findViewById(R.id.llExist)) }
        idle()
        assertEquals(emptyList<String>(), tab.names())
        assertEquals(emptyList<String>(), tab.shownNames())
        // Once the list is empty, the llEmpty view takes its place.
        assertEquals(View.VISIBLE, tab.delegate.viewBinding.llEmpty.visibility)
    }

    /** The app drops a second tap on the same view within 500 ms of wall-clock time (DebouncedClickListener). */
    private fun waitOutDebounce() = Thread.sleep(510)

    /** Taps "join", and hands the scanner's result back as the app receives it. */
    private fun scan(host: MainTabActivity, tab: MeetingFragment, text: String) {
        // Camera permission is granted first, so the join tap starts the scanner directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        tab.requireView().findViewById<View>(R.id.llJoinMeeting).performClick()
        // Takes the intent the host started for a result; receiveResult then delivers RESULT_OK
        // with the scanned text under "result".
        val scanner = shadowOf(host).nextStartedActivityForResult
        assertEquals(QRCodeActivity::class.java.name, scanner.intent.component!!.className)
        shadowOf(host).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra("result", text))
        idle()
    }

    @Test
    fun scanningAMeetingQrCodeJoinsIt() {
        signUpAndIn("13200000010")
        val meeting = create("Offsite")
        signUpAndIn("13200000011")
        val (host, tab) = openTab()
        assertEquals(View.VISIBLE, tab.delegate.viewBinding.llEmpty.visibility)

        // Scanning a valid code joins the meeting and reloads the list; next waits for that
        // reload.
        tab.meetingVM.meetingListData.next { scan(host, tab, qrContent(meeting)) }
        idle()
        assertEquals(listOf("Offsite"), tab.names())
        assertEquals(tab.names(), tab.shownNames())
        assertEquals(View.GONE, tab.delegate.viewBinding.llEmpty.visibility)
    }

    @Test
    fun scanningAnUnknownEndedOrForeignCodeJoinsNothing() {
        signUpAndIn("13200000012")
        // minute = 0 gives a meeting that is expected to have ended by the time it is scanned.
        val ended = create("Yesterday", minute = 0)
        signUpAndIn("13200000013")
        val (host, tab) = openTab()

        // A Meeting built locally and never created, so its code is expected to be unknown to the
        // backend.
        tab.meetingVM.joinMeetingData.next { scan(host, tab, qrContent(Meeting("", false, "000000"))) }
        assertEquals(MeetingError.DoesNotExist.message, toast())
        // Without the wait, the next tap on the join button would fall inside the debounce window
        // and be dropped.
        waitOutDebounce()
        tab.meetingVM.joinMeetingData.next { scan(host, tab, qrContent(ended)) }
        assertEquals(MeetingError.HasEnded.message, toast())
        waitOutDebounce()
        // Text that does not have the app's QR format is rejected before any request, so there is
        // no value to wait for.
        scan(host, tab, "https://example.com/?code=123456")
        assertEquals(app.getString(R.string.meeting_qrcode_error), toast())
        // None of the three scans joined anything.
        assertEquals(emptyList<String>(), tab.names())
    }

    /** Opens the meeting's timeline and waits for its first history page. */
    private fun openDetail(meeting: Meeting): MeetingDetailActivity {
        val page = Robolectric.buildActivity(
            MeetingDetailActivity::class.java, Intent(app, MeetingDetailActivity::class.java).putExtra("meeting", meeting)
        ).setup().get()
        // One second on the looper clock lets the first history load run; next waits for its
        // value.
        page.meetingVM.meetingDetailHistory.next { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        return page
    }

    /**
     * Adapter items cast to MeetingDetail, in display order from top to bottom.
     */
    private fun MeetingDetailActivity.details() = delegate.adapter.items.map { it as MeetingDetail }

    @Test
    fun timelineOpensOnTheLatestPicturesAndPagesBackToOlderOnes() {
        signUpAndIn("13200000014")
        val meeting = create("Sketches")
        // Eleven pictures from the owner plus one from the member make twelve in all.
        repeat(11) { sendPicture(meeting) }
        val me = signUpAndIn("13200000015")
        join(meeting)
        sendPicture(meeting)

        val page = openDetail(meeting)
        // Only the latest ten are loaded at first.
        assertEquals(10, page.details().size)
        val rv = page.delegate.viewBinding.rvDetail
        val newest = rv.findViewHolderForAdapterPosition(9)!!.itemView
        // The newest picture is the current user's, shown on the right with the
        // meeting_detail_myself label.
        assertEquals(View.VISIBLE, newest.findViewById<View>(R.id.clChatRight).visibility)
        assertEquals(app.getString(R.string.meeting_detail_myself), newest.findViewById<TextView>(R.id.tvRightUserName).text)
        assertEquals(me.userId, page.details().last().userId)

        // a tap on a picture shows it full screen; a tap on that closes it
        tap(newest.findViewById(R.id.ivRightPic))
        val decor = page.window.decorView as ViewGroup
        // The full-screen PhotoView is added directly to the decor view; single() fails unless
        // exactly one is there.
        val photo = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<PhotoView>().single()
        runUntil { photo.drawable != null }
        assertTrue(photo.isShown)
        assertEquals(decor.width, photo.width)
        tap(photo)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the close tap and one second of animation, the viewer has been removed from the
        // window.
        assertNull(photo.parent)

        rv.scrollToPosition(0)
        idle()
        // Scrolled to the top, a 400 px downward drag loads the older page.
        page.meetingVM.meetingDetailHistory.next { drag(page.delegate.viewBinding.smartRefreshLayout, 400f) }
        assertEquals(12, page.details().size)
        // All twelve pictures are kept in ascending sendTime order, so the older page goes above
        // the existing rows.
        assertEquals(page.details().sortedBy { it.sendTime }, page.details())
        val oldest = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // The oldest picture belongs to the other user and is shown on the left.
        assertEquals(View.VISIBLE, oldest.findViewById<View>(R.id.clChatLeft).visibility)
    }

    @Test
    fun timelinePollsForNewPicturesEveryFiveSeconds() {
        signUpAndIn("13200000016")
        val meeting = create("Whiteboard")
        sendPicture(meeting)
        val page = openDetail(meeting)

        sendPicture(meeting)
        // the page has been open for one second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, page.details().size)
        // One more second reaches the five-second poll, which picks up the second picture.
        page.meetingVM.meetingDetailLatest.next { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertEquals(2, page.details().size)

        sendPicture(meeting)
        // The next poll comes five seconds later and brings the third picture.
        page.meetingVM.meetingDetailLatest.next { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) }
        assertEquals(3, page.details().size)
    }
}
