/*
 * On click, passes the note at groups[grIdx][chIdx], the clicked view and holder's item view as
 * SwipeItemLayout to itemClickListener.
 */
package com.zq.meetingdraw.ui.note

import android.view.View
import app.holder.SparseViewHolder as NoteItemVH
import library.common.framework.ui.adapter.recyclerview.SwipeItemLayout

/**
 * 侧滑布局被点击时，将对应笔记、被点击的视图和侧滑布局回调给外部
 */
class NoteItemHolderClickListener(
    val adapter: NoteListAdapter,
    val grIdx: Int,
    val chIdx: Int,
    val holder: NoteItemVH
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.run {
            // With no listener set, the arguments, groups included, are not evaluated.
            itemClickListener?.invoke(groups!![grIdx][chIdx], v, holder.itemView as SwipeItemLayout)
        }
    }
}
