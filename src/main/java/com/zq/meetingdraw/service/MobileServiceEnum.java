/*
 * Maps each of three mobile carriers to its short carrier code, which getCarrierName returns.
 */
package com.zq.meetingdraw.service;

public enum MobileServiceEnum {
    ChinaTelecom("CTCC"),
    ChinaMobile("CMCC"),
    ChinaUnicom("CUCC");

    private final String carrierName;

    // 构造方法
    MobileServiceEnum(String carrierName) {
        this.carrierName = carrierName;
    }

    public final String getCarrierName() {
        return carrierName;
    }


}
