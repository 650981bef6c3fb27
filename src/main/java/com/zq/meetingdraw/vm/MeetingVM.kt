/*
 * Wraps meeting server calls for the meeting screens, pairing each request with its own LiveData
 * so observers receive an InfoResult. Every public request method hands an io block calling
 * MeetingApi to the AppModel launch helper on its LiveData. The LiveData fields are shared state
 * between the request methods and the screens that observe them. Each getter exposes the same
 * mutable object rather than a copy.
 */
package com.zq.meetingdraw.vm

import androidx.lifecycle.MutableLiveData
import app.api.MeetingApi
import com.zq.meetingdraw.base.api.AppModel
import com.zq.meetingdraw.base.api.PageResponse
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.vm.bean.Meeting
import com.zq.meetingdraw.vm.bean.MeetingDetail
import com.zq.meetingdraw.vm.bean.MeetingDuration
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

//绘图
class MeetingVM : com.zq.meetingdraw.base.api.AppModel() {
    companion object {
        /**
         * Lives in the companion, so one instance is shared by every MeetingVM.
         */
        val emptyTrigger = MutableLiveData<Unit>()

    }

    /**
     * Resolved through get only on first access, then reused by every request.
     */
    private val meetingApi by lazy {
        get<MeetingApi>()
    }


    val meetingListData =
        MutableLiveData<InfoResult<PageResponse<Meeting>>>()
    val meetingList get() = meetingListData
    /**
     * Both paging values go straight to list in the same order.
     */
    fun getMeetingList(pageIndex:Int,pageSize: Int) {
        meetingListData.launch (io = {
            meetingApi.list(pageIndex,pageSize)
        })
    }

    private val createMeetingData =
        MutableLiveData<InfoResult<Meeting>>()
    val createMeeting get() = createMeetingData

    /**
     * The API takes name first and minute second, so the arguments are swapped here.
     */
    fun createMeeting(minute:Int,name:String){
        createMeetingData.launch (
            io = {
               meetingApi.create(name,minute)
            }
        )
    }

    val joinMeetingData =
        MutableLiveData<InfoResult<Any>>()
    val joinMeeting get() = joinMeetingData


    fun joinMeeting(code:String?){
        joinMeetingData.launch (
            io = {
                meetingApi.join(code)
            }
        )
    }
    val deleteMeetingData =
        MutableLiveData<InfoResult<Any>>()
    val deleteMeeting get() = deleteMeetingData


    fun deleteMeeting(code:String){
        deleteMeetingData.launch (
            io = {
                meetingApi.delete(code)
            }
        )
    }


    val exitMeetingData =
        MutableLiveData<InfoResult<Any>>()
    val exitMeeting get() = exitMeetingData


    fun exitMeeting(code:String){
        exitMeetingData.launch (
            io = {
                meetingApi.exit(code)
            }
        )
    }
    private val meetingDetailHistoryData = MutableLiveData<InfoResult<PageResponse<MeetingDetail>>>()
    val meetingDetailHistory get() =  meetingDetailHistoryData
    /**
     * Page size is fixed at 10, and sendTime may be null when passed on to history.
     */
    fun getMeetingDetailHistoryList(sendTime: String?,code: String){
        meetingDetailHistoryData.launch (
            io = {
                meetingApi.history(sendTime,10,code)
            }
        )
    }


    /**
     * Writes to unreadNumberData, which is declared further down. Property initializers run at
     * construction, so it already exists when this is called.
     */
    fun getUnreadNumber(code: String){
        unreadNumberData.launch (
            io = {
                meetingApi.unreadNumber(code)
            }
        )
    }




    private val meetingDetailLatestData = MutableLiveData<InfoResult<MutableList<MeetingDetail>>>()
    val meetingDetailLatest get() =  meetingDetailLatestData
    fun getMeetingDetailLatestList(sendTime: String?,code: String){
        meetingDetailLatestData.launch (
            io = {
                meetingApi.latest(sendTime,code)
            }
        )
    }

    private val unreadNumberData = MutableLiveData<InfoResult<Any>>()

    private val sendPicData = MutableLiveData<InfoResult<Any>>()
    val sendPic get() = sendPicData

    /**
     * The multipart body is built inside the io block. The file goes as an octet-stream part named
     * "pic", and code goes as a text/plain part under "code".
     */
    fun sendPic(pic: File,code: String){
        sendPicData.launch (
            io = {
                val fileBody: RequestBody = RequestBody.create(MediaType.parse("application/octet-stream"),pic)
                val file = MultipartBody.Part.createFormData("pic", pic.name, fileBody)
                val params: MutableMap<String, RequestBody> = HashMap()

                params["code"] = RequestBody.create(MediaType.parse("text/plain"),code)
                meetingApi.sendPic(params,file)
            }
        )
    }



    private val durationListData = MutableLiveData<InfoResult<MutableList<MeetingDuration>>>()
    val durationList get() =  durationListData
    /**
     * Takes no arguments and asks durList for the full set of duration options.
     */
    fun getDurationList(){
        durationListData.launch (
            io = {
                meetingApi.durList()
            }
        )
    }

    /* the other names the meeting screens and their observers use */
    fun createMeeting(name: String, duration: MeetingDuration?) = createMeeting(duration!!.time, name)
    /**
     * Another name for the history request, so it shares that request's fixed page size of 10.
     */
    fun loadMoreDetails(sendTime: String?, code: String) = getMeetingDetailHistoryList(sendTime, code)
}
