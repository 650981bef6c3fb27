package app.device

/**
 * Outcome of a tablet connect attempt; a failed scan is wrapped rather than flattened, keeping its
 * reason.
 */
sealed interface ConnectResult {
    data class ScanError(val scanError: ScanResult) : ConnectResult
    data class ConnectSuccess(val name: String, val address: String) : ConnectResult {
        override fun toString(): String {
            return "Success(name=$name, address=$address)"
        }
    }

    data class SaveError(val msg: String) : ConnectResult {
        override fun toString(): String {
            return "SaveError(msg=$msg)"
        }
    }
}
