package ui.delegate;

import androidx.lifecycle.Observer;

/**
 * Adapts an observer so each emitted value passes through the activity's mapResult first.
 */
public final class ResultObserver<V> implements Observer<V> {
    public final DelegateActivity<?> mapper;
    public final Observer<? super V> observer;

    public ResultObserver(DelegateActivity<?> mapper, Observer<? super V> observer) {
        this.mapper = mapper;
        this.observer = observer;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onChanged(V value) {
        V result = (V) mapper.mapResult(value);
        observer.onChanged(result);
    }
}
