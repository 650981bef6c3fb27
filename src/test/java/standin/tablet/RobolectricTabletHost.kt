package standin.tablet

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.pritarel.vsonblelib.drawlib.BleConnection
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Plays the phone's Bluetooth stack for a [StandInTablet] with Robolectric's shadows: Bluetooth
 * on with LE and its permissions granted, the tablet in LE scans, and a GATT opened to it wired to
 * the tablet (its service discoverable, fff4 notifiable, connected once the app has the GATT).
 * Also binds the SDK's BleService as the system would.
 */
object RobolectricTabletHost {
    fun install(tablet: StandInTablet) {
        val app = RuntimeEnvironment.getApplication()
        // The Android 12 Bluetooth permissions together with the location permissions that earlier
        // levels use for scans.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // Binding BleService gives the app this service's binder directly.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BleConnection.BleService::class.java),
            Robolectric.setupService(BleConnection.BleService::class.java).onBind(null)
        )
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        // The device at the tablet's address, the one the app will find in the scan.
        val device = adapter.getRemoteDevice(tablet.address)
        shadowOf(device).setName(tablet.name)
        // Runs each time the app calls connectGatt for this device.
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            val shadow = shadowOf(gatt)
            // The tablet is handed the callback the app registered and returns the callback the
            // GATT uses from then on.
            shadow.setGattCallback(tablet.connect(gatt, shadow.gattCallback))
            shadow.addDiscoverableService(tablet.service())
            shadow.allowCharacteristicNotification(tablet.service().getCharacteristic(StandInTablet.NOTIFY))
            // after connectGatt has returned the GATT to the app
            Handler(Looper.getMainLooper()).post { shadow.notifyConnection(tablet.address) }
        }
        // Added last, after the GATT wiring is in place, since a scan can lead straight to a
        // connect.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(tablet.scanResult(device))
    }
}
