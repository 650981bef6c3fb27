package androidx.camera.camera2.internal

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.SessionConfig
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.Observer
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.service.ServiceEvents
import com.zq.meetingdraw.ui.draw.ConnectTabletActivity
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import com.zq.meetingdraw.ui.meeting.MeetingFragment
import com.zq.meetingdraw.ui.note.CreateNoteActivity
import com.zq.meetingdraw.ui.note.NoteFragment
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.tablet.TabletListActivity
import com.zq.meetingdraw.util.QrCodeParser
import com.zq.meetingdraw.vm.NoteVM
import app.ui.util.AppLog
import state.LoadState
import java.util.ArrayList
import java.util.Arrays

class s0_2(val kind: Int, val target: Any) : CallbackToFutureAdapter.Resolver<Any?>,
    c1.a_2<Any?, Any?>,
    k.a_2<Any?, Any?>,
    androidx.camera.core.b0_2.a_2,
    ActivityResultCallback<Any?>, Observer<Any?> {

    override fun onActivityResult(o: Any?) {
        val activity = target as ConnectTabletActivity
        val result = o as ActivityResult
        // -1 is RESULT_OK
        if (result.resultCode == -1) {
            val data = result.data
            if (data != null) {
                val stringExtra = data.getStringExtra("result")
                if (stringExtra != null) {
                    AppLog.info("\u4e8c\u7ef4\u7801\u5185\u5bb9\uff1a" + stringExtra)
                    // A null parse result means the QR text is not a valid tablet code, so the
                    // user gets an error toast instead of a connection attempt.
                    val connected = QrCodeParser.parse(stringExtra)?.let {
                        activity.connectTablet(it, false)
                        Unit
                    }
                    if (connected == null) {
                        activity.delegate.showToast(activity.getString(R.string.tablet_qrcode_error))
                    }
                }
            }
        }
    }

    override fun b(image: androidx.camera.core.g1_2) {
        val holder = target as androidx.camera.core.b0_2.a_2
        holder.b(image)
    }

    override fun d() {
    }

    /**
     * Moves the session from SESSION_INITIALIZED to ON_CAPTURE_SESSION_STARTED; any other starting
     * state fails the check before anything changes.
     */
    override fun apply(input: Any?): Any? {
        val holder = target as ProcessingCaptureSession
        val captureChain = holder.d
        androidx.camera.core.y_2.f(
            holder.i == ProcessingCaptureSession.ProcessorState.SESSION_INITIALIZED,
            "Invalid state state:" + holder.i,
        )
        val list: List<DeferrableSurface> = holder.h.b()
        val surfaces: MutableList<androidx.camera.core.impl.e1_2> = ArrayList()
        // Every surface must be an e1_2; one of another type fails the whole call, so a partial
        // list is never built.
        for (surface in list) {
            androidx.camera.core.y_2.f(
                surface is androidx.camera.core.impl.e1_2,
                "Surface must be SessionProcessorSurface",
            )
            surfaces.add(surface as androidx.camera.core.impl.e1_2)
        }
        holder.g = z0(captureChain, surfaces)
        holder.a_5.e()
        holder.i = ProcessingCaptureSession.ProcessorState.ON_CAPTURE_SESSION_STARTED
        // A session config set before the session started is applied now that it can take effect.
        val sessionConfig: SessionConfig? = holder.f
        if (null != sessionConfig) {
            holder.e(sessionConfig)
        }
        if (null != holder.j) {
            // The pending j is cleared before b() is called so that the same surfaces are not
            // handed over twice.
            val deferrableSurfaces = Arrays.asList(holder.j)
            holder.j = null
            holder.b(deferrableSurfaces)
        }
        return null
    }

    /**
     * The returned string is only a label for the future; the completer is stored on the target so
     * other code can finish it later.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            0 -> {
                val holder = target as l0_2.e_2
                holder.a = completer
                return "waitFor3AResult"
            }
            3 -> {
                val holder = target as q.d_2
                val task = t_2(3, holder, completer)
                // The completer goes to t_2, which runs on holder.d rather than the calling
                // thread.
                holder.d.execute(task)
                return "clearCaptureRequestOptions"
            }
            else -> {
                val holder = target as t.k_2
                // The completer is stored under holder.b so code that takes the same lock sees it
                // set.
                synchronized(holder.b) {
                    holder.i = completer
                    return "YuvToJpegProcessor-close"
                }
            }
        }
    }

    /**
     * Each kind observes a different LiveData; o must match the type that branch casts to.
     */
    override fun onChanged(o: Any?) {
        when (kind) {
            7 -> {
                val fragment = target as HomeFragment
                fragment.refresh()
            }
            8 -> {
                val activity = target as MeetingDetailActivity
                val result = o as InfoResult<*>
                activity.delegate.hideLoading()
                if (result.isSuccess()) {
                    activity.submitted = true
                    activity.updateSubmitState()
                    activity.delegate.showToast(activity.getString(R.string.meeting_draw_submit_success))
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            9 -> {
                val fragment = target as MeetingFragment
                fragment.refresh()
            }
            10 -> {
                val activity = target as CreateNoteActivity
                val result = o as InfoResult<*>
                activity.delegate.hideLoading()
                if (result.isSuccess()) {
                    // The note list is told to reload before onNoteCreated runs.
                    NoteVM.noteListChanged.j(Unit)
                    activity.onNoteCreated()
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            11 -> {
                val fragment = target as NoteFragment
                val result = o as InfoResult<*>
                fragment.delegate.hideLoading()
                if (result.isSuccess()) {
                    fragment.delegate.showToast(fragment.r(R.string.draw_delete_success))
                    fragment.delegate.loader.refresh()
                } else {
                    fragment.delegate.showToast(result.msg)
                }
            }
            12 -> {
                val activity = target as TabletDetailActivity
                val result = o as InfoResult<*>
                activity.delegate.hideLoading()
                if (result.isSuccess()) {
                    activity.delegate.showToast(activity.getString(R.string.tablet_modify_top_success))
                    ServiceEvents.tabletListChanged.j(Unit)
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            else -> {
                val activity = target as TabletListActivity
                // A null state or any other LoadState matches no branch, and only the loading
                // indicator is hidden.
                val state = o as LoadState?
                activity.delegate.hideLoading()
                if (state is LoadState.Success) {
                    activity.delegate.loader.refresh()
                } else if (state is LoadState.Failure) {
                    activity.delegate.showToast(state.message)
                } else if (state is LoadState.NotFound) {
                    activity.delegate.hideLoading()
                    activity.delegate.showToast(activity.getString(R.string.tablet_not_found))
                }
            }
        }
    }
}
