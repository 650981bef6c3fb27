/*
 * Checks the list page hosts under Robolectric: BasePageActivity with and without a title bar, and
 * an ErrorMappingFragment. Each test binds a RowAdapter and the refresh layout to a page and gets
 * back a PagedLoader. The test then plays requests and results by hand through refresh/loadMore
 * and onLoadSuccess, so the callback only records what was asked for.
 */
package app.ui.listener

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.api.PageResponse
import library.common.framework.ui.adapter.recyclerview.BaseBindingAdapter
import library.common.framework.ui.adapter.recyclerview.BindingViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A list page hosted as the app hosts its pages, paged through its PagedLoader. */
@RunWith(RobolectricTestRunner::class)
class ListPageTest {

    /**
     * A minimal binding class with only a static bind(View).
     */
    class Row {
        companion object {
            @JvmStatic
            fun bind(view: View) = Row()
        }
    }

    class RowAdapter(activity: Activity) : BaseBindingAdapter<String>(activity, null, R.layout.tablet_list_item) {
        override fun getBindingClass() = Row::class.java

        override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {}
    }

    class Page : TitleBarListPage() {
        override fun getLayoutId() = R.layout.tablet_list_activity
    }

    class Host : BasePageActivity<Page>() {
        override fun delegateClass() = Page::class.java
    }

    class BarePage : NoTitleListPage() {
        override fun getLayoutId() = R.layout.tablet_list_activity
    }

    class BareHost : BasePageActivity<BarePage>() {
        override fun delegateClass() = BarePage::class.java
    }

    class PageFragment : ErrorMappingFragment<Page>() {
        override fun delegateClass() = Page::class.java
    }

    /**
     * A PageResponse of count strings, e.g. rows(3) holds row 0, row 1 and row 2.
     */
    private fun rows(count: Int) = PageResponse<String>().apply { list = List(count) { "row $it" } }

    @Test
    fun firstPageReplacesTheRowsAndLaterPagesAppend() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = activity.delegate
        val adapter = RowAdapter(activity)
        val asked = ArrayList<Pair<Int, Int>>()
        val loader = page.bind(adapter, page.findView<SmartRefreshLayout>(R.id.smartRefreshLayout)) { p, rows ->
            asked += p to rows
        }

        loader.refresh()
        page.onLoadSuccess(rows(10))
        loader.loadMore()
        page.onLoadSuccess(rows(3))
        // Each request reaches the callback as page number and the fixed size 10; the 10 rows of
        // page 1 plus the 3 of page 2 make 13.
        assertEquals(listOf(1 to 10, 2 to 10), asked)
        assertEquals(13, adapter.itemCount)

        loader.loadMore()
        page.onLoadSuccess(rows(0))
        // Page 3 was asked for but came back empty, so the counter is back at 2 and the next
        // loadMore asks for 3 again.
        assertEquals(2, loader.state.page)

        loader.refresh()
        page.onLoadSuccess(rows(4))
        assertEquals(listOf(1 to 10, 2 to 10, 3 to 10, 1 to 10), asked)
        // A refresh asks for page 1 again, and its 4 rows replace all 13.
        assertEquals(4, adapter.itemCount)
    }

    @Test
    fun aListPageWithoutTitleBarPagesToo() {
        val activity = Robolectric.buildActivity(BareHost::class.java).setup().get()
        val page = activity.delegate
        val asked = ArrayList<Int>()
        val loader = page.bind(RowAdapter(activity), page.findView(R.id.smartRefreshLayout)) { p, _ -> asked += p }
        loader.refresh()
        assertEquals(listOf(1), asked)
    }

    // a page fragment's view rebuilt (back from the back stack) is looked up afresh
    @Test
    fun aRebuiltPageFindsItsNewViews() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        val fragment = PageFragment()
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val page = fragment.delegate
        page.findView<View>(R.id.smartRefreshLayout)
        // Replacing the fragment with a back-stack entry destroys its view, and popping the stack
        // rebuilds it as a new view tree.
        fragments.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        fragments.executePendingTransactions()
        fragments.popBackStackImmediate()
        // The page must return the view from the rebuilt tree, not the one it found before the
        // replace.
        assertSame(fragment.requireView().findViewById<View>(R.id.smartRefreshLayout), page.findView(R.id.smartRefreshLayout))
    }
}
