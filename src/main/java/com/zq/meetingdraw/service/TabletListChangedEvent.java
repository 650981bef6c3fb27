package com.zq.meetingdraw.service;

/**
 * Shared single-delivery event carrying no payload: a tablet changed, so the tablet list reloads.
 */
public final class TabletListChangedEvent extends SingleLiveEvent<kotlin.Unit> {
    /**
     * The only instance; TabletRenamedEvent and ServiceEvents expose this same object.
     */
    public static final TabletListChangedEvent instance = new TabletListChangedEvent();
}
