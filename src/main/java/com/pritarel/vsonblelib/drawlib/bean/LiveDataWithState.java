package com.pritarel.vsonblelib.drawlib.bean;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.n_2;

/**
 * 带状态的LiveData
 */
public final class LiveDataWithState<T> extends LiveData<T> {

    public enum State {IDLE, SUCCESS, LOADING, ERROR}

    public final n_2<State> stateData = new n_2<>();

    /**
     * The state starts as IDLE and is only set when it differs from the current value.
     */
    public LiveDataWithState() {
        State desiredIdle = State.IDLE;
        if (desiredIdle != stateData.d()) {
            stateData.k(desiredIdle);
        }
    }

    @Override
    public void j(T value) {
        // Delegates unchanged. The state in stateData is not updated by setting a value.
        super.j(value);
    }
}
