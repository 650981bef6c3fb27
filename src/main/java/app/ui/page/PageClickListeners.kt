package app.ui.page

import android.app.Activity
import android.view.View

/** Swallows clicks, so the views under the loading layout can't be reached. */
class EmptyClickListener : View.OnClickListener {
    /**
     * Setting a listener makes the view clickable, so it consumes the click and nothing beneath
     * receives it.
     */
    override fun onClick(v: View) {}
}

/** The loading layout's back button: leaves the page. */
class LoadingBackClickListener(private val page: PageView) : View.OnClickListener {
    /**
     * The page's context must be an Activity, or this throws ClassCastException.
     */
    override fun onClick(v: View) {
        (page.context as Activity).finish()
    }
}

/** The error layout's back button: leaves the page. */
class ErrorBackClickListener(private val page: PageView) : View.OnClickListener {
    override fun onClick(v: View) {
        (page.context as Activity).finish()
    }
}
