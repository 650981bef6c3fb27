package com.zq.meetingdraw.service

/**
 * The names the draw screens post their events by. A drawing saved or deleted, and the edit page's
 * deletions, all set [UnitEventThree], on which the home page re-reads the draw history; a picture
 * saved for a meeting goes out as [FileEvent], which the meeting page uploads.
 */
object DrawSavedEvent {
    @JvmField
    val event: UnitEventThree = UnitEventThree.instance
}

object DrawDeletedEvent {
    @JvmField
    val event: UnitEventThree = UnitEventThree.instance
}

object DrawHistoryEvents {
    @JvmField
    val refresh = Refresh

    /** Posting it (from any thread) sets [UnitEventThree]. */
    object Refresh {
        fun post(value: Unit) = UnitEventThree.instance.postValue(value)
    }
}

object DeviceEvents {
    @JvmField
    val stateData: FileEvent = FileEvent.instance
}
