package app.api;

import com.zq.meetingdraw.base.api.PageResponse;
import com.zq.meetingdraw.base.framework.InfoResult;
import com.zq.meetingdraw.vm.bean.Note;
import com.zq.meetingdraw.vm.bean.NotePayload;

import kotlin.coroutines.Continuation;

import t7.a_2;
import t7.f_2;
import t7.o_2;
import t7.t_2;

public interface NoteApi {
    /**
     * The payload is sent as the request body rather than as separate parameters.
     */
    @o_2("note/modify")
    Object modify(@a_2 NotePayload payload, Continuation<? super InfoResult> continuation);

    @o_2("note/create")
    Object create(@a_2 NotePayload payload, Continuation<? super InfoResult> continuation);

    /**
     * Removes the note with noteId; the result carries no data.
     */
    @o_2("note/delete")
    Object delete(@t_2("noteId") String noteId, Continuation<? super InfoResult> continuation);

    /**
     * Paged listing of notes by pageIndex and pageSize.
     */
    @f_2("note/list")
    Object list(@t_2("pageIndex") int pageIndex, @t_2("pageSize") int pageSize, Continuation<? super InfoResult<PageResponse<Note>>> continuation);

    @f_2("note/detail")
    Object detail(@t_2("noteId") String noteId, Continuation<? super InfoResult<Note>> continuation);
}
