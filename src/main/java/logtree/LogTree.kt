package logtree

import com.orhanobut.logger.Logger

/**
 * The app's log (Orhanobut Logger, as AppLog) under the name the album picker's callback logs by:
 * root.log(priority, throwable, message, args).
 */
object LogTree {
    val root: LogTree
        get() = this

    fun log(priority: Int, t: Throwable?, message: String, args: Array<Any?>) =
        Logger.log(priority, null, String.format(message, *args), t)
}
