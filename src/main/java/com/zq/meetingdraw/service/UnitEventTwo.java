package com.zq.meetingdraw.service;

/**
 * Second shared single-delivery event carrying no payload.
 */
public final class UnitEventTwo extends SingleLiveEvent<kotlin.l_2> {
    public static final UnitEventTwo instance = new UnitEventTwo();;
}
