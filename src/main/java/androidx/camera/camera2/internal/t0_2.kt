/*
 * Lets one object fill three callback roles, each casting target to the screen or scanner it
 * expects. As a CameraX analyzer it turns YUV_420_888 frames into NV21 bytes, may rotate them,
 * decodes them through the scanner's ImageHandler and posts the result to the scanner's LiveData.
 * As an activity-result callback it saves a tablet. As a LiveData observer it uses kind to pick
 * which screen reacts to a save, delete, rename, create or bind result.
 */
package androidx.camera.camera2.internal

import android.media.Image
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.lifecycle.Observer
import app.config.QrScanner
import app.decode.ImageHandler
import app.media.PlaneCopier
import app.ui.binding.BindPhoneBinding
import com.google.zxing.Result
import com.king.zxing.util.LogUtils
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.service.CodeCountdown
import com.zq.meetingdraw.service.DrawDeletedEvent
import com.zq.meetingdraw.service.DrawSavedEvent
import com.zq.meetingdraw.service.FileEvent
import com.zq.meetingdraw.service.TabletRenamedEvent
import com.zq.meetingdraw.ui.draw.ConnectTabletActivity
import com.zq.meetingdraw.ui.draw.DrawDetailActivity
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.ui.draw.board.DrawBoardDelegate
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.note.CreateNoteActivity
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.tablet.TabletListActivity
import com.zq.meetingdraw.ui.tablet.TabletListDelegate
import com.zq.meetingdraw.ui.user.BindPhoneActivity
import com.zq.meetingdraw.ui.user.BindPhoneDelegate
import com.zq.meetingdraw.util.DirUtils
import com.zq.meetingdraw.vm.NoteVM
import app.ui.common.BaseDelegate
import java.io.File
import java.nio.ByteBuffer

/**
 * Only onChanged reads kind; analyze and onActivityResult cast target directly, so a target of the
 * wrong type throws ClassCastException.
 */
class t0_2(@JvmField val kind: Int, @JvmField val target: Any?) : ImageAnalysis.Analyzer, ActivityResultCallback<Any?>, Observer<Any?> {

    override fun analyze(image: ImageProxy) {
        val scanner = target as QrScanner
        // Frames are skipped once a result has arrived or analysis is off, but they still reach
        // the close call at the end.
        if (scanner.analyzeEnabled && !scanner.resultReceived) {
            val handler: ImageHandler? = scanner.imageHandler
            if (handler != null) {
                val orientation = scanner.orientation
                val result: Result? = if (image.getFormat() == 35) {
                    // Build an NV21 frame from the YUV_420_888 planes
                    val width: Int = image.width
                    val height: Int = image.height
                    val planes: Array<Image.Plane?> = image.image!!.getPlanes()
                    val frameSize = width * height
                    // NV21 holds a full-size Y plane plus half as many interleaved V/U bytes; for
                    // 640x480, frameSize is 307200 and the array is 307200/4*2 + 307200 = 460800
                    // bytes.
                    val nv21 = ByteArray((frameSize / 4 * 2) + frameSize)
                    val uBuffer = planes[1]!!.getBuffer()
                    val vBuffer = planes[2]!!.getBuffer()
                    val vPosition = vBuffer.position()
                    val uLimit = uBuffer.limit()
                    // compareTo looks only at the bytes between position and limit. For 640x480
                    // the shifted V buffer must have 307200*2/4 - 2 = 153598 bytes left, and those
                    // bytes must equal the trimmed U buffer.
                    vBuffer.position(vPosition + 1)
                    uBuffer.limit(uLimit - 1)
                    // With interleaved chroma the V plane shifted by one byte matches the U plane
                    val lengthOfPixelStrideTwoFrame = vBuffer.remaining() == (frameSize * 2) / 4 - 2 && vBuffer.compareTo(uBuffer) == 0

                    // Both bounds must be restored before copying, or the reads below would start
                    // one byte late in V and stop one byte short in U.
                    vBuffer.position(vPosition)
                    uBuffer.limit(uLimit)

                    if (lengthOfPixelStrideTwoFrame) {
                        planes[0]!!.getBuffer().get(nv21, 0, frameSize)
                        val uPlaneBuffer = planes[1]!!.getBuffer()
                        // Taking V's first byte and then the whole U buffer, which the check
                        // showed begins at V's second byte, gives NV21's V,U,V,U order.
                        planes[2]!!.getBuffer().get(nv21, frameSize, 1)
                        uPlaneBuffer.get(nv21, frameSize + 1, (frameSize * 2 / 4) - 1)
                    } else {
                        // Otherwise PlaneCopier gets each plane with its own start offset and
                        // step: Y at 0 with step 1, V at frameSize and U at frameSize + 1, both
                        // with step 2.
                        PlaneCopier.copyPlane(planes[0]!!, width, height, nv21, 0, 1)
                        PlaneCopier.copyPlane(planes[1]!!, width, height, nv21, frameSize + 1, 2)
                        PlaneCopier.copyPlane(planes[2]!!, width, height, nv21, frameSize, 2)
                    }

                    val array = ByteBuffer.wrap(nv21).array()
                    if (orientation == 1) {
                        // Rotate the frame by 90 degrees before decoding
                        val rotated = ByteArray(array.size)
                        for (row in 0 until height) {
                            for (col in 0 until width) {
                                // Row r, column c lands at c*height + height - r - 1. With width 4
                                // and height 2, pixel (0,0) goes to index 1 and pixel (1,0) to
                                // index 0. Only the first width*height bytes are moved.
                                rotated[col * height + height - row - 1] = array[row * width + col]
                            }
                        }
                        // The rotated frame is height wide and width tall, so the dimension
                        // arguments are swapped compared with the call below.
                        handler.decode(height, rotated, width)
                    } else {
                        handler.decode(width, array, height)
                    }
                } else {
                    LogUtils.w("imageFormat: ${image.getFormat()}")
                    null
                }
                // postValue may be called off the main thread; null is posted for frames that are
                // not YUV_420_888.
                scanner.resultData.postValue(result)
            }
        }
        // Every frame is closed, whether processed or not, so CameraX can deliver the next one.
        image.close()
    }

    override fun onActivityResult(activityResult: Any?) {
        val activity = target as ConnectTabletActivity
        val result = activityResult as ActivityResult
        // -1 is Activity.RESULT_OK; any other code leaves the tablet unsaved, and a null tabletMac
        // throws here.
        if (result.resultCode == -1) {
            val tabletMac = activity.tabletMac
            activity.saveTablet(tabletMac!!, activity.autoConnect)
        }
    }

    /**
     * kind picks which screen reacts; each branch casts target, and the InfoResult branches also
     * cast value.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            12 -> {
                val activity = target as TabletListActivity
                val delegate = activity.delegate as TabletListDelegate
                delegate.viewBinding.refreshLayout.autoRefresh()
            }
            8 -> {
                val activity = target as DrawBoardActivity
                if (activity.isFromMeeting()) {
                    // In a meeting, a save that is not pending publishes the saved File, built
                    // from the save directory and snapshotName, and shows no toast.
                    if (!activity.pendingSave) {
                        FileEvent.event.value = File(DirUtils.getSaveDir(activity, false), activity.snapshotName!!)
                    } else {
                        val p: BaseDelegate = activity.delegate as DrawBoardDelegate
                        p.showToast(activity.getString(R.string.draw_save_snapshot_success))
                    }
                } else {
                    if (!activity.pendingSave) {
                        val p: BaseDelegate = activity.delegate as DrawBoardDelegate
                        p.showToast(activity.getString(R.string.draw_save_success))
                    } else {
                        val p: BaseDelegate = activity.delegate as DrawBoardDelegate
                        p.showToast(activity.getString(R.string.draw_save_snapshot_success))
                    }
                }
                // The saved event fires on every path; the device is released only when no save is
                // pending.
                DrawSavedEvent.event.value = Unit
                if (!activity.pendingSave) {
                    activity.releaseDevice()
                }
            }
            7 -> {
                val activity = target as DrawDetailActivity
                DrawDeletedEvent.event.value = Unit
                activity.delegate.hideLoading()
                activity.delegate.showToast(activity.getString(R.string.draw_delete_success))
                activity.finish()
            }
            9 -> {
                val fragment = target as HomeFragment
                fragment.syncDrawData()
            }
            11 -> {
                val activity = target as TabletDetailActivity
                val result = value as InfoResult<*>
                activity.delegate.hideLoading()
                if (result.isSuccess()) {
                    activity.delegate.showToast(activity.getString(R.string.tablet_modify_name_success))
                    TabletRenamedEvent.event.value = Unit
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            10 -> {
                val activity = target as CreateNoteActivity
                val result = value as InfoResult<*>
                activity.delegate.hideLoading()
                if (result.isSuccess()) {
                    NoteVM.noteListChanged.value = Unit
                    activity.onNoteCreated()
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            else -> {
                val activity = target as BindPhoneActivity
                val result = value as InfoResult<*>
                activity.delegate.hideLoading()
                if (result.isSuccess()) {
                    val delegate = activity.delegate as BindPhoneDelegate
                    // On success the returned data goes into pendingRequests under the key q_2.g
                    // gives for the phone input, and then the code countdown starts.
                    activity.pendingRequests.put(q_2.g((delegate.viewBindingLazy.value as BindPhoneBinding).phoneInput), result.data)
                    (delegate.codeTimerLazy.value as CodeCountdown).start()
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
        }
    }
}
