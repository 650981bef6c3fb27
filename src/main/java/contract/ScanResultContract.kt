package contract

import androidx.activity.result.contract.ActivityResultContracts

/** Picks a document of the given MIME types; the result is its Uri, null if cancelled. */
class ScanResultContract : ActivityResultContracts.OpenDocument()
