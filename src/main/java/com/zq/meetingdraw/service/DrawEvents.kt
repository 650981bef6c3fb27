package com.zq.meetingdraw.service

/**
 * The names the draw screens post their events by. A drawing saved or deleted, and the edit page's
 * deletions, all set [DrawHistoryChangedEvent], on which the home page re-reads the draw history;
 * a picture saved for a meeting goes out as [FileEvent], which the meeting page uploads.
 */
object DrawSavedEvent {
    /**
     * The same object as DrawDeletedEvent.event and DrawHistoryEvents' target, so one observer
     * sees saves and deletions alike.
     */
    @JvmField
    val event: DrawHistoryChangedEvent = DrawHistoryChangedEvent.instance
}

object DrawDeletedEvent {
    @JvmField
    val event: DrawHistoryChangedEvent = DrawHistoryChangedEvent.instance
}

object DrawHistoryEvents {
    @JvmField
    val refresh = Refresh

    /** Posting it (from any thread) sets [DrawHistoryChangedEvent]. */
    object Refresh {
        fun post(value: Unit) = DrawHistoryChangedEvent.instance.postValue(value)
    }
}

/**
 * Another name for FileEvent.instance; a post here reaches the meeting page's observer.
 */
object DeviceEvents {
    @JvmField
    val stateData: FileEvent = FileEvent.instance
}
