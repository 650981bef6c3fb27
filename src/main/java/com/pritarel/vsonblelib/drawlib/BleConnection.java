/*
 * Manages one BLE GATT client connection for an Activity. connect() checks the address, LE
 * support, the runtime permission and the adapter state, then binds BleService and opens the GATT
 * link. It also arms an 8-second watchdog that closes the link and schedules ReconnectTask if
 * servicesReady is still false. GattCallback turns each stack callback into a task object:
 * notifications and MTU results go to mainHandler for the BleCallback listener, and the other
 * callbacks go to workHandler. The public flags reconnecting, servicesReady and closed, and the
 * retryCount counter, are read and written directly by the separate task classes.
 */
package com.pritarel.vsonblelib.drawlib;

import androidx.camera.camera2.internal.compat.DescriptorWriteTask;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

import permission.PermissionUtils;

/**
 * Lint's missing-permission check is suppressed for the whole class; connect() checks the
 * permission itself through PermissionUtils, and only on API 23 and above.
 */
@SuppressLint("MissingPermission")
public final class BleConnection {

    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt gatt;
    public BluetoothDevice device;
    public GattCallback gattCallback;
    public final String tag = BleConnection.class.getSimpleName();
    public String address;
    public String deviceName;
    public boolean connected = false;
    /** Set while the connection priority is HIGH (record mode). */
    public boolean highPriority = false;

    /**
     * Contract for the owner. characteristicChange receives each notified byte as a two-digit
     * lowercase hex string, so bytes 0x0A, 0xFF arrive as {"0a", "ff"}.
     */
    public interface BleCallback {
        void onConnectedSuccess();
        void onConnectedFail();
        void onDisConnected();
        void characteristicChange(String[] strArr);
        void writeDescriptor(BluetoothGatt gatt,String uuid);
        void onMtuChanged(int mtu);
    }

    public BleCallback listener;

    /**
     * Held weakly so this object does not keep the Activity alive. The constructor and connect()
     * call activityRef.get() directly, so the Activity must still be alive when they run.
     */
    public final WeakReference<Activity> activityRef;

    public BleService service;
    public boolean serviceBound = false;

    /**
     * Backed by the HandlerThread started in the constructor. Most GATT callback tasks, the
     * watchdog and the retry tasks run here one at a time.
     */
    public Handler workHandler;
    /**
     * Main-thread handler used for every listener call.
     */
    public Handler mainHandler;

    /**
     * Read by the watchdog before it closes the link; closeConnection() sets it back to false.
     */
    public volatile boolean reconnecting = false;
    public volatile boolean servicesReady = false;
    /**
     * Counts the reconnects made by ReconnectTask. It is reset to 0 when ReconnectTask gives up or
     * finds services ready.
     */
    public volatile int retryCount = 0; // 重试计数器

    /**
     * The BluetoothManager and adapter are fetched once here and reused by every connect().
     */
    public BleConnection(Activity context) {
        activityRef = new WeakReference<>(context);
        HandlerThread thread = new HandlerThread("NewBleConnection");
        thread.start();
        workHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        bluetoothManager = (BluetoothManager) activityRef.get().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * Returns without any listener call when the address is malformed, LE is unsupported, the
     * permission is missing on API 23 and above, or Bluetooth is off. Otherwise it may open a link
     * and then arms the watchdog.
     */
    public void connect(String mDeviceAddress) {
        if (!BluetoothAdapter.checkBluetoothAddress(mDeviceAddress)) {
            return;
        }


        boolean bleOpen = false;
        // bleOpen stays false on devices without BLE.
        if (activityRef.get().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                if(!PermissionUtils.hasPermission(activityRef.get())){
                    bleOpen = false;
                }else{
                    bleOpen = true;
                }
            }else{
                bleOpen = true;
            }
        }
        if (!bleOpen) {
            return;
        }

        if (null == this.bluetoothManager) {
            return;
        }
        if (null == this.bluetoothAdapter) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }

        // Binds only while serviceBound is false; the BleService reference arrives later through
        // serviceConnection.
        if (!serviceBound) {
            Intent gattServiceIntent = new Intent(activityRef.get(), BleService.class);
            serviceBound = activityRef.get().bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        // Stored so that ReconnectTask can call connect() again with the same address.
        this.address = mDeviceAddress;

        // One callback instance is reused across reconnects.
        if (null == gattCallback) {
            gattCallback = new BleConnection.GattCallback();
        }

        device = bluetoothAdapter.getRemoteDevice(address);
        deviceName = device.getName();

        // These two lists are used only for the log line below.
        List<BluetoothDevice> deviceList = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        List<BluetoothDevice> services = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
        int connectStatus = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
        Log.d(tag, deviceList.size() + "--" + services.size() + "--->" + connectStatus + "---connect：" + mDeviceAddress);
        // A new link is opened only when the stack reports STATE_DISCONNECTED. While the device is
        // connecting or connected, the existing gatt field is kept and only the watchdog is
        // re-armed.
        if (connectStatus == BluetoothProfile.STATE_DISCONNECTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // TRANSPORT_LE forces the LE transport on dual-mode devices, and autoConnect=false
                // asks for a direct connection.
                gatt = device.connectGatt(activityRef.get().getApplicationContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(activityRef.get().getApplicationContext(), false, gattCallback);
            }
        }

        // 启动初始连接超时
        servicesReady = false;
        // Example: connect at t=0 and services are still not ready at t=8s, so the link is closed
        // and ReconnectTask runs at t=9s.
        if (workHandler != null && !servicesReady && !closed && !reconnecting) {
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flags are checked again when the timer fires, because discovery, a close
                    // or a reconnect may have happened during the 8 seconds.
                    if (servicesReady || closed || reconnecting) return;
                    reconnecting = false; // 重置重连中标志
                    // closeConnection() empties workHandler's queue, so the retry has to be posted
                    // after it; posted earlier, it would be removed.
                    closeConnection(); // 关闭当前连接
                    if (workHandler != null) {
                        workHandler.postDelayed(new ReconnectTask(BleConnection.this), 1000); // 1秒后重连
                    }
                }
            }, 8000); // 8秒超时
        }
    }

    /**
     * Calls the hidden BluetoothGatt.refresh() through reflection so the stack drops its cached
     * service table. A lookup or invocation failure is only logged.
     */
    public synchronized void refreshGattCache(BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt == null) {
            return;
        }
        try {
            Method localMethod = BluetoothGatt.class.getMethod("refresh");
            if (localMethod != null) {
                localMethod.invoke(bluetoothGatt);
            }
        } catch (Exception localException) {
            Log.e(tag, "exception occur while refreshing device: " + localException.getMessage());
        }
    }

    /**
     * Returns false when there is no gatt. Otherwise it returns the stack's answer, which only
     * says whether the request was accepted.
     */
    public boolean setConnectionPriority(int dwPriority) {
        boolean result = false;
        if (gatt != null) {
            result = gatt.requestConnectionPriority(dwPriority);
            Log.d(tag, " requestConnectionPriority : " + (BluetoothGatt.CONNECTION_PRIORITY_HIGH == dwPriority));
        }
        return result;
    }

    /**
     * Once true, connect() arms no watchdog, and both the watchdog and DiscoverTask do nothing.
     */
    public volatile boolean closed = false; // 连接已完全结束标志

    /**
     * Every step checks its field for null, so a repeated call only clears the queues again.
     */
    public synchronized void closeConnection() {
        Log.i(tag, "关闭连接(closeConnection)");
        if (service != null) {
            // Calls onDestroy on the bound service object directly, then drops the reference.
            service.onDestroy();
        }
        service = null;
        if (gatt != null) {
            // disconnect() and the cache refresh run before close() releases the client.
            gatt.disconnect();
            refreshGattCache(gatt);
            gatt.close();
            gatt = null;
        }
        reconnecting = false; // 重置，允许后续连接
        // 清空Handler队列，防止旧任务执行
        if (workHandler != null) workHandler.removeCallbacksAndMessages(null);
        // This also drops listener calls that were queued but have not run yet, such as a pending
        // characteristicChange.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
    }

    public BluetoothGattCharacteristic readCharacteristic = null;
    public BluetoothGattCharacteristic writeCharacteristic = null;
    public BluetoothGattCharacteristic notifyCharacteristic = null;

    /**
     * Keeps the BleService instance handed out by the local binder; a failed cast is only printed.
     * onServiceDisconnected leaves service unchanged.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // The cast succeeds only for the in-process BleBinder returned by onBind.
                BleService.BleBinder binder = (BleService.BleBinder) iBinder;
                service = binder.getService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Local bound service with no work of its own; its binder only hands back the instance.
     */
    public static final class BleService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return new BleService.BleBinder();
        }

        final public class BleBinder extends Binder {
            public BleService getService() {
                return BleService.this;
            }
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public boolean onUnbind(Intent intent) {
            return super.onUnbind(intent);
        }
    }

    /**
     * Each override packages its arguments into a task and posts it to a handler, which keeps the
     * work off the stack's callback thread.
     */
    public final class GattCallback extends BluetoothGattCallback {
        /**
         * Gives the task classes access to the enclosing connection; MtuChangedTask reaches the
         * listener through it.
         */
        public final BleConnection outer = BleConnection.this;

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.d(tag, "-------->>>Client status：" + status + "---newState：" + newState);
            if (workHandler != null) {
                // The status and newState values are interpreted in ConnectionStateTask on the
                // work thread.
                workHandler.post(new ConnectionStateTask(GattCallback.this, gatt, status, newState));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (workHandler != null) {
                workHandler.post(new ServicesDiscoveredTask(GattCallback.this, gatt, status));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (workHandler != null) {
                workHandler.post(new CharacteristicReadTask(GattCallback.this, characteristic, status));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (workHandler != null) {
                workHandler.post(new androidx.camera.camera2.internal.compat.CharacteristicWriteTask(GattCallback.this, characteristic, status, 1));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Example: {0x01, (byte) 0xAB} becomes {"01", "ab"}, because %02x prints a negative
            // byte in its unsigned two-digit form.
            byte[] byteChar = characteristic.getValue();
            // Empty notifications are dropped and never reach the listener.
            if (byteChar == null || byteChar.length == 0) {
                return;
            }
            String[] value = new String[byteChar.length];
            for (int i = 0; i < byteChar.length; i++) {
                value[i] = String.format("%02x", byteChar[i]);
            }
            // Notifications that arrive while no listener is set are lost.
            if (mainHandler != null && listener != null) {
                mainHandler.post(new androidx.camera.camera2.internal.CharacteristicChangedTask(8, BleConnection.this, value));
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            if (workHandler != null) {
                workHandler.post(new DescriptorReadTask(GattCallback.this, descriptor, status, 0));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (workHandler != null) {
                workHandler.post(new DescriptorWriteTask(GattCallback.this, descriptor, status, 1));
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // Only a successful MTU exchange reaches the listener; a failure is only logged.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Drops the result if the connection was closed in the meantime.
                if (BleConnection.this.gatt == null) {
                    return;
                }
                // 切换到主线程
                if (mainHandler != null && listener != null) {
                    mainHandler.post(new MtuChangedTask(GattCallback.this, mtu));
                }
            } else {
                Log.e(tag, "描述写入失败(onMtuChanged) status：" + status);
            }
        }
    }
}
