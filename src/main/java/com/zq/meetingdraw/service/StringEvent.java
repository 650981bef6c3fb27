package com.zq.meetingdraw.service;

/**
 * Shared single-delivery event carrying a String.
 */
public final class StringEvent extends SingleLiveEvent<String> {
    public static final StringEvent instance = new StringEvent();

    /** Delivers value to the observer, from any thread. */
    public void post(String value) {
        postValue(value);
    }
}
