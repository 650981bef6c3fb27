package com.zq.meetingdraw

import standin.backend.BackendServer

/** One stand-in backend per test JVM; the app finds it through the base-url setting. */
object TestBackend {
    val server: BackendServer by lazy {
        BackendServer.start().also { System.setProperty("meetingdraw.base.url", it.baseUrl()) }
    }
}
