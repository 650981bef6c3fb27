package com.zq.meetingdraw.ui.draw.board

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.ui.binding.DrawActivityBinding
import app.ui.listener.NoTitleListPage
import app.ui.listener.PageActionClickListener
import callback.BiValueCallback
import callback.SuspendBlock
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.PermissionActionClickListener
import com.zq.meetingdraw.ui.draw.ClickDispatcher
import com.zq.meetingdraw.ui.draw.board.eraser.EraserPanelFragment
import com.zq.meetingdraw.ui.draw.board.pen.color.ColorPanelFragment
import com.zq.meetingdraw.ui.draw.board.pen.size.PenSizePanelFragment
import app.config.ActionClickListener as StrokeColorClickListener

/**
 * The draw board page: the board, its toolbar (undo, eraser, pen colour, pen size and opacity, pen,
 * album, save) and the property panel, which shows the colour, pen-size or eraser panel in
 * fragmentContainer; a tap above the panel closes it. The activity handles back, save and album.
 */
class DrawBoardDelegate : NoTitleListPage() {

    /**
     * Inflated on first use; initView is its first reader.
     */
    val binding: DrawActivityBinding by lazy { viewInject<DrawActivityBinding>() }

    /** [binding], under the other name the board's click handlers read it by. */
    val viewBinding: DrawActivityBinding
        get() = binding

    override fun getLayoutId(): Int = R.layout.draw_board_activity

    override fun initView() {
        padActivityTop(binding.titleLayout)
        // vUndo and btnUndo share one listener, so both run the same action.
        setClickListener(ActionClickListener(0, this), R.id.vUndo, R.id.btnUndo)
        setClickListener(PermissionActionClickListener(1, this), R.id.vEraser)
        setClickListener(StrokeColorClickListener(3, this), R.id.vStrokeColor)
        setClickListener(ClickDispatcher(3, this), R.id.vStrokeWidth)
        // Picks the pen, which also hides any open panel.
        setClickListener({ selectTool(binding.settingIcon) }, R.id.vSetting)
        setClickListener(PageActionClickListener(4, this), R.id.vPropertyEmpty)
        selectTool(binding.settingIcon)
    }

    /** Shows [bitmap] as the board's picture; null (a picture that could not be read) changes nothing. */
    fun showBitmap(bitmap: Bitmap?) {
        bitmap?.let { binding.drawBoard.showBitmap(it) }
    }

    /** A picture from the album replaces the board's picture and strokes. */
    fun insertImage(bitmap: Bitmap) {
        showBitmap(bitmap)
        // Set here because showBitmap clears the strokes without marking the board changed.
        binding.drawBoard.dirty = true
    }

    /** Picks the eraser (its icon; the eraser-size panel opens) or the pen (any other tool icon). */
    fun selectTool(tool: ImageView) {
        // Compares against the eraser icon itself; every other view counts as the pen.
        val eraser = tool == binding.eraserIcon
        binding.drawBoard.eraser = eraser
        binding.eraserIcon.isSelected = eraser
        binding.settingIcon.isSelected = !eraser
        if (eraser) {
            val panel = EraserPanelFragment()
            // Applies to strokes started later; each stroke keeps the width it began with.
            panel.valueListener = SuspendBlock<Int, Unit> { binding.drawBoard.eraserSize = it }
            showPanel(panel, bundleOf("selectedEraserSize" to binding.drawBoard.eraserSize))
        } else {
            binding.propertyLayout.visibility = View.GONE
        }
    }

    /** Picks the pen and opens the pen size and opacity panel. */
    fun showStrokeWidth(icon: ImageView) {
        selectTool(icon)
        val board = binding.drawBoard
        val panel = PenSizePanelFragment()
        // Size and opacity arrive together and affect only new strokes, since each stroke copies
        // them into its own Paint.
        panel.sizeListener = BiValueCallback<Int, Int, Unit> { size, alpha ->
            board.penSize = size
            board.penAlpha = alpha
        }
        showPanel(
            panel,
            bundleOf("selectedPenSize" to board.penSize, "selectedPenAlpha" to board.penAlpha, "penSizeEnabled" to true)
        )
    }

    /** Picks the pen and opens the colour panel; [icon] shows the colour chosen. */
    fun showStrokeColorPicker(icon: ImageView) {
        selectTool(icon)
        val panel = ColorPanelFragment()
        panel.valueListener = SuspendBlock<Int, Unit> { color ->
            binding.drawBoard.penColor = color
            icon.setImageDrawable(ColorDrawable(color))
        }
        showPanel(panel, bundleOf("selectedColor" to binding.drawBoard.penColor))
    }

    private fun showPanel(panel: Fragment, arguments: Bundle) {
        panel.arguments = arguments
        // replace keeps at most one panel in fragmentContainer; commitAllowingStateLoss still runs
        // after state is saved, but the panel is lost on restore.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, panel)
            .commitAllowingStateLoss()
        // Shown at once, while the fragment attaches when the transaction runs.
        binding.propertyLayout.visibility = View.VISIBLE
    }
}
