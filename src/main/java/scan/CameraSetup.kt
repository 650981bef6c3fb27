package scan

/** The camera start-up (p_2 kind 4) and the frame analyzer (t0_2) work on the same scanner. */
typealias CameraSetup = app.config.QrScanner
