package com.zq.meetingdraw.service

/**
 * The names the tablet detail page posts a change of its tablet by; both are [UnitEventTwo], on
 * which the tablet list reloads.
 */
object TabletRenamedEvent {
    @JvmField
    val event: UnitEventTwo = UnitEventTwo.instance
}

object ServiceEvents {
    @JvmField
    val tabletListChanged: UnitEventTwo = UnitEventTwo.instance
}
