package statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/** Status bar styling of an activity's window; other contexts are left alone. */
object StatusBarUtils {

    /** A transparent status bar with the page laid out beneath it (the page pads its own top). */
    @JvmStatic
    fun setTransparent(context: Context?) {
        val window = (context as? Activity)?.window ?: return
        // The translucent flag overrides statusBarColor, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Without this flag the window ignores statusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decor = window.decorView
        // The existing flags are kept by or-ing. LAYOUT_FULLSCREEN lays the page out beneath the
        // bar, and LAYOUT_STABLE keeps the insets steady when bars hide.
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = decor.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** Dark status bar icons (for a light page top) when light, light icons otherwise. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setLightStatusBar(context: Context?, light: Boolean) {
        val decor = (context as? Activity)?.window?.decorView ?: return
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light-icon bit; the other visibility flags stay.
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** Transparent status bar with dark icons. */
    @JvmStatic
    fun initStatusBar(activity: Activity?) {
        setTransparent(activity)
        // Both calls edit systemUiVisibility bit by bit, so neither undoes the other.
        setLightStatusBar(activity, true)
    }

    /** The window's translucent-status flag on or off. */
    @JvmStatic
    fun setTranslucentStatus(activity: Activity, on: Boolean) {
        if (on) {
            // Turning it on overrides the transparent statusBarColor that setTransparent sets.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}
