/*
 * Base for dialog pages built around a PageDelegate. onCreateView attaches the delegate and
 * returns its root view; onViewCreated then binds the delegate to the fragment arguments and
 * initialises it before the onFragmentReady hook. onResume, onPause and onDestroy forward resume,
 * pause and onDestroy, and the dialog window is asked to show no title.
 */
package ui.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import viewdelegate.PageDelegate;

/**
 * Dialog fragment that creates its delegate in onCreate. If creation fails, the trace is printed and
 * delegate stays null.
 */
public abstract class DelegateFragment<T extends PageDelegate> extends DialogFragment {
    public T delegate;
    /** The same delegate, under the name some pages use. */
    public T viewDelegate;

    public abstract Class<T> delegateClass();

    public void onFragmentReady() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            delegate = delegateClass().newInstance();
            viewDelegate = delegate;
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The feature request must come before the dialog's content is set, which DialogFragment
        // does after onCreateView returns. requireDialog throws if the fragment is not showing as
        // a dialog.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        delegate.attachToFragment(this, inflater, container, savedInstanceState);
        return delegate.getRootView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // getArguments is null when no Bundle was set, and that null is passed on unchanged.
        delegate.bindView(getArguments());
        delegate.initViews();
        onFragmentReady();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
        delegate = null;
        viewDelegate = delegate;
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
    public final void onPause() {
        super.onPause();
        delegate.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        delegate.resume();
    }
}
