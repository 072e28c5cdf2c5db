package co.selnotix.connect.utils.ui.sectionedrecyclerview

/**
 * The layouts a Section inflates: one for its items and, optionally, one for its header.
 */
class SectionParameters private constructor(builder: Builder) {
    val itemResourceId: Int = builder.itemResourceId
    val headerResourceId: Int? = builder.headerResourceId

    class Builder internal constructor() {
        internal var itemResourceId = 0
        internal var headerResourceId: Int? = null

        fun itemResourceId(itemResourceId: Int) = apply { this.itemResourceId = itemResourceId }

        fun headerResourceId(headerResourceId: Int) = apply { this.headerResourceId = headerResourceId }

        fun build() = SectionParameters(this)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
