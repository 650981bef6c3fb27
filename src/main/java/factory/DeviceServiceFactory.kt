/*
 * A ViewModel factory that returns a new DeviceService, built from the given activity and device
 * info, for any class requested.
 */
package factory

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pritarel.vsonblelib.drawlib.bean.DeviceInfoModel
import com.zq.meetingdraw.service.DeviceService

/**
 * Builds the app-wide DeviceService for the activity that owns it (MainTabActivity).
 */
class DeviceServiceFactory(
    private val activity: Activity,
    private val deviceInfoModel: DeviceInfoModel
) : ViewModelProvider.Factory {

    /**
     * Unchecked cast: a different modelClass would fail only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DeviceService(activity, deviceInfoModel) as T
}
