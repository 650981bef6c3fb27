/*
 * Activity base that owns one PageDelegate, created reflectively from delegateClass(), and
 * forwards lifecycle to it. onCreate attaches the delegate, makes its root view the content,
 * passes the launch intent and initialises views before the onPageCreated hook. onResume and
 * onStop call resume and pause, and onDestroy destroys the delegate and drops it. LiveData
 * observers registered through observeResult receive each value after mapResult. delegate and
 * viewDelegate are always assigned together.
 */
package ui.delegate;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.ui.common.BaseDelegate;
import swipeback.BaseActivity;
import viewdelegate.PageDelegate;

public abstract class DelegateActivity<T extends PageDelegate> extends BaseActivity {
    public T delegate;
    /** The same delegate, under the name some pages use. */
    public T viewDelegate;

    /**
     * delegateClass() runs inside this constructor, before subclass fields are initialised, so it
     * must return a class literal without using instance state. The class also needs an accessible
     * no-argument constructor, or the activity cannot be constructed.
     */
    public DelegateActivity() {
        try {
            delegate = delegateClass().newInstance();
            viewDelegate = delegate;
        } catch (InstantiationException ex) {
            throw new RuntimeException("create IDelegate error");
        } catch (IllegalAccessException ex) {
            throw new RuntimeException("create IDelegate error");
        }
    }

    public abstract Class<T> delegateClass();

    public abstract Object mapResult(Object result);

    public void onPageCreated() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.attachTo(this, this.getLayoutInflater(), null);
        // getRootView must return a view once attachTo has run, because it becomes the content
        // view.
        setContentView(delegate.getRootView());
        delegate.handleIntent(this.getIntent());
        delegate.initViews();
        onPageCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
        delegate = null;
        viewDelegate = delegate;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (delegate == null) {
            try {
                delegate = delegateClass().newInstance();
                viewDelegate = delegate;
            } catch (InstantiationException ex) {
                throw new RuntimeException("create IDelegate error");
            } catch (IllegalAccessException ex) {
                throw new RuntimeException("create IDelegate error");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.resume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        delegate.pause();
    }

    /**
     * Values pass through mapResult before they reach the observer.
     */
    public final <V> void observeResult(LiveData<V> liveData, Observer<? super V> observer) {
        // The activity is the LifecycleOwner, so the observer receives values only while the
        // activity is at least started and is removed when it is destroyed.
        liveData.observe(this, new ResultObserver(this, observer));
    }

    /* the other names pages observe by */
    public final <V> void observe(LiveData<V> liveData, Observer<? super V> observer) {
        observeResult(liveData, observer);
    }

    public final <V> void observeData(LiveData<V> liveData, Observer<? super V> observer) {
        observeResult(liveData, observer);
    }

    public final <V> void observeLiveData(LiveData<V> liveData, Observer<? super V> observer) {
        observeResult(liveData, observer);
    }

    /** Transparent status bar with dark icons (the page draws beneath it). */
    public final void initWindow() {
        BaseDelegate.updateStatusBar(this);
    }

    public final void initStatusBar() {
        BaseDelegate.updateStatusBar(this);
    }
}
