package co.selnotix.connect.utils.ui.sectionedrecyclerview.compat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.selnotix.connect.utils.ui.sectionedrecyclerview.Section

import java.util.UUID

/**
 * A RecyclerView adapter that lays its sections one after another, each as its header row followed
 * by its item rows, and hands every row to the section it belongs to.
 */
class SectionedRecyclerViewAdapterV2Compat : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val sections = LinkedHashMap<String, Section>()

    /**
     * The sections by tag, in adapter order; a copy, so it can be iterated while sections change.
     */
    val copyOfSectionsMap: Map<String, Section> get() = LinkedHashMap(sections)

    fun addSection(section: Section): String {
        val tag = UUID.randomUUID().toString()
        sections[tag] = section
        return tag
    }

    fun removeAllSections() = sections.clear()

    fun getSectionIndex(section: Section): Int = sections.values.indexOf(section)

    override fun getItemCount() = sections.values.sumOf { it.sectionItemsTotal }

    /**
     * Two view types per section, by its index: even for its header, odd for its items.
     */
    override fun getItemViewType(position: Int): Int {
        val (index, offset) = locate(position)
        val isHeader = sections.values.elementAt(index).hasHeader && offset == 0
        return index * 2 + if (isHeader) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val section = sections.values.elementAt(viewType / 2)
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType % 2 == 0)
            section.getHeaderViewHolder(inflater.inflate(section.headerResourceId!!, parent, false))
        else
            section.getItemViewHolder(inflater.inflate(section.itemResourceId, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (index, offset) = locate(position)
        val section = sections.values.elementAt(index)
        when {
            !section.hasHeader -> section.onBindItemViewHolder(holder, offset)
            offset == 0 -> section.onBindHeaderViewHolder(holder)
            else -> section.onBindItemViewHolder(holder, offset - 1)
        }
    }

    /**
     * The index of the section holding [position], and the row's place within that section.
     */
    private fun locate(position: Int): Pair<Int, Int> {
        var start = 0
        sections.values.forEachIndexed { index, section ->
            val end = start + section.sectionItemsTotal
            if (position < end) return index to position - start
            start = end
        }
        throw IndexOutOfBoundsException("Invalid position $position")
    }
}
