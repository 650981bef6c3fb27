package com.zq.meetingdraw.service

/** The handwriting OCR's names: its callback is [ServiceHolder.StringCallback]. */
object OcrService {
    /**
     * onResult forwards to onSuccess, so overriding onSuccess covers both entry points.
     */
    interface Callback : ServiceHolder.StringCallback {
        /** A recognised text, empty when no words were found: the same as onSuccess. */
        fun onResult(result: String) = onSuccess(result)
    }
}
