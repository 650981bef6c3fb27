/*
 * Runs timed Bluetooth LE scans on a private looper thread and posts results and stop notices to
 * the activity's main looper. startScanBle starts the platform scan with ScanResultCallback and
 * arms stopRunnable, which calls stopScan when the period ends. The scanning flag is shared by
 * both methods and keeps a scan from starting or stopping twice.
 */
package com.pritarel.vsonblelib.drawlib;

import androidx.camera.camera2.internal.s_2;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;

/**
 * BLE 扫描器。
 */
public final class BleScanner {

    /** 扫描结果与停止扫描回调。 */
    public interface ScanListener {
        void onDeviceFound(BluetoothDevice device, ScanRecord record);

        void onScanStopped();
    }

    /**
     * Held weakly, but the constructor dereferences it right away, so the activity must still be
     * alive while this object is built.
     */
    public final WeakReference<Activity> activity;
    public Handler scanHandler;
    public Handler mainHandler;
    public ScanListener listener;
    public BluetoothLeScanner leScanner;
    public ScanResultCallback scanCallback;
    public ScanSettings scanSettings;
    public boolean scanning = false;
    /**
     * Milliseconds until the auto-stop; each startScanBle call replaces the 5000 default.
     */
    public long scanPeriod = 5000;

    public final BluetoothAdapter bluetoothAdapter;

    /** Ends a scan after scanPeriod. */
    public final Runnable stopRunnable = () -> stopScan();

    public BleScanner(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
        BluetoothManager bluetoothManager = (BluetoothManager) this.activity.get().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // 创建独立的扫描Handler
        // Scan work gets its own looper thread, so the scan handler never runs on the UI thread.
        HandlerThread handlerThread = new HandlerThread("ScanThread");
        handlerThread.start();
        this.scanHandler = new Handler(handlerThread.getLooper());
        this.mainHandler = new Handler(this.activity.get().getMainLooper());
        scanCallback = new ScanResultCallback(this);
        // 扫描设置
        int currentapiVersion = Build.VERSION.SDK_INT;
        ScanSettings.Builder builder = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

        if (currentapiVersion >= Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        }

        // A report delay of 0 asks for each result at once instead of in batches, and it is set
        // only when the adapter supports offloaded batching.
        if (bluetoothAdapter != null && bluetoothAdapter.isOffloadedScanBatchingSupported()) {
            builder.setReportDelay(0);
        }
        scanSettings = builder.build();
    }

    /**
     * 开始扫描，period 毫秒后自动停止。Without an adapter or LE scanner the scan reports stopped at
     * once.
     */
    @SuppressLint("MissingPermission")
    public void startScanBle(long period) {
        scanPeriod = period;
        // The scanner is fetched again on every call instead of being cached in the constructor.
        leScanner = bluetoothAdapter != null && bluetoothAdapter.isEnabled() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (leScanner == null) {
            // Posts the same task that stopScan posts, and leaves scanning untouched.
            mainHandler.post(new s_2(5, this));
            return;
        }
        // A scan already running is kept and only its end is moved.
        if (!scanning) {
            scanning = true;
            scanHandler.post(() -> leScanner.startScan(null, scanSettings, scanCallback));
        }
        // Any pending stop is cancelled before the new one is queued, so the latest period wins: a
        // 5000 ms call at t=0 followed by a 3000 ms call at t=2000 stops the scan at t=5000.
        scanHandler.removeCallbacks(stopRunnable);
        scanHandler.postDelayed(stopRunnable, scanPeriod);
    }

    /**
     * 停止扫描。
     */
    @SuppressLint("MissingPermission")
    public void stopScan() {
        // A second call, or a call when no scan was started, returns here and posts nothing.
        if (!scanning) {
            return;
        }
        scanning = false;
        if (scanHandler != null) {
            scanHandler.removeCallbacks(stopRunnable);
        }
        // With Bluetooth off the platform scan is not stopped, but scanning is already cleared and
        // the notice below is still posted.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (leScanner != null) {
                leScanner.stopScan(scanCallback);
            }
        }
        if (mainHandler != null) {
            mainHandler.post(new s_2(5, this));
        }
    }
}
