/*
 * Wraps a page observer so every LiveData value passes through LifecycleFragment.mapResult first.
 * The observer gets the mapped result, such as an error InfoResult in place of a Throwable.
 */
package ui.delegate;

import androidx.lifecycle.Observer;

public final class FragmentResultObserver implements Observer<Object> {
    public final LifecycleFragment mapper;
    public final Observer observer;

    public FragmentResultObserver(LifecycleFragment mapper, Observer observer) {
        this.mapper = mapper;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        Object result = mapper.mapResult(value);
        observer.onChanged(result);
    }
}
