package com.zq.meetingdraw.service;

/**
 * Third shared single-delivery event carrying no payload.
 */
public final class UnitEventThree extends SingleLiveEvent<kotlin.Unit> {
    public static final UnitEventThree instance = new UnitEventThree();
}
