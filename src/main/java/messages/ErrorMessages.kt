package messages

import android.app.Activity
import statusbar.StatusBarUtils

object ErrorMessages {

    /** Light status-bar icons, for a page whose top is dark (the scanner's camera page). */
    @JvmStatic
    fun attach(activity: Activity) = StatusBarUtils.setLightStatusBar(activity, false)
}
