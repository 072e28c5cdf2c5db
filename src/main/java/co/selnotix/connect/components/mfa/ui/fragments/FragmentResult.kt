/*
 * Shows the final result of a transfer: the error title, message and icon when a DapiError is in
 * the arguments, or a success text with an optional reference. The button and the back press both
 * call close. close notifies every listener in the companion's shared list, finishes the hosting
 * activity and tells Dapi's transfer listener that the UI was dismissed.
 */
package co.selnotix.connect.components.mfa.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import co.selnotix.connect.R
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.databinding.FragmentResultBinding
import co.selnotix.connect.utils.constants.BundleConstants

class FragmentResult : Fragment() {
    companion object {
        /**
         * This list lives in the companion and is shared by all instances, so a listener stays
         * registered until removeResultClosureListener is called.
         */
        private val resultClosureListeners: MutableList<ResultClosureListener> =
            arrayListOf()

        fun addResultClosureListener(
            resultClosureListener: ResultClosureListener
        ) {
            resultClosureListeners.add(
                resultClosureListener
            )
        }

        fun removeResultClosureListener(
            resultClosureListener: ResultClosureListener
        ) {
            resultClosureListeners.remove(
                resultClosureListener
            )
        }

        interface ResultClosureListener {
            fun onClosed()
        }
    }


    private var _binding: FragmentResultBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this getter throws.
     */
    private val binding: FragmentResultBinding get() = _binding!!
    private var navController: NavController? = null

    private var isError: Boolean = true
    private var reference: String? = null
    private var error: DapiError? = null
    private var imgResource: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = Navigation.findNavController(view)

        applyExtras()

        // applyExtras must run first: without it, error stays null and the screen always shows
        // success.
        isError = error != null

        if (isError) {
            // Only the exact title "Account Locked" selects the lock icon; any other title, or a
            // null one, gets the exclamation icon.
            imgResource = if (error?.title == "Account Locked")
                R.drawable.icon_red_lock
            else
                R.drawable.icon_red_exclamation

            binding.tvErrorTitle.text = error?.title
            binding.tvResultErrorMsg.text = error?.message
        } else {
            imgResource = R.drawable.icon_success
            binding.tvErrorTitle.text = "Transfer Successful"
            binding.tvResultErrorMsg.text =
                "Your transfer has been successful".let {
                    if (reference == null)
                        it
                    else
                        "$it\nreference: $reference"
                }
            binding.btnTryAgain.text = "Continue"
        }

        binding.ivResultError.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                imgResource!!
            )
        )

        registerButtonClickListeners()
        registerBackPressedListener()
    }

    private fun registerButtonClickListeners() {
        binding.btnTryAgain.setOnClickListener {
            close()
        }
    }

    private fun registerBackPressedListener() {
        // Bound to viewLifecycleOwner, so the callback goes away with the view; while enabled, it
        // sends back presses to close.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    close()
                }
            }
        )
    }

    private fun close() {
        resultClosureListeners.forEach {
            it.onClosed()
        }

        // finish is skipped if the activity is already finishing, but the transfer listener is
        // notified in either case.
        if (!requireActivity().isFinishing)
            requireActivity().finish()
        Dapi.transferListener?.onUiDismissed()
    }

    private fun applyExtras() {
        if (arguments != null) {
            this.error = requireArguments().getSerializable(BundleConstants.DAPI_ERROR) as DapiError?
            this.reference = requireArguments().getString(BundleConstants.REFERENCE)
        }
    }
}
