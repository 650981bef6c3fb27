/*
 * On click, opens CreateNoteActivity with the id of the note at groups[grIdx][chIdx] in the
 * adapter.
 */
package com.zq.meetingdraw.ui.note

import android.view.View

/**
 * 该回调对象通过监听器设置给笔记本子项，用于监听子项点击，跳转页面
 */
class NoteItemClickListener(val adapter: NoteListAdapter, val grIdx: Int, val chIdx: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        CreateNoteActivity.start(adapter.context, adapter.groups!![grIdx][chIdx].id)
    }
}
