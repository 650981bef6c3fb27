/*
 * A scan outcome: the found device's name and address, or the idle or empty state as singletons.
 */
package app.device

sealed interface ScanResult {
    data class ScanSuccess(val name: String, val address: String) : ScanResult {
        override fun toString(): String {
            return "Success(name=$name, address=$address)"
        }
    }

    object ScanIdle : ScanResult
    object ScanEmpty : ScanResult
}
