/*
 * Launches BootActivity under Robolectric with native graphics and prints every visible text in
 * the activity window and in each shown dialog fragment's window. It then paints the activity,
 * with those dialogs laid over it, into a PNG. Dialogs have windows of their own, so they are
 * collected from the fragment manager and drawn separately onto the same canvas.
 */
package com.zq.meetingdraw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.zq.meetingdraw.ui.boot.BootActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part of a run (not a test): starts the stand-in backend, launches BootActivity under
 * Robolectric as a phone's launcher would, and shows what the screen holds — its visible texts, and
 * target/app-start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        println("backend: " + TestBackend.server.baseUrl())
        val activity: FragmentActivity = Robolectric.buildActivity(BootActivity::class.java).setup().get()
        // Runs the main-looper tasks queued during setup, so fragments committed after onCreate
        // exist before the fragment manager is read.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        val dialogs = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }
        println("screen: " + activity.javaClass.simpleName)
        (listOf(screen) + dialogs).forEach { printTexts(it) }

        // Both sizes are raised to at least 1 because Bitmap.createBitmap rejects a zero width or
        // height, which a view that was never laid out reports.
        val png = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(png)
        screen.draw(canvas)
        for (dialog in dialogs) {
            // Each dialog first dims what is already drawn with black at alpha 100 of 255 and is
            // then centred. A 1080-wide screen and an 800-wide dialog give an x offset of (1080 -
            // 800) / 2 = 140. Save and restore stop one offset from adding to the next.
            canvas.drawColor(Color.argb(100, 0, 0, 0))
            canvas.save()
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        val file = File("target/app-start.png")
        file.outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: " + file.absolutePath)
    }

    /**
     * Depth first; isShown is false when this view or any ancestor is hidden, so a hidden subtree
     * is skipped whole.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
