package app.ui.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import app.ui.ToastCompat
import app.ui.page.EmptyClickListener
import app.ui.page.ErrorBackClickListener
import app.ui.page.LoadingBackClickListener
import app.ui.page.PageView
import app.ui.page.ProgressDialogFragment
import app.ui.util.DebouncedClickListener
import app.ui.util.DebugUtils

import com.zq.meetingdraw.R

import loader.DefaultImageLoader
import loader.ImageLoader
import statusbar.StatusBarUtils
import viewdelegate.PageDelegate

/**
 * Hosts one page. It inflates com_activity_common, finds the child views tagged "title" and
 * "content", and builds the page view on top of them. An activity host drives it through attachTo,
 * a fragment host through attachToFragment.
 */
abstract class BaseDelegate : PageDelegate {

    /** The hosting fragment; null when an activity hosts the page directly. */
    var fragment: Fragment? = null
        private set

    lateinit var activity: FragmentActivity
        private set

    lateinit var context: Context
        private set

    private lateinit var rootView: ViewGroup

    var pageView: PageView? = null
        private set

    /** The page's view binding, made once by viewInject (or by the page itself) and kept here. */
    var cachedBinding: Any? = null

    val resources: Resources
        get() = context.resources

    /** The title bar's container; it also covers the status bar. */
    lateinit var titleGroup: ViewGroup
        private set

    /** The container the page layout is inflated into: its child 0 is the page layout's root. */
    lateinit var contentView: ViewGroup
        private set

    /**
     * Lookups are cached per id for the delegate's lifetime and never cleared. A null result is
     * stored but looked up again on the next call.
     */
    private val viewCache = SparseArray<View>()

    /* 页面标题栏约束高度，默认是45dp*/
    protected open fun getTitleHeight(): Int {
        // 45dp converted to pixels for the current density, e.g. 90px at density 2.
        return DebugUtils.dpToPx(context, 45f)
    }

    /* 页面主内容视图; -1 for none */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /* 构建标题栏 */
    protected abstract fun createTitleBar(group: ViewGroup): View?

    /* 构建主内容 */
    protected abstract fun createPageView(view: View): PageView?

    /** Styles the title bar and the status bar; pages call it from their hooks. */
    open fun setupStyle() {}

    fun getString(@StringRes strRes: Int, vararg formatArgs: Any): String {
        return context.getString(strRes, *formatArgs)
    }

    /**
     * Covers the content with the loading layout (clicks on it are swallowed) until hideLoading.
     * This does nothing while pageView is null.
     */
    fun showLoading() {
        val page = pageView ?: return
        val view = page.inflater.inflate(R.layout.layout_load_loading, null)
        val icon = view.findViewById<ImageView>(R.id.iv)
        var imageLoader: ImageLoader? = null
        try {
            // Reflective no-arg construction. If it throws, the stack trace is printed,
            // imageLoader stays null and the !! below throws.
            imageLoader = DefaultImageLoader::class.java.newInstance()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        imageLoader!!.load(page.context, icon, R.drawable.load_loading)
        view.setOnClickListener(EmptyClickListener())
        val back = view.findViewById<View>(R.id.v_loadBack)
        back.visibility = View.GONE
        back.setOnClickListener(LoadingBackClickListener(page))
        page.swapper.swapView(view)
    }

    /** Ends showLoading and showProgress: the content is shown again and the dialog dismissed. */
    fun hideLoading() {
        dismissProgress()
        val swapper = pageView?.swapper ?: return
        if (swapper.currentView != null && swapper.currentView != swapper.target) {
            swapper.swapView(swapper.target)
        }
    }

    /**
     * Only one progress dialog exists per page. The first call adds a fragment, and later calls
     * update the same one until dismissProgress clears it. The dialog is never cancelable.
     */
    fun showProgress(message: String?) {
        val page = pageView ?: return
        val dialog = page.progressDialog
        if (dialog == null) {
            val fragment = ProgressDialogFragment()
            val bundle = Bundle()
            bundle.putString("message", message)
            bundle.putBoolean("cancelable", false)
            fragment.arguments = bundle
            // Allowing state loss lets this be called after the activity has saved its state
            // without throwing.
            activity.supportFragmentManager.beginTransaction()
                .add(fragment, "ProgressDialog")
                .commitAllowingStateLoss()
            page.progressDialog = fragment
        } else {
            dialog.message = message
            dialog.dismissible = false
            dialog.refresh()
        }
    }

    /**
     * A null or empty message falls back to common_request_failure. A null click leaves the error
     * area without a listener.
     */
    fun showError(message: String?, click: View.OnClickListener?) {
        val page = pageView ?: return
        val view = page.inflater.inflate(R.layout.layout_load_error, null)
        val tvError = view.findViewById<TextView>(R.id.tv_error)
        val tvRefresh = view.findViewById<TextView>(R.id.tv_refresh)
        val ivError = view.findViewById<ImageView>(R.id.iv_error)
        val back = view.findViewById<View>(R.id.v_loadBack)
        back.visibility = View.GONE
        back.setOnClickListener(ErrorBackClickListener(page))
        if (!TextUtils.isEmpty(message)) {
            tvError.text = message
        } else {
            tvError.setText(R.string.common_request_failure)
        }
        tvRefresh.visibility = View.VISIBLE
        ivError.setImageResource(R.drawable.ic_launcher)
        view.findViewById<View>(R.id.v_error).setOnClickListener(click)
        page.swapper.swapView(view)
    }

    /**
     * Clearing the reference makes the next showProgress add a new fragment.
     */
    fun dismissProgress() {
        val page = pageView ?: return
        page.progressDialog?.let {
            it.dismissAllowingStateLoss()
            page.progressDialog = null
        }
    }

    /**
     * One Toast is shared (ToastCompat.toast), so a new message replaces the text of the one on
     * screen. It is created from the application context, and centered only when first created.
     */
    fun showToast(text: CharSequence?) {
        val toast = ToastCompat.toast
        if (toast == null) {
            ToastCompat.toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT)
                .also { it.setGravity(Gravity.CENTER, 0, 0) }
        } else {
            toast.setText(text)
        }
        ToastCompat.toast?.show()
    }

    /* 绑定click */
    fun setClickListener(listener: View.OnClickListener?, @IdRes vararg ids: Int) {
        // Each view gets its own debounced wrapper. A null listener still debounces, but clicks do
        // nothing.
        for (id in ids) {
            findView<View>(id).setOnClickListener(ClickDelegate(listener))
        }
    }

    /** The text of the TextView / EditText with this id. */
    fun getFieldText(@IdRes id: Int): String = findView<TextView>(id).text.toString()

    /** The hint of the TextView / EditText with this id (pages show it when the field is empty). */
    fun getHintText(@IdRes id: Int): String = findView<TextView>(id).hint?.toString() ?: ""

    /**
     * The page's binding of type T: cachedBinding, or T.bind(the page layout's root) kept there.
     */
    inline fun <reified T : Any> viewInject(): T =
        cachedBinding as T? ?: (T::class.java.getMethod("bind", View::class.java)
            .invoke(null, contentView.getChildAt(0)) as T).also { cachedBinding = it }

    /**
     * The order matters. The title is built first, then the layout is inflated into content, and
     * only then is createPageView called, so the page view sees the inflated layout.
     */
    final override fun attachTo(activity: Activity, inflater: LayoutInflater, container: ViewGroup?) {
        this.activity = activity as FragmentActivity
        context = activity
        rootView =
            inflater.inflate(R.layout.com_activity_common, container, false) as ViewGroup
        titleGroup = rootView.findViewWithTag("title")
        contentView = rootView.findViewWithTag("content")
        //titleLayout目前只是约束了他的height。实现不同页面高度可变，就只需要在调用方的titleView监听变化，layoutParams高度变更就行
        val titleView = createTitleBar(titleGroup)
        if (titleView != null) {
            titleGroup.visibility = View.VISIBLE
            // The status bar height is added, and padded, so the title can sit under the status
            // bar, e.g. 135px title + 72px bar = 207px.
            val top = DebugUtils.getStatusBarHeight(activity)
            val params = titleGroup.layoutParams
            params.height = getTitleHeight() + top
            titleGroup.layoutParams = params
            titleGroup.setPadding(0, top, 0, 0)
        } else {
            titleGroup.visibility = View.GONE
        }
        val layoutResID = getLayoutId()
        // A layoutId of -1 means no main layout is inflated.
        if (layoutResID != -1) {
            inflater.inflate(layoutResID, contentView, true)
        }
        pageView = createPageView(contentView)
    }

    final override fun attachToFragment(
        fragment: Fragment,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        this.fragment = fragment
        attachTo(fragment.requireActivity(), inflater, container)
    }

    /** The whole page (title + content), which the host shows. */
    final override fun getRootView(): View = rootView

    /* activity pages: the views exist, read the Intent */
    override fun handleIntent(intent: Intent) {}

    /* fragment pages: the views exist, read the fragment's arguments */
    override fun bindView(arguments: Bundle?) {}

    /* 合并内容的视图设置: runs after handleIntent / bindView */
    override fun initViews() {}

    override fun resume() {}

    override fun pause() {}

    override fun onDestroy() {}

    /**
     * This throws if the id is not under rootView. The cast is unchecked, so a wrong T fails only
     * where the result is used.
     */
    fun <T : View> findView(@IdRes id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = rootView.findViewById(id)
            viewCache.put(id, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view!! as T
    }

    fun padActivityTop(top: View?) {
        padStatusBar(activity, top)
    }

    companion object {

        /** Transparent status bar with dark icons, the page drawn beneath it. */
        @JvmStatic
        fun updateStatusBar(activity: Activity) {
            StatusBarUtils.setTransparent(activity)
            StatusBarUtils.setLightStatusBar(activity, true)
        }

        /** A fragment page's top view padded by the status bar height. */
        @JvmStatic
        fun fitStatusBar(fragment: Fragment, top: View?) {
            padStatusBar(fragment.requireActivity(), top)
        }

        private fun padStatusBar(activity: Activity, top: View?) {
            StatusBarUtils.setTransparent(activity)
            top?.let {
                // The original top padding is kept in a tag on the first call, so repeated calls
                // never stack. Padding 10 with a 60px bar gives 70 every time.
                var tag = it.getTag(R.id.com_paddingTop)
                if (tag == null) {
                    tag = it.paddingTop
                    it.setTag(R.id.com_paddingTop, tag)
                }
                val common = tag.toString().toInt()
                val barHeight = DebugUtils.getStatusBarHeight(activity)
                it.setPadding(it.paddingLeft, common + barHeight, it.paddingRight, it.paddingBottom)
            }
        }
    }

    /**
     * Forwards debounced clicks. A null listener swallows them.
     */
    private class ClickDelegate(val listener: View.OnClickListener?) :
        DebouncedClickListener() {

        override fun onSingleClick(v: View) {
            listener?.onClick(v)
        }
    }

}
