/*
 * LiveData that also carries a separate MutableLiveData of load state, which starts at IDLE.
 */
package com.pritarel.vsonblelib.drawlib.bean;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * 带状态的LiveData
 */
public final class LiveDataWithState<T> extends LiveData<T> {

    public enum State {IDLE, SUCCESS, LOADING, ERROR}

    public final MutableLiveData<State> stateData = new MutableLiveData<>();

    public LiveDataWithState() {
        State desiredIdle = State.IDLE;
        // The new stateData holds null, so IDLE is always posted, and postValue applies it later
        // on the main thread.
        if (desiredIdle != stateData.getValue()) {
            stateData.postValue(desiredIdle);
        }
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
