/*
 * Builds the home screen's views: a banner sized from screen width, a three-column history grid,
 * pull-to-refresh without load-more, and a toolbar whose background and title fade in as the app
 * bar collapses. The fragment calls initView, app bar offsets reach scrollOffset through
 * AppBarOffsetListener, and the grid is configured only when drawAdapter is first read.
 * resetAppBarScroll switches the page into its syncing state.
 */
package com.zq.meetingdraw.ui.home

import app.ui.banner.ImageBannerAdapter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.listener.NoTitleListPage
import com.google.android.material.appbar.AppBarLayout
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.zq.meetingdraw.R
import app.ui.binding.MainBinding
import app.ui.util.GridSpacingDecoration
import app.ui.common.BaseDelegate

class HomeDelegate : NoTitleListPage() {
    // 优先使用已缓存的绑定，否则通过反射调用 bind 并缓存
    val viewBinding: MainBinding by lazy {
        (cachedBinding as MainBinding?)
            ?: (MainBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as MainBinding)
                .also { bindingCache = it }
    }

    /**
     * First read sets a 3-column GridLayoutManager and a dp_10 spacing decoration, then attaches
     * the adapter, so the list stays unconfigured until something reads drawAdapter.
     */
    val drawAdapter by lazy {
        viewBinding.list.layoutManager = GridLayoutManager(activity, 3)
        GridSpacingDecoration(
            0,
            resources
                .getDimensionPixelSize(R.dimen.dp_10),
            false
        ).attachTo(viewBinding.list)
        HomeListAdapter(
            activity
        ).apply {
            viewBinding.list.adapter = this
        }
    }

    /**
     * Latest app bar offset: 0 when fully expanded, negative as it collapses, down to minus
     * totalScrollRange.
     */
    var scrollOffset: Int = 0

    fun updateToolbarAlpha(){
        // Progress runs from 0 when expanded to 1 when collapsed: with totalScrollRange 300 and
        // offset -150, progress is 0.5.
        val progress = Math.abs(scrollOffset).toFloat() / viewBinding.appBar.totalScrollRange

        // 带透明度的浅色背景
        val bgColor = ContextCompat.getColor(activity, R.color.c_f7f8fd)
        // Only alpha is scaled and RGB kept: an opaque colour with alpha 255 at progress 0.5 gives
        // 127.5, truncated to 127.
        val bgColorWithAlpha = Color.argb(
            (Color.alpha(bgColor) * progress).toInt(),
            Color.red(bgColor),
            Color.green(bgColor),
            Color.blue(bgColor)
        )
        viewBinding.toolbar.setBackgroundColor(bgColorWithAlpha)

        // 带透明度的标题颜色
        val titleColor = ContextCompat.getColor(activity, R.color.c_333333)
        // The title fades with the same progress, so it and the background appear together.
        val titleColorWithAlpha = Color.argb(
            (Color.alpha(titleColor) * progress).toInt(),
            Color.red(titleColor),
            Color.green(titleColor),
            Color.blue(titleColor)
        )
        viewBinding.titleBinding.title.setTextColor(titleColorWithAlpha)

        // The status bar is restyled after every alpha change so it follows the toolbar's current
        // look.
        BaseDelegate.updateStatusBar(
            activity
        )
    }

    /**
     * Hides the empty and list views, shows the syncing layout, and clears the first app bar
     * child's scroll flags so it stops collapsing; the params are set back on the view so the
     * change takes effect.
     */
    fun resetAppBarScroll() {

        viewBinding.emptyLayout.visibility = View.GONE
        viewBinding.syncingLayout.visibility = View.VISIBLE
        viewBinding.list.visibility = View.GONE
        val toolbarLayoutChild = viewBinding.appBar
            .getChildAt(0)
        (toolbarLayoutChild.layoutParams as AppBarLayout.LayoutParams).apply {
            scrollFlags = 0
            toolbarLayoutChild.setLayoutParams(this)
        }
    }

    override fun initView() {

        viewBinding.titleBinding.titleBack.visibility = View.INVISIBLE
        viewBinding.titleBinding.title.setText(R.string.main_tab_home)

        // Needs the hosting fragment, so this delegate must be attached to a fragment before
        // initView runs.
        BaseDelegate.fitStatusBar(fragment!!, viewBinding.toolbar)

        // Connects app bar scrolling to scrollOffset and updateToolbarAlpha.
        viewBinding.appBar.addOnOffsetChangedListener(AppBarOffsetListener(this))
        val refreshLayout = viewBinding.refresh
        refreshLayout.setEnableLoadMore(false)

        // 获取屏幕宽度
        val screenWidth = resources.displayMetrics.widthPixels
        // Banner keeps a 7:4 shape: a 1080-pixel-wide screen gives 617.14, truncated to 617 px.
        val bannerHeight = screenWidth * 4 / 7.0f
        viewBinding.banner.layoutParams.height = bannerHeight.toInt()
        // The indicator sits 27.5% of the banner height above its bottom: 617.14 × 0.275 gives 169
        // px.
        viewBinding.banner.addBannerLifecycleObserver(fragment) //添加生命周期观察者
            .setAdapter(
                ImageBannerAdapter(
                    activity,
                    listOf<Drawable>(
                        ContextCompat.getDrawable(activity, R.drawable.home_banner_default1)!!,
                        ContextCompat.getDrawable(activity, R.drawable.home_banner_default2)!!
                    )
                )
            )
            .setIndicator(CircleIndicator(activity))
            .setIndicatorMargins(
                IndicatorConfig.Margins(
                    0,
                    0,
                    0,
                    (bannerHeight * 0.275).toInt()
                )
            )
    }

    /**
     * Reapplies the fade from the stored offset, since no offset event arrives while the page is
     * off screen.
     */
    override fun onResume() {
        super.onResume()
        updateToolbarAlpha()
    }

    override fun getLayoutId(): Int = R.layout.home_fragment

    /** drawAdapter, under the name the history click listener reads it by. */
    val drawAdapterLazy: Lazy<HomeListAdapter>
        get() = lazyOf(drawAdapter)
}
