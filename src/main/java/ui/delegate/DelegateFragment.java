package ui.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import viewdelegate.PageDelegate;

/**
 * Dialog fragment that creates its delegate in v. If creation fails, the trace is printed and
 * delegate stays null.
 */
public abstract class DelegateFragment<T extends PageDelegate> extends DialogFragment {
    public T delegate;

    public abstract Class<T> delegateClass();

    public void onFragmentReady() {
    }

    @Override
    public void v(Bundle savedInstanceState) {
        super.v(savedInstanceState);
        try {
            delegate = delegateClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the dialog's title before its content is attached.
        m0.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delegate.attachToFragment(this, inflater, container, savedInstanceState);
        return delegate.getRootView();
    }

    /**
     * onFragmentReady runs after the views are bound and initialised.
     */
    @Override
    public final void H() {
        delegate.bindView(g);
        delegate.initViews();
        onFragmentReady();
    }

    @Override
    public final void x() {
        E = true;
        delegate.onDestroy();
        delegate = null;
    }

    /**
     * Makes a delegate if none exists; it is not attached here.
     */
    @Override
    public final void I(Bundle outState) {
        super.I(outState);
        if (delegate == null) {
            try {
                delegate = delegateClass().newInstance();
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void C() {
        E = true;
        delegate.pause();
    }

    @Override
    public final void D() {
        E = true;
        delegate.resume();
    }
}
