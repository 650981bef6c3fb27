/*
 * Restores pen size, opacity and whether the size can be changed from a bundle into two sliders
 * and a stroke preview. It then wires both sliders so any change redraws the preview and passes
 * the current size and alpha together to the owning PenSizePanelFragment's sizeListener.
 */
package com.zq.meetingdraw.ui.draw.board.pen.size

import android.os.Bundle
import android.view.View
import app.ui.binding.PenSettingsBinding
import app.ui.listener.NoTitleListPage
import com.zq.meetingdraw.R
import com.zq.meetingdraw.ui.draw.board.pen.size.widget.PenPreviewView

class PenSizePanelDelegate : NoTitleListPage() {

    override fun getLayoutId(): Int {
        return R.layout.draw_pen_size_panel_fragment
    }

    // Binds the first child of the container on first access and caches the binding on the page.
    val viewBinding: PenSettingsBinding by lazy {
        var cached = cachedBinding as PenSettingsBinding?
        if (cached == null) {
            // Calls the static bind(View) by reflection, hence the null receiver; container must
            // already hold a child at index 0 when restoreState first reads viewBinding.
            cached = PenSettingsBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, container.getChildAt(0)) as PenSettingsBinding
            cachedBinding = cached
        }
        cached
    }

    override fun restoreState(bundle: Bundle?) {
        // Bundle.getInt returns 0 for a missing key, so the dp_3 and 255 defaults apply only when
        // bundle itself is null.
        val penSize = bundle?.getInt("selectedPenSize")
            ?: resources.getDimensionPixelSize(R.dimen.dp_3)
        val penAlpha = bundle?.getInt("selectedPenAlpha") ?: 255

        viewBinding.sizeProgress.penSize = penSize
        viewBinding.alphaProgress.penAlpha = penAlpha
        PenPreviewView.updatePreview(viewBinding.preview, penSize, penAlpha)

        val enabled = bundle?.getBoolean("penSizeEnabled") ?: true
        viewBinding.sizeProgress.isEnabled = enabled
        viewBinding.sizeProgress.alpha = if (enabled) 1.0f else 0.3f

        viewBinding.sizeProgress.penSizeChangeListener = {
            val alpha = viewBinding.alphaProgress.penAlpha
            PenPreviewView.updatePreview(viewBinding.preview, it, alpha)
            (fragment as PenSizePanelFragment?)?.sizeListener?.invoke(it, alpha)
        }

        viewBinding.alphaProgress.penAlphaChangeListener = {
            val size = viewBinding.sizeProgress.penSize
            PenPreviewView.updatePreview(viewBinding.preview, size, it)
            (fragment as PenSizePanelFragment?)?.sizeListener?.invoke(size, it)
        }
    }
}
