package loader

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.File

/** Loads an image into an ImageView. */
interface ImageLoader {
    fun load(context: Context, view: ImageView, file: File)

    /**
     * The url may be null.
     */
    fun load(context: Context, view: ImageView, url: String?)

    /** A drawable resource; an animated GIF resource plays. */
    fun load(context: Context, view: ImageView, @DrawableRes resId: Int)

    /**
     * loadImage is load(resId) under another name.
     */
    fun loadImage(context: Context, view: ImageView, @DrawableRes resId: Int) = load(context, view, resId)
}
