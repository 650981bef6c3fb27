/*
 * Receives every platform scan hit for one BleScanner and handles none of them itself, leaving the
 * handling to the main looper.
 */
package com.pritarel.vsonblelib.drawlib;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;

/**
 * 扫描结果回调，结果转交 {@link BleScanner#mainHandler} 处理。
 */
public final class ScanResultCallback extends ScanCallback {
    public final BleScanner owner;

    public ScanResultCallback(BleScanner owner) {
        this.owner = owner;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // 把扫描结果转交主线程处理
        Handler handler = owner.mainHandler;
        // If the scanner has no main handler, the result is dropped.
        if (handler != null) {
            handler.post(new androidx.camera.camera2.internal.ScanResultTask(11, this, result));
        }
    }
}
