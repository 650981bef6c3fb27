package paging

/** Something that loads its content again from the start. */
interface Refreshable {
    /**
     * PagedLoader implements this by asking again for page 1.
     */
    fun refresh()
}
