package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** The view model of [owner] (an activity or fragment) of the given class, created on first use. */
object ViewModelLookup {
    @JvmStatic
    operator fun <T : ViewModel> get(owner: ViewModelStoreOwner, modelClass: Class<T>): T =
        ViewModelProvider(owner)[modelClass]

    /* the other names pages look view models up by */
    @JvmStatic
    fun <T : ViewModel> find(owner: ViewModelStoreOwner, modelClass: Class<T>): T = get(owner, modelClass)
}

fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T = ViewModelLookup[owner, modelClass]

fun <T : ViewModel> getFragmentViewModel(fragment: ViewModelStoreOwner, modelClass: Class<T>): T =
    ViewModelLookup[fragment, modelClass]
