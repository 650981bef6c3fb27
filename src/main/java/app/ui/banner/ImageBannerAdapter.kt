/*
 * Shows each Drawable of the list as one banner page. onCreateHolder builds a full-size ImageView
 * in code, with no layout file, and onBindView puts that page's Drawable into it. The
 * BannerAdapter base owns the list and its positions.
 */
package app.ui.banner

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.adapter.BannerAdapter

class ImageBannerAdapter(
    activity: Activity,
    drawableList: List<Drawable>
) : BannerAdapter<Drawable, ImageBannerAdapter.ImageHolder>(drawableList) {
    private val context: Context = activity

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(context)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.layoutParams = params
        // CENTER_CROP fills the whole page and trims the overflow, so images of any aspect ratio
        // leave no empty bands.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP //确认缩放模式
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: Drawable, position: Int, size: Int) {
        holder.imageView.setImageDrawable(data) //设置图片
    }

    /**
     * 自定义的ImageHolder，减少findViewById的次数
     */
    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
