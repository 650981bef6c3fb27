package app.ui.page

import android.content.Context
import android.view.View

import app.ui.ViewHolderBase

/**
 * A page's content view, whose slot can show a state view (loading, error) in its place through
 * swapper; it also keeps the page's progress dialog.
 */
class PageView(val context: Context, view: View) : ViewHolderBase(view) {

    var progressDialog: ProgressDialogFragment? = null
}
