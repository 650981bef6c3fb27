package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** The view model of [owner] (an activity or fragment) of the given class, created on first use. */
object ViewModelLookup {
    @JvmStatic
    operator fun <T : ViewModel> get(owner: ViewModelStoreOwner, modelClass: Class<T>): T =
        ViewModelProvider(owner)[modelClass]

    /* the other names the note pages call get by */
    fun <T : ViewModel> createActivityViewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T = get(owner, modelClass)
    fun <T : ViewModel> createFragmentViewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T = get(owner, modelClass)
}
