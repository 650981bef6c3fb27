/*
 * Base for pages run by a fragment. onCreateView records the fragment and calls initView, which
 * inflates a shared frame with tagged title and content groups and sizes the title group from
 * createTitleBar. initView then inflates getLayoutId into content and asks the subclass for the
 * PageView that later takes the loading, error, progress and toast states. onActivityCreated,
 * onNewIntent and bindView then run the open hooks in fixed orders, and lifecycle calls fan out to
 * the registered callbacks. context, rootView, titleGroup and content are lateinit, so no other
 * member may run before initView.
 */
package app.ui.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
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

import loader.ImageLoader
import loader.DefaultImageLoader
import app.ui.ViewHolderBase
import app.ui.page.EmptyClickListener
import app.ui.page.ErrorBackClickListener
import app.ui.page.LoadingBackClickListener
import app.ui.page.PageView
import app.ui.page.ProgressDialogFragment
import statusbar.StatusBarUtils
import app.ui.util.DebouncedClickListener
import app.ui.util.DebugUtils

import com.zq.meetingdraw.R

import viewdelegate.PageDelegate

abstract class BaseDelegate : PageDelegate {

    lateinit var fragment: Fragment
        private set

    /**
     * Set in initView from the fragment's context; getActivity casts it, so it must be an Activity
     * for resources2, getString2 and the title sizing.
     */
    lateinit var context: Context
        private set

    private var created = false
    final override lateinit var rootView: ViewGroup

    /**
     * Only set from createPageView; while null, the loading, error, progress, dismiss and toast
     * methods do nothing.
     */
    var pageView: ViewHolderBase? = null
        private set

    /**
     * Free slot for the page; cachedBinding and its two aliases read and write it, so viewInject's
     * cached binding lives here.
     */
    var extra: Any? = null

    protected val resources2: Resources
        get() = getActivity<Activity>().resources

    protected lateinit var titleGroup: ViewGroup
        private set

    /**
     * The group tagged "content". The page layout is inflated into it, and the many root-named
     * aliases below return it.
     */
    protected lateinit var content: ViewGroup
        private set

    private val viewCache = SparseArray<View>()

    /**
     * Receive onStart, onResume, onPause and onDestroy in list order; cleared after onDestroy.
     */
    private val callbacks = ArrayList<LifecycleCallback>()

    /* 合并内容的视图设置 */
    protected open fun onReady() {}

    /* 页面标题栏约束高度，默认是45dp*/
    protected open fun getTitleHeight(): Int {
        // dpToPx converts for the device density, e.g. 45dp at 3x density gives 135px. initView
        // adds the status-bar height to this value.
        return DebugUtils.dpToPx(context, 45f)
    }

    /* 页面主内容视图 */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /* 构建标题栏 */
    protected abstract fun createTitleBar(group: ViewGroup): View?

    /* 头部折叠视图 */
    protected open val headerView: View?
        get() = null

    /* 构建主内容 */
    protected abstract fun createPageView(view: View): PageView?

    fun getString2(@StringRes strRes: Int, vararg formatArgs: Any): String {
        return getActivity<Activity>().getString(strRes, *formatArgs)
    }

    fun showLoading() {
        val holder = pageView
        if (holder != null) {
            // pageView only ever comes from createPageView, which returns PageView, so this cast
            // holds.
            val page = holder as PageView
            val view = page.inflater.inflate(R.layout.layout_load_loading, null)
            val icon = view.findViewById<ImageView>(R.id.iv)
            var imageLoader: ImageLoader? = null
            try {
                // A fresh loader is made by reflection on each call, which needs a public
                // no-argument constructor.
                imageLoader = DefaultImageLoader::class.java.newInstance()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
            imageLoader!!.loadImage(page.context, icon, R.drawable.load_loading)
            view.setOnClickListener(EmptyClickListener())
            val back = view.findViewById<View>(R.id.v_loadBack)
            // The back control starts hidden but is still given a LoadingBackClickListener bound
            // to this page.
            back.visibility = View.GONE
            back.setOnClickListener(LoadingBackClickListener(page))
            // Puts the loading view in place of the page content; hideLoading swaps the content
            // back.
            holder.stateContainer.show(view)
        }
    }

    fun showProgress(message: String?) {
        val holder = pageView
        if (holder != null) {
            val page = holder as PageView
            // There is one ProgressDialogFragment per PageView. It is created on the first call,
            // and later calls reuse it by updating its message.
            val dialog = page.progressDialog
            if (dialog == null) {
                val activity = page.context as FragmentActivity
                val fragment = ProgressDialogFragment()
                val bundle = Bundle()
                bundle.putString("message", message)
                // The dialog starts non-cancelable, matching dismissible = false in the reuse
                // branch.
                bundle.putBoolean("cancelable", false)
                fragment.arguments = bundle
                // commitAllowingStateLoss lets the add go through after the activity has saved its
                // state, where commit would throw.
                activity.supportFragmentManager.beginTransaction()
                    .add(fragment, "ProgressDialog")
                    .commitAllowingStateLoss()
                // Kept on the page so later calls update this dialog and dismissProgress can find
                // it.
                page.progressDialog = fragment
            } else {
                dialog.message = message
                dialog.dismissible = false
                dialog.refresh()
            }
        }
    }

    fun showError(message: String?, click: View.OnClickListener?) {
        val holder = pageView
        if (holder != null) {
            val page = holder as PageView
            val view = page.inflater.inflate(R.layout.layout_load_error, null)
            val tvError = view.findViewById<TextView>(R.id.tv_error)
            val tvRefresh = view.findViewById<TextView>(R.id.tv_refresh)
            val ivError = view.findViewById<ImageView>(R.id.iv_error)
            val back = view.findViewById<View>(R.id.v_loadBack)
            back.visibility = View.GONE
            back.setOnClickListener(ErrorBackClickListener(page))
            // A null or empty message falls back to the common_request_failure string.
            if (!TextUtils.isEmpty(message)) {
                tvError.text = message
            } else {
                tvError.setText(R.string.common_request_failure)
            }
            tvRefresh.visibility = View.VISIBLE
            val refreshText: String? = null
            if (!TextUtils.isEmpty(refreshText)) {
                tvRefresh.text = refreshText
            }
            ivError.setImageResource(R.drawable.ic_launcher)
            // Taps on the v_error area run the caller's listener, e.g. a retry; a null listener
            // leaves the area with none.
            view.findViewById<View>(R.id.v_error).setOnClickListener(click)
            holder.stateContainer.show(view)
        }
    }

    fun dismissProgress() {
        val holder = pageView
        if (holder != null) {
            val page = holder as PageView
            val dialog = page.progressDialog
            if (dialog != null) {
                dialog.dismissAllowingStateLoss()
                // Clearing the reference makes the next showProgress create a new dialog instead
                // of updating a dismissed one.
                page.progressDialog = null
            }
        }
    }

    fun showToast(text: CharSequence?) {
        val holder = pageView
        if (holder != null) {
            val page = holder as PageView
            // One Toast is shared through PageView's companion across pages. The first call
            // creates it, and later calls only change its text, so a new message replaces the old
            // one instead of queuing behind it.
            val toast = PageView.toast
            if (toast == null) {
                // Built from the application context, so the shared toast holds no activity.
                PageView.toast = Toast.makeText(page.context.applicationContext, text, Toast.LENGTH_SHORT)
                    .also { it.setGravity(Gravity.CENTER, 0, 0) }
            } else {
                toast.setText(text)
            }
            PageView.toast?.show()
        }
    }

    /* 绑定click */
    fun setClickListeners(delegate: View.OnClickListener?, vararg resId: Int) {
        // Each id gets its own ClickDelegate around the same listener, so debouncing is per view.
        for (value in resId) {
            findView<View>(value).setOnClickListener(ClickDelegate(delegate))
                ?: findView<View>(value).setOnClickListener(null)
        }
    }

    /**
     * Once the views exist: initView(), then setupStyle(), then onReady().
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        initView()
        setupStyle()
        onReady()
    }

    override fun onNewIntent(intent: Intent) {
        // Runs the Intent hooks in this fixed order and then onReady, so a page overrides only the
        // steps it needs.
        onCreate(intent)
        onIntent(intent)
        initFromIntent(intent)
        onCreated(intent)
        initView(intent)
        setupView(intent)
        setupStyle(intent)
        onReady()
    }

    override fun bindView(arguments: Bundle?) {
        // The Bundle hooks end with onLoad, after state is restored and clicks are bound.
        onCreate(arguments)
        restoreState(arguments)
        onRestoreState(arguments)
        bindClickListeners(arguments)
        onLoad()
    }

    final override fun onCreateView(
        fragment: Fragment,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        this.fragment = fragment
        // Must run before any other member, because it sets the context, rootView, titleGroup and
        // content that all of them read.
        initView(fragment.requireContext(), inflater, container)
        created = false
    }

    final override fun initView(context: Context, inflater: LayoutInflater, container: ViewGroup?) {
        this.context = context
        created = true
        // A new root (the host fragment's view rebuilt) drops the views found under the old one.
        viewCache.clear()
        rootView =
            inflater.inflate(R.layout.com_activity_common, container, false) as ViewGroup
        // The com_activity_common frame must carry views tagged "title" and "content".
        titleGroup = rootView.findViewWithTag("title")
        content = rootView.findViewWithTag("content")
        // Public field copies of rootView and titleGroup.
        rootLayout = rootView
        titleBarLayout = titleGroup
        //titleLayout目前只是约束了他的height。实现不同页面高度可变，就只需要在调用方的titleView监听变化，layoutParams高度变更就行
        val titleView = createTitleBar(titleGroup)
        if (titleView != null) {
            titleGroup.visibility = View.VISIBLE
            // The title group reaches under the status bar, so its height is the bar height plus
            // the status-bar height, e.g. 135px + 72px = 207px.
            val top = DebugUtils.getStatusBarHeight((context as Activity))
            val params = titleGroup.layoutParams
            params.height = getTitleHeight() + top
            titleGroup.layoutParams = params
        } else {
            titleGroup.visibility = View.GONE
        }
        val layoutResID = getLayoutId()
        // -1 means the page has no layout of its own, and content stays empty.
        if (layoutResID != -1) {
            inflater.inflate(layoutResID, content, true)
        }
        // The PageView wraps headerView when a subclass supplies one, otherwise content. holder
        // mirrors it for callers that use that name.
        pageView = createPageView(headerView ?: content)
        holder = pageView
    }

    final override fun onStart() {
        for (callback in callbacks) {
            callback.onStart(this)
        }
    }

    override fun onResume() {
        for (callback in callbacks) {
            callback.onResume(this)
        }
    }

    override fun onPause() {
        for (callback in callbacks) {
            callback.onPause(this)
        }
    }

    override fun onDestroy() {
        for (callback in callbacks) {
            callback.onDestroy(this)
        }
        // Callbacks are dropped after onDestroy, so none is called for a destroyed page.
        callbacks.clear()
    }

    fun <T : View?> findView(@IdRes id: Int): T {
        // A cache hit returns at once; otherwise rootView is searched and the result is stored. An
        // id not found under rootView ends in a NullPointerException at the !!. The cast to T is
        // unchecked, so a wrong T fails where the caller uses the view.
        var view = viewCache[id]
        if (view == null) {
            view = rootView.findViewById(id)
            viewCache.put(id, view)
        }
        return view!! as T
    }

    fun padActivityTop(top: ViewGroup?) {
        StatusBarUtils.setTransparent(getActivity<Activity>())
        top?.let {
            // The first call saves the original paddingTop in the com_paddingTop tag, so repeat
            // calls add the status-bar height to that base instead of stacking. With paddingTop 10
            // and a 60px bar, the first and every later call give 70.
            var tag = it.getTag(R.id.com_paddingTop)
            if (tag == null) {
                tag = it.paddingTop
                it.setTag(R.id.com_paddingTop, tag)
            }
            val common = tag.toString().toInt()
            val top = DebugUtils.getStatusBarHeight(getActivity<Activity>())
            it.setPadding(it.paddingLeft, common + top, it.paddingRight, it.paddingBottom)
        }
    }

    protected fun <T : Activity?> getActivity(): T {
        // Unchecked cast: the caller picks T, and a non-matching Activity type fails where the
        // result is used.
        return context as T
    }

    companion object {

        @JvmStatic
        fun updateStatusBar(activity: Activity) = setImmersive(activity)

        @JvmStatic
        fun fitStatusBar(fragment: Fragment, top: ViewGroup?) = padFragmentTop(fragment, top)

        /** Dark status bar icons over the white title bar. */
        @JvmStatic
        fun applyWindowFlags(activity: Activity) = StatusBarUtils.setLightStatusBar(activity, true)

        /** Puts the title bar at the top of the page root when it is not there already. */
        @JvmStatic
        fun attachTitleBar(root: ViewGroup?, titleBar: View?) {
            // addView throws for a view that already has a parent, so only a detached title bar is
            // added, at index 0 before the other children.
            if (root != null && titleBar != null && titleBar.parent == null) {
                root.addView(titleBar, 0)
            }
        }

        @JvmStatic
        fun setImmersive(activity: Activity) {
            StatusBarUtils.setTranslucentStatus(activity, true)
            StatusBarUtils.setLightStatusBar(activity, true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 this assignment replaces all earlier systemUiVisibility flags with
                // just dark status-bar icons and layout under the status bar.
                activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }

        @JvmStatic
        fun padFragmentTop(fragment: Fragment, top: ViewGroup?) {
            // Uses the same tag-based padding as padActivityTop, with the activity taken from the
            // fragment.
            StatusBarUtils.setTransparent(fragment.activity)
            top?.let {
                var tag = it.getTag(R.id.com_paddingTop)
                if (tag == null) {
                    tag = it.paddingTop
                    it.setTag(R.id.com_paddingTop, tag)
                }
                val common = tag.toString().toInt()
                val top = DebugUtils.getStatusBarHeight(fragment.requireActivity())
                it.setPadding(it.paddingLeft, common + top, it.paddingRight, it.paddingBottom)
            }
        }
    }

    /**
     * Wraps a possibly null listener in DebouncedClickListener; with null, clicks do nothing.
     */
    private class ClickDelegate(val listener: View.OnClickListener?) :
        DebouncedClickListener() {

        override fun onSingleClick(v: View) {
            listener?.onClick(v)
        }
    }


    /* 页面的其他钩子：各页面按需覆盖其中之一 */
    open fun onCreate(intent: Intent) {}
    /**
     * All hooks are empty by default. onNewIntent calls the Intent ones, and bindView the Bundle
     * ones, in their listed order.
     */
    open fun onIntent(intent: Intent) {}
    open fun initFromIntent(intent: Intent) {}
    open fun onCreated(intent: Intent) {}
    open fun initView(intent: Intent) {}
    open fun setupView(intent: Intent) {}
    open fun setupStyle(intent: Intent) {}
    open fun onCreate(savedInstanceState: Bundle?) {}
    open fun restoreState(savedInstanceState: Bundle?) {}
    open fun onRestoreState(savedInstanceState: Bundle?) {}
    open fun bindClickListeners(savedInstanceState: Bundle?) {}
    open fun onLoad() {}
    /**
     * Called from onActivityCreated; unrelated to the three-argument initView.
     */
    open fun initView() {}

    /** Styles the title bar and status bar; runs when the views are ready, and pages may call it. */
    open fun setupStyle() {}

    /** An immersive page colours a status-bar view; otherwise the title bar reaches under the bar. */
    @JvmField
    var immersive = false
    @JvmField
    var titleBarLayout: ViewGroup? = null
    @JvmField
    var rootLayout: ViewGroup? = null
    /**
     * Returns the title group, the view that reaches under the status bar.
     */
    fun getStatusBarView(): View = titleGroup

    /* 同一成员的其他名字 */
    @JvmField
    var holder: ViewHolderBase? = null
    /**
     * From here on, each member is another name that forwards to the member it calls or returns.
     */
    fun <T : View?> findViewById(@IdRes id: Int): T = findView(id)
    fun showErrorView(message: String?, retry: View.OnClickListener?) = showError(message, retry)
    /**
     * Stored in extra. bindingCache and viewBindingCache delegate to this property, so all three
     * names share one value.
     */
    var cachedBinding: Any?
        get() = extra
        set(value) { extra = value }
    var bindingCache by ::cachedBinding
    var viewBindingCache by ::cachedBinding
    /**
     * These root-named members all return content, the inner group holding the page layout, not
     * rootView.
     */
    val contentView: ViewGroup get() = content
    val container: ViewGroup get() = content
    val mRootView: ViewGroup get() = content
    fun rootView(): ViewGroup = content
    fun getRootLayout(): ViewGroup = content
    fun getContentLayout(): ViewGroup = content
    fun requireView(): ViewGroup = content
    val resources: Resources get() = resources2
    val activity: FragmentActivity
        /**
         * Java sees this getter as requireHostActivity(); the cast fails if the context is not a
         * FragmentActivity.
         */
        @JvmName("requireHostActivity") get() = getActivity()
    fun hostActivity(): FragmentActivity = getActivity()
    val owner: Fragment get() = fragment
    val host: Fragment get() = fragment

    fun getString(@StringRes strRes: Int, vararg formatArgs: Any): String = getString2(strRes, *formatArgs)
    fun formatString(@StringRes strRes: Int, vararg formatArgs: Any): String = getString2(strRes, *formatArgs)

    fun setClickListener(listener: View.OnClickListener?, @IdRes vararg ids: Int) = setClickListeners(listener, *ids)
    fun setOnClickListener(listener: View.OnClickListener?, @IdRes vararg ids: Int) = setClickListeners(listener, *ids)
    fun setOnClick(listener: View.OnClickListener?, @IdRes vararg ids: Int) = setClickListeners(listener, *ids)
    fun bindClick(listener: View.OnClickListener?, @IdRes vararg ids: Int) = setClickListeners(listener, *ids)
    fun addClickListener(listener: View.OnClickListener?, @IdRes vararg ids: Int) = setClickListeners(listener, *ids)

    /**
     * The message is ignored, and the same view as showLoading() is shown.
     */
    fun showLoading(message: String?) = showLoading()
    fun dismissLoading() = hideLoading()
    fun showMessage(text: CharSequence?) = showToast(text)
    fun showMessage(message: String?, retry: View.OnClickListener?) = showError(message, retry)

    /** Ends showLoading and showProgress: the content is shown again and the dialog dismissed. */
    fun hideLoading() {
        dismissProgress()
        // With no pageView or no swapper, only dismissProgress runs.
        pageView?.swapper?.let { it.swapView(it.target) }
    }

    /** The text of the TextView / EditText with this id. */
    fun getFieldText(@IdRes id: Int): String = findView<TextView>(id).text.toString()

    /** The hint of the TextView / EditText with this id (pages show it when the field is empty). */
    fun getHintText(@IdRes id: Int): String = findView<TextView>(id).hint?.toString() ?: ""

    /** The page's binding of type T: the cached one, or T.bind(the page layout's root), cached. */
    inline fun <reified T : Any> viewInject(): T =
        cachedBinding as T? ?: (T::class.java.getMethod("bind", View::class.java)
            .invoke(null, contentView.getChildAt(0)) as T).also { cachedBinding = it }

}
