package ui.delegate;

import androidx.lifecycle.Observer;

public final class FragmentResultObserver<V> implements Observer<V> {
    public final LifecycleFragment<?> mapper;
    public final Observer<? super V> observer;

    public FragmentResultObserver(LifecycleFragment<?> mapper, Observer<? super V> observer) {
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
