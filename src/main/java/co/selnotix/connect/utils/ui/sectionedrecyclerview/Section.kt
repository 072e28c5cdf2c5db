package co.selnotix.connect.utils.ui.sectionedrecyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * One block of rows in a SectionedRecyclerViewAdapterV2Compat: an optional header followed by
 * getContentItemsTotal() items, each inflated from the layouts in its SectionParameters.
 */
abstract class Section(sectionParameters: SectionParameters) {
    val itemResourceId = sectionParameters.itemResourceId
    val headerResourceId = sectionParameters.headerResourceId
    val hasHeader get() = headerResourceId != null

    /**
     * The rows this section takes in the adapter, its header included.
     */
    val sectionItemsTotal get() = getContentItemsTotal() + if (hasHeader) 1 else 0

    abstract fun getContentItemsTotal(): Int

    abstract fun getItemViewHolder(view: View?): RecyclerView.ViewHolder

    /**
     * [position] counts the items of this section only, from 0.
     */
    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int)

    abstract fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder

    abstract fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?)

    /**
     * Sections here have no footer, so this is never called by the adapter.
     */
    open fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {}
}
