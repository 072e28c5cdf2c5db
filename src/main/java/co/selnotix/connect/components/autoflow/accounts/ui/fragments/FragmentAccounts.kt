/*
 * Shows the sender connection's accounts in a sectioned list, remembers which account the user
 * picked, and starts the next payment step from the Continue button. onViewCreated must run
 * applyExtras before fetchAccounts and the list setup, because both dereference senderConnection,
 * which is filled only from the fragment arguments. Account data reaches the list from the
 * arguments, from the get-accounts LiveData for demo connections, or from the refresh LiveData.
 * Each of these rebuilds the adapter and re-selects the stored account. Continue either opens the
 * num pad when no amount was passed or submits a wire or normal transfer, and its LiveData result
 * sends the user to the result screen.
 */
package co.selnotix.connect.components.autoflow.accounts.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import co.selnotix.connect.R
import co.selnotix.connect.components.autoflow.accounts.ui.DapiAccountsActivity
import co.selnotix.connect.components.autoflow.accounts.ui.DapiAccountsViewModel
import co.selnotix.connect.components.autoflow.adapters.AdapterSectionedConnectedAccounts
import co.selnotix.connect.components.autoflow.numpad.ui.DapiNumPadActivity
import co.selnotix.connect.components.connect.ui.DapiConnectActivity
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.DapiWireBeneficiary
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.databinding.FragmentAccountsBinding
import co.selnotix.connect.di.Injector
import co.selnotix.connect.utils.constants.BundleConstants
import co.selnotix.connect.utils.constants.CacheConstants
import co.selnotix.connect.utils.crypto.decrypt
import co.selnotix.connect.utils.helpers.getMainSharedPreferences
import co.selnotix.connect.utils.helpers.hide
import co.selnotix.connect.utils.helpers.makeViewClickableWithColors
import co.selnotix.connect.utils.helpers.show
import co.selnotix.connect.utils.helpers.tintBackgroundColor
import co.selnotix.connect.utils.livedata.StateData
import co.selnotix.connect.utils.ui.sectionedrecyclerview.compat.SectionedRecyclerViewAdapterV2Compat
import java.io.Serializable

internal class FragmentAccounts : Fragment(), AdapterSectionedConnectedAccounts.OnConnectedAccountClickListener, AdapterSectionedConnectedAccounts.OnRefreshAccountClickListener {

    // region properties
    private val mViewModel: DapiAccountsViewModel by lazy { Injector.injectAccountsViewModel(requireActivity()) }
    /**
     * Replaced whenever the accounts or refresh LiveData succeeds, so the list and every later
     * transfer use the newest data.
     */
    private var senderConnection: InternalDapiConnection? = null
    private var isWire = false
    /**
     * Defaults to 0.0 when the arguments carry no amount. Any value of zero or less makes Continue
     * open the num pad instead of transferring.
     */
    private var amount = 0.0
    private var remark: String? = null
    /**
     * Cast to DapiWireBeneficiary or DapiBeneficiary according to isWire only when Continue is
     * pressed; a mismatched type throws ClassCastException there.
     */
    private var beneficiary: Serializable? = null
    private lateinit var accountsRecyclerViewAdapter: SectionedRecyclerViewAdapterV2Compat
    /**
     * Header views of the section whose refresh was tapped; they stay null until the first refresh
     * click, and the safe calls in showRefreshLoading make that harmless.
     */
    private var refreshingItemBtnUpdate: View? = null
    private var refreshingItemProgressbar: View? = null
    private lateinit var navController: NavController
    /**
     * Set only by an account item click, whether a real tap or the automatic click after layout.
     * Continue and a transfer error read it, and both throw if no click has happened yet.
     */
    private lateinit var chosenAccount: DapiAccountsResponse.DapiAccount
    private var selectedPosition = 1
    private var _binding: FragmentAccountsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is nulled
     * throws.
     */
    private val binding get() = _binding!!

    // endregion

    // region lifecycle methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAccountsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the view hierarchy be collected while the fragment itself
        // stays alive in the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        showAddButton(Dapi.configurations.showAddButton)
        // Must come before any call that uses senderConnection, amount or isWire.
        applyExtras()
        binding.layoutBackArrowGrey.clBackArrow.tintBackgroundColor(
            requireActivity(), R.color.backgroundGrey
        )
        observeRefreshConnectionLiveData()
        registerAddBankClickListener()
        registerContinueClickListener()
        registerBackArrowClickListener()
        fetchAccounts()
        // For a non-demo connection this call is the only thing that fills the list, using the
        // accounts passed in the arguments.
        initConnectedAccountsRecyclerView()
    }

    // endregion

    // region functional methods
    private fun fetchAccounts() {
        // A null result from decrypt makes the userSecret!! below throw, but only on the demo path.
        val userSecret = senderConnection!!.decrypt()
        // Only demo connections load accounts here, and Continue stays disabled until that load
        // succeeds. Other connections show the accounts they already carry.
        if (senderConnection!!.isDemo) {
            makeContinueButtonClickable(false)
            mViewModel.enqueue(
                mViewModel.getAccountsRequest(
                    senderConnection!!, mViewModel.getMetadataRequest(senderConnection!!, userSecret!!, false), false
                )
            )
        }
        // Registered on both paths, so a later emission of the shared LiveData still rebuilds the
        // list.
        observeGetAccountDataLiveData()
    }

    private fun refreshAccount(connection: InternalDapiConnection) {
        // Same request chain as fetchAccounts but with the flags set to true; the result comes
        // back on refreshConnectionLiveData rather than getAccountDataLiveData.
        val userSecret = connection.decrypt()
        mViewModel.enqueue(
            mViewModel.getAccountsRequest(
                connection, mViewModel.getMetadataRequest(connection, userSecret!!, true), true
            )
        )
    }

    /**
     * On success the loaded connection replaces senderConnection, Continue is enabled and the list
     * is rebuilt. An error leaves this screen for the result screen.
     */
    private fun observeGetAccountDataLiveData() {
        mViewModel.getAccountDataLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                StateData.DataStatus.LOADING -> {
                }
                StateData.DataStatus.SUCCESS -> {
                    makeContinueButtonClickable(true)
                    senderConnection = it.data
                    initConnectedAccountsRecyclerView()
                }
                StateData.DataStatus.ERROR -> {
                    showError(it.error)
                }
                else -> {
                }
            }
        }
    }

    private fun observeRefreshConnectionLiveData() {
        mViewModel.refreshConnectionLiveData.observe(viewLifecycleOwner) {
            // Runs before the status check, so the stored update button is shown again and the
            // spinner hidden for every emission, LOADING included.
            showRefreshLoading(false)
            when (it.status) {
                StateData.DataStatus.LOADING -> {
                }
                StateData.DataStatus.SUCCESS -> {
                    senderConnection = it.data
                    initConnectedAccountsRecyclerView()
                }
                StateData.DataStatus.ERROR -> {
                    showError(it.error)
                }
                else -> {}
            }
        }
    }

    private fun observeTransferLiveData() {
        // Each Continue calls this, so the observer of an earlier tap is removed first.
        mViewModel.transferLiveData.removeObservers(viewLifecycleOwner)
        mViewModel.transferLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                StateData.DataStatus.LOADING -> {
                }
                StateData.DataStatus.SUCCESS -> {
                    (requireActivity() as DapiAccountsActivity).binding.cvAccountsLoading.hide()
                    // The triple's third element supplies the transfer reference passed to both
                    // the listener and the result screen. data!! throws if a SUCCESS carries no
                    // payload.
                    Dapi.transferListener?.onTransferSuccess(it.data!!.first, it.data!!.second, it.data!!.third?.reference)
                    showSuccess(it.data!!.third?.reference)
                }
                StateData.DataStatus.ERROR -> {
                    (requireActivity() as DapiAccountsActivity).binding.cvAccountsLoading.hide()
                    // Reports the failure against the account selected when Continue was pressed.
                    Dapi.transferListener?.onTransferFailure(chosenAccount, it.error!!)
                    showError(it.error!!)
                }
                else -> {
                }
            }
        }
    }

    private fun initConnectedAccountsRecyclerView() {
        // Clears every isSelected flag first, so the highlight comes only from the automatic click
        // that follows.
        unselectAllAccounts()
        // Registered before the new adapter is attached so that the click fires after the layout
        // that adapter triggers.
        performClickOnSelectedPosition()
        // A new adapter is built on each call instead of reusing the old one, so sections from the
        // previous data never remain.
        accountsRecyclerViewAdapter = SectionedRecyclerViewAdapterV2Compat()
        binding.rvAccounts.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAccounts.adapter = accountsRecyclerViewAdapter
        accountsRecyclerViewAdapter.removeAllSections()
        accountsRecyclerViewAdapter.notifyDataSetChanged()
        // Passed to the section as its chosen position; the count is taken from whatever sections
        // the adapter holds at this point, starting from 1.
        val currentSectionChosenPosition = getPreviousAccountsCount()
        val section = AdapterSectionedConnectedAccounts(
            requireActivity(), senderConnection!!, currentSectionChosenPosition, binding.rvAccounts
        )
        section.setOnConnectedAccountClickListener(this)
        section.setOnAccountOptionsClickListener(this)
        accountsRecyclerViewAdapter.addSection(section)
    }

    private fun openConnectActivity() {
        val connectIntent = Intent(requireContext(), DapiConnectActivity::class.java)
        requireContext().startActivity(connectIntent)
    }

    private fun openNumPadActivity() {
        val intent = Intent(requireContext(), DapiNumPadActivity::class.java)
        intent.putExtra(BundleConstants.CONNECTION, senderConnection as Serializable?)
        intent.putExtra(BundleConstants.REMARK, remark)
        // chosenAccount must already be set. The cast to Serializable throws if the account type
        // is not serializable.
        intent.putExtra(BundleConstants.ACCOUNT, chosenAccount as Serializable)
        intent.putExtra(BundleConstants.BENEFICIARY, beneficiary)
        // Tells the num pad screen that this accounts screen is still in the back stack.
        intent.putExtra(BundleConstants.IS_ACCOUNTS_ACTIVITY_IN_BACK_STACK, true)
        requireActivity().startActivity(intent)
    }

    private fun showSuccess(reference: String?) {
        val bundle = Bundle()
        bundle.putString(BundleConstants.REFERENCE, reference)
        // showSuccess and showError use the same navigation action and differ only in the bundle
        // key they fill, REFERENCE or DAPI_ERROR.
        navController.navigate(
            R.id.action_fragmentConnectedAccounts_to_fragmentResult, bundle
        )
    }

    private fun showError(error: DapiError?) {
        val bundle = Bundle()
        bundle.putSerializable(BundleConstants.DAPI_ERROR, error)
        navController.navigate(
            R.id.action_fragmentConnectedAccounts_to_fragmentResult, bundle
        )
    }


    private fun showRefreshLoading(isShown: Boolean) {
        if (isShown) {
            refreshingItemBtnUpdate?.hide()
            refreshingItemProgressbar?.show()
        } else {
            refreshingItemBtnUpdate?.show()
            refreshingItemProgressbar?.hide()
        }
    }

    private fun showAddButton(isShown: Boolean) {
        if (isShown) binding.cvAddBankAccount.show() else binding.cvAddBankAccount.hide()
    }

    private fun makeContinueButtonClickable(isClickable: Boolean) {
        binding.btnAccountsContinue.makeViewClickableWithColors(
            isClickable, binding.cvAccountsContinue, R.color.blue, R.color.blue
        )
    }

    private fun performClickOnSelectedPosition() {
        // One-shot listener: after the next layout pass it clicks the row of the last chosen
        // account and then removes itself. Without the removal the click would repeat on every
        // layout. If that row has no view holder yet, nothing is clicked.
        binding.rvAccounts?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.rvAccounts?.findViewHolderForAdapterPosition(getLastChosenAccountIndex())?.itemView?.performClick()

                binding.rvAccounts?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    // endregion

    // region clickable views listener methods
    private fun registerContinueClickListener() {
        binding.btnAccountsContinue.setOnClickListener {
            // Continue does nothing for demo connections.
            if (!senderConnection!!.isDemo) {
                if (amount <= 0.0) openNumPadActivity()
                else {
                    Dapi.transferListener?.willTransferAmount(amount, chosenAccount)
                    // Building transfer request
                    if (isWire) {
                        // Wire transfers go through a single view-model call, while normal
                        // transfers build a request and enqueue it. Both report back on
                        // transferLiveData.
                        mViewModel.createWireTransfer(senderConnection!!, chosenAccount, beneficiary as DapiWireBeneficiary?, amount, remark)
                    } else {
                        mViewModel.enqueue(
                            mViewModel.getCreateTransferRequest(
                                senderConnection!!, chosenAccount, beneficiary as DapiBeneficiary?, amount, remark
                            )
                        )
                    }
                    val activityBinding = (requireActivity() as DapiAccountsActivity).binding
                    activityBinding.cvAccountsLoading.show()
                    // Observing starts only after the request is queued, and the observer added by
                    // an earlier tap is replaced.
                    observeTransferLiveData()
                }
            }
        }
    }

    private fun registerAddBankClickListener() {
        binding.cvAddBankAccount.setOnClickListener { openConnectActivity() }
    }

    private fun registerBackArrowClickListener() {
        binding.layoutBackArrowGrey.ivBackArrow?.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    // endregion

    // region rv listener methods
    override fun onConnectedAccountItemClick(position: Int, view: View, section: AdapterSectionedConnectedAccounts) {
        // The order matters: the old highlight is cleared while the section flags still mark it,
        // then the new account is resolved and stored.
        swapHighlightingWithNewlyClickedAccount()
        updateChosenAccount(section, position)
        storeNewlyClickedAccount(chosenAccount)
    }

    override fun onRefreshClick(internalDapiConnection: InternalDapiConnection, view: AdapterSectionedConnectedAccounts.HeaderViewHolder) {
        // Keeps the header views so the refresh observer can restore them once the refresh result
        // arrives.
        refreshingItemBtnUpdate = view.binding.btnUpdate
        refreshingItemProgressbar = view.binding.pbAccountsHeader
        showRefreshLoading(true)
        refreshAccount(internalDapiConnection)
    }

    // endregion

    // region helper methods

    private fun getPreviousAccountsCount(): Int {
        // Adapter position 0 is the first section header, so counting starts at 1. With sections
        // of 3 and 2 accounts already added, the result would be 6.
        var positionCounter = 1 // first account is position = 1 not 0
        for ((index, section) in accountsRecyclerViewAdapter.copyOfSectionsMap) {
            section as AdapterSectionedConnectedAccounts
            positionCounter += section.accounts.size
        }
        return positionCounter
    }

    private fun updateChosenAccount(section: AdapterSectionedConnectedAccounts, adapterPosition: Int) {
        // Example: with one section at index 0 and its header at position 0, a click at position 3
        // gives 3 - 0 - 1 = 2. The index is applied to senderConnection.accounts, not to the
        // section's own list.
        val accPos = adapterPosition - accountsRecyclerViewAdapter.getSectionIndex(section) - 1
        /**
         * adapterPosition is the absolute position as if all accounts are one list, so
         * to get the relative position in section of each account, we need to subtract
         * the section position and the holder header position
         */
        chosenAccount = senderConnection!!.accounts[accPos]
    }

    private fun swapHighlightingWithNewlyClickedAccount() {
        // For the first section, startingIndex becomes 1 to skip its header. After that it grows
        // by the previous section's account count. If a section's selected account is at index 2,
        // item 3 is redrawn.
        var startingIndex = 0
        var itemCount = 1
        for ((index, section) in accountsRecyclerViewAdapter.copyOfSectionsMap) {
            section as AdapterSectionedConnectedAccounts
            startingIndex += itemCount
            // isSelected!! throws if any account in the section has a null flag.
            if (section.accounts.any { it.isSelected!! }) {
                val currentlySelected = section.accounts.first { it.isSelected!! }
                val currentlySelectedPosition = section.accounts.indexOf(currentlySelected)
                section.accounts[currentlySelectedPosition].isSelected = false
                accountsRecyclerViewAdapter.notifyItemChanged(currentlySelectedPosition + startingIndex)
            }
            itemCount = section.accounts.size
        }
    }

    private fun getLastChosenAccountIndex(): Int {
        // Example: if the stored id matches accounts[2], the result is 3. If nothing is stored or
        // nothing matches, it is 1, the first row after the header. indexOf uses equals, not the
        // id.
        var index = 1
        val chosenAccount = getLastChosenAccountObj(senderConnection!!.accounts)
        if (chosenAccount != null) index += senderConnection!!.accounts.indexOf(chosenAccount)
        // Also kept in selectedPosition as a side effect of computing the index.
        selectedPosition = index
        return selectedPosition
    }

    private fun unselectAllAccounts() {
        senderConnection?.accounts?.forEach {
            it.isSelected = false
        }
    }

    private fun storeNewlyClickedAccount(account: DapiAccountsResponse.DapiAccount) {
        val sharedPref = requireContext().getMainSharedPreferences()
        with(sharedPref.edit()) {
            // apply writes asynchronously. The id is kept in the main shared preferences, so the
            // choice outlasts this fragment and is read back by getLastClickedAccountID.
            putString(CacheConstants.LAST_CHOSEN_SUB_ACCOUNT_ID, account.id)
            apply()
        }
    }

    private fun getLastClickedAccountID(): String? {
        return requireContext().getMainSharedPreferences().getString(
            CacheConstants.LAST_CHOSEN_SUB_ACCOUNT_ID, null
        )
    }

    private fun getLastChosenAccountObj(accounts: List<DapiAccountsResponse.DapiAccount>): DapiAccountsResponse.DapiAccount? {
        val lastChosenAccountID = getLastClickedAccountID()
        var lastChosenAccount: DapiAccountsResponse.DapiAccount? = null

        // Returns the first account whose id equals the stored id. It returns null when no id is
        // stored or none of the accounts match.
        if (lastChosenAccountID != null) {
            for (a in accounts) {
                if (a.id == lastChosenAccountID) {
                    lastChosenAccount = a
                    break
                }
            }
            return lastChosenAccount
        } else return null
    }

    // endregion

    private fun applyExtras() {
        // requireArguments throws if the fragment was created without arguments. Missing keys fall
        // back to null, 0.0 and false.
        requireArguments().apply {
            senderConnection = getSerializable(BundleConstants.CONNECTION) as InternalDapiConnection?
            beneficiary = getSerializable(BundleConstants.BENEFICIARY)
            amount = getDouble(BundleConstants.AMOUNT, 0.0)
            remark = getString(BundleConstants.REMARK)
            isWire = getBoolean(BundleConstants.IS_WIRE)
        }
    }
}
