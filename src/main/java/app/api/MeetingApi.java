/*
 * Declares the Retrofit endpoints for meetings: creating, listing, deleting, joining and leaving a
 * meeting, reading its detail entries, listing durations, counting unread items and uploading a
 * picture. Meetings are addressed by their code string, and each trailing Continuation makes the
 * method a Kotlin suspend call that returns an InfoResult. Even on the POST routes, @Query values
 * travel in the URL query string, not in a request body.
 */
package app.api;

import com.zq.meetingdraw.base.api.PageResponse;
import com.zq.meetingdraw.base.framework.InfoResult;
import com.zq.meetingdraw.vm.bean.Meeting;
import com.zq.meetingdraw.vm.bean.MeetingDetail;
import com.zq.meetingdraw.vm.bean.MeetingDuration;
import com.zq.meetingdraw.vm.bean.User;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface MeetingApi {
    @POST("meeting/create")
    Object create(@Query("name") String name, @Query("minute") int minute, Continuation<? super InfoResult<Meeting>> continuation);

    @GET("meeting/list")
    Object list(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, Continuation<? super InfoResult<PageResponse<Meeting>>> continuation);

    @POST("meeting/delete")
    Object delete(@Query("code") String code, Continuation<? super InfoResult> continuation);

    @POST("meeting/join")
    Object join(@Query("code") String code, Continuation<? super InfoResult> continuation);

    @POST("meeting/exit")
    Object exit(@Query("code") String code, Continuation<? super InfoResult> continuation);

    /**
     * Pages through a meeting's details by a sendTime value plus a page size, rather than by page
     * index as list does.
     */
    @GET("meeting/detail/history")
    Object history(@Query("sendTime") String sendTime, @Query("pageSize") int pageSize, @Query("code") String code, Continuation<? super InfoResult<PageResponse<MeetingDetail>>> continuation);

    @GET("meeting/detail/latest")
    Object latest(@Query("sendTime") String sendTime, @Query("code") String code, Continuation<? super InfoResult<List<MeetingDetail>>> continuation);

    @GET("meeting/duration/list")
    Object durList(Continuation<? super InfoResult<List<MeetingDuration>>> continuation);

    @GET("meeting/unreadNumber")
    Object unreadNumber(@Query("code") String code, Continuation<? super InfoResult<Integer>> continuation);

    /**
     * Sends a multipart request in which every params entry becomes a named form part and file is
     * added as one more part.
     */
    @POST("meeting/sendPic")
    @Multipart
    Object sendPic(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file, Continuation<? super InfoResult<User>> continuation);
}
