package permission

/** The outcome of a permission request. */
interface PermissionCallback {
    /**
     * PermissionsFragment calls this once all of its permissions, or with isOnePermission any one,
     * are granted.
     */
    fun onGranted()

    fun onDenied()
}
