package com.zq.meetingdraw.ui.draw.board

/* The other names the board's activity creates its tablet and scan listeners by. */
typealias TabletDotListener = DrawBoardMessageListener

/**
 * Aliases only: these names are the same types, not separate classes.
 */
typealias CameraPermissionCallback = DrawBoardScanAction
