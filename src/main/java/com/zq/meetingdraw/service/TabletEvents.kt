package com.zq.meetingdraw.service

/**
 * The names the tablet detail page posts a change of its tablet by; both are
 * [TabletListChangedEvent], on which the tablet list reloads.
 */
object TabletRenamedEvent {
    @JvmField
    val event: TabletListChangedEvent = TabletListChangedEvent.instance
}

/**
 * Both tablet names share one instance, so a single list observer receives either post.
 */
object ServiceEvents {
    @JvmField
    val tabletListChanged: TabletListChangedEvent = TabletListChangedEvent.instance
}
