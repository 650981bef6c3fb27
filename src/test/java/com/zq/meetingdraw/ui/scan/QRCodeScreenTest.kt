/*
 * Robolectric tests that drive the QR scanner through the screens that start it, and check the
 * crash handler. Each test signs in against the shared test backend, builds activities whose
 * controllers go into opened, and close() tears them down afterwards. In the scanning tests the
 * caller must already have started the scanner, and picture() must register the image before
 * scanFromAlbum runs. scanFromAlbum then carries the caller's intent into a real QRCodeActivity,
 * answers its document picker with that Uri, and hands the scanner's result back to the caller as
 * its activity result.
 */
package com.zq.meetingdraw.ui.scan

import com.zq.meetingdraw.runUntil
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.media.QrCodes
import app.ui.util.APKUtils
import com.zq.meetingdraw.R
import com.zq.meetingdraw.TestBackend
import com.zq.meetingdraw.answerPermissionRequest
import com.zq.meetingdraw.next
import com.zq.meetingdraw.signUpAndIn
import com.zq.meetingdraw.ui.boot.BootActivity
import com.zq.meetingdraw.ui.main.MainTabActivity
import com.zq.meetingdraw.ui.meeting.MeetingFragment
import com.zq.meetingdraw.ui.tablet.TabletListActivity
import com.zq.meetingdraw.util.CrashHandler
import com.zq.meetingdraw.vm.MeetingVM
import com.zq.meetingdraw.vm.bean.Meeting
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.Permission
import java.time.Duration

/** The QR scanner as the meeting and tablet screens use it, fed a picture from the album; the crash log. */
@RunWith(RobolectricTestRunner::class)
class QRCodeScreenTest {
    /**
     * Controllers in build order; close() walks them newest first, so a scanner goes down before
     * the screen that started it.
     */
    private val opened = ArrayList<ActivityController<*>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun backend() {
        // Reading the property runs whatever its initialiser does before any test signs up.
        TestBackend.server
    }

    @After
    fun close() {
        // A controller whose activity is already destroyed is skipped rather than driven through
        // pause and stop again.
        opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    private fun until(done: () -> Boolean) = runUntil(50, done)

    /** A picture in the album: a PNG the content resolver serves under a document Uri. */
    private fun picture(name: String, bitmap: Bitmap): Uri {
        // PNG is lossless, so the quality argument of 100 has no effect and the bytes hold the
        // bitmap exactly.
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The name goes into the percent-encoded document id, so each picture gets its own Uri and
        // its own registered stream.
        val uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A$name")
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(png))
        return uri
    }

    /**
     * The scanner the caller just started (its launcher's intent): the album button opens the
     * document picker, which answers with [uri]. Returns the scanner's own result to the caller.
     */
    private fun scanFromAlbum(caller: Activity, uri: Uri): Activity {
        // Takes the caller's latest start-for-result; it is null, and the test fails here, if the
        // caller started nothing.
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(QRCodeActivity::class.java.name, started.intent.component?.className)
        // Built from the caller's own intent so the scanner sees the same extras the app passed
        // it.
        val scanner = Robolectric.buildActivity(QRCodeActivity::class.java, started.intent).also { opened += it }.setup().get()
        scanner.findViewById<View>(R.id.btnSelectAlbum).performClick()
        val picker = shadowOf(scanner).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertEquals("image/*", picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.single())
        // The scanner decodes within this call: the next line requires it to be finishing already.
        shadowOf(scanner).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        assertTrue(scanner.isFinishing)
        // Answers the caller's original request, using the scanner's code and intent, which is
        // what onActivityResult would receive.
        shadowOf(caller).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        return scanner
    }

    private fun meetingsTab(camera: Boolean = true): MeetingFragment {
        // With the camera granted beforehand, the join button goes straight to the scanner without
        // the permission prompt.
        if (camera) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainTabActivity::class.java).also { opened += it }.setup().get()
        // Tab 1 hosts the meetings list.
        main.delegate.getBinding().tabLayout.getTabAt(1)!!.select()
        val meetings = main.supportFragmentManager.fragments.filterIsInstance<MeetingFragment>().single()
        // Waits until the list has loaded, so later item counts reflect the server's answer.
        until { meetings.meetingVM.meetingListData.value != null }
        return meetings
    }

    @Test
    fun meetingCodePickedFromTheAlbumJoinsThatMeeting() {
        // The first user creates a meeting with the first offered duration; the second user, who
        // starts with no meetings, joins it by scanning.
        signUpAndIn("13610000001")
        val vm = MeetingVM()
        val duration = vm.durationList.next { vm.getDurationList() }.data[0]
        val meeting = vm.createMeeting.next { vm.createMeeting(duration.time, "Scanned") }.data
        signUpAndIn("13610000002")
        val meetings = meetingsTab()
        assertEquals(0, meetings.delegate.meetingAdapter.itemCount)

        meetings.delegate.findView<View>(R.id.llJoinMeeting).performClick()
        // The encoded text is the app's own resource with the meeting code filled in, the same
        // format the scanner parses.
        val content = app.getString(R.string.meeting_qrcode_content, meeting.code)
        // zxing misses about one code in 25 drawn pixel-perfect; the same code rescaled, as a screenshot is, reads
        val code = QrCodes.createQrBitmap(400, content).let { listOf(it, Bitmap.createScaledBitmap(it, 333, 333, true)) }
            .first { QrCodes.decodeQrBitmap(it) == content }
        scanFromAlbum(meetings.requireActivity(), picture("meeting", code))
        // Joining is asynchronous; the list gains the meeting once the server confirms.
        until { meetings.delegate.meetingAdapter.itemCount == 1 }
        assertEquals("Scanned", (meetings.delegate.meetingAdapter.getItem(0) as Meeting).name)
    }

    @Test
    fun cameraIsAskedForBeforeTheScannerOpens() {
        signUpAndIn("13610000005")
        val meetings = meetingsTab(camera = false)
        val main = meetings.requireActivity()
        fun prompt(): View {
            Thread.sleep(510) // the join button drops taps within 500 ms of the last
            meetings.delegate.findView<View>(R.id.llJoinMeeting).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The prompt is a child DialogFragment of the meetings fragment, looked up by tag
            // after the main looper runs idle.
            return (meetings.childFragmentManager.findFragmentByTag("PermissionPromptDialog") as DialogFragment).requireView()
        }
        prompt().apply {
            assertEquals("相机权限使用说明", findViewById<TextView>(R.id.tvTitle).text.toString())
            assertEquals("用于扫描二维码连接手写板、加入会议", findViewById<TextView>(R.id.tvTips).text.toString())
            findViewById<View>(R.id.btnCancel).performClick()
        }
        // Cancelling reaches neither the system's permission request nor the scanner.
        assertNull(shadowOf(main).lastRequestedPermission)
        assertNull(shadowOf(main).nextStartedActivityForResult)

        /** Confirms the prompt and answers the system's request, which asks for the camera alone. */
        fun confirmAndAnswer(granted: Boolean) {
            prompt().findViewById<View>(R.id.btnConfirm).performClick()
            assertEquals(listOf(Manifest.permission.CAMERA), answerPermissionRequest(main, granted))
        }
        // denied for good: the app's settings screen is offered
        confirmAndAnswer(false)
        val settings = shadowOf(main).nextStartedActivityForResult.intent
        // The settings offer is resolved through EasyPermissions' holder activity, not a system
        // settings intent.
        assertEquals(AppSettingsDialogHolderActivity::class.java.name, app.packageManager.resolveActivity(settings, 0)?.activityInfo?.name)
        confirmAndAnswer(true)
        // Once granted, the same button starts the scanner.
        assertEquals(QRCodeActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun tabletCardPickedFromTheAlbumYieldsItsAddress() {
        signUpAndIn("13610000003")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        Robolectric.buildActivity(MainTabActivity::class.java).also { opened += it }.setup()
        val tablets = Robolectric.buildActivity(TabletListActivity::class.java).also { opened += it }.setup().get()
        tablets.window.decorView.findViewById<View>(R.id.vAdd).performClick()
        // The card's m parameter carries the address as twelve hex digits with no separators.
        val card = QrCodes.createQrBitmap(400, "http://app.qrhost.example/qrcode.html?m=AABBCCDDEEFF")
        scanFromAlbum(tablets, picture("tablet", card))
        // The screen regroups them in pairs: AABBCCDDEEFF becomes AA:BB:CC:DD:EE:FF.
        assertEquals("AA:BB:CC:DD:EE:FF", tablets.mac)
    }

    @Test
    fun pictureWithoutAMeetingCodeJoinsNothing() {
        signUpAndIn("13610000004")
        val meetings = meetingsTab()
        meetings.delegate.findView<View>(R.id.llJoinMeeting).performClick()
        // eraseColor(-1) fills every pixel with opaque white, so there is no code to find.
        val blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(-1) }
        val scanner = scanFromAlbum(meetings.requireActivity(), picture("blank", blank))
        // An unreadable picture still finishes with RESULT_OK, but with no "result" extra, and the
        // caller stays silent.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertNull(shadowOf(scanner).resultIntent.getStringExtra("result"))
        assertNull(ShadowToast.getTextOfLatestToast())

        Thread.sleep(510) // the join button drops taps within 500 ms of the last
        meetings.delegate.findView<View>(R.id.llJoinMeeting).performClick()
        val card = QrCodes.createQrBitmap(400, "http://app.qrhost.example/qrcode.html?m=AABBCCDDEEFF")
        scanFromAlbum(meetings.requireActivity(), picture("card", card))
        // A readable code that is not a meeting code draws the error toast and leaves
        // joinMeetingData unset.
        assertEquals(app.getString(R.string.meeting_qrcode_error), ShadowToast.getTextOfLatestToast())
        assertNull(meetings.meetingVM.joinMeetingData.value)
    }

    @Test
    fun torchSwitchReachesTheToggle() {
        // Started with no intent, as a bare launch.
        val scanner = Robolectric.buildActivity(QRCodeActivity::class.java).also { opened += it }.setup().get()
        val torch = scanner.findViewById<View>(R.id.ivFlashlight)
        assertTrue(torch.isShown && torch.isClickable)
        torch.performClick()
        // no camera here: the toggle finds the torch off, so it switches it on and marks the switch
        assertTrue(torch.isSelected)
    }

    @Test
    fun uncaughtExceptionWritesTheCrashLogAndRestarts() {
        // The app must have installed CrashHandler as the process-wide handler before this test.
        assertSame(CrashHandler, Thread.getDefaultUncaughtExceptionHandler())
        // Deleting any earlier log makes what is read at exit come from this crash alone.
        val log = File(APKUtils.getDir(app, "log"), "crash.log").apply { delete() }
        // CrashHandler ends the process after the restart; the test's JVM refuses that exit, noting
        // the log as it stands then.
        var logAtExit = ""
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) {
                logAtExit = log.readText()
                throw SecurityException("exit($status) refused in the test")
            }
            // Every check other than exit passes, so the rest of the test runs unhindered.
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
        })
        try {
            // join() waits until the handler has run on the crashing thread, refused exit
            // included.
            Thread { throw IllegalStateException("scanner crashed") }.apply { start(); join() }
        } finally {
            // Removed in finally so later tests run with no security manager even if this one
            // fails.
            System.setSecurityManager(null)
        }
        // (the JVM reports the refused exit as "SecurityException thrown from the UncaughtExceptionHandler")
        assertTrue(logAtExit.contains("IllegalStateException: scanner crashed"))
        assertTrue(logAtExit.contains("CRASH LOG END"))
        // The restart shows up as a plain start of BootActivity on the application.
        assertEquals(BootActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
