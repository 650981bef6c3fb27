/*
 * Two device modes, record and real-time, with no attached data.
 */
package com.zq.meetingdraw.service;

public enum DeviceModeEnum {
    RecordMode,//记录模式
    OnTimeMode;//实时模式


}
