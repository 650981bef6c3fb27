/*
 * Shows a six-column grid of eraser sizes, restores the chosen size from saved state, and reports
 * each tap to the owning panel fragment. The binding and adapter are built lazily. The first read
 * of eraserAdapter also attaches the grid layout manager and the adapter to the list, and onCreate
 * triggers that before it adds the touch listener.
 */
package com.zq.meetingdraw.ui.draw.board.eraser

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.listener.NoTitleListPage
import com.zq.meetingdraw.R
import app.ui.binding.EraserBinding
import library.common.framework.ui.adapter.recyclerview.ItemClickListener

class EraserPanelDelegate : NoTitleListPage() {
    /**
     * The binding is reused from cachedBinding when present; otherwise it is bound to the content
     * view's first child and cached.
     */
    val viewBinding: EraserBinding by lazy {
        cachedBinding as EraserBinding?
            ?: EraserBinding.bind(contentView.getChildAt(0)).also { cachedBinding = it }
    }

    val eraserAdapter by lazy {
        EraserSizeAdapter(
            activity, listOf(
                resources.getDimensionPixelSize(R.dimen.dp_10),
                resources.getDimensionPixelSize(R.dimen.dp_15),
                resources.getDimensionPixelSize(R.dimen.dp_20),
                resources.getDimensionPixelSize(R.dimen.dp_25),
                resources.getDimensionPixelSize(R.dimen.dp_30),
                resources.getDimensionPixelSize(R.dimen.dp_35)
            )
        ).also {
            viewBinding.eraserList.layoutManager = GridLayoutManager(activity, 6)
            viewBinding.eraserList.adapter = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // let runs even without saved state. With a null bundle the selection becomes null, so no
        // size is highlighted.
        savedInstanceState?.getInt("selectedEraserSize").let {
            eraserAdapter.selectedSize = it
            eraserAdapter.notifyDataSetChanged()
        }

        viewBinding.eraserList.addOnItemTouchListener(object : ItemClickListener() {
            override fun onItemClick(position: Int) {
                val selectedEraserSize = eraserAdapter.getItem(position) as Int
                eraserAdapter.selectedSize = selectedEraserSize
                eraserAdapter.notifyDataSetChanged()
                (owner as EraserPanelFragment?)?.valueListener?.invoke(selectedEraserSize)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.draw_eraser_panel_fragment
    }
}
