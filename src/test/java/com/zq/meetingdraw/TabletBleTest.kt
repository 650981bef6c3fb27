package com.zq.meetingdraw

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.device.ScanResult
import app.draw.callback.DotListener
import app.draw.callback.OfflineDotListener
import com.pritarel.vsonblelib.drawlib.bean.BdDot
import com.pritarel.vsonblelib.drawlib.bean.BdMsg
import com.pritarel.vsonblelib.drawlib.bean.LiveDataWithState.State
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.util.DirUtils
import factory.DeviceServiceFactory
import java.time.Duration
import java.util.Queue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.tablet.RobolectricTabletHost
import standin.tablet.StandInTablet
import standin.tablet.StandInTablet.Point

@RunWith(RobolectricTestRunner::class)
class TabletBleTest {
    private val mac = "AA:BB:CC:DD:EE:FF"
    private val tablet = StandInTablet(mac, "VSON#WP96-EEFF")
    private val messages = CopyOnWriteArrayList<BdMsg>()
    private lateinit var service: DeviceService

    @Before
    fun appWithTablet() {
        RobolectricTabletHost.install(tablet)
        // as MainTabActivity creates it
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        service = ViewModelProvider(activity.viewModelStore, DeviceServiceFactory(activity, DeviceService.deviceInfoModel))
            .get(DeviceService::class.java).also { DeviceService.sInstance = it }
    }

    /** Sets the dot listener; on the parameters it starts [next] as the screens do. */
    private fun listen(next: () -> Unit, dots: MutableList<BdDot> = mutableListOf()) =
        service.setIbdDotListener(object : DotListener {
            override fun onRealtimeDot(bdDot: BdDot) {
                dots += bdDot
            }

            override fun onFeedbackMessage(msg: BdMsg) {
                messages += msg
                if (msg.boardMsgType == "01") next()
            }
        })

    private fun waitFor(done: () -> Boolean) = runUntil(10, done)

    private fun assertDot(dot: BdDot, x: Int, y: Int, p: Int, up: Int) {
        assertEquals(tablet.width - x.toFloat(), dot.X)
        assertEquals(tablet.height - y.toFloat(), dot.Y)
        assertEquals(p, dot.p)
        assertEquals(up, dot.upPoint)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun scanConnectParametersAndLivePen() {
        val dots = CopyOnWriteArrayList<BdDot>()
        listen({ service.startModeOnTime() }, dots)
        // the address read from the tablet's QR card
        val scanned = DirUtils.extractMacAddress("http://app.qrhost.example/qrcode.html?m=AABBCCDDEEFF")
        val scan = CoroutineScope(Dispatchers.Unconfined).async { service.startScan(scanned) }
        waitFor { scan.isCompleted }
        assertEquals(ScanResult.ScanSuccess(tablet.name, mac), scan.getCompleted())

        service.connectTablet(tablet.name, mac)
        waitFor { messages.any { it.boardMsgType == "02" } }
        assertEquals(State.SUCCESS, service.bleConnectStatus.stateData.value)
        assertTrue(service.isConnected)
        val params = messages.first { it.boardMsgType == "01" }.content.toList()
        assertEquals(listOf(tablet.width, tablet.height, tablet.bufferSize, 0, 0), params)

        // pressure ×1.5 below 2048, ×1.4 below 3276.8, ×1.1 (capped at 8192) from 6553.6
        tablet.draw(listOf(Point(100, 200, 1000, true), Point(150, 260, 3000, true), Point(200, 300, 8000, true), Point(210, 310, 0, false)))
        waitFor { dots.size == 4 }
        assertDot(dots[0], 100, 200, 1500, 0)
        assertDot(dots[1], 150, 260, 4200, 0)
        assertDot(dots[2], 200, 300, 8192, 0)
        assertDot(dots[3], 210, 310, 0, 1)
    }

    @Test
    fun recordModeDeliversEachPageThenEnds() {
        val stroke = (0 until 10).map { Point(1000 + 10 * it, 2000 + 20 * it, 1000, it < 9) }
        tablet.addPage(stroke)
        tablet.addPage(stroke.take(4))
        val pages = CopyOnWriteArrayList<List<BdDot>>()
        val page = CopyOnWriteArrayList<BdDot>()
        var finished = false
        listen({ service.doStartRecordMode() })
        service.setIBDOfflineDotListener(object : OfflineDotListener {
            override fun onOfflineDotsReceived(queue: Queue<BdDot>) {
                while (queue.isNotEmpty()) page += queue.poll()
            }

            override fun onSingleImageComplete() {
                pages += page.toList()
                page.clear()
                service.doAfterSaveOnePic()
            }

            override fun onHistoryTransferComplete() {
                finished = true
            }
        })

        service.connectTablet(tablet.name, mac)
        waitFor { finished }
        assertEquals(2, messages.first { it.boardMsgType == "01" }.content[3])
        assertEquals(listOf(10, 4), pages.map { it.size })
        pages[0].forEachIndexed { i, dot -> assertDot(dot, 1000 + 10 * i, 2000 + 20 * i, 1500, if (i < 9) 0 else 1) }
    }
}
