package paging

/** What a PagedLoader calls to load a page. */
abstract class LoadCallback {
    /**
     * page starts at 1; PagedLoader always passes its pageSize of 10.
     */
    abstract fun onLoad(page: Int, pageSize: Int)
}
