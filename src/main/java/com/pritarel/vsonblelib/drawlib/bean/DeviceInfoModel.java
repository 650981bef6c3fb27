/*
 * Serializable holder for a device's MAC string and name, with getters and setters that check
 * neither value.
 */
package com.pritarel.vsonblelib.drawlib.bean;

import java.io.Serializable;

public class DeviceInfoModel implements Serializable {

    private String deviceMac;
    private String deviceName;

    /**
     * Both fields stay null until the setters are called.
     */
    public DeviceInfoModel() {
    }

    public DeviceInfoModel(String deviceMac, String deviceName) {
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

}
