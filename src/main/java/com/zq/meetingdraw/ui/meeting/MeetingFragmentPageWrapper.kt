package com.zq.meetingdraw.ui.meeting

/** Asks the meeting list for one page (page counts from 1, rows a page). */
object MeetingFragmentPageWrapper {
    /**
     * Passes page and rows through unchanged; nothing here clamps them.
     */
    @JvmStatic
    fun onPageRequest(fragment: MeetingFragment, page: Int, rows: Int) = fragment.meetingVM.getMeetingList(page, rows)
}
