/*
 * Handles uncaught exceptions in three steps: it appends a crash report to crash.log in the app's
 * log directory, relaunches the app and ends the process. context is lateinit, so it must be set
 * before any crash reaches uncaughtException. The report holds a header with time, device, OS and
 * package details, then the stack trace. FileAppendTask writes it on a single-thread executor.
 */
package com.zq.meetingdraw.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import app.ui.util.APKUtils
import java.io.PrintWriter
import java.io.StringWriter
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.concurrent.Executors

object CrashHandler : Thread.UncaughtExceptionHandler {
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context

    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss")

    private val fileSeparator = System.getProperty("file.separator")

    override fun uncaughtException(t: Thread, e: Throwable) {
        // If the separator property is unset, "/" is used.
        val file = APKUtils.getDir(context, "log").absolutePath + (fileSeparator ?: "/") + "crash.log"

        val packageManager = context.packageManager
        val info = packageManager.getPackageInfo(context.packageName, 0)
        val sw = StringWriter()
        val now = dateFormat.format(Date(System.currentTimeMillis()))
        val pw = PrintWriter(sw)

        sw.append(
            "******************** CRASH LOG ******************** \r\n" +
                "Time: $now\r\n" +
                "Model: ${Build.BRAND} ${Build.MODEL}\r\n" +
                "OSVersion: ${Build.VERSION.RELEASE}\r\n" +
                "PackageName: ${info.packageName}\r\n" +
                "VersionName: ${info.versionName}\r\n" +
                "VersionCode: ${info.versionCode}\r\n" +
                "\r\n" +
                "Info: \r\n",
        )
        // pw writes into sw, so the trace lands between the header and the END line.
        e.printStackTrace(pw)
        sw.append("******************** CRASH LOG END ********************").append("\r\n")
        sw.flush()
        // getBuffer returns the StringWriter's own StringBuffer, which is passed straight to the
        // write task.
        val content = sw.buffer

        val executor = Executors.newSingleThreadExecutor()
        // The write runs on its own thread, and this one waits for it (written or failed) before
        // going on to exit(0).
        runCatching { executor.submit(FileAppendTask(file, content)).get() }

        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // NEW_TASK together with CLEAR_TASK starts the launcher activity in a fresh task. The !!
        // throws if the package has no launch intent.
        intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        // Ends the process so the crashed state is not kept; the log write has already finished.
        Runtime.getRuntime().exit(0)
    }
}
