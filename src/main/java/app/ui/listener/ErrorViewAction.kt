package app.ui.listener

import android.view.View

/**
 * The retry of a list page's error view: shows the loading view and loads the list from its first
 * page again.
 */
class ErrorViewAction(private val page: ListPage) : View.OnClickListener {

    override fun onClick(v: View?) {
        page.showLoading()
        page.loader.refresh()
    }
}
