package com.zq.meetingdraw

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendServer

/** One stand-in backend per test JVM; the app finds it through the base-url setting. */
object TestBackend {
    /**
     * Lazy, so the server starts once per JVM and the base-url property is set before anything
     * reads it.
     */
    val server: BackendServer by lazy {
        BackendServer.start().also { System.setProperty("meetingdraw.base.url", it.baseUrl()) }
    }
}

/** Runs [action] and returns the next value this LiveData takes, running the main looper meanwhile. */
fun <T> LiveData<T>.next(action: () -> Unit): T {
    val seen = mutableListOf<T>()
    val observer = Observer<T> { seen += it }
    observeForever(observer)
    // Counted after observeForever, because LiveData hands a new observer its current value at
    // once; only a value that arrives after that counts.
    val start = seen.size
    action()
    val end = System.currentTimeMillis() + 10_000
    while (seen.size == start) {
        check(System.currentTimeMillis() < end) { "no value within 10 s" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    removeObserver(observer)
    // If several values arrive in one idle, the latest is returned.
    return seen.last()
}

/** A new user signed up and signed in through the app's own view models; requests then carry its token. */
fun signUpAndIn(phone: String, password: String = "secret1"): com.zq.meetingdraw.vm.bean.User {
    // Touched first so the base-url property is set before these view models make requests.
    TestBackend.server
    val common = com.zq.meetingdraw.vm.CommonVM()
    val account = com.zq.meetingdraw.vm.AccountVM()
    // The code the backend answers with is the one signUp is given.
    val code = common.sendCodeResultLive.next { common.sendCode(2, phone) }.data
    return account.loginResultData.next { account.signUp(phone, code, password) }.data
}

/**
 * Runs the main looper until [done] holds — requests answer on other threads — moving its clock
 * [stepMs] at a time (0: only what is already due); fails after 20 s of real time.
 */
fun runUntil(stepMs: Long = 0, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    val looper = shadowOf(Looper.getMainLooper())
    while (!done()) {
        check(System.currentTimeMillis() < end) { "not within 20 s" }
        if (stepMs == 0L) looper.idle() else looper.idleFor(java.time.Duration.ofMillis(stepMs))
        Thread.sleep(2)
    }
}

/**
 * Answers the system's permission request that [activity] made last, [granted] or denied for good,
 * as the system hands the answer back; returns the permissions it asked for.
 */
fun answerPermissionRequest(activity: Activity, granted: Boolean): List<String> {
    // Takes the request off the queue, so a second call answers the request after it.
    val request = shadowOf(activity).nextStartedActivityForResult.intent
    // Fails here if the last activity started for a result was not a permission request.
    val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
    // Granted before the result is delivered, so permission checks made while handling it already
    // see the grant.
    if (granted) shadowOf(activity.application).grantPermissions(*names)
    val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { result }))
    return names.toList()
}
