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

import t7.f_2;
import t7.l_2;
import t7.o_2;
import t7.q_2;
import t7.r_2;
import t7.t_2;

public interface MeetingApi {
    @o_2("meeting/create")
    Object create(@t_2("name") String name, @t_2("minute") int minute, Continuation<? super InfoResult<Meeting>> continuation);

    /**
     * Paged listing; pageIndex and pageSize select which slice of meetings is returned.
     */
    @f_2("meeting/list")
    Object list(@t_2("pageIndex") int pageIndex, @t_2("pageSize") int pageSize, Continuation<? super InfoResult<PageResponse<Meeting>>> continuation);

    @o_2("meeting/delete")
    Object delete(@t_2("code") String code, Continuation<? super InfoResult> continuation);

    @o_2("meeting/join")
    Object join(@t_2("code") String code, Continuation<? super InfoResult> continuation);

    @o_2("meeting/exit")
    Object exit(@t_2("code") String code, Continuation<? super InfoResult> continuation);

    /**
     * Pages backwards from sendTime, returning at most pageSize details for the meeting code.
     */
    @f_2("meeting/detail/history")
    Object history(@t_2("sendTime") String sendTime, @t_2("pageSize") int pageSize, @t_2("code") String code, Continuation<? super InfoResult<PageResponse<MeetingDetail>>> continuation);

    /**
     * Fetches details newer than sendTime, unpaged, as a plain list.
     */
    @f_2("meeting/detail/latest")
    Object latest(@t_2("sendTime") String sendTime, @t_2("code") String code, Continuation<? super InfoResult<List<MeetingDetail>>> continuation);

    @f_2("meeting/duration/list")
    Object durList(Continuation<? super InfoResult<List<MeetingDuration>>> continuation);

    /**
     * Unread count for the meeting identified by code.
     */
    @f_2("meeting/unreadNumber")
    Object unreadNumber(@t_2("code") String code, Continuation<? super InfoResult<Integer>> continuation);

    /**
     * Multipart upload of a picture with extra fields in params; the response type is InfoResult
     * of User.
     */
    @o_2("meeting/sendPic")
    @l_2
    Object sendPic(@r_2 Map<String, RequestBody> params, @q_2 MultipartBody.Part file, Continuation<? super InfoResult<User>> continuation);
}
