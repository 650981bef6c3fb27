/*
 * Drives the edit-history page: it styles a dark title bar, sets up the grid the first time
 * adapter is read, and routes cell taps. Selection lives in the adapter's selectedItems. After
 * each change, refreshSelectionState recomputes the count label, the select-all icon and the
 * bottom bar's alpha, and hides the delete button and grid once the list is empty.
 */
package com.zq.meetingdraw.ui.draw

import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.listener.PageActionClickListener
import app.ui.listener.TitleBarListPage
import app.ui.binding.DrawSelectionBinding
import app.ui.util.GridSpacingDecoration
import kotlin.collections.toList
import com.zq.meetingdraw.R
import compat.ColorUtils
import statusbar.StatusBarUtils

class EditDrawHistoryDelegate : TitleBarListPage(){

    val viewBinding: DrawSelectionBinding by lazy {
        // Reuses the binding held in cachedBinding. Otherwise it binds the first child of
        // contentView, which must be the root of the DrawSelectionBinding layout.
        var binding = cachedBinding as DrawSelectionBinding?
        if (binding == null) {
            // Bind the inflated layout reflectively and keep it on the delegate
            binding = DrawSelectionBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as DrawSelectionBinding
            cachedBinding = binding
        }
        binding
    }


    /**
     * First access also installs a three-column GridLayoutManager and dp_3 spacing, so read
     * adapter only after contentView holds the layout.
     */
    val adapter: EditDrawHistoryAdapter by lazy {
            viewBinding.recycler.layoutManager = GridLayoutManager(context,3)
            GridSpacingDecoration(
                0,
                resources.getDimensionPixelSize(R.dimen.dp_3),
                false
            ).attachTo(viewBinding.recycler)
            val adapter = EditDrawHistoryAdapter(context).apply {
                viewBinding.recycler.setAdapter(this)
            }
        adapter
    }

    fun refreshSelectionState(){
        // Example: 3 of 5 selected shows 3, the unselected select-all icon and full alpha, while 0
        // selected dims the bar to 0.3. With an empty list, 0 equals itemCount, so the
        // all-selected icon shows.
        val selectSize = adapter.selectedItems.toList().size
        viewBinding.selectedAmount.text = getString(R.string.draw_selected_amount,selectSize)

        if (selectSize == adapter.itemCount){
            viewBinding.selectAllImage.setImageResource(R.drawable.draw_history_all_selected)
        }else{
            viewBinding.selectAllImage.setImageResource(R.drawable.draw_history_all_unselected)
        }

        if (selectSize == 0){
            viewBinding.bottom.alpha = 0.3f
        }else{
            viewBinding.bottom.alpha = 1f
        }

        if (adapter.itemCount == 0) {
            viewBinding.deleteButton.visibility = View.GONE

            viewBinding.recycler.visibility = View.GONE

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.draw_edit_history_activity
    }

    override fun initFromIntent(intent: Intent) {
        setupStyle()
        rightView.visibility = View.VISIBLE
        rightView.setBackgroundResource(R.drawable.meeting_nav_close_white)
        setTitle(R.string.draw_edit_history)

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.dp_16).toFloat())
        titleView.setTextColor(ColorUtils.getColor(context,R.color.c_ffffff))

        val statusBarColor = ColorUtils.getColor(context, R.color.c_333333)

        // The status bar is made transparent with light-status-bar mode off, alongside the
        // c_333333 fill on the title group.
        StatusBarUtils.setTransparent(context)

        titleGroup.setBackgroundColor(statusBarColor)

        StatusBarUtils.setLightStatusBar(context, false)

        // Taps go to EditDrawHistoryItemListener, which toggles selection and calls
        // refreshSelectionState.
        viewBinding.recycler.addOnItemTouchListener(EditDrawHistoryItemListener(this))
    }

    /** Selects every drawing, or none when all are selected (PageActionClickListener kind 3). */
    fun selectedAll() = PageActionClickListener(3, activity).onClick(null)

    /** refreshSelectionState, under the name the select-all click calls. */
    fun refreshSelection() = refreshSelectionState()



}
