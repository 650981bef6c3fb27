package app.api;

import com.zq.meetingdraw.base.api.PageResponse;
import com.zq.meetingdraw.base.framework.InfoResult;
import com.zq.meetingdraw.vm.bean.Tablet;
import com.zq.meetingdraw.vm.bean.TabletPayload;

import kotlin.coroutines.Continuation;

import t7.a_2;
import t7.f_2;
import t7.o_2;
import t7.t_2;

/**
 * Tablets are created via save with a body payload and then changed by tabletId.
 */
public interface TabletApi {
    @o_2("tablet/save")
    Object save(@a_2 TabletPayload payload, Continuation<? super InfoResult> continuation);

    @f_2("tablet/list")
    Object list(@t_2("pageIndex") int pageIndex, @t_2("pageSize") int pageSize, Continuation<? super InfoResult<PageResponse<Tablet>>> continuation);

    @o_2("tablet/delete")
    Object delete(@t_2("tabletId") String tabletId, Continuation<? super InfoResult> continuation);

    /**
     * isTop is sent as an int flag, not a boolean.
     */
    @o_2("tablet/modifyTop")
    Object modifyTop(@t_2("tabletId") String tabletId, @t_2("isTop") int isTop, Continuation<? super InfoResult> continuation);

    @o_2("tablet/modifyName")
    Object modifyName(@t_2("tabletId") String tabletId, @t_2("name") String name, Continuation<? super InfoResult> continuation);
}
