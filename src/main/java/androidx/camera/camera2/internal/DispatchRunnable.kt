package androidx.camera.camera2.internal

import android.app.Activity
import android.os.Build
import com.pritarel.vsonblelib.drawlib.BleScanner
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import compat.ActivityRecreator
import compat.RecreateTokenRunnable
import compat.UnregisterCallbacksRunnable
import taskqueue.ScheduledTaskQueue

/**
 * Runs one of several unrelated actions chosen by op; target must be the type that branch casts
 * to, or the cast throws ClassCastException.
 */
class DispatchRunnable(val op: Int, val target: Any) : Runnable {
    override fun run() {
        when (op) {
            0 -> {
                val task = target as Camera2CameraImpl.e_2.b_2
                // Does nothing once the task's b flag is set.
                if (!task.b) {
                    androidx.camera.core.y_2.l(
                        null,
                        task.`this$1`.`this$0`.e == Camera2CameraImpl.InternalState.REOPENING
                    )
                    // Chooses between G(true) and H(true) on the owning camera depending on c().
                    if (task.`this$1`.c()) {
                        task.`this$1`.`this$0`.G(true)
                    } else {
                        task.`this$1`.`this$0`.H(true)
                    }
                }
            }
            1 -> {
                (target as l0_2.d_2).c()
            }
            2 -> {
                val observerSet = target as LinkedHashSet<*>
                @Suppress("UNCHECKED_CAST")
                for (owner in (observerSet as Set<n2_2>)) {
                    owner.a().m(owner)
                }
            }
            3 -> {
                (target as androidx.camera.core.f1_2).a()
            }
            4 -> {
                // A finishing activity is left alone, so no recreate is requested for it.
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    var recreated = false
                    // From API 28 the platform recreate is used directly.
                    if (sdk >= 28) {
                        activity.recreate()
                        recreated = true
                    } else {
                        // On API 26/27 the activity is relaunched through the activity thread
                        val needsRelaunch = sdk == 26 || sdk == 27
                        val relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod
                        // Recreation through the activity thread needs a stop method of either
                        // arity, and on 26/27 also the relaunch method; otherwise the plain
                        // recreate below runs.
                        val canRecreate = !(needsRelaunch && relaunchMethod == null) &&
                                !(ActivityRecreator.performStopActivity2ParamsMethod == null &&
                                        ActivityRecreator.performStopActivity3ParamsMethod == null)
                        if (canRecreate) {
                            recreated = try {
                                run attempt@{
                                    // A missing token or activity thread counts as failure and
                                    // falls through to the plain recreate.
                                    val token = ActivityRecreator.tokenField.get(activity) ?: return@attempt false
                                    val activityThread =
                                        ActivityRecreator.mainThreadField.get(activity) ?: return@attempt false
                                    val application = activity.application
                                    val callbacks = ActivityRecreator.LifecycleCheckCallbacks(activity)
                                    // The callbacks are registered before the relaunch request so
                                    // they see the new instance's lifecycle events.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val handler = ActivityRecreator.mainHandler
                                    handler.post(RecreateTokenRunnable(callbacks, token))
                                    try {
                                        if (needsRelaunch) {
                                            relaunchMethod.invoke(
                                                activityThread, token, null, null, 0, false, null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        // Unregistering is posted even when invoke throws, so the
                                        // callbacks never stay attached to the application.
                                        handler.post(UnregisterCallbacksRunnable(application, callbacks))
                                    }
                                    true
                                }
                            } catch (e: Throwable) {
                                // Any reflection failure falls back to activity.recreate().
                                false
                            }
                        }
                    }
                    if (!recreated) {
                        activity.recreate()
                    }
                }
            }
            5 -> {
                val bleScanner = target as BleScanner
                bleScanner.leScanner.startScan(null, bleScanner.scanSettings, bleScanner.scanCallback)
            }
            6 -> {
                val activity = target as MeetingDetailActivity
                val delegate = activity.delegate
                delegate.unsafeLazyGetViewBinding().rvDetail
                    .scrollToPosition(delegate.meetingDetailAdapter.itemCount - 1)
            }
            else -> {
                // Repeats until the queue reports -1, waiting the returned nanoseconds between passes
                val scheduler = target as ScheduledTaskQueue
                // Loops until nextDelay returns -1; a zero delay goes straight to the next pass
                // without waiting.
                while (true) {
                    val delay = scheduler.nextDelay(System.nanoTime())
                    if (delay == -1L) {
                        break
                    }
                    if (delay > 0) {
                        // Splits nanoseconds for wait(ms, ns), e.g. 2500000 becomes 2 ms and
                        // 500000 ns.
                        val delayMs = delay / 1000000L
                        val delayNs = delay - delayMs * 1000000L
                        // wait requires holding the scheduler's monitor, so a notify on the same
                        // object can end the wait early.
                        synchronized(scheduler) {
                            try {
                                (scheduler as java.lang.Object).wait(delayMs, delayNs.toInt())
                            } catch (e: InterruptedException) {
                                // ignore
                            }
                        }
                    }
                }
            }
        }
    }
}
