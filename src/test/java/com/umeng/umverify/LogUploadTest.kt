package com.umeng.umverify

import com.umeng.umverify.a.b_2 as LogDatabase
import com.umeng.umverify.b.a_2 as LogUploader
import com.umeng.umverify.b.b_2 as UploadTasks
import com.umeng.umverify.c.a_2 as HttpsPost
import com.umeng.umverify.c.c as Reply
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The one-key login SDK's log upload: the stored lines' rounds and the HTTPS post that sends them. */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {
    /** A loopback port nothing listens on, so every connection to it is refused. */
    private val closedPort = ServerSocket(0).use { it.localPort }

    /** Waits for every round already handed to the uploader's task thread. */
    private fun roundsDone() = assertTrue(CountDownLatch(1).let { done ->
        UploadTasks.a().a { done.countDown() }
        // Assuming the task thread runs tasks in the order they arrive, this count-down happens
        // only after every earlier round. await returns false after 10 seconds, which fails the
        // assert instead of hanging the test.
        done.await(10, TimeUnit.SECONDS)
    })

    // an entry with nothing to send ends its round, so the next entry is stored
    @Test
    fun aRoundWithNothingToSendLetsTheNextOneRun() {
        // Upload requests go to the refused port, so no round can reach a server.
        System.setProperty("umverify.log.url", "https://localhost:$closedPort/log")
        LogUploader.c = RuntimeEnvironment.getApplication()
        val uploader = LogUploader.a_3.a()
        // An empty entry gives a round with nothing to send. If that round did not end, the next
        // entry would wait behind it and never be stored.
        uploader.a.add("")
        uploader.a()
        roundsDone()
        uploader.a.add("line")
        uploader.a()
        roundsDone()
        // The empty entry leaves no stored row, so the store holds only the second entry.
        assertEquals(listOf("line"), LogDatabase.a(LogUploader.c).c())
    }

    // a refused post is tried three times and reported failed once
    @Test
    fun aRefusedPostIsReportedOnce() {
        var failures = 0
        var replies = 0
        // The post returns only after all its tries, so the counts can be checked right after the
        // call.
        HttpsPost.a_3.a().a("https://localhost:$closedPort/log", "{}", object : Reply {
            override fun a(result: String) { replies++ }
            override fun a() { failures++ }
        })
        // Both counts are compared as one pair: one failure and no reply.
        assertEquals(1 to 0, failures to replies)
    }
}
