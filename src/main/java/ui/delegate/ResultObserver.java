/*
 * Activity counterpart of FragmentResultObserver. Each LiveData value goes through
 * DelegateActivity.mapResult, and the wrapped observer receives the returned object instead of the
 * raw value.
 */
package ui.delegate;

import androidx.lifecycle.Observer;

public final class ResultObserver implements Observer<Object> {
    public final DelegateActivity mapper;
    public final Observer observer;

    public ResultObserver(DelegateActivity mapper, Observer observer) {
        this.mapper = mapper;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        Object result = mapper.mapResult(value);
        observer.onChanged(result);
    }
}
