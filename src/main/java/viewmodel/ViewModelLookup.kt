package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** The view model of [owner] (an activity or fragment) of the given class, created on first use. */
object ViewModelLookup {
    /**
     * The default factory needs a constructor it can call. One owner and class give the same
     * instance until the owner's store is cleared.
     */
    @JvmStatic
    operator fun <T : ViewModel> get(owner: ViewModelStoreOwner, modelClass: Class<T>): T =
        ViewModelProvider(owner)[modelClass]

    /* the other names the note pages call get by */
    fun <T : ViewModel> createActivityViewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T = get(owner, modelClass)
    fun <T : ViewModel> createFragmentViewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T = get(owner, modelClass)
    /* the other names the account and main pages look their view models up by */
    @JvmStatic
    fun <T : ViewModel> lookup(owner: ViewModelStoreOwner, modelClass: Class<T>): T = get(owner, modelClass)

    @JvmStatic
    fun <T : ViewModel> fromActivity(owner: ViewModelStoreOwner, modelClass: Class<T>): T = get(owner, modelClass)

    /**
     * The owner alone decides the scope: pass the fragment for a model of its own, or the activity
     * for one shared with it.
     */
    @JvmStatic
    fun <T : ViewModel> fromFragment(owner: ViewModelStoreOwner, modelClass: Class<T>): T = get(owner, modelClass)

    @JvmStatic
    fun <T : ViewModel> find(owner: ViewModelStoreOwner, modelClass: Class<T>): T = get(owner, modelClass)
}

/** The view model of this activity or fragment of the given class (ViewModelLookup[this, modelClass]). */
fun <T : ViewModel> ViewModelStoreOwner.findViewModel(modelClass: Class<T>): T = ViewModelLookup[this, modelClass]

fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, modelClass: Class<T>): T = ViewModelLookup[owner, modelClass]

fun <T : ViewModel> getFragmentViewModel(fragment: ViewModelStoreOwner, modelClass: Class<T>): T =
    ViewModelLookup[fragment, modelClass]
