/*
 * Lays out grouped notes as one flat RecyclerView list. Each group becomes a NoteSection with an
 * item count and an optional header and footer. Every adapter position is mapped back to its
 * section and item by walking the sections in order. Sections are rebuilt from
 * NoteListAdapter.groups on attach, and on the next getItemCount after any change notification
 * marks them dirty. The casts assume this adapter is a NoteListAdapter.
 */
package app.ui.note

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.holder.SparseViewHolder
import app.model.NoteSection

import com.zq.meetingdraw.R
import com.zq.meetingdraw.ui.note.NoteItemClickListener
import com.zq.meetingdraw.ui.note.NoteItemHolderClickListener
import com.zq.meetingdraw.ui.note.NoteListAdapter

abstract class NoteAdapterBase(activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the data observer on any change; getItemCount rebuilds the sections and clears it.
     */
    private var dirty = false

    private val sections = ArrayList<NoteSection>()

    /**
     * Holds the position from the latest getItemViewType call. onCreateViewHolder picks the layout
     * from it, relying on RecyclerView asking a position's type just before creating its holder.
     */
    private var lastViewType = 0

    private val context: Context = activity

    protected val staggered = false

    private inner class AdapterDataObserver : RecyclerView.AdapterDataObserver() {

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            // Payload changes count as plain range changes.
            onItemRangeChanged(positionStart, itemCount)
        }

        override fun onChanged() {
            dirty = true
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            dirty = true
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            dirty = true
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            dirty = true
        }
    }

    init {
        // Observing itself makes every notify call mark the sections dirty.
        registerAdapterDataObserver(AdapterDataObserver())
    }

    /**
     * Rows of one section are its items, plus one for a header and one for a footer; an
     * out-of-range index counts as 0.
     */
    private fun getSectionItemCount(position: Int): Int {
        if (position < 0 || position >= sections.size) {
            return 0
        }
        val section = sections[position]
        var count = section.count
        if (section.hasHeader) {
            count++
        }
        if (section.hasFooter) {
            count++
        }
        return count
    }

    /* 获得子项在数据集中的位置 */
    protected fun getItemDataPosition(section: Int, position: Int): Int {
        if (section < 0 || section >= sections.size) {
            return -1
        }
        var sectionsNumber = 0
        for (j in sections.indices) {
            if (j >= section + 1) {
                break
            }
            sectionsNumber += getSectionItemCount(j)
        }
        val sec = sections[section]
        // sectionsNumber counts rows through the end of this section. For a 3-item section with
        // header and footer ending at row 5: position 1 gives 3 - (5 - 1) + 1 = 0, position 3
        // gives 2, and position 0, the header, gives -1.
        val itemNumber = sec.count - (sectionsNumber - position) + if (sec.hasFooter) 1 else 0
        return if (itemNumber < 0) {
            -1
        } else itemNumber
    }

    final override fun getItemCount(): Int {
        if (dirty) {
            rebuildSections()
        }
        var total = 0
        val count = sections.size
        for (j in 0 until count) {
            if (j >= count) {
                break
            }
            total += getSectionItemCount(j)
        }
        return if (total > 0) total else 0
    }

    final override fun getItemViewType(position: Int): Int {
        lastViewType = position
        val count = sections.size
        var sectionOffset = 0
        var sectionIndex = -1
        for (i in 0 until count) {
            sectionOffset += getSectionItemCount(i)
            if (position < sectionOffset) {
                sectionIndex = i
                break
            }
        }
        val itemType = getItemKind(position)
        // View types are the kinds' R.integer ids, used only as distinct numbers.
        if (itemType == R.integer.type_header)
            return R.integer.type_header
        if (itemType == R.integer.type_footer)
            return R.integer.type_footer
        if (itemType == R.integer.type_child) {
            val positionNum = getItemDataPosition(sectionIndex, position)
            return R.integer.type_child
        }
        return super.getItemViewType(position)
    }

    final override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemKind(position)
        val sectionCount = sections.size
        var sectionOffset = 0
        var section = -1
        for (j in 0 until sectionCount) {
            sectionOffset += getSectionItemCount(j)
            if (position < sectionOffset) {
                section = j
                break
            }
        }
        if (type == R.integer.type_header) {
            val holder = viewHolder as SparseViewHolder
            holder.findView<TextView>(R.id.tvYear)
                .text = (this as NoteListAdapter).groups?.get(section)?.get(0)?.publishDate?.substring(0, 4)
        } else if (type == R.integer.type_footer) {
            val holder = viewHolder as SparseViewHolder
        } else if (type == R.integer.type_child) {
            val positionNum = getItemDataPosition(section, position)
            val holder = viewHolder as SparseViewHolder
            val adapter = this as NoteListAdapter
            val tvDate = holder.findView<TextView>(R.id.tvDate)
            val tvTitle = holder.findView<TextView>(R.id.tvTitle)
            val tvShortContent = holder.findView<TextView>(R.id.tvShortContent)
            val note = adapter.groups?.get(section)?.get(positionNum)
            note?.let {
                // publishDate is parsed with dateTimeFormat and shown as month and day.
                tvDate.text = adapter.monthDayFormat.format(adapter.dateTimeFormat.parse(it.publishDate))
                tvTitle.text = it.title
                tvShortContent.text = it.shortContent
            }

            holder.findView<View>(R.id.vItem)
                .setOnClickListener(NoteItemClickListener(adapter, section, positionNum))
            holder.findView<View>(R.id.vDelete)
                .setOnClickListener(NoteItemHolderClickListener(adapter, section, positionNum, holder))
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = context
        // type_empty, given to positions past all sections, gets the default empty view.
        return if (viewType == R.integer.type_empty) {
            SparseViewHolder(
                LayoutInflater.from(ctx)
                .inflate(R.layout.group_adapter_default_empty_view, parent, false)
            )
        } else if (!staggered) {
            val view = LayoutInflater.from(ctx).inflate(getItemLayout(lastViewType), parent, false)
            SparseViewHolder(view)
        } else {
            SparseViewHolder(
                DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(ctx), getItemLayout(lastViewType), parent, false).root
            )
        }
    }

    final override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // In a staggered grid, headers and footers span all columns.
        if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val position = holder.layoutPosition
            if (getItemKind(position) == R.integer.type_header ||
                getItemKind(position) == R.integer.type_footer
            ) {
                val p = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                p.isFullSpan = true
            }
        }
    }

    /**
     * Counts header, items, then footer for each section. With a 2-item section with a header
     * followed by a 1-item section without one: position 0 is the header, 1 to 3 are children, and
     * 4 onward are type_empty.
     */
    private fun getItemKind(position: Int): Int {
        var offset = 0
        val c = sections.size
        for (j in 0 until c) {
            val section = sections[j]
            if (section.hasHeader) {
                offset++
                if (position < offset) return R.integer.type_header
            }
            offset += section.count
            if (position < offset) return R.integer.type_child
            if (section.hasFooter) {
                offset++
                if (position < offset) return R.integer.type_footer
            }
        }
        return R.integer.type_empty
    }

    @LayoutRes
    private fun getItemLayout(position: Int): Int {
        val type = getItemKind(position)
        if (type == R.integer.type_header) return R.layout.note_list_header
        if (type == R.integer.type_footer) return -1
        return if (type == R.integer.type_child) R.layout.note_list_content else 0
    }

    private fun rebuildSections() {
        sections.clear()
        // One NoteSection per group, sized by its note count. A null groups list gives no
        // sections, and a null group counts as 0.
        val c = if ((this as NoteListAdapter?)!!.groups == null) 0 else (this as NoteListAdapter?)!!.groups?.size!!
        for (j in 0 until c) {
            val fc = (this as NoteListAdapter?)!!.groups?.get(j)?.size ?: 0
            sections.add(NoteSection(fc))
        }
        dirty = false
    }

    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Builds the sections before the first layout, since getItemCount rebuilds only when
        // dirty.
        rebuildSections()
    }
}
