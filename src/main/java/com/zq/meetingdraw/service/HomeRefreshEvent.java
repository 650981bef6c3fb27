package com.zq.meetingdraw.service;

/**
 * Shared single-delivery event carrying no payload, on which the home page refreshes its draw
 * history.
 */
public final class HomeRefreshEvent extends SingleLiveEvent<kotlin.Unit> {
    /**
     * A separate instance from DrawHistoryChangedEvent, so posting one never fires the other.
     */
    public static final HomeRefreshEvent instance = new HomeRefreshEvent();
}
