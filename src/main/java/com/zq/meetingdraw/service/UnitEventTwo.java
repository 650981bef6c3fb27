package com.zq.meetingdraw.service;

/**
 * Second shared single-delivery event carrying no payload.
 */
public final class UnitEventTwo extends SingleLiveEvent<kotlin.Unit> {
    public static final UnitEventTwo instance = new UnitEventTwo();;
}
