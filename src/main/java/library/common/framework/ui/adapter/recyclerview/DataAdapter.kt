package library.common.framework.ui.adapter.recyclerview

/** A list adapter whose rows a paged list replaces (first page) or extends (later pages). */
interface DataAdapter<T> {
    fun setData(data: MutableList<T>?)

    fun appendData(data: List<T>)

    fun addData(data: List<T>) = appendData(data)

    /**
     * In BaseBindingAdapter, RecyclerView.Adapter's own method fulfils this.
     */
    fun notifyDataSetChanged()

    fun getItemCount(): Int
}
