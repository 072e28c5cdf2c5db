/*
 * Shows one bank connection as a section of a sectioned RecyclerView: a header with the bank name
 * and an update button, then one rounded card per account. Text, balance and corner shape come
 * from connection.accounts, while the list copy in accounts carries the isSelected flags that
 * decide each card's background tint. A tap on a card first notifies the connected-account
 * listener, then tints the card white and marks the matching entry in accounts as selected, using
 * base to turn the adapter position into an index within this section. Demo connections bind
 * loading placeholders instead of account data.
 */
package co.selnotix.connect.components.autoflow.adapters

import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import co.selnotix.connect.R
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.databinding.ItemAccountBinding
import co.selnotix.connect.databinding.ItemAccountHeaderBinding
import co.selnotix.connect.utils.helpers.getFormattedAccountNumber
import co.selnotix.connect.utils.helpers.TimeAgo
import co.selnotix.connect.utils.helpers.hide
import co.selnotix.connect.utils.helpers.show
import co.selnotix.connect.utils.helpers.tintBackgroundColor
import co.selnotix.connect.utils.ui.sectionedrecyclerview.Section
import co.selnotix.connect.utils.ui.sectionedrecyclerview.SectionParameters

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily

/**
 * Builds the Section from the account item layout and the header layout only; no footer layout is
 * given, so the footer bind below has nothing to fill.
 */
class AdapterSectionedConnectedAccounts(private val mContext: FragmentActivity,
                                        private val connection: InternalDapiConnection,
                                        private val base: Int, private val mRecyclerView: RecyclerView)
    : Section(
    SectionParameters.builder()
        .itemResourceId(R.layout.item_account)
        .headerResourceId(R.layout.item_account_header)
        .build()) {

    private var mConnectedAccountClickListener: OnConnectedAccountClickListener? = null
    private var mRefreshAccountClickListener : OnRefreshAccountClickListener? = null
    /**
     * Index within this section of the last tapped card, adapterPosition minus base; for example
     * adapter position 5 with base 3 gives 2. It can fall outside accounts, so writes through it
     * are range-checked.
     */
    var currentAccountPosition = 0
    var accounts: MutableList<DapiAccountsResponse.DapiAccount> = ArrayList()

    /**
     * Copies connection.accounts once when it is non-null, otherwise accounts stays empty. The
     * copy is a new list, so accounts later added to or removed from the connection's list do not
     * show up here.
     */
    init {
        connection.let {
            it.accounts?.let { accounts = it.toMutableList() }
        }
    }

    /**
     * The item count comes from the connection's list, not from the accounts copy, so the two can
     * differ in size.
     */
    override fun getContentItemsTotal(): Int {
        return connection.accounts.size
    }

    /**
     * position is used directly as an index into connection.accounts. Demo connections return
     * before any account is read.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (connection.isDemo)
            return presentDemoAccount(holder as ContentViewHolder)

        val account = connection.accounts[position]
        val currentTime = TimeAgo().covertTimeToText(account.lastRefreshedDate)

        val itemHolder = holder as ContentViewHolder
        itemHolder.apply {
            applyCornerRadius(this, position)
            presentAccount(itemHolder, account, currentTime)
            // The size check keeps the tint step from reading past the end of the copy when it is
            // shorter than the connection's list.
            if(accounts.size > position) determineAndSetItemBackgrondColor(this, position)
        }
    }

    /**
     * true tints the card white and false tints it grey. null changes nothing, so a recycled view
     * keeps whatever tint it had before.
     */
    private fun determineAndSetItemBackgrondColor(holder: ContentViewHolder, position: Int) {
        if(accounts[position].isSelected != null){
            if(accounts[position].isSelected!!)
                holder.binding.cvAccountsContent.tintBackgroundColor(mContext, R.color.colorWhite)
            else holder.binding.cvAccountsContent.tintBackgroundColor(mContext, R.color.foregroundGrey)
        }
    }

    private fun presentAccount(itemHolder: ContentViewHolder, account: DapiAccountsResponse.DapiAccount, currentTime: String?) {
        itemHolder.binding.apply {
            tvAccountType.text = account.type?.capitalize()
            tvAccountNumber.text = getFormattedAccountNumber(account.number)
            tvBalanceAndCurrency.text = "${account.currency?.code} ${account.balance?.amount}"
            Glide.with(itemHolder.itemView.context).load(connection.miniLogo).into(this.ivAccountLogo)
        }

        // A missing balance counts as still loading: the balance text is hidden and the progress
        // bar shown in its place. Both branches set both views, because recycled holders keep
        // their earlier visibility.
        if (account.balance == null) {
            itemHolder.apply {
                binding.apply {
                    tvBalanceAndCurrency.hide()
                    pbBalanceLoader.show()
                }
            }
        } else {
            itemHolder.apply {
                binding.apply {
                    tvBalanceAndCurrency.show()
                    pbBalanceLoader.hide()
                }
            }
        }

        // Writing an empty string when there is no time text clears text left over from a recycled
        // view.
        currentTime?.let { itemHolder.binding.tvLastRefresh.text = currentTime } ?: kotlin.run { itemHolder.binding.tvLastRefresh.text = "" }
    }

    /**
     * Shows the loader card and a fixed status message, and hides the real account card.
     */
    private fun presentDemoAccount(holder: ContentViewHolder) {
        holder.binding.cvAccountLoader?.show()
        holder.binding.cvAccount?.hide()
        holder.binding.tvAccountStatus?.text = "Loading account..."
    }

    /**
     * Rounds only the outer corners so the cards stack into one block. With a single account all
     * four corners are rounded. With three, position 0 gets rounded top corners, position 2
     * rounded bottom corners, and position 1 none. Every branch sets all four corners, so a
     * recycled card never keeps an old shape.
     */
    private fun applyCornerRadius(holder: ContentViewHolder, position: Int){
        val radius = holder.itemView.resources.getDimension(R.dimen.accountCornerRadius)

        if (connection.accounts.size == 1)
            holder.binding.cvAccount.roundViewCorners(radius, radius, radius, radius)
        else
            if (position == 0)
                holder.binding.cvAccount.roundViewCorners(radius, radius, 0f, 0f)
            else
                if (position == connection.accounts.size - 1)
                    holder.binding.cvAccount.roundViewCorners(0f, 0f, radius, radius)
                else
                    holder.binding.cvAccount.roundViewCorners(0f, 0f, 0f, 0f)

    }

    /**
     * Replaces the card's shape model with a copy whose four corners are rounded by the given
     * sizes; 0f gives a square corner.
     */
    private fun MaterialCardView.roundViewCorners(topStart: Float, topEnd: Float, bottomStart: Float, bottomEnd: Float) {
        shapeAppearanceModel =
            shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, topStart)
                .setTopRightCorner(CornerFamily.ROUNDED, topEnd)
                .setBottomLeftCorner(CornerFamily.ROUNDED, bottomStart)
                .setBottomRightCorner(CornerFamily.ROUNDED, bottomEnd)
                .build()
    }

    /**
     * Fills the header with the bank name, then shows either the demo loader or the update button.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val itemHolder = holder as HeaderViewHolder
        itemHolder.binding.tvBankName.text = connection.bankFullName

        if (connection.isDemo)
            presentDemoHeader(itemHolder)
        else
            presentHeader(itemHolder)

        // The refresh listener is read when the click happens, so a listener set after binding
        // still receives it.
        itemHolder.binding.btnUpdate.setOnClickListener {
            mRefreshAccountClickListener?.onRefreshClick(connection, itemHolder)
        }
    }

    private fun presentHeader(itemHolder: HeaderViewHolder) {
        itemHolder.binding.apply {
            pbAccountsHeader.hide()
            btnUpdate.text = "Update"
            btnUpdate.setTextColor(ContextCompat.getColor(itemHolder.itemView.context, R.color.blue))
            btnUpdate.show()
        }
    }

    private fun presentDemoHeader(itemHolder: HeaderViewHolder) {
        itemHolder.binding.apply {
            pbAccountsHeader?.show()
            btnUpdate?.hide()
        }
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return ContentViewHolder(view!!)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return HeaderViewHolder(view!!)
    }

    fun setOnConnectedAccountClickListener(mConnectedAccountClickListener: OnConnectedAccountClickListener) {
        this.mConnectedAccountClickListener = mConnectedAccountClickListener
    }

    fun setOnAccountOptionsClickListener(mRefreshAccountClickListener: OnRefreshAccountClickListener) {
        this.mRefreshAccountClickListener = mRefreshAccountClickListener
    }

    interface OnConnectedAccountClickListener {
        fun onConnectedAccountItemClick(position: Int, view: View, section: AdapterSectionedConnectedAccounts)
    }

    interface OnRefreshAccountClickListener {
        fun onRefreshClick(internalDapiConnection: InternalDapiConnection, view: HeaderViewHolder)
    }

    /**
     * Registers itself as the click handler for the whole item view.
     */
    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val binding = ItemAccountBinding.bind(itemView)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {

            // The listener gets the raw adapter position before the section-relative index is
            // worked out.
            mConnectedAccountClickListener?.onConnectedAccountItemClick(adapterPosition, v!!, this@AdapterSectionedConnectedAccounts)
            currentAccountPosition = adapterPosition - base

            // Highlight the tapped item straight away, without waiting for a rebind
            (mRecyclerView.findViewHolderForAdapterPosition(adapterPosition)!! as ContentViewHolder).apply {
                binding.cvAccountsContent?.tintBackgroundColor(mContext, R.color.colorWhite)
            }

            // Only marks an entry when the computed index is within accounts; a negative or
            // too-large index leaves all flags unchanged.
            if (currentAccountPosition >= 0 && currentAccountPosition < accounts.size)
                accounts[currentAccountPosition].isSelected = true
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemAccountHeaderBinding.bind(itemView)
    }

}
