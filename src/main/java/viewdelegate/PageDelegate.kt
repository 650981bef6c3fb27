package viewdelegate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * One page's views, driven by its host (ui.delegate.DelegateActivity, DelegateFragment,
 * LifecycleFragment) in this order: attachTo / attachToFragment, getRootView (the host shows it),
 * handleIntent (activities) or bindView (fragments, with their arguments), initViews; then
 * resume / pause as the host shows and hides, and onDestroy.
 */
interface PageDelegate {
    fun attachTo(activity: Activity, inflater: LayoutInflater, container: ViewGroup?)

    fun attachToFragment(fragment: Fragment, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)

    fun getRootView(): View

    fun handleIntent(intent: Intent)

    fun bindView(arguments: Bundle?)

    fun initViews()

    fun resume()

    fun pause()

    fun onDestroy()
}
