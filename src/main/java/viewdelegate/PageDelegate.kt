package viewdelegate

import android.app.Activity
import android.content.Context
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
 * resume / pause as the host shows and hides, and onDestroy. Each host call lands on the page's
 * own hook of the same meaning.
 */
interface PageDelegate {
    val rootView: ViewGroup

    fun initView(context: Context, inflater: LayoutInflater, container: ViewGroup?)

    fun onCreateView(fragment: Fragment, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)

    fun onNewIntent(intent: Intent)

    fun onActivityCreated(savedInstanceState: Bundle?)

    fun onStart()

    fun onResume()

    fun onPause()

    fun onDestroy()

    /**
     * The activity serves as the Context for initView.
     */
    fun attachTo(activity: Activity, inflater: LayoutInflater, container: ViewGroup?) =
        initView(activity, inflater, container)

    fun attachToFragment(fragment: Fragment, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        onCreateView(fragment, inflater, container, savedInstanceState)

    fun handleIntent(intent: Intent) = onNewIntent(intent)

    /**
     * Does nothing by default; a page that reads fragment arguments overrides it.
     */
    fun bindView(arguments: Bundle?) {}

    /**
     * No saved state is passed on: onActivityCreated always gets null here.
     */
    fun initViews() = onActivityCreated(null)

    /**
     * Every show runs onStart and then onResume, not only the first, and pause pairs with them
     * through onPause alone.
     */
    fun resume() {
        onStart()
        onResume()
    }

    fun pause() = onPause()
}
