/*
 * Holds a shared static ocrReady flag that starts as null, and declares a string callback that
 * reports success or failure.
 */
package com.zq.meetingdraw.service;

// 服务持有者（单例对象）
public final class ServiceHolder {
    public static Boolean ocrReady;
    public static final ServiceHolder instance = new ServiceHolder();

    // 字符串回调
    public interface StringCallback {
        void onSuccess(String result);

        void onFailure(String error);
    }
}
