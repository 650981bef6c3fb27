/*
 * Keeps a flat note list and, after every change, regroups it by the first four characters of
 * publishDate and then calls notifyDataSetChanged. setData replaces the list, or clears it on
 * null, and appendData extends it. The click listeners index groups by group and child, so their
 * indices follow this grouping.
 */
package com.zq.meetingdraw.ui.note

import app.ui.note.NoteAdapterBase as GroupedAdapter
import android.app.Activity
import android.content.Context
import android.view.View
import com.zq.meetingdraw.vm.bean.Note
import library.common.framework.ui.adapter.recyclerview.DataAdapter
import library.common.framework.ui.adapter.recyclerview.SwipeItemLayout
import java.text.SimpleDateFormat
import java.util.Locale

class NoteListAdapter(activity: Activity) : GroupedAdapter(activity), DataAdapter<Note> {

    val context: Context = activity

    val dateTimeFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val monthDayFormat = SimpleDateFormat("MMdd", Locale.getDefault())

    var notes: MutableList<Note> = mutableListOf()
    var groups: List<List<Note>>? = null

    /**
     * 子项点击回调
     * 当点击笔记本子项时，会调用该接口通知外部
     */
    var itemClickListener: ((note: Note, v: View, holder: SwipeItemLayout) -> Unit)? = null

    /** The same callback, under the name the note list page sets. */
    var onItemClick by ::itemClickListener

    /**
     * 重置笔记本数据
     */
    override fun setData(newData: MutableList<Note>?) {
        if (newData != null) notes = newData
        else notes.clear()
        regroupNotesByYear()
    }

    /**
     * 追加笔记本数据
     */
    override fun appendData(appendedData: List<Note>) {
        notes.addAll(appendedData)
        regroupNotesByYear()
    }

    fun regroupNotesByYear() {
        // groupBy keeps first-seen key order and list order within a key: prefixes X, Y, X give
        // groups [note1, note3] and [note2].
        groups = notes.groupBy { it.publishDate.substring(0, 4) }.values.toList()
        notifyDataSetChanged()
    }
}
