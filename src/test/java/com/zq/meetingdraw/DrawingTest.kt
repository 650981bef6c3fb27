/*
 * Exercises drawing end to end under Robolectric with native graphics. It covers tablet pen input
 * through StandInTablet and RobolectricTabletHost, finger strokes, the eraser, undo, pen
 * properties, album pictures, saving, the home grid, the detail screen, history editing, meeting
 * submission and OCR. Each test signs in with its own phone number and usually opens
 * MainTabActivity before other screens. Every activity goes through open, which records its
 * controller so that closeScreens can tear it down. Results are read from the board's bitmap, the
 * saved PNGs in the user data directory and the latest toast; click resets toasts, so waitForToast
 * reacts only to toasts raised by the newest click.
 */
package com.zq.meetingdraw

import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.base.framework.MeetingError
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.ui.common.EditContentDialog
import com.zq.meetingdraw.ui.draw.ConnectTabletActivity
import com.zq.meetingdraw.ui.draw.DrawDetailActivity
import com.zq.meetingdraw.ui.draw.EditDrawHistoryActivity
import com.zq.meetingdraw.ui.draw.EditDrawHistoryDelegate
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.ui.draw.board.DrawBoardView
import com.zq.meetingdraw.ui.draw.board.pen.color.ColorPanelFragment
import com.zq.meetingdraw.ui.draw.board.pen.size.PenSizePanelFragment
import com.zq.meetingdraw.ui.draw.ocr.OcrDialogFragment
import com.zq.meetingdraw.ui.draw.ocr.OcrResultActivity
import com.zq.meetingdraw.ui.home.HomeDelegate
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.main.MainTabActivity
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import com.zq.meetingdraw.util.DirUtils
import com.zq.meetingdraw.util.LocalStorage
import com.zq.meetingdraw.vm.MeetingVM
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.tablet.RobolectricTabletHost
import standin.tablet.StandInTablet
import standin.tablet.StandInTablet.Point

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by open; each controller is kept so the activity can be shut down after the test.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun freshApp() {
        // Reading the server initialises TestBackend before any screen is opened. Clearing
        // DeviceService.sInstance lets mainTab create a new service in each test, and removing the
        // stored tablet address keeps one test's connection out of the next.
        TestBackend.server
        DeviceService.sInstance = null
        LocalStorage.kv.remove("key_last_connected_tablet_mac_address")
    }

    @After
    fun closeScreens() {
        // Screens are shut down newest first, so a screen opened from another is destroyed before
        // the screen it came from.
        controllers.reversed().forEach { it.pause().stop().destroy() }
    }

    /**
     * Without an intent argument, an explicit intent for the class is used; setup drives the
     * activity through create, start, resume and visible.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    /** The app's first screen after sign-in; it creates the device service. */
    private fun mainTab() = open(MainTabActivity::class.java)

    private fun boardFrom(intent: Intent) = open(DrawBoardActivity::class.java, intent)

    private fun detailOf(file: File) = open(DrawDetailActivity::class.java, Intent(app, DrawDetailActivity::class.java).putExtra("imagePath", file.path))

    /**
     * The intent is removed from the shadow's queue. A null result fails at once against the
     * non-null return type, so this doubles as the check that something was started.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Unlike idle, idleFor moves the looper clock forward 100 ms and runs delayed tasks that fall
     * due within it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun waitFor(done: () -> Boolean) = runUntil(10, done)

    /**
     * Compares the latest toast with the resource text. Because click calls ShadowToast.reset, a
     * toast from an earlier click cannot satisfy this check.
     */
    private fun waitForToast(text: Int) = waitFor { ShadowToast.getTextOfLatestToast() == app.getString(text) }

    private val clicked = mutableMapOf<View, Long>()

    /**
     * Clicks the view; a view clicked again waits out the app's 500-ms wall-clock debounce first.
     * Toasts shown before are forgotten.
     */
    private fun click(activity: Activity, id: Int) {
        val view = activity.window.decorView.findViewById<View>(id)
        // Keyed by the view instance. For example, a first click at 1000 ms followed by one at
        // 1200 ms sleeps 1000 + 510 - 1200 = 310 ms, so the second click lands 510 ms after the
        // first. maxOf turns a negative wait into no wait.
        clicked[view]?.let { Thread.sleep(maxOf(0, it + 510 - System.currentTimeMillis())) }
        clicked[view] = System.currentTimeMillis()
        ShadowToast.reset()
        view.performClick()
        idle()
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down time and event time are both the current uptime, and metaState is 0; each call
        // makes a new single-pointer event.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    private fun swipe(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0)
        // A midpoint move gives the stroke an inner point; 20,50 to 200,50 passes through 110,50.
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2)
        touch(view, MotionEvent.ACTION_MOVE, x1, y1)
        touch(view, MotionEvent.ACTION_UP, x1, y1)
    }

    private fun tap(list: RecyclerView, position: Int) {
        idle()
        // Idling first lets the list lay out its rows, and the !! fails if the row is not
        // attached. Row bounds are in the list's coordinates, so the touch at the row centre goes
        // through the list's own touch handling.
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        touch(list, MotionEvent.ACTION_DOWN, row.left + row.width / 2f, row.top + row.height / 2f)
        touch(list, MotionEvent.ACTION_UP, row.left + row.width / 2f, row.top + row.height / 2f)
        idle()
    }

    private val DrawBoardActivity.board: DrawBoardView get() = delegate.binding.drawBoard

    /**
     * Reads the board's drawBitmap directly; the !! fails if the board has no bitmap yet. The
     * pixel is a full ARGB int, so comparisons with Color constants also check opacity.
     */
    private fun DrawBoardView.pixel(x: Int, y: Int) = drawBitmap!!.getPixel(x, y)

    /**
     * Sorted by name. last() is taken as the newest save, which holds only when later saves sort
     * later by name.
     */
    private fun drawings() = DirUtils.getUserDataDir(app, false).listFiles()!!.sortedBy { it.name }

    /** A finger drawing on a new board, saved; returns in the next second, so the next name differs. */
    private fun saveFingerDrawing(y: Float = 50f): File {
        val board = boardFrom(Intent(app, DrawBoardActivity::class.java))
        swipe(board.board, 20f, y, 200f, y)
        click(board, R.id.btnSave)
        waitForToast(R.string.draw_save_success)
        // Spins until the wall-clock second changes; a save at 12.3 s waits until 13.0 s.
        val second = System.currentTimeMillis() / 1000
        while (System.currentTimeMillis() / 1000 == second) Thread.sleep(10)
        return drawings().last()
    }

    /**
     * single() fails unless exactly one HomeFragment is attached.
     */
    private fun home(main: FragmentActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /**
     * A pen stroke on StandInTablet, once connected through the device service, appears on the
     * board and in the saved PNG, and saving disconnects the tablet.
     */
    @Test
    fun tabletPenStrokesBecomeASavedPng() {
        signUpAndIn("13500000001")
        val tablet = StandInTablet("AA:BB:CC:DD:13:51", "VSON#WP96-1351")
        RobolectricTabletHost.install(tablet)
        val main = mainTab()
        val service = DeviceService.getInstance()
        // as the connect screen does with the tablet it found
        service.connectTablet(tablet.name, tablet.address)
        // Drawing is started only after the service reports both a connection and its init
        // parameters.
        waitFor { service.isConnected && service.hasInitParams }
        click(home(main).requireActivity(), R.id.btnDraw)
        val board = boardFrom(started(main))
        assertTrue(board.intent.getBooleanExtra("useTablet", false))
        // the board has put the tablet in real-time mode (the stand-in's own flag; the app shows none)
        val live = StandInTablet::class.java.getDeclaredField("live").apply { isAccessible = true }
        // The private field is read by reflection because no view reflects it.
        waitFor { live.getBoolean(tablet) }

        // across the middle of the tablet; its x runs against the board's
        val y = tablet.height / 2
        // Two pen-down points with pressure 3000 at a quarter and three quarters of the tablet's
        // width, then a pressure-0 pen-up point. The span is symmetric about the centre, so the
        // board's middle column is crossed whichever way x is mapped.
        tablet.draw(listOf(Point(tablet.width / 4, y, 3000, true), Point(tablet.width * 3 / 4, y, 3000, true), Point(tablet.width * 3 / 4, y, 0, false)))
        waitFor { board.board.hasDrawing() }
        val middleY = board.board.height / 2
        // Black at the centre and white 20 px below show a horizontal stroke thinner than 20 px.
        assertEquals(Color.BLACK, board.board.pixel(board.board.width / 2, middleY))
        assertEquals(Color.WHITE, board.board.pixel(board.board.width / 2, middleY + 20))

        click(board, R.id.btnSave)
        waitForToast(R.string.draw_save_success)
        // single() also proves that exactly one file was written.
        val png = BitmapFactory.decodeFile(drawings().single().path)
        // Equal widths keep board and PNG coordinates one to one, so the same middleY applies to
        // both.
        assertEquals(board.board.width, png.width)
        assertEquals(Color.BLACK, png.getPixel(png.width / 2, middleY))
        assertEquals(Color.WHITE, png.getPixel(png.width / 2, middleY + 20))
        // saving releases the tablet and closes the board
        assertFalse(service.isConnected)
        assertTrue(board.isFinishing)
    }

    @Test
    fun fingerStrokesUndoAndEraserChangeTheBitmap() {
        signUpAndIn("13500000002")
        mainTab()
        val activity = boardFrom(Intent(app, DrawBoardActivity::class.java))
        val board = activity.board
        // Horizontal line at y = 50 from x = 20 to 200: (100, 50) is on it and (100, 80) is 30 px
        // below.
        swipe(board, 20f, 50f, 200f, 50f)
        assertEquals(Color.BLACK, board.pixel(100, 50))
        assertEquals(Color.WHITE, board.pixel(100, 80))

        click(activity, R.id.vEraser)
        // A vertical eraser pass at x = 100 cuts the line only there, so (60, 50) stays black.
        swipe(board, 100f, 20f, 100f, 90f)
        assertEquals(Color.WHITE, board.pixel(100, 50))
        assertEquals(Color.BLACK, board.pixel(60, 50))

        // the first undo closes the eraser panel, the next ones take back the eraser, then the line
        click(activity, R.id.btnUndo)
        assertEquals(Color.WHITE, board.pixel(100, 50))
        click(activity, R.id.btnUndo)
        assertEquals(Color.BLACK, board.pixel(100, 50))
        click(activity, R.id.btnUndo)
        assertEquals(Color.WHITE, board.pixel(60, 50))
        // With every stroke undone, the board reports no drawing.
        assertFalse(board.hasDrawing())
    }

    /**
     * The colour at index 3, full size and half opacity all shape the next stroke.
     */
    @Test
    fun penColourSizeAndOpacityShapeTheStroke() {
        signUpAndIn("13500000003")
        mainTab()
        val activity = boardFrom(Intent(app, DrawBoardActivity::class.java))
        click(activity, R.id.vStrokeColor)
        val colours = activity.supportFragmentManager.fragments.filterIsInstance<ColorPanelFragment>().single()
        // Row 3 of the colour list is expected to be the pen colour the test checks against.
        tap(colours.requireView().findViewById(R.id.rvColor), 3)

        click(activity, R.id.vStrokeWidth)
        val sizes = activity.supportFragmentManager.fragments.filterIsInstance<PenSizePanelFragment>().single().requireView()
        val size = sizes.findViewById<View>(R.id.penSizeProgressView)
        // Touching the right end of the size track selects its largest value.
        touch(size, MotionEvent.ACTION_DOWN, size.width.toFloat(), size.height / 2f)
        touch(size, MotionEvent.ACTION_UP, size.width.toFloat(), size.height / 2f)
        val alpha = sizes.findViewById<View>(R.id.penAlphaProgressView)
        // Touching the middle of the alpha track selects about half opacity.
        touch(alpha, MotionEvent.ACTION_DOWN, alpha.width / 2f, alpha.height / 2f)
        touch(alpha, MotionEvent.ACTION_UP, alpha.width / 2f, alpha.height / 2f)
        click(activity, R.id.vPropertyEmpty)

        swipe(activity.board, 20f, 100f, 200f, 100f)
        val red = Color.parseColor("#F04344")
        val drawn = activity.board.pixel(100, 100)
        // Over white, a stroke of alpha a out of 255 leaves green at 255 - a * (255 - g) / 255, so
        // a = (255 - drawn green) * 255 / (255 - g). For example, with g = 55 and a = 127, drawn
        // green is about 155, and (255 - 155) * 255 / 200 gives 127 back; 3 is the tolerance.
        assertEquals(127.0, (255 - Color.green(drawn)) * 255.0 / (255 - Color.green(red)), 3.0)
        // 30 dp wide: 12 px off the line is still drawn
        assertEquals(drawn, activity.board.pixel(100, 112))
        // 20 px off the line falls outside the wide stroke.
        assertEquals(Color.WHITE, activity.board.pixel(100, 120))
    }

    /**
     * A picture returned by the album picker fills the board and is kept in the saved PNG.
     */
    @Test
    fun albumPictureIsShownAndSaved() {
        signUpAndIn("13500000004")
        mainTab()
        val picture = File(app.cacheDir, "album.png")
        // A 64 by 64 solid blue PNG in the cache directory acts as the album picture.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        // the gallery's content provider, which Robolectric has not
        Robolectric.setupContentProvider(GalleryProvider::class.java, "picker.test")
        // Set before the pick, because the provider answers every query with this path.
        GalleryProvider.path = picture.path
        val activity = boardFrom(Intent(app, DrawBoardActivity::class.java))
        click(activity, R.id.vAlbum)
        // The picker launch is taken from the shadow, and a RESULT_OK with a content URI is
        // delivered in its place. The URI's authority matches the registered provider, so
        // resolving it reaches GalleryProvider.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://picker.test/1")))
        idle()
        val board = activity.board
        // Blue at the board's centre shows the picture covers it.
        assertEquals(Color.BLUE, board.pixel(board.width / 2, board.height / 2))

        click(activity, R.id.btnSave)
        waitForToast(R.string.draw_save_success)
        val png = BitmapFactory.decodeFile(drawings().single().path)
        assertEquals(Color.BLUE, png.getPixel(png.width / 2, png.height / 2))
    }

    /**
     * Its query ignores the URI and all arguments and returns one row whose DATA column holds
     * path; insert, delete and update change nothing.
     */
    class GalleryProvider : ContentProvider() {
        companion object {
            /**
             * Companion state is shared by every instance, so each test must set it before the
             * picker result is delivered.
             */
            var path = ""
        }

        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(path)) }

        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Pressing back with an unsaved stroke opens a confirm dialog; cancelling it closes the board
     * without saving.
     */
    @Test
    fun backWithADrawingAsksToSave() {
        signUpAndIn("13500000005")
        mainTab()
        val activity = boardFrom(Intent(app, DrawBoardActivity::class.java))
        swipe(activity.board, 20f, 50f, 200f, 50f)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // single() fails unless exactly one confirm dialog is shown.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single()
        assertEquals(app.getString(R.string.draw_save_tip_message), dialog.message)
        // not saving: the board closes and nothing is written
        dialog.requireView().findViewById<View>(R.id.btnCancel).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertTrue(drawings().isEmpty())
    }

    /**
     * The home grid starts empty, then lists two saved drawings with the newer first, and each row
     * opens its own file.
     */
    @Test
    fun homeGridListsSavedDrawingsNewestFirst() {
        signUpAndIn("13500000006")
        val main = mainTab()
        val home = home(main)
        val grid = (home.delegate as HomeDelegate).viewBinding
        idle()
        assertEquals(View.VISIBLE, grid.emptyView.visibility)

        val first = saveFingerDrawing()
        // The second stroke runs at y = 80 so the two pictures differ.
        val second = saveFingerDrawing(80f)
        // Waits until the home list has read both files.
        waitFor { (home.delegate as HomeDelegate).drawAdapter.itemCount == 2 }
        assertEquals(View.VISIBLE, grid.listView.visibility)
        // Row 0 must open the later save and row 1 the earlier one; started also removes each
        // intent so the second check sees only its own.
        tap(grid.list, 0)
        assertEquals(second.path, started(main).getStringExtra("imagePath"))
        tap(grid.list, 1)
        assertEquals(first.path, started(main).getStringExtra("imagePath"))
    }

    /**
     * Deleting from the detail screen removes the file, closes the screen and refreshes the home
     * grid.
     */
    @Test
    fun detailDeleteRemovesTheFile() {
        signUpAndIn("13500000007")
        val home = home(mainTab())
        val file = saveFingerDrawing()
        val detail = detailOf(file)
        click(detail, R.id.v_right)
        waitForToast(R.string.draw_delete_success)
        assertFalse(file.exists())
        assertTrue(detail.isFinishing)
        // the home grid is read again
        waitFor { (home.delegate as HomeDelegate).viewBinding.emptyView.visibility == View.VISIBLE }
    }

    /**
     * Robolectric's package manager has no WeChat package, so sharing only shows the not-installed
     * toast.
     */
    @Test
    fun detailShareNeedsWeChat() {
        signUpAndIn("13500000008")
        mainTab()
        val file = saveFingerDrawing()
        val detail = detailOf(file)
        click(detail, R.id.vShare)
        assertEquals(app.getString(R.string.app_wx_not_installed), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Editing without a tablet reopens the saved picture on a board through the connect screen;
     * the new stroke is added and saved over it.
     */
    @Test
    fun detailEditWithoutTabletRedrawsThePicture() {
        signUpAndIn("13500000009")
        mainTab()
        val file = saveFingerDrawing()
        val detail = detailOf(file)
        click(detail, R.id.vEdit)
        // The detail screen closes as it starts the connect screen.
        assertTrue(detail.isFinishing)
        val connect = open(ConnectTabletActivity::class.java, started(detail))
        click(connect, R.id.btnDraw)
        val activity = boardFrom(started(connect))
        assertEquals(file.path, activity.intent.getStringExtra("imagePath"))
        // Black at (100, 50) is the earlier stroke loaded from imagePath.
        assertEquals(Color.BLACK, activity.board.pixel(100, 50))
        swipe(activity.board, 20f, 150f, 200f, 150f)
        click(activity, R.id.btnSave)
        waitForToast(R.string.draw_save_success)
        // single() requires the edited save to leave one file, not add a second.
        val png = BitmapFactory.decodeFile(drawings().single().path)
        assertEquals(Color.BLACK, png.getPixel(100, 50))
        assertEquals(Color.BLACK, png.getPixel(100, 150))
    }

    /**
     * Deleting selected history drawings removes only their files, then select-all empties the
     * list and hides it.
     */
    @Test
    fun editHistoryDeletesTheSelectedDrawings() {
        signUpAndIn("13500000010")
        mainTab()
        val first = saveFingerDrawing()
        val second = saveFingerDrawing()
        val edit = open(EditDrawHistoryActivity::class.java)
        val delegate = edit.delegate as EditDrawHistoryDelegate
        idle()
        assertEquals(2, delegate.adapter.itemCount)
        // Row 0 is the newer drawing, which is why the second file is the one deleted below.
        tap(delegate.viewBinding.recycler, 0)
        assertEquals(app.getString(R.string.draw_selected_amount, 1), delegate.viewBinding.selectedAmount.text.toString())
        click(edit, R.id.btnDelete)
        waitForToast(R.string.draw_delete_success)
        assertFalse(second.exists())
        assertTrue(first.exists())
        assertEquals(1, delegate.adapter.itemCount)

        click(edit, R.id.vSelectAll)
        click(edit, R.id.btnDelete)
        waitForToast(R.string.draw_delete_success)
        assertTrue(drawings().isEmpty())
        // With nothing left, the list is hidden as GONE, not just emptied.
        assertEquals(View.GONE, delegate.viewBinding.recycler.visibility)
    }

    /**
     * A meeting drawing is submitted to the meeting under the name given in the name dialog, with
     * the board's width as picWidth.
     */
    @Test
    fun meetingDrawingIsSentToTheMeeting() {
        signUpAndIn("13500000011")
        val meetings = MeetingVM()
        val meeting = meetings.createMeeting.next { meetings.createMeeting(30, "Sketches") }.data
        mainTab()
        val detail = open(MeetingDetailActivity::class.java, Intent(app, MeetingDetailActivity::class.java).putExtra("meeting", meeting))
        click(detail, R.id.btnNewDraw)
        // no name yet: asked for one first
        val nameDialog = detail.supportFragmentManager.fragments.filterIsInstance<EditContentDialog>().single()
        nameDialog.requireView().findViewById<EditText>(R.id.etContent).setText("Ann")
        nameDialog.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        // Confirming the name may start the next screen only later. peekNextStartedActivity leaves
        // the intent queued, so started(detail) below still receives it.
        waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        val connect = open(ConnectTabletActivity::class.java, started(detail))
        click(connect, R.id.btnDraw)
        val board = boardFrom(started(connect))
        // Coming from a meeting, the save button shows the submit label.
        assertEquals(app.getString(R.string.meeting_draw_submit), board.window.decorView.findViewById<Button>(R.id.btnSave).text)
        swipe(board.board, 20f, 50f, 200f, 50f)
        click(board, R.id.btnSave)
        waitForToast(R.string.meeting_draw_submit_success)
        assertTrue(detail.submitted)

        // The submission is read back from the backend through a separate MeetingVM.
        val history = meetings.meetingDetailHistory.next { meetings.getMeetingDetailHistoryList(null, meeting.code) }.data.list
        assertEquals("Ann", history.single().userName)
        assertEquals(board.board.width, history.single().picWidth)
    }

    /**
     * Submitting a drawing for a meeting created with 0 as its first argument shows
     * MeetingError.HasEnded's message, and the detail screen is not marked submitted.
     */
    @Test
    fun drawingForAnEndedMeetingIsRefused() {
        signUpAndIn("13500000013")
        val meetings = MeetingVM()
        val meeting = meetings.createMeeting.next { meetings.createMeeting(0, "Over") }.data
        mainTab()
        val detail = open(MeetingDetailActivity::class.java, Intent(app, MeetingDetailActivity::class.java).putExtra("meeting", meeting))
        // The board is opened straight from an intent with fromMeeting set, skipping the connect
        // screen.
        val board = boardFrom(Intent(app, DrawBoardActivity::class.java).putExtra("fromMeeting", true))
        swipe(board.board, 20f, 50f, 200f, 50f)
        click(board, R.id.btnSave)
        // Any toast ends the wait; its text is then checked, so a different message fails with
        // both texts shown.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(MeetingError.HasEnded.message, ShadowToast.getTextOfLatestToast())
        assertFalse(detail.submitted)
    }

    /**
     * OCR on a plain finger stroke opens the no-result dialog, and its confirm button removes
     * every OcrDialogFragment.
     */
    @Test
    fun ocrWithoutWordsShowsTheNoResultDialog() {
        signUpAndIn("13500000012")
        mainTab()
        val file = saveFingerDrawing()
        val detail = detailOf(file)
        click(detail, R.id.vOCR)
        // The cast throws if no fragment has that tag.
        val dialog = detail.supportFragmentManager.findFragmentByTag("OcrNoneDialogOO") as OcrDialogFragment
        dialog.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        idle()
        assertTrue(detail.supportFragmentManager.fragments.none { it is OcrDialogFragment })
    }

    /**
     * Needs no sign-in or main tab: the result text passed in the intent is shown, copied whole to
     * the clipboard's first item, and confirmed by a toast.
     */
    @Test
    fun ocrResultIsCopied() {
        val result = open(OcrResultActivity::class.java, Intent(app, OcrResultActivity::class.java).putExtra("result", "会议纪要"))
        assertEquals("会议纪要", result.window.decorView.findViewById<TextView>(R.id.etResult).text.toString())
        click(result, R.id.tvCopyAll)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("会议纪要", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(app.getString(R.string.draw_ocr_result_copy_to_clipboard_success), ShadowToast.getTextOfLatestToast())
    }
}
