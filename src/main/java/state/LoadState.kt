package state

/**
 * How the tablet list reads TabletVM.saveResult: the outcomes of app.device.ConnectResult under
 * these names (Success = ConnectSuccess, Failure = SaveError, NotFound = ScanError).
 */
interface LoadState {
    interface Success : LoadState

    interface Failure : LoadState {
        val message: String
    }

    /**
     * NotFound has no message; only Failure carries text to show.
     */
    interface NotFound : LoadState
}
