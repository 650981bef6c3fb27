package paging

/**
 * The page counter of a list: refresh() asks the callback for page 1, loadMore() for the next
 * page, pageSize rows a page. The list reports each result through finishLoad; a page that brought
 * no rows is asked for again by the next loadMore.
 */
class PagedLoader<T>(val adapter: T, private val callback: LoadCallback) : Refreshable {

    class State {
        /** The page asked for last: 1 is the first page, 0 before any. */
        @JvmField
        var page = 0
    }

    @JvmField
    val state = State()
    val pageSize = 10

    override fun refresh() {
        state.page = 1
        callback.onLoad(state.page, pageSize)
    }

    fun loadMore() {
        // The counter moves on before the result comes back; finishLoad(false) takes it back.
        state.page++
        callback.onLoad(state.page, pageSize)
    }

    fun finishLoad(hasData: Boolean) {
        // Page 1 is never stepped back. E.g. pages 1 and 2 loaded, page 3 empty: the counter
        // returns to 2, so the next loadMore asks for 3 again.
        if (!hasData && state.page > 1) {
            state.page--
        }
    }

    /* the other names the pages call refresh() by */
    fun reload(showLoading: Boolean) = refresh()
    fun load(showLoading: Boolean) = refresh()
    fun refresh(showLoading: Boolean) = refresh()
    fun setEnabled(enabled: Boolean) = refresh()
}
