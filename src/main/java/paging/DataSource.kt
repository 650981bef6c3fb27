package paging

/** Asks for one page of a list: page counts from 1, rows is the page size. */
fun interface DataSource {
    /**
     * A fun interface, so a lambda taking (page, rows) implements it.
     */
    fun onPageLoad(page: Int, rows: Int)
}
