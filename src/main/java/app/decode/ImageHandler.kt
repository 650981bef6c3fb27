package app.decode

import app.config.DecodeHints
import app.media.QrCodes
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result

/**
 * Decodes one camera frame with ZXing (zxing-lite's analyzer): the luminance plane at the start of
 * data, the whole frame, both binarizers. Null when nothing decodes.
 */
class ImageHandler {

    private val reader = MultiFormatReader().apply { setHints(DecodeHints.HINTS) }

    fun decode(width: Int, data: ByteArray, height: Int): Result? {
        // The crop starts at 0,0 and covers the full width and height. The final false means the
        // image is not mirrored.
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        try {
            return QrCodes.tryDecode(reader, source)
        } finally {
            // The reset runs after a result and after a thrown error alike, so every frame starts
            // with a clean reader.
            reader.reset()
        }
    }
}
