package library.common.framework.ui.adapter.recyclerview

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over items: each row inflates layoutId and is bound by the static
 * bind(View) of getBindingClass(). clickIds are the ids of the row views whose taps an
 * OnItemClickAdapter reports.
 */
abstract class BaseBindingAdapter<T>(activity: Activity?, data: List<T>?, @LayoutRes private val layoutId: Int) :
    RecyclerView.Adapter<BindingViewHolder>(), DataAdapter<T> {

    /**
     * A null activity throws here, during construction.
     */
    val context: Context = activity!!

    /**
     * A copy of data, so later changes to the passed list don't reach the rows.
     */
    var items: MutableList<T> = data?.toMutableList() ?: ArrayList()

    val clickIds: MutableSet<Int> = HashSet()

    abstract fun getBindingClass(): Class<*>

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    /** Replaces the rows; the list shows the new ones at once. */
    override fun setData(data: MutableList<T>?) {
        // Keeps the given list itself, not a copy, so appendData afterwards adds to the caller's
        // list.
        items = data ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun appendData(data: List<T>) {
        items.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        // getBindingClass() must declare a static bind(View); it is found by reflection, and a
        // null result throws.
        val binding = getBindingClass().getMethod("bind", View::class.java).invoke(null, view)!!
        return BindingViewHolder(binding, view)
    }
}
