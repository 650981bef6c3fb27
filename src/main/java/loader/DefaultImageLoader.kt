/*
 * Hands each source (a file, a URL string or a drawable resource) to Glide, which loads it into
 * the view in the background, tied to the lifecycle of context.
 */
package loader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

/** ImageLoader through Glide. */
class DefaultImageLoader : ImageLoader {
    override fun load(context: Context, view: ImageView, file: File) {
        Glide.with(context).load(file).into(view)
    }

    override fun load(context: Context, view: ImageView, url: String?) {
        Glide.with(context).load(url).into(view)
    }

    override fun load(context: Context, view: ImageView, resId: Int) {
        Glide.with(context).load(resId).into(view)
    }
}
