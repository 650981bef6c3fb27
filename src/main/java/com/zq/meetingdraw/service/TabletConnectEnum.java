package com.zq.meetingdraw.service;

/**
 * Tablet connection state: sync, draw board or connect.
 */
public enum TabletConnectEnum {
    Sync,//同步模式
    Draw,//画板模式
    Connect;//连接模式


}
