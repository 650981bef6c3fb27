/*
 * Declares Retrofit endpoints for the user account: three sign-in routes (by wxCode, by
 * mobileToken, or by mobile and password), sign-up, deactivation, binding a mobile, setting a
 * password, reading info and modifying the profile. Each trailing Continuation makes the method a
 * Kotlin suspend call. Every method except deactivate returns the User inside an InfoResult, while
 * deactivate returns InfoResult<Object>. All values except the modify upload go in the URL query
 * string.
 */
package app.api;

import com.zq.meetingdraw.base.framework.InfoResult;
import com.zq.meetingdraw.vm.bean.User;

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

public interface UserApi {
    @POST("user/wx/signin")
    Object signIn(@Query("wxCode") String wxCode, Continuation<? super InfoResult<User>> continuation);

    @POST("user/mobile/signin")
    Object mobileSignIn(@Query("mobileToken") String mobileToken, Continuation<? super InfoResult<User>> continuation);

    @POST("user/account/signin")
    Object accountSignIn(@Query("mobile") String mobile, @Query("password") String password, Continuation<? super InfoResult<User>> continuation);

    @POST("user/signup")
    Object signUp(@Query("mobile") String mobile, @Query("code") String code, @Query("password") String password, Continuation<? super InfoResult<User>> continuation);

    @POST("user/deactivate")
    Object deactivate(Continuation<? super InfoResult<Object>> continuation);

    @POST("user/bindMobile")
    Object bindMobile(@Query("wxUnionId") String wxUnionId, @Query("mobile") String mobile, @Query("code") String code, Continuation<? super InfoResult<User>> continuation);

    @POST("user/setPassword")
    Object setPassword(@Query("mobile") String mobile, @Query("code") String code, @Query("password") String password, Continuation<? super InfoResult<User>> continuation);

    @GET("user/info")
    Object info(Continuation<? super InfoResult<User>> continuation);

    /**
     * In this multipart upload, every params entry becomes a named form part sent alongside the
     * file part, and the updated User comes back.
     */
    @POST("user/modify")
    @Multipart
    Object modify(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file, Continuation<? super InfoResult<User>> continuation);
}
