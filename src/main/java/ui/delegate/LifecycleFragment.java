package ui.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n0_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.lifecycle.n_2;

import viewdelegate.PageDelegate;

/**
 * Fragment with its own LifecycleRegistry that follows visibility, so observers tied to it see
 * hidden fragments as paused.
 */
public abstract class LifecycleFragment<T extends PageDelegate> extends Fragment {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public T delegate;

    public abstract Class<T> delegateClass();

    @Override
    public final void v(Bundle savedInstanceState) {
        super.v(savedInstanceState);
        try {
            delegate = delegateClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void I(Bundle savedInstanceState) {
        E = true;
        if (delegate == null) {
            try {
                delegate = delegateClass().newInstance();
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        delegate.attachToFragment(this, inflater, container, savedInstanceState);
        return delegate.getRootView();
    }

    @Override
    public final void H() {
        delegate.bindView(g);
        delegate.initViews();
        markCreated();
    }

    /**
     * Hiding drops the lifecycle to STARTED and pauses the delegate; showing resumes both.
     */
    @Override
    public final void B(boolean hidden) {
        if (hidden) {
            markStarted();
        } else {
            lifecycleRegistry.g(Lifecycle.State.RESUMED);
            delegate.resume();
        }
    }

    @Override
    public final void C() {
        E = true;
        if (!z && I) {
            markStarted();
        }
    }

    @Override
    public final void D() {
        E = true;
        if (!z && I) {
            lifecycleRegistry.g(Lifecycle.State.RESUMED);
            delegate.resume();
        }
    }

    @Override
    public final void Y(boolean isFragmentVisible) {
        super.Y(isFragmentVisible);
        // Treats a fragment state of 7 or more as resumed. Below that, visibility changes are
        // ignored.
        boolean resumed = a >= 7;
        if (resumed) {
            if (isFragmentVisible) {
                lifecycleRegistry.g(Lifecycle.State.RESUMED);
                delegate.resume();
            } else {
                markStarted();
            }
        }
    }

    @Override
    public final void x() {
        E = true;
        lifecycleRegistry.g(Lifecycle.State.DESTROYED);
        delegate.onDestroy();
        delegate = null;
    }

    public abstract Object mapResult(Object result);

    @Override
    public final LifecycleRegistry n() {
        return this.lifecycleRegistry;
    }

    public void markCreated() {
        lifecycleRegistry.g(Lifecycle.State.CREATED);
    }

    /**
     * STARTED goes with pausing the delegate, as the paused state of a visible-lifecycle fragment.
     */
    public void markStarted() {
        lifecycleRegistry.g(Lifecycle.State.STARTED);
        delegate.pause();
    }

    /**
     * Tied to the view's lifecycle owner, so it may only be called while the view exists. Values
     * pass through mapResult.
     */
    public final void observeView(n_2 liveData, Observer observer) {
        n0_2 owner = O;
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }

        liveData.e(owner, new FragmentResultObserver(this, observer));
    }
}
