package com.zq.meetingdraw

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.media.QrCodes
import com.baidu.location.LocationClient
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.service.LocationHelper
import com.zq.meetingdraw.ui.draw.ConnectTabletActivity
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.main.MainTabActivity
import com.zq.meetingdraw.ui.scan.QRCodeActivity
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.tablet.TabletListActivity
import com.zq.meetingdraw.util.DirUtils
import com.zq.meetingdraw.util.LocalStorage
import com.zq.meetingdraw.vm.TabletVM
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import standin.tablet.RobolectricTabletHost
import standin.tablet.StandInTablet
import standin.tablet.StandInTablet.Point
import viewmodel.ViewModelLookup

/** The tablet screens (issue 9) against the stand-in backend and the stand-in tablet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TabletScreensTest {
    /**
     * The QR cards below carry this address as their m parameter, colons dropped.
     */
    private val mac = "AA:BB:CC:DD:EE:FF"
    private val card = "http://app.qrhost.example/qrcode.html?m=AABBCCDDEEFF"
    private val tablet = StandInTablet(mac, "VSON#WP96-EEFF")
    /**
     * The storage key for the last connected tablet: tests set it to trigger a reconnect and check
     * it after connecting or deleting.
     */
    private val lastMac = "key_last_connected_tablet_mac_address"
    private lateinit var main: MainTabActivity
    private val screens = mutableListOf<ActivityController<*>>()
    /**
     * Copy-on-write, because the uncaught-exception handler may add from any thread while the test
     * thread reads the list.
     */
    private val crashes = CopyOnWriteArrayList<Throwable>()

    companion object {
        // Shared across instances because JUnit builds a new instance for every test, so each test
        // still gets its own number.
        private var phones = 0
    }

    @Before
    fun signedInWithTabletNearby() {
        // an app crash fails the test (the app's crash handler would end the test JVM)
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e; e.printStackTrace() }
        // The tablet has to be in place before the main screen opens and starts the tablet
        // service.
        RobolectricTabletHost.install(tablet)
        // the user agreed to the privacy policy on an earlier launch (AppDroid starts the client then)
        LocationHelper.client = LocationClient(RuntimeEnvironment.getApplication())
        // and let the app use the camera, to scan tablet cards
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // A fresh account per test, e.g. "134" + "00000001" gives "13400000001", so tablets saved
        // by one test never show in another.
        signUpAndIn("134" + String.format("%08d", ++phones))
        // No remembered tablet, so screens don't reconnect by themselves unless a test sets the
        // key.
        LocalStorage.kv.remove(lastMac)
        // the clock moves only when a test runs it, animations included
        ShadowChoreographer.setPaused(true)
        // the main tabs create the tablet service for the screens opened from them
        DeviceService.sInstance = null
        main = open(MainTabActivity::class.java)
    }

    /** Screens left open would keep observing the app's shared events in later tests. */
    @After
    fun closeScreens() {
        // Newest first, so a screen closes before the one that opened it.
        screens.reversed().forEach { it.close() }
        ShadowChoreographer.setPaused(false)
        // Checked after the screens close, so crashes during teardown also fail the test; an empty
        // list prints the throwables on failure.
        assertEquals(listOf<Throwable>(), crashes)
    }

    /** Opens [screen] and lets it draw its first frame. */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).also { screens += it }.setup().get()
            .also { frame() }

    /** Runs the main looper, its clock included (BLE timers), until [done]. */
    private fun waitFor(done: () -> Boolean) = runUntil(10, done)

    private fun <T : View> Activity.view(id: Int): T = window.decorView.findViewById(id)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    private fun vm(activity: FragmentActivity) = ViewModelLookup[activity, TabletVM::class.java]

    /** The QR scanner was opened from [activity]; it returns [text] as the app receives it. */
    private fun scan(activity: Activity, text: String) {
        // Takes the started intent off the queue; a second call gets the next one.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(QRCodeActivity::class.java.name, started.intent.component?.className)
        // The app reads the scanned text from the "result" extra.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("result", text))
    }

    /** The confirm button of the dialog shown under [tag]. */
    private fun confirm(activity: FragmentActivity, tag: String = "ConfirmDialog") {
        frame()
        // The cast fails the test when no dialog is shown under the tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        dialog.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        frame()
    }

    /** Runs the main looper through the next frame (a pending layout holds back the queue until then). */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Runs the main looper until [done], moving the clock a millisecond a step: waits on the network, timers kept still. */
    private fun waitForNetwork(done: () -> Boolean) = runUntil(1, done)

    /** The rows the list shows, each as its adapter draws it. */
    private fun rows(list: TabletListActivity): List<View> {
        val rv = list.view<RecyclerView>(R.id.rvTablet)
        val adapter = list.viewDelegate.tabletAdapter
        // Binds a fresh holder per position, so rows scrolled out of view are read too.
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(rv, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    private fun names(list: TabletListActivity) = rows(list).map { it.text(R.id.tvName) }

    /** Taps the list's row of the tablet named [name], scrolled into view. */
    private fun tap(list: TabletListActivity, name: String) {
        val rv = list.view<RecyclerView>(R.id.rvTablet)
        val position = names(list).indexOf(name)
        // Only laid-out rows have holders, so the target row is scrolled in first.
        rv.scrollToPosition(position)
        frame() // laid out there
        frame()
        // Null here would mean the row still wasn't laid out after two frames.
        val row = rv.findViewHolderForAdapterPosition(position)!!.itemView
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 20 ms after the down, so it counts as a tap, not a long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Scrolls the list to its last row and drags it further up, as a finger would. */
    private fun pullUpAtTheEnd(list: TabletListActivity) {
        // The load-more pull only starts once the last row is on screen.
        list.view<RecyclerView>(R.id.rvTablet).scrollToPosition(list.viewDelegate.tabletAdapter.itemCount - 1)
        frame() // laid out there
        frame()
        val layout = list.view<SmartRefreshLayout>(R.id.smartRefreshLayout)
        val x = layout.width / 2f
        // Starts low on the layout: ten moves of 30 px bring it from 80% of the height up 300 px
        // over 160 ms.
        var y = layout.height * 0.8f
        var t = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        repeat(10) {
            y -= 30
            t += 16
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun openList(): TabletListActivity {
        val list = open(TabletListActivity::class.java)
        // Either the empty view or some rows means the first page has arrived.
        waitFor { list.view<View>(R.id.llEmpty).visibility == View.VISIBLE || list.viewDelegate.tabletAdapter.itemCount > 0 }
        return list
    }

    /** The tablet registered from the list by its card, the list showing it. */
    private fun registered(): TabletListActivity {
        val list = openList()
        list.view<View>(R.id.vAdd).performClick()
        scan(list, card)
        waitFor { list.viewDelegate.tabletAdapter.itemCount == 1 }
        return list
    }

    /** Taps the row of the tablet named [name] and opens the detail page it asks for. */
    private fun openDetail(list: TabletListActivity, name: String = tablet.name): TabletDetailActivity {
        tap(list, name)
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(TabletDetailActivity::class.java.name, intent.component?.className)
        return open(TabletDetailActivity::class.java, intent)
    }

    /** A tablet saved for the signed-in user straight on the backend (setup only). */
    private fun seed(name: String, address: String) {
        // Seeds through the backend with the signed-in user's token, outside the app's screens.
        val c = URL(TestBackend.server.baseUrl() + "/tablet/save").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("accessToken", LocalStorage.kv.getString("key_token", null))
        c.outputStream.use { it.write("""{"name":"$name","macAddress":"$address","lng":"0","lat":"0"}""".toByteArray()) }
        // Reading the response sends the request and waits for it; an error status throws and
        // fails the setup.
        c.inputStream.use { it.readBytes() }
    }

    // tablet list "add" -> QR card -> BLE scan finds it, location, tablet/save -> the list reloads
    @Test
    fun registerTabletByScanningItsCard() {
        val list = registered()
        val row = rows(list).single()
        assertEquals(tablet.name, row.text(R.id.tvName))
        assertEquals(mac, row.text(R.id.tvMacAddress))
        assertEquals(main.getString(R.string.tablet_status_disconnected), row.text(R.id.tvStatus))
        assertEquals(View.GONE, list.view<View>(R.id.llEmpty).visibility)
    }

    // the card scan asks for the camera first; a prompt the system recreates closes, the next tap asks again
    @Test
    fun aCardScanAsksForTheCameraFirst() {
        shadowOf(main.application).denyPermissions(Manifest.permission.CAMERA)
        openList().view<View>(R.id.vAdd).performClick()
        frame()
        // the system recreates the screen with the prompt on it (rotation, process restore)
        val state = Bundle()
        // Taken out of the list so teardown doesn't close the destroyed screen again.
        screens.removeAt(screens.lastIndex).pause().stop().saveInstanceState(state).destroy()
        // Rebuilt from the saved state, as the system would.
        val list = Robolectric.buildActivity(TabletListActivity::class.java).also { screens += it }.setup(state).get()
        frame()
        // The prompt isn't restored, so the first tap after recreation asks afresh.
        assertNull(list.supportFragmentManager.findFragmentByTag("PermissionPromptDialog"))
        list.view<View>(R.id.vAdd).performClick()
        confirm(list, "PermissionPromptDialog")
        // Only the camera is asked for, and once.
        assertEquals(listOf(Manifest.permission.CAMERA), answerPermissionRequest(list, granted = true))
        scan(list, card)
        waitFor { list.viewDelegate.tabletAdapter.itemCount == 1 }
    }

    @Test
    fun aCardThatNamesNoTabletIsRejected() {
        val list = openList()
        list.view<View>(R.id.vAdd).performClick()
        // A card with no m parameter.
        scan(list, "http://app.qrhost.example/qrcode.html")
        assertEquals(main.getString(R.string.tablet_qrcode_error), toast())
        // Nothing was saved.
        assertNull(vm(list).saveResult.value)
    }

    @Test
    fun aTabletOutOfReachIsReportedNotFound() {
        val list = openList()
        list.view<View>(R.id.vAdd).performClick()
        // An address that no tablet in reach answers to.
        scan(list, "http://app.qrhost.example/qrcode.html?m=112233445566")
        // the scan gives up after 10 s
        waitFor { toast() == main.getString(R.string.tablet_not_found) }
        assertEquals(0, list.viewDelegate.tabletAdapter.itemCount)
    }

    // the paged list, pinned tablets first with their pin marker
    @Test
    fun tabletListPagesTenAtATimePinnedFirst() {
        (0 until 12).forEach { seed("Tablet $it", "00:00:00:00:00:%02X".format(it)) }
        val list = openList()
        // Twelve seeded, ten to a page, newest first: page one holds Tablet 11 down to Tablet 2,
        // page two Tablet 1 and Tablet 0.
        assertEquals((11 downTo 2).map { "Tablet $it" }, names(list))
        // pulled up at its end, the list loads the next page
        pullUpAtTheEnd(list)
        waitFor { list.viewDelegate.tabletAdapter.itemCount == 12 }

        val detail = openDetail(list, "Tablet 0")
        detail.view<View>(R.id.ivTop).performClick()
        waitFor { toast() == main.getString(R.string.tablet_modify_top_success) }
        // the list reloads from its first page
        waitFor { list.viewDelegate.tabletAdapter.itemCount == 10 }
        // Pinned Tablet 0 leads the reloaded first page, followed by the nine newest, Tablet 11
        // down to Tablet 3.
        assertEquals(listOf("Tablet 0") + (11 downTo 3).map { "Tablet $it" }, names(list))
        // Only the pinned row shows the pin marker.
        assertEquals(listOf(View.VISIBLE) + List(9) { View.GONE }, rows(list).map { it.findViewById<View>(R.id.ivTop).visibility })
    }

    // the detail page shows the tablet's QR card and saves it to the album
    @Test
    fun tabletDetailShowsItsCardAndSavesItToTheAlbum() {
        val detail = openDetail(registered())
        assertEquals(tablet.name, detail.view<TextView>(R.id.tvName).text.toString())
        assertEquals(mac, detail.view<TextView>(R.id.tvMac).text.toString())
        val qr = (detail.view<ImageView>(R.id.ivQRCode).drawable as BitmapDrawable).bitmap
        // Decoding the shown bitmap must give back the tablet's MAC.
        assertEquals(mac, DirUtils.extractMacAddress(QrCodes.decodeQrBitmap(qr)))

        detail.view<View>(R.id.btnSaveAlbum).performClick()
        assertEquals(main.getString(R.string.meeting_share_album_success), toast())
        // The last insert is the album save.
        val saved = shadowOf(detail.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        // The file is named after the tablet.
        assertEquals(tablet.name + ".png", saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
    }

    // the connected tablet is marked in the list
    @Test
    fun connectFromDetailMarksTheTabletConnected() {
        val list = registered()
        val detail = openDetail(list)
        detail.view<View>(R.id.btnConnect).performClick()
        waitFor { toast() == main.getString(R.string.draw_connect_device_success) }
        assertEquals(View.GONE, detail.view<View>(R.id.btnConnect).visibility)
        // Remembered so a later draw or sync reconnects by itself.
        assertEquals(mac, LocalStorage.kv.getString(lastMac, null))
        assertEquals(main.getString(R.string.tablet_status_connected), rows(list).single().text(R.id.tvStatus))
    }

    // the new name on the page, on the backend and in the list
    @Test
    fun renameTabletFromDetail() {
        val list = registered()
        val detail = openDetail(list)
        detail.view<View>(R.id.llName).performClick()
        frame()
        val dialog = detail.supportFragmentManager.findFragmentByTag("EditNameDialog") as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.etContent).setText("Desk tablet")
        confirm(detail, "EditNameDialog")
        assertEquals("Desk tablet", detail.view<TextView>(R.id.tvName).text.toString())
        waitFor { toast() == main.getString(R.string.tablet_modify_name_success) }
        waitFor { names(list) == listOf("Desk tablet") }
    }

    // the connected tablet is disconnected and forgotten, the list empties
    @Test
    fun deleteTheConnectedTablet() {
        val list = registered()
        val detail = openDetail(list)
        detail.view<View>(R.id.btnConnect).performClick()
        waitFor { toast() == main.getString(R.string.draw_connect_device_success) }

        detail.view<View>(R.id.btnDelete).performClick()
        waitFor { detail.isFinishing }
        assertEquals(main.getString(R.string.draw_delete_success), toast())
        // Deleting the tablet also forgets it as the last connected one.
        assertNull(LocalStorage.kv.getString(lastMac, null))
        waitFor { !DeviceService.getInstance().isConnected }
        waitFor { list.view<View>(R.id.llEmpty).visibility == View.VISIBLE }
    }

    // home "draw" without a tablet -> connect page -> scan the card -> connected -> draw board
    @Test
    fun connectAScannedTabletThenDraw() {
        main.view<View>(R.id.btnDraw).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ConnectTabletActivity::class.java.name, intent.component?.className)
        val connect = open(ConnectTabletActivity::class.java, intent)
        assertEquals(View.VISIBLE, connect.view<View>(R.id.vScan).visibility)

        connect.view<View>(R.id.vScan).performClick()
        scan(connect, card)
        waitFor { connect.isFinishing }
        assertEquals(main.getString(R.string.draw_connect_device_success), toast())
        val board = shadowOf(connect).nextStartedActivity
        assertEquals(DrawBoardActivity::class.java.name, board.component?.className)
        assertTrue(board.getBooleanExtra("useTablet", false))
    }

    // the last tablet is reconnected by itself, under the countdown
    @Test
    fun reconnectTheLastTablet() {
        LocalStorage.kv.putString(lastMac, mac)
        val connect = open(ConnectTabletActivity::class.java)
        // the tablet is found and saved while the countdown runs
        waitForNetwork { vm(connect).saveResult.value != null }
        assertEquals(View.VISIBLE, connect.view<View>(R.id.tvAutoConnecting).visibility)
        assertEquals(View.GONE, connect.view<View>(R.id.vScan).visibility)
        waitFor { connect.isFinishing }
        assertTrue(shadowOf(connect).nextStartedActivity.getBooleanExtra("useTablet", false))
    }

    @Test
    fun reconnectGivesUpWhenTheCountdownEnds() {
        // A remembered tablet that never answers, so the countdown runs out.
        LocalStorage.kv.putString(lastMac, "11:22:33:44:55:66")
        val connect = open(ConnectTabletActivity::class.java)
        assertEquals(View.VISIBLE, connect.view<View>(R.id.tvAutoConnecting).visibility)
        waitFor { connect.view<View>(R.id.vScan).visibility == View.VISIBLE }
        // the countdown ended the scan too
        waitFor { toast() == main.getString(R.string.tablet_not_found) }
        // The page stays open for a manual scan.
        assertFalse(connect.isFinishing)
        assertFalse(DeviceService.getInstance().isConnected)
    }

    @Test
    fun bluetoothOffIsTurnedOnBeforeConnecting() {
        val adapter = main.getSystemService(BluetoothManager::class.java).adapter
        // Bluetooth off, so connecting must ask the system to turn it on.
        shadowOf(adapter).setEnabled(false)
        main.view<View>(R.id.btnDraw).performClick()
        val connect = open(ConnectTabletActivity::class.java, shadowOf(main).nextStartedActivity)
        connect.view<View>(R.id.vScan).performClick()
        scan(connect, card)
        val ask = shadowOf(connect).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.action)

        // The adapter is on before the result arrives, as after the user accepted the system
        // prompt.
        shadowOf(adapter).setEnabled(true)
        // Bluetooth is now on, so the connect proceeds to success.
        shadowOf(connect).receiveResult(ask.intent, Activity.RESULT_OK, null)
        waitFor { connect.isFinishing }
        assertEquals(main.getString(R.string.draw_connect_device_success), toast())
    }

    // without the Bluetooth and location permissions the scan asks for them first
    @Test
    fun aTabletScanAsksForBluetoothAndLocationFirst() {
        val needed = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // All four are denied, so the scan has to ask for every one.
        shadowOf(main.application).denyPermissions(*needed)
        val connect = open(ConnectTabletActivity::class.java)
        connect.view<View>(R.id.vScan).performClick()
        scan(connect, card)
        frame()
        val prompt = (connect.supportFragmentManager.findFragmentByTag("PermissionPromptDialog") as DialogFragment).requireView()
        assertEquals("蓝牙和位置权限使用说明", prompt.text(R.id.tvTitle))
        assertEquals("用于搜索并连接附近的手写板", prompt.text(R.id.tvTips))
        confirm(connect, "PermissionPromptDialog")
        // All four are asked for together, in this order.
        assertEquals(needed.toList(), answerPermissionRequest(connect, granted = true))
        waitFor { connect.isFinishing }
        assertEquals(main.getString(R.string.draw_connect_device_success), toast())
    }

    @Test
    fun drawWithoutATablet() {
        val connect = open(ConnectTabletActivity::class.java)
        connect.view<View>(R.id.btnDraw).performClick()
        val board = shadowOf(connect).nextStartedActivity
        assertEquals(DrawBoardActivity::class.java.name, board.component?.className)
        // The default is true, so a false here was set by the app.
        assertFalse(board.getBooleanExtra("useTablet", true))
        assertTrue(connect.isFinishing)
    }

    /** The PNG drawings in the user's release folder. */
    private fun drawings() = DirUtils.getUserDataDir(main, false).listFiles()!!.filter { it.name.endsWith(".png") }

    // home "sync" with no tablet known -> scan its card -> connect -> record mode -> a PNG per page
    @Test
    fun syncTheTabletsPagesIntoDrawings() {
        // Page one is ten points from (3000, 3000) to (7500, 5700) in steps of 500 and 300; the
        // fourth argument is true for all but the last point.
        tablet.addPage((0 until 10).map { Point(3000 + 500 * it, 3000 + 300 * it, 1000, it < 9) })
        // Page two: four points straight down at x 8000, y 4000 to 7000.
        tablet.addPage((0 until 4).map { Point(8000, 4000 + 1000 * it, 1000, it < 3) })
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        main.view<View>(R.id.vSync).performClick()
        confirm(main) // sync the tablet's pages?
        confirm(main) // no tablet connected: scan one?
        scan(main, card)

        waitFor { toast() == main.getString(R.string.home_draw_sync_success) }
        val pngs = drawings()
        // One PNG per tablet page.
        assertEquals(2, pngs.size)
        pngs.forEach { png ->
            val picture = png.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
            // white paper with the page's black strokes on it
            assertTrue(pixels.count { it == Color.WHITE } > pixels.size / 2)
            assertTrue(Color.BLACK in pixels)
        }
        // The tablet is disconnected once the sync ends.
        waitFor { !DeviceService.getInstance().isConnected }
        // The home list shows both new drawings.
        waitFor { home.delegate.drawAdapter.itemCount == 2 }
    }

    // home "sync" reconnects the last tablet by itself
    @Test
    fun syncReconnectsTheLastTablet() {
        tablet.addPage((0 until 4).map { Point(8000, 4000 + 1000 * it, 1000, it < 3) })
        // The last tablet is remembered, so sync skips both the no-tablet dialog and the card
        // scan.
        LocalStorage.kv.putString(lastMac, mac)
        main.view<View>(R.id.vSync).performClick()
        // Only the sync question is asked; the tablet reconnects without a scan.
        confirm(main)
        waitFor { toast() == main.getString(R.string.home_draw_sync_success) }
        assertEquals(1, drawings().size)
    }
}
