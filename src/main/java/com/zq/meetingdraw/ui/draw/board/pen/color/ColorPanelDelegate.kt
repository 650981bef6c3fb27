/*
 * Hosts the colour panel page: a 9-column grid of 54 fixed palette colours, plus a colour picker
 * and a preview. The selection lives only in colorAdapter.selectedColor. Grid taps, handled by
 * ColorPanelTouchListener, and picker changes both send the chosen colour to the host
 * ColorPanelFragment's valueListener. onRestoreState restores the selection and wires all
 * listeners. Its first access to the lazy colorAdapter also sets up the RecyclerView's layout,
 * spacing and adapter.
 */
package com.zq.meetingdraw.ui.draw.board.pen.color

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ActionClickListener
import com.zq.meetingdraw.base.dialog.PermissionActionClickListener
import app.ui.binding.ColorPanelBinding
import app.ui.util.GridSpacingDecoration
import app.ui.listener.NoTitleListPage

class ColorPanelDelegate : NoTitleListPage() {

    // Reuses the binding cached by the base page; binds the first child of the content layout reflectively otherwise
    val viewBinding: ColorPanelBinding by lazy {
        var binding = cachedBinding as ColorPanelBinding?
        if (binding == null) {
            binding = ColorPanelBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as ColorPanelBinding
            // The reflectively bound instance is stored back, so later reads reuse it rather than
            // calling bind again.
            cachedBinding = binding
        }
        binding
    }

    /**
     * The list is row-major: six rows of nine, each row a grey or tint level running across the
     * same nine hues. It must stay a multiple of nine to fill the grid evenly.
     */
    val colorAdapter by lazy {
        val adapter = ColorAdapter(getActivity(), listOf(
            "#000000".parseColor(), "#0014B6".parseColor(), "#DD25FF".parseColor(), "#F04344".parseColor(), "#FD7529".parseColor(), "#FAD308".parseColor(), "#01A956".parseColor(), "#0289E4".parseColor(), "#47E1E5".parseColor(),
            "#333333".parseColor(), "#3242C4".parseColor(), "#E350FE".parseColor(), "#F26868".parseColor(), "#FC9053".parseColor(), "#FADB38".parseColor(), "#33B977".parseColor(), "#34A0E8".parseColor(), "#6BE6E9".parseColor(),
            "#666666".parseColor(), "#6470D1".parseColor(), "#E97AFD".parseColor(), "#F48C8D".parseColor(), "#FCAA7D".parseColor(), "#FAE369".parseColor(), "#65C998".parseColor(), "#65B6ED".parseColor(), "#8FEBED".parseColor(),
            "#999999".parseColor(), "#959DDE".parseColor(), "#EDA4FB".parseColor(), "#F5B0B0".parseColor(), "#FAC4A5".parseColor(), "#F9E998".parseColor(), "#95D9B7".parseColor(), "#96CCF0".parseColor(), "#B1EFF1".parseColor(),
            "#CCCCCC".parseColor(), "#C7CBEB".parseColor(), "#F3CEFA".parseColor(), "#F7D4D5".parseColor(), "#FADECF".parseColor(), "#F9F1C9".parseColor(), "#C7E9D8".parseColor(), "#C7E2F5".parseColor(), "#D5F4F5".parseColor(),
            "#FFFFFF".parseColor(), "#ECEDF5".parseColor(), "#F7EEF9".parseColor(), "#F8EFEF".parseColor(), "#F9F2EE".parseColor(), "#F9F7EC".parseColor(), "#ECF4F0".parseColor(), "#ECF3F7".parseColor(), "#F0F7F7".parseColor()))
        // Nine columns match the nine entries per row above, so each source row appears as one
        // grid row.
        viewBinding.colorRecycler.layoutManager = GridLayoutManager(activity, 9)
        // Spacing is read in pixels from the dp_3 dimension.
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_3)
        GridSpacingDecoration(0, spacing, true).attachTo(viewBinding.colorRecycler)
        viewBinding.colorRecycler.adapter = adapter
        adapter
    }


    override fun getLayoutId() = R.layout.draw_color_panel_fragment

    override fun onRestoreState(savedInstanceState: Bundle?) {
        // A null bundle leaves nothing selected. A bundle without the key yields 0, which matches
        // no palette entry, because each parsed #RRGGBB colour is fully opaque, so again no cell
        // is highlighted.
        colorAdapter.selectedColor = savedInstanceState?.getInt("selectedColor")
        colorAdapter.notifyDataSetChanged()
        this.setClickListener(ActionClickListener(1, this), R.id.ivColorPicker)
        this.setClickListener(PermissionActionClickListener(2, this), R.id.ivColorList)
        viewBinding.colorRecycler.addOnItemTouchListener(ColorPanelTouchListener(this))
        // Picker changes reach valueListener only while a host is attached. A null host sends
        // nothing.
        viewBinding.colorPicker.setOnColorChangedListener { (host as ColorPanelFragment?)?.valueListener?.invoke(it) }
        // A colour set in the preview becomes the picker's selected colour.
        viewBinding.colorPreview.setOnColorChangedListener { viewBinding.colorPicker.setSelectedColor(it) }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a malformed string, so every palette
     * literal must be a valid hex colour.
     */
    private fun String.parseColor() = Color.parseColor(this)

    /** [viewBinding], under the name the tab clicks read it by. */
    val binding: ColorPanelBinding
        get() = viewBinding

}
