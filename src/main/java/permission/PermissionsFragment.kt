package permission

import androidx.fragment.app.Fragment
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * A view-less fragment that hosts an EasyPermissions request for permissions and tells callback
 * the outcome. With isOnePermission, one granted permission of them is enough. When a denied
 * permission can no longer be asked for, the app settings are offered with desc as the reason.
 */
class PermissionsFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    var desc: String = ""
    var permissions: Array<String> = emptyArray()
    lateinit var callback: PermissionCallback
    var isOnePermission = false

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions then calls onPermissionsGranted and onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // EasyPermissions reports granted and denied permissions separately, so without
        // isOnePermission onGranted waits until every one is granted.
        if (isOnePermission || perms.size == permissions.size) {
            callback.onGranted()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // With isOnePermission, a partial denial is dropped, because onPermissionsGranted has
        // already reported success.
        if (isOnePermission && perms.size < permissions.size) {
            return // another one was granted
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A permanent denial can only be undone in the app settings, so the rationale points
            // the user there.
            AppSettingsDialog.Builder(this).setRationale(desc).build().show()
        }
        callback.onDenied()
    }
}
