package com.zq.meetingdraw.util

import java.io.BufferedWriter
import java.io.FileWriter
import java.util.concurrent.Callable

class FileAppendTask(private val filePath: String, private val content: StringBuffer) : Callable<Boolean> {
    override fun call(): Boolean {
        // 以可追加的方式打开文件
        val writer = BufferedWriter(FileWriter(filePath, true))
        writer.write(content.toString())
        // Not reached if write throws, leaving the writer open.
        writer.close()
        return true
    }
}
