package app.api;

import com.zq.meetingdraw.base.framework.InfoResult;
import com.zq.meetingdraw.vm.bean.AppVersion;

import kotlin.coroutines.Continuation;

import t7.f_2;
import t7.o_2;
import t7.t_2;

public interface CommonApi {
    /**
     * The same type value should be passed here and to checkCode for the code to match.
     */
    @o_2("common/sendCode")
    Object sendCode(@t_2("phone") String phone, @t_2("type") int type, Continuation<? super InfoResult> continuation);

    @o_2("common/checkCode")
    Object checkCode(@t_2("phone") String phone, @t_2("code") String code, @t_2("type") int type, Continuation<? super InfoResult> continuation);

    /**
     * Returns the newest AppVersion for the given platform string.
     */
    @f_2("common/latestVersion")
    Object latestVersion(@t_2("platform") String platform, Continuation<? super InfoResult<AppVersion>> continuation);
}
