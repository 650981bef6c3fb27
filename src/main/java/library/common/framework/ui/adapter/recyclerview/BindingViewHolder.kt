package library.common.framework.ui.adapter.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row and its view binding. */
class BindingViewHolder(val binding: Any, itemView: View) : RecyclerView.ViewHolder(itemView)
