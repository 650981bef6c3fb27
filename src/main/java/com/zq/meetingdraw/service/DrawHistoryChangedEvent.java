package com.zq.meetingdraw.service;

/**
 * Shared single-delivery event carrying no payload: a drawing was saved or deleted, so the home
 * page re-reads the draw history.
 */
public final class DrawHistoryChangedEvent extends SingleLiveEvent<kotlin.Unit> {
    /**
     * The only instance; every draw-history name in DrawEvents hands out this object.
     */
    public static final DrawHistoryChangedEvent instance = new DrawHistoryChangedEvent();
}
