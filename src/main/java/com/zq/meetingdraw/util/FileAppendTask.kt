package com.zq.meetingdraw.util

import java.io.BufferedWriter
import java.io.FileWriter
import java.util.concurrent.Callable

class FileAppendTask(private val filePath: String, private val content: StringBuffer) : Callable<Boolean> {
    override fun call(): Boolean {
        // 以可追加的方式打开文件
        val writer = BufferedWriter(FileWriter(filePath, true))
        // use closes the writer whether or not the write throws.
        writer.use { it.write(content.toString()) }
        return true
    }
}
