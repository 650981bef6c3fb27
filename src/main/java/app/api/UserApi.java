package app.api;

import com.zq.meetingdraw.base.framework.InfoResult;
import com.zq.meetingdraw.vm.bean.User;

import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import t7.f_2;
import t7.l_2;
import t7.o_2;
import t7.q_2;
import t7.r_2;
import t7.t_2;

/**
 * Each method is a suspending call; the Continuation parameter receives the InfoResult.
 */
public interface UserApi {
    @o_2("user/wx/signin")
    Object signIn(@t_2("wxCode") String wxCode, Continuation<? super InfoResult<User>> continuation);

    @o_2("user/mobile/signin")
    Object mobileSignIn(@t_2("mobileToken") String mobileToken, Continuation<? super InfoResult<User>> continuation);

    /**
     * Sends the password as a plain request parameter alongside the mobile number.
     */
    @o_2("user/account/signin")
    Object accountSignIn(@t_2("mobile") String mobile, @t_2("password") String password, Continuation<? super InfoResult<User>> continuation);

    @o_2("user/signup")
    Object signUp(@t_2("mobile") String mobile, @t_2("code") String code, @t_2("password") String password, Continuation<? super InfoResult<User>> continuation);

    @o_2("user/deactivate")
    Object deactivate(Continuation<? super InfoResult<Object>> continuation);

    /**
     * Links a mobile number to the account given by wxUnionId, using a verification code.
     */
    @o_2("user/bindMobile")
    Object bindMobile(@t_2("wxUnionId") String wxUnionId, @t_2("mobile") String mobile, @t_2("code") String code, Continuation<? super InfoResult<User>> continuation);

    @o_2("user/setPassword")
    Object setPassword(@t_2("mobile") String mobile, @t_2("code") String code, @t_2("password") String password, Continuation<? super InfoResult<User>> continuation);

    @f_2("user/info")
    Object info(Continuation<? super InfoResult<User>> continuation);

    /**
     * Multipart request: params become named text parts and file is sent as one part.
     */
    @o_2("user/modify")
    @l_2
    Object modify(@r_2 Map<String, RequestBody> params, @q_2 MultipartBody.Part file, Continuation<? super InfoResult<User>> continuation);
}
