package com.zq.meetingdraw.service;

/**
 * Shared single-delivery event carrying no payload.
 */
public final class UnitEventOne extends SingleLiveEvent<kotlin.Unit> {
    public static final UnitEventOne instance =  new UnitEventOne();;
}
