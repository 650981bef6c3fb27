/*
 * Writes, lists and deletes drawing images on disk, doing the file work on the IO dispatcher and
 * publishing each outcome through read-only LiveData. Each method launches in viewModelScope, runs
 * its disk work inside withContext(Dispatchers.IO), then assigns the returned value back on the
 * scope's main dispatcher. saveDraw and updateDraw both report to saveResultView, and both
 * deleteDraw overloads report to deleteResultView, so an observer cannot tell which call produced
 * a value. fetchHistory reads the user data directory for both snapshot flag values and publishes
 * one merged, sorted list.
 */
package com.zq.meetingdraw.vm

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.DrawHistory
import com.zq.meetingdraw.util.DirUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DrawVM : ViewModel() {

    private val history = MutableLiveData<List<DrawHistory>>()
    val historyView: LiveData<List<DrawHistory>> = history

    private val saveResult = MutableLiveData<Boolean>()
    val saveResultView: LiveData<Boolean> = saveResult

    private val deleteResult = MutableLiveData<Boolean>()
    val deleteResultView: LiveData<Boolean> = deleteResult

    fun deleteDraw(imagePath: String?) {
        viewModelScope.launch {
            // The assignment runs after the IO block returns, back on viewModelScope's main
            // dispatcher, and the work is cancelled if the ViewModel is cleared.
            deleteResult.value = withContext(Dispatchers.IO) {
                File(imagePath).delete()
                true
            }
        }
    }

    fun deleteDraw(drawList: List<DrawHistory>) {
        viewModelScope.launch {
            deleteResult.value = withContext(Dispatchers.IO) {
                // Each file is deleted on its own, and File.delete returns false instead of
                // throwing, so one failed deletion does not stop the rest.
                drawList.forEach { draw ->
                    File(draw.filePath).delete()
                }
                true
            }
        }
    }

    fun fetchHistory(context: Context) {
        viewModelScope.launch {
            history.value = withContext(Dispatchers.IO) {
                val drawList = DirUtils.getUserDataDir(context, false)
                    .listFiles()?.map {
                        DrawHistory(
                            it.absolutePath,
                            false,
                            it.lastModified()
                        )
                    } ?: listOf()
                val newList = ArrayList<DrawHistory>()
                val snapshotList = DirUtils.getUserDataDir(context, true)
                    .listFiles()?.map {
                        DrawHistory(
                            it.absolutePath,
                            true,
                            it.lastModified()
                        )
                    } ?: listOf()
                // Draw and snapshot entries are merged into one list; DrawHistory's isSnapshot
                // records which directory each came from.
                newList.addAll(drawList)
                newList.addAll(snapshotList)
                // The sort uses DrawHistory's natural ordering, and it is skipped for zero or one
                // entry because those lists are already ordered.
                if (newList.size > 1) {
                    newList.sort()
                }
                newList
            }
        }
    }

    fun saveDraw(context: Context, fileName: String?, bitmap: Bitmap, isSnapshot: Boolean) {
        viewModelScope.launch {
            saveResult.value = withContext(Dispatchers.IO) {
                val file = DirUtils.getUserDataDir(context, isSnapshot)
                // use closes the stream even if compress throws, and it returns compress's
                // Boolean, which becomes the saved result.
                FileOutputStream(File(file, fileName)).use {
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        it
                    )
                }
            }
        }
    }

    fun updateDraw(filePath: String?, bitmap: Bitmap) {
        viewModelScope.launch {
            saveResult.value = withContext(Dispatchers.IO) {
                // This writes over the existing file at filePath and reports to the same LiveData
                // as saveDraw.
                FileOutputStream(File(filePath)).use {
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        it
                    )
                }
            }
        }
    }
}
