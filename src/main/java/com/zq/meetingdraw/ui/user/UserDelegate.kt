/*
 * Builds the user page: initViews sets up the title bar, the version label and the menu list with
 * its divider and touch listener, and bindView then shows the stored user through bindUser. The
 * profile views come from the lazy viewBinding, whose first read needs the content view's first
 * child in place.
 */
package com.zq.meetingdraw.ui.user

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import app.ui.listener.TitleBarListPage
import com.zq.meetingdraw.AppDroid
import com.zq.meetingdraw.R
import app.ui.binding.ProfileBinding
import com.zq.meetingdraw.vm.bean.User
import app.ui.util.GridSpacingDecoration
import com.bumptech.glide.Glide
import compat.ColorUtils

/**
 * Page for the user tab: title bar, avatar, name, version label and a menu list whose touches go
 * to UserMenuClickListener.
 */
class UserDelegate: TitleBarListPage() {
    // Binds the first child of the page root once and caches it on the page
    val viewBinding: ProfileBinding by lazy {
        var binding = cachedBinding as ProfileBinding?
        if (binding == null) {
            // bind is found by reflection and called with a null receiver, as a static method
            // taking the layout root.
            binding = ProfileBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as ProfileBinding
            viewBindingCache = binding
        }
        binding
    }

    override fun getLayoutId(): Int = R.layout.user_fragment

    override fun initViews() {
        setupStyle()
        leftView.visibility = View.INVISIBLE
        setTitle(R.string.main_tab_user)
        bottomLine.visibility = View.VISIBLE
        val context: Context = getActivity<Activity>()
        // If the package name is not found, the version falls back to empty, so the label still
        // shows, with no number.
        val versionName = try {
            context.applicationContext.packageManager
                .getPackageInfo(context.applicationContext.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
        viewBinding.version.text = getString(R.string.user_version, versionName)
        val items: Array<String> = resources.getStringArray(R.array.user_menus)
        val adapter =
            MenuAdapter(
                getActivity<Activity>(), items.toList()
            )
        viewBinding.menuList.adapter = adapter
        val color = ColorUtils.getColor(getActivity<Activity>(), R.color.line_color)
        val height = resources.getDimensionPixelSize(R.dimen.dp_0_5)
        // A color of -1 from ColorUtils is swapped for 0 before it reaches the decoration.
        GridSpacingDecoration(if (color != -1) color else 0, height, false).attachTo(viewBinding.menuList)
        viewBinding.menuList.addOnItemTouchListener(UserMenuClickListener(this, adapter))
    }

    override fun bindView(arguments: Bundle?) {
        super.bindView(arguments)
        bindUser(AppDroid.getInstance().user)
    }

    fun bindUser(user: User?) {
        Glide.with(getActivity<Activity>()).load(user?.avatar).circleCrop().into(viewBinding.avatar)
        // A null user or an empty name gives plain text; only a non-empty name is bold.
        viewBinding.name.paint.isFakeBoldText = (user?.name?.isNotEmpty() == true)
        viewBinding.name.text = user?.name
        // The hint shows only when there is no name to show, so a user whose name is "" gets the
        // empty-name tip.
        viewBinding.name.hint = if (user?.name?.isNotEmpty() == true) "" else getActivity<Activity>().getString(R.string.user_name_empty_tip)
    }

    /** bindUser, under the name the page's handlers call it by. */
    fun showUser(user: User?) = bindUser(user)
}
