package app.ui.page

import android.content.Context
import android.view.View
import android.widget.Toast

import app.ui.ViewHolderBase

/**
 * A page's content view, whose slot can show a state view (loading, error) in its place through
 * swapper; it also keeps the page's progress dialog.
 */
class PageView(val context: Context, view: View) : ViewHolderBase(view) {

    /**
     * This stays null until a dialog is assigned. Each page holds its own, unlike the shared
     * toast.
     */
    var progressDialog: ProgressDialogFragment? = null

    companion object {
        /** One toast shared by all pages, so a new message replaces the one on screen. */
        @JvmStatic
        var toast: Toast? = null
    }
}
