package com.zq.meetingdraw.ui.draw.board

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat

/**
 * The draw board's album picker, launched with a PickVisualMediaRequest or, as the album dialog
 * and click listener do, with MIME types (the picker offers images).
 */
class AlbumLauncher(private val launcher: ActivityResultLauncher<PickVisualMediaRequest>) :
    ActivityResultLauncher<PickVisualMediaRequest>() {

    /**
     * Contract, launch and unregister all go to the wrapped launcher; this class registers nothing
     * itself.
     */
    override val contract
        get() = launcher.contract

    override fun launch(input: PickVisualMediaRequest, options: ActivityOptionsCompat?) =
        launcher.launch(input, options)

    override fun unregister() = launcher.unregister()

    fun launch(mimeTypes: Array<String>) =
        launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
}
