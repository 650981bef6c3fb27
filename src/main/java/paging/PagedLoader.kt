package paging

/**
 * The page counter of a list. refresh() asks the callback for page 1, loadMore() for the next page,
 * pageSize rows a page. The list reports every result through finishLoad: a failed or empty page is
 * asked for again by the next loadMore, and after the last page (one of fewer than pageSize rows)
 * loadMore asks for nothing until the next refresh.
 */
class PagedLoader(private val callback: LoadCallback) : Refreshable {

    class State {
        /** The page asked for last: 1 is the first page, 0 before any. */
        var page = 0
        var loading = false
        var noMore = false
    }

    val state = State()
    val pageSize = 10

    override fun refresh() {
        state.page = 1
        state.noMore = false
        load()
    }

    fun loadMore() {
        if (state.loading || state.noMore) {
            return
        }
        state.page++
        load()
    }

    fun finishLoad(hasRows: Boolean, noMore: Boolean) {
        state.loading = false
        state.noMore = noMore
        if (!hasRows && state.page > 1) {
            state.page--
        }
    }

    private fun load() {
        state.loading = true
        callback.onLoad(state.page, pageSize)
    }
}
