package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

/** [ViewModelLookup], under the name the draw board looks its view model up by. */
object ViewModelUtils {
    /**
     * Same instance as ViewModelLookup returns for this owner and class.
     */
    @JvmStatic
    fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T =
        ViewModelLookup[owner, modelClass]
}
