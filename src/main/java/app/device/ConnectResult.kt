/*
 * Models the outcome of connecting to a tablet as three sealed cases. Each case also implements a
 * TabletScanResult and a LoadState subtype, so one value can go to code expecting any of the three
 * types.
 */
package app.device

import scan.TabletScanResult
import state.LoadState

sealed interface ConnectResult {
    /**
     * Carries the ScanResult that made the connect attempt fail.
     */
    data class ScanError(val scanError: ScanResult) : ConnectResult, TabletScanResult.NotFound, LoadState.NotFound
    data class ConnectSuccess(override val name: String, override val address: String) : ConnectResult,
        TabletScanResult.Found, LoadState.Success {
        override fun toString(): String {
            return "Success(name=$name, address=$address)"
        }
    }

    data class SaveError(val msg: String) : ConnectResult, TabletScanResult.Failed, LoadState.Failure {
        override fun toString(): String {
            return "SaveError(msg=$msg)"
        }

        /** msg, under the name LoadState.Failure and TabletScanResult.Failed give it. */
        override val message: String
            get() = msg
    }
}
