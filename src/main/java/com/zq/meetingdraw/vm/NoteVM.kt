/*
 * Sends note requests to NoteApi for listing pages, creating, modifying, deleting and fetching
 * detail. Each method hands launch the LiveData typed to carry that request's InfoResult, along
 * with a block that makes one noteApi call.
 */
package com.zq.meetingdraw.vm

import androidx.lifecycle.MutableLiveData
import app.api.NoteApi
import com.zq.meetingdraw.base.api.AppModel
import com.zq.meetingdraw.base.api.PageResponse
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.service.FontSizeEnum
import com.zq.meetingdraw.vm.bean.Note
import com.zq.meetingdraw.vm.bean.NotePayload

class NoteVM : AppModel() {

    /**
     * Built on first access through get, so no API object exists until a request method runs.
     */
    val noteApi by lazy { get(NoteApi::class.java) }

    val _noteList = MutableLiveData<InfoResult<PageResponse<Note>>>()
    /**
     * Same object as _noteList, so observing either name gives the same updates.
     */
    val noteList: MutableLiveData<InfoResult<PageResponse<Note>>> = _noteList

    val _createResult = MutableLiveData<InfoResult<*>>()
    val createResult: MutableLiveData<InfoResult<*>> = _createResult

    val _modifyResult = MutableLiveData<InfoResult<*>>()
    val modifyResult: MutableLiveData<InfoResult<*>> = _modifyResult

    val _deleteResult = MutableLiveData<InfoResult<*>>()
    val deleteResult: MutableLiveData<InfoResult<*>> = _deleteResult

    val _noteDetail = MutableLiveData<InfoResult<Note>>()
    val noteDetail: MutableLiveData<InfoResult<Note>> = _noteDetail

    fun getNoteList(pageIndex: Int, pageSize: Int) {
        launch(_noteList) {
            noteApi.list(pageIndex, pageSize)
        }
    }

    /**
     * Sends a null id, unlike modifyNote, and sends the font size as its level number.
     */
    fun createNote(title: String, content: String, fontSizeEnum: FontSizeEnum) {
        launch(_createResult) {
            noteApi.create(
                NotePayload(
                    null,
                    title,
                    content,
                    fontSizeEnum.level
                )
            )
        }
    }

    /**
     * The id is passed on unchanged, even when it is null.
     */
    fun modifyNote(id: String?, title: String, content: String, fontSizeEnum: FontSizeEnum) {
        launch(_modifyResult) {
            noteApi.modify(
                NotePayload(
                    id,
                    title,
                    content,
                    fontSizeEnum.level
                )
            )
        }
    }

    fun deleteNote(noteId: String) {
        launch(_deleteResult) {
            noteApi.delete(noteId)
        }
    }

    fun getNoteDetail(noteId: String?) {
        launch(_noteDetail) {
            noteApi.detail(noteId)
        }
    }

    companion object {

        /**
         * Kept in the companion, so every NoteVM shares this one instance, and nothing in this
         * class posts to it.
         */
        val noteListChanged = MutableLiveData<Unit>()

    }
}
