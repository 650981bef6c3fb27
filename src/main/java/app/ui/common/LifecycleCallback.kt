package app.ui.common

/** Told of a page's lifecycle, in the order its host drives it. */
interface LifecycleCallback {
    /**
     * Every call passes the page's delegate, so one callback can serve several pages.
     */
    fun onStart(delegate: BaseDelegate)

    fun onResume(delegate: BaseDelegate)

    fun onPause(delegate: BaseDelegate)

    fun onDestroy(delegate: BaseDelegate)
}
