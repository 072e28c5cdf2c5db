/*
 * Lets the user type a transfer amount and sends it as a wire or regular transfer. On view
 * creation it reads the connection, account, beneficiary, remark and wire flag from the arguments
 * and the min and max amounts from the SDK app config. Those values must be in place before the
 * length filter and the prefill use them. A text watcher enables Send only while the amount lies
 * within those bounds; otherwise it shows the violated limit. Send notifies the transfer listener
 * and starts the payment through the view model, and the transfer LiveData result then leads to
 * the result screen with a reference or an error.
 */
package co.selnotix.connect.components.autoflow.numpad.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import co.selnotix.connect.R
import co.selnotix.connect.components.autoflow.numpad.ui.DapiNumPadActivity
import co.selnotix.connect.components.autoflow.numpad.ui.DapiNumPadViewModel
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.DapiWireBeneficiary
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.databinding.FragmentNumPadBinding
import co.selnotix.connect.di.Injector
import co.selnotix.connect.utils.constants.BundleConstants
import co.selnotix.connect.utils.helpers.hide
import co.selnotix.connect.utils.helpers.makeViewClickableWithColors
import co.selnotix.connect.utils.helpers.show
import co.selnotix.connect.utils.helpers.showKeyboard
import co.selnotix.connect.utils.helpers.waitThenExecute
import co.selnotix.connect.utils.livedata.StateData
import java.io.Serializable

internal class FragmentNumPad : Fragment() {
    private var _binding: FragmentNumPadBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView, where _binding is non-null; elsewhere
     * the !! throws.
     */
    private val binding get() = _binding!!

    private lateinit var navController: NavController
    private val mViewModel: DapiNumPadViewModel by lazy { Injector.injectNumPadViewModel(requireActivity()) }

    private var remark: String? = null
    private var connection: InternalDapiConnection? = null
    private var account: DapiAccountsResponse.DapiAccount? = null
    private var beneficiary: Serializable? = null
    private var enteredAmount: Double? = null
    private var isWire: Boolean = false
    private var currency: String? = null
    private var balanceAmount: String? = null
    private var maxAmount: Int? = null
    private var minAmount: Int? = null

    /**
     * Selects which bound and label showInvalidAmountError displays.
     */
    enum class InvalidAmountError { OVERVALUE, UNDERVALUE }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNumPadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)

        // The watcher is attached before the bounds are loaded, but no text is set until after
        // applyExtras, so it always sees the loaded min and max.
        registerAmountTextWatcher()
        requireActivity().showKeyboard(binding.etNumpad)
        makeSendButtonClickable(false)

        applyExtras()
        registerSendMoneyClickListener()
        registerBackArrowClickListener()
        // Must follow applyExtras, since the filter length is taken from maxAmount.
        setNumPadEditTextMaxLength()

        if (minAmount != null && minAmount != 0) {
            // Setting the minimum as text fires the watcher, so Send starts enabled when the
            // minimum is non-zero and not above the maximum.
            binding.etNumpad.setText(minAmount.toString(), TextView.BufferType.EDITABLE)
        }
    }

    private fun createPayment() {
        // Disabling Send first keeps a second tap from starting another transfer while this one
        // runs.
        makeSendButtonClickable(false)
        with((requireActivity() as DapiNumPadActivity)) {
            binding.cvNumpadLoading.show()
        }
        enteredAmount = binding.etNumpad.text.toString().toDouble()
        // Wire transfers go through createWireTransfer with a DapiWireBeneficiary; other transfers
        // build a request cast to DapiBeneficiary and enqueue it.
        if (isWire) {
            mViewModel.createWireTransfer(
                connection!!,
                account!!,
                beneficiary as DapiWireBeneficiary?,
                enteredAmount!!,
                remark
            )
        } else {
            mViewModel.enqueue(
                mViewModel.getCreateTransferRequest(
                    connection!!,
                    account!!,
                    beneficiary as DapiBeneficiary?,
                    enteredAmount!!,
                    remark
                )
            )
        }
        // Observation starts only after the request is issued, and each call replaces the previous
        // observer.
        observeTransferLiveData()
    }

    private fun observeTransferLiveData() {
        // Tied to viewLifecycleOwner, so no callbacks arrive after the view is destroyed. Each Send
        // calls this, so the observer of an earlier tap is removed first.
        mViewModel.transferLiveData.removeObservers(viewLifecycleOwner)
        mViewModel.transferLiveData.observe(viewLifecycleOwner) { stateData ->
            when (stateData.status) {
                StateData.DataStatus.SUCCESS -> {
                    with((requireActivity() as DapiNumPadActivity)) {
                        binding.cvNumpadLoading.hide()
                    }
                    // The success data is a triple: first and second go to the listener unchanged,
                    // and the third's reference goes to both the listener and the result screen.
                    Dapi.transferListener?.onTransferSuccess(
                        stateData.data!!.first,
                        stateData.data!!.second,
                        stateData.data!!.third?.reference
                    )
                    showSuccess(stateData.data!!.third?.reference)
                }
                StateData.DataStatus.ERROR -> {
                    with((requireActivity() as DapiNumPadActivity)) {
                        binding.cvNumpadLoading.hide()
                    }
                    // Failure is reported with the account passed in through the arguments
                    // together with the returned error.
                    Dapi.transferListener?.onTransferFailure(account!!, stateData.error!!)
                    showError(stateData.error!!)
                }
                else -> {
                }
            }
        }
    }

    private fun registerAmountTextWatcher() {
        binding.etNumpad.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val enteredText = s.toString()
                // If either bound is missing, nothing changes on input and Send stays in its last
                // state.
                if (maxAmount != null && minAmount != null) {
                    if (
                        enteredText.isNullOrEmpty().not() && enteredText.isBlank()
                            .not() && enteredText != "0" && enteredText.toLong() <= maxAmount!! && enteredText.toLong() >= minAmount!!
                    ) {
                        binding.tvMinimumOrMaximumText.hide()
                        binding.tvMinimumOrMaximumValue.hide()
                        makeSendButtonClickable(true)
                    } else {
                        makeSendButtonClickable(false)
                        // Empty input fails the check but triggers neither branch, so Send is
                        // disabled and any earlier limit hint stays visible.
                        if (enteredText.isNotEmpty() && enteredText.isBlank().not() && enteredText.toLong() > maxAmount!!) {
                            //Entered amount  was more than maximum
                            showInvalidAmountError(InvalidAmountError.OVERVALUE)
                        }
                        // Example with min 10: "7" makes toLong 7 < 10, so the minimum hint is
                        // shown with the currency code, as in "AED 10".
                        if (enteredText.isNotEmpty() && enteredText.isBlank().not() && enteredText.toLong() < minAmount!!) {
                            //Entered amount  was less than minimum
                            showInvalidAmountError(InvalidAmountError.UNDERVALUE)
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun registerSendMoneyClickListener() {
        binding.btnSend.setOnClickListener {
            val enteredValue = binding.etNumpad.text.toString()
            // An empty or zero amount gets a shake instead of a transfer; other amounts pass
            // straight to the listener and createPayment.
            if (enteredValue == "" || enteredValue == "0") {
                doShakeAnimation()
            } else {
                Dapi.transferListener?.willTransferAmount(
                    enteredValue.toDouble(),
                    account!!
                )
                createPayment()
            }
        }
    }

    private fun registerBackArrowClickListener() {
        binding.layoutBackArrowGrey.ivBackArrow.setOnClickListener {
            // Back uses the activity's back handling instead of the NavController.
            requireActivity().onBackPressed()
        }
    }

    private fun showError(error: DapiError) {
        // Success and error both go to the same result destination, and only the bundle key
        // (DAPI_ERROR or REFERENCE) differs.
        val bundle = Bundle().apply { putSerializable(BundleConstants.DAPI_ERROR, error) }
        navController.navigate(R.id.action_fragmentNumPad_to_fragmentResult, bundle)
    }

    private fun showSuccess(reference: String?) {
        val bundle = Bundle().apply { putString(BundleConstants.REFERENCE, reference) }
        navController.navigate(R.id.action_fragmentNumPad_to_fragmentResult, bundle)
    }

    private fun doShakeAnimation() {
        val shakeAnimation =
            AnimationUtils.loadAnimation(requireActivity(), R.anim.shake_anim)
        // The shake is played on the amount field itself.
        binding.etNumpad.startAnimation(shakeAnimation)
        // After 500 ms the shake is stopped and cleared on the UI thread, because the callback
        // touches the view. A screen or view gone by then is left alone.
        waitThenExecute(500L) {
            activity?.runOnUiThread {
                shakeAnimation.cancel()
                shakeAnimation.reset()
                _binding?.etNumpad?.clearAnimation()
            }
        }
    }

    private fun makeSendButtonClickable(isClickable: Boolean) {
        // The same blue is passed for both states, so the on and off colors come from the helper.
        binding.btnSend.makeViewClickableWithColors(
            isClickable,
            binding.cvSend,
            R.color.blue,
            R.color.blue
        )
    }

    private fun setNumPadEditTextMaxLength() {
        // Limits the field to as many characters as maxAmount has digits; for example, a max of
        // 50000 allows 5 characters, so larger numbers can't be typed.
        binding.etNumpad.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(maxAmount.toString().length)
        )
    }

    private fun showInvalidAmountError(type: InvalidAmountError) {
        // Both label views are shown before their text is set; the watcher hides them again once
        // the amount is valid.
        binding.tvMinimumOrMaximumText.show()
        binding.tvMinimumOrMaximumValue.show()
        if (type == InvalidAmountError.OVERVALUE) {
            binding.tvMinimumOrMaximumText.text = "Maximum amount"
            binding.tvMinimumOrMaximumValue.text = "$currency $maxAmount"
        } else {
            binding.tvMinimumOrMaximumText.text = "Minimum amount"
            binding.tvMinimumOrMaximumValue.text = "$currency $minAmount"
        }
    }

    private fun applyExtras() {
        if (arguments != null) {
            // With no arguments, every field keeps its null or false default.
            requireArguments().apply {
                remark = getString(BundleConstants.REMARK)
                // A missing connection or account entry makes these non-null casts throw.
                connection = getSerializable(BundleConstants.CONNECTION) as InternalDapiConnection
                account = getSerializable(BundleConstants.ACCOUNT) as DapiAccountsResponse.DapiAccount
                beneficiary = getSerializable(BundleConstants.BENEFICIARY)
                isWire = getBoolean(BundleConstants.IS_WIRE)

                // Both the currency label and the balance line are built from the account's
                // balance, so a missing balance leaves the currency null.
                currency = account?.balance?.currency?.code
                balanceAmount = account?.balance?.amount.toString()
                binding.tvNumpadCurrency.text = currency
                binding.tvBalanceAmount.text = "$currency $balanceAmount"

                // Both bounds come from the shared SDK config and may be null when it is not set.
                maxAmount = Dapi.sdkVariables?.appConfig?.maxTransferAmount
                minAmount = Dapi.sdkVariables?.appConfig?.minTransferAmount
            }
        }
    }
}
