package com.zq.meetingdraw.service

/**
 * Sizes shared by the tablet listeners: the tablet's drawing area in tablet units (from its
 * parameters message "01") and the size of the picture its pages are drawn on. Offline dots are
 * scaled from the first to the second.
 */
object TabletSize {
    /**
     * Null until known; the board treats null or zero as unknown and skips scaling.
     */
    @JvmField
    var width: Int? = null

    @JvmField
    var height: Int? = null

    /**
     * Set by DrawBoardView whenever the board gets a non-empty size.
     */
    @JvmField
    var canvasWidth: Int? = null

    @JvmField
    var canvasHeight: Int? = null
}
