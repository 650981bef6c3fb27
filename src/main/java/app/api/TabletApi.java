/*
 * Declares Retrofit endpoints to save, list and delete tablets and to change a tablet's top flag
 * or name, each a Kotlin suspend call through its trailing Continuation. save sends a
 * TabletPayload as the request body, while the others pass tabletId and their new values as URL
 * query parameters.
 */
package app.api;

import com.zq.meetingdraw.base.api.PageResponse;
import com.zq.meetingdraw.base.framework.InfoResult;
import com.zq.meetingdraw.vm.bean.Tablet;
import com.zq.meetingdraw.vm.bean.TabletPayload;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TabletApi {
    @POST("tablet/save")
    Object save(@Body TabletPayload payload, Continuation<? super InfoResult> continuation);

    @GET("tablet/list")
    Object list(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, Continuation<? super InfoResult<PageResponse<Tablet>>> continuation);

    @POST("tablet/delete")
    Object delete(@Query("tabletId") String tabletId, Continuation<? super InfoResult> continuation);

    /**
     * isTop is an int, so the flag goes into the query string as a number.
     */
    @POST("tablet/modifyTop")
    Object modifyTop(@Query("tabletId") String tabletId, @Query("isTop") int isTop, Continuation<? super InfoResult> continuation);

    @POST("tablet/modifyName")
    Object modifyName(@Query("tabletId") String tabletId, @Query("name") String name, Continuation<? super InfoResult> continuation);
}
