package scan

/**
 * How the home and tablet-detail pages read TabletVM.saveResult: the outcomes of
 * app.device.ConnectResult under these names (Found = ConnectSuccess, Failed = SaveError,
 * NotFound = ScanError).
 */
interface TabletScanResult {
    interface Found : TabletScanResult {
        val name: String
        val address: String
    }

    interface Failed : TabletScanResult {
        val message: String
    }

    /**
     * NotFound carries no text; only Failed has a message to show.
     */
    interface NotFound : TabletScanResult
}
