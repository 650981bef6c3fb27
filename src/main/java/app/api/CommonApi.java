/*
 * Declares Retrofit endpoints for sending and checking a phone verification code and for fetching
 * the latest AppVersion for a platform. Each trailing Continuation makes the method a Kotlin
 * suspend call whose result arrives as an InfoResult.
 */
package app.api;

import com.zq.meetingdraw.base.framework.InfoResult;
import com.zq.meetingdraw.vm.bean.AppVersion;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonApi {
    @POST("common/sendCode")
    Object sendCode(@Query("phone") String phone, @Query("type") int type, Continuation<? super InfoResult> continuation);

    @POST("common/checkCode")
    Object checkCode(@Query("phone") String phone, @Query("code") String code, @Query("type") int type, Continuation<? super InfoResult> continuation);

    @GET("common/latestVersion")
    Object latestVersion(@Query("platform") String platform, Continuation<? super InfoResult<AppVersion>> continuation);
}
