/*
 * Declares Retrofit endpoints to create, modify, delete, list and fetch notes, each a Kotlin
 * suspend call through its trailing Continuation that returns an InfoResult. Create and modify
 * serialize a NotePayload as the request body, while the rest pass noteId, or pageIndex and
 * pageSize, in the query string.
 */
package app.api;

import com.zq.meetingdraw.base.api.PageResponse;
import com.zq.meetingdraw.base.framework.InfoResult;
import com.zq.meetingdraw.vm.bean.Note;
import com.zq.meetingdraw.vm.bean.NotePayload;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NoteApi {
    @POST("note/modify")
    Object modify(@Body NotePayload payload, Continuation<? super InfoResult> continuation);

    @POST("note/create")
    Object create(@Body NotePayload payload, Continuation<? super InfoResult> continuation);

    @POST("note/delete")
    Object delete(@Query("noteId") String noteId, Continuation<? super InfoResult> continuation);

    @GET("note/list")
    Object list(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, Continuation<? super InfoResult<PageResponse<Note>>> continuation);

    @GET("note/detail")
    Object detail(@Query("noteId") String noteId, Continuation<? super InfoResult<Note>> continuation);
}
