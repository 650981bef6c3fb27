package permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.content.ContextCompat;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Bluetooth LE permission check of the tablet SDK.
 */
public final class PermissionUtils {

    /**
     * Android 12 and above need BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older versions scan and
     * connect with the fine location permission.
     */
    public static boolean hasPermission(Activity activity) {
        // VERSION_CODES.S is API 31 (Android 12), where the Bluetooth runtime permissions begin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Scanning and connecting are granted separately, so both are needed.
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) == PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PERMISSION_GRANTED;
        }
        // Before API 31, BLE scanning depends on the fine location permission.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED;
    }
}
