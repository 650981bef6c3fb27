/*
 * Fragment base that drives a PageDelegate and reports its own Lifecycle from a LifecycleRegistry
 * instead of the Fragment's. Hiding the page, or leaving it while user-visible, moves it to
 * STARTED and pauses the delegate; showing it moves it to RESUMED and resumes the delegate.
 * onViewCreated binds the arguments, initialises views, marks CREATED and then calls
 * onPageCreated, onSubscribe and setupViews in that order. Observers registered through
 * observeView use the view lifecycle owner and see values already mapped by mapResult.
 */
package ui.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import viewdelegate.PageDelegate;

public abstract class LifecycleFragment<T extends PageDelegate> extends Fragment {
    /**
     * getLifecycle returns this registry, so anything observing the fragment itself follows these
     * manual states rather than the framework's.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public T delegate;
    /** The same delegate, under the name some pages use. */
    public T viewDelegate;

    public abstract Class<T> delegateClass();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            delegate = delegateClass().newInstance();
            viewDelegate = delegate;
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (delegate == null) {
            try {
                delegate = delegateClass().newInstance();
                viewDelegate = delegate;
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        delegate.attachToFragment(this, inflater, container, savedInstanceState);
        return delegate.getRootView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        delegate.bindView(getArguments());
        delegate.initViews();
        // The registry leaves its initial INITIALIZED state only here, once the delegate's views
        // are ready.
        markCreated();
        onPageCreated();
        onSubscribe();
        setupViews();
    }

    /* the other names pages use for onPageCreated */
    public void onSubscribe() {
    }

    public void setupViews() {
    }

    /**
     * The page is ready (its delegate's views are bound and initialised): observe, add listeners.
     */
    public void onPageCreated() {
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (hidden) {
            markStarted();
        } else {
            lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
            delegate.resume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This uses the same visibility test as onResume, so only a fragment that onResume would
        // resume is paused here.
        if (!isHidden() && getUserVisibleHint()) {
            markStarted();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
            delegate.resume();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        // Visibility changes are ignored until the fragment is resumed.
        if (isResumed()) {
            if (isFragmentVisible) {
                lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
                delegate.resume();
            } else {
                markStarted();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The registry moves to DESTROYED before the delegate is torn down, so observers bound to
        // getLifecycle() are removed first.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        delegate.onDestroy();
        delegate = null;
        viewDelegate = delegate;
    }

    public abstract Object mapResult(Object result);

    @Override
    public final Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    public void markCreated() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    public void markStarted() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        delegate.pause();
    }

    public final <V> void observeView(LiveData<V> liveData, Observer<? super V> observer) {
        // getViewLifecycleOwner is only valid while the fragment has a view, so register from
        // onPageCreated, onSubscribe or setupViews. These observers are dropped when the view is
        // destroyed, and the hooks run again on the next onViewCreated.
        LifecycleOwner owner = getViewLifecycleOwner();
        liveData.observe(owner, new FragmentResultObserver(this, observer));
    }

    public final <V> void observeData(LiveData<V> liveData, Observer<? super V> observer) {
        observeView(liveData, observer);
    }

    public final <V> void onV(LiveData<V> liveData, Observer<? super V> observer) {
        observeView(liveData, observer);
    }
}
