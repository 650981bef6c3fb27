package errors

import android.content.Context
import com.zq.meetingdraw.R
import java.io.IOException

/** The text a page shows for a failed request. */
object ErrorMessages {

    /** Network failures (no connection, timeout) read as the request-failure text; others say their own message. */
    @JvmStatic
    fun getMessage(context: Context, error: Any?): String {
        // Null, a non-Throwable, an IOException, or a Throwable with no message all fall back to
        // the request-failure text.
        val message = (error as? Throwable)?.takeIf { it !is IOException }?.message
        return message ?: context.getString(R.string.common_request_failure)
    }
}
