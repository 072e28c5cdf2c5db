/*
 * Shows the final result screen after a transfer. onViewCreated reads an optional DapiError and a
 * reference from the fragment arguments, then picks the icon, title, message and button text. The
 * button and system back both call close(). close() notifies every listener in the companion's
 * shared list, finishes the activity and tells Dapi's transfer listener that the UI was dismissed.
 */
package co.selnotix.connect.mfa.ui.fragments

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

/**
 * Shows the outcome of a transfer: either the error passed in the arguments
 * or a success message with the optional reference.
 */
internal class FragmentResult : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is used outside
     * that window.
     */
    private var _binding: FragmentResultBinding? = null
    private val binding get() = _binding!!
    private var navController: NavController? = null
    private var imgResource: Int? = null
    private var isError: Boolean = true
    private var error: DapiError? = null
    private var reference: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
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
        // An error is shown only when the arguments carried a DapiError. With no arguments, or no
        // error in them, the success branch runs.
        isError = error != null

        if (isError) {
            // This matches the title that ErrorProcessor assigns to ACCOUNT_LOCKED, so renaming
            // that title changes which icon appears.
            imgResource = if (error?.title == "Account Locked") {
                R.drawable.icon_red_lock
            } else {
                R.drawable.icon_red_exclamation
            }
            binding.tvErrorTitle.text = error?.title
            binding.tvResultErrorMsg.text = error?.message
        } else {
            imgResource = R.drawable.icon_success
            binding.tvErrorTitle.text = "Transfer Successful"
            // Example: reference "R1" adds a second line, "reference: R1". A null reference leaves
            // only the first sentence.
            val message = reference?.let { "Your transfer has been successful\nreference: $it" } ?: "Your transfer has been successful"
            binding.tvResultErrorMsg.text = message
            binding.btnTryAgain.text = "Continue"
        }

        // Both branches above set imgResource, so the non-null assertion holds.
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
        // Bound to viewLifecycleOwner, so the callback is removed with the view. While it is
        // active, back runs close() instead of the default navigation.
        requireActivity().onBackPressedDispatcher

            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    close()
                }
            })
    }

    private fun close() {

        // Listeners run first. Then the activity finishes, which is skipped if it is already
        // finishing. Last, the transfer listener is told, if one is set.
        for (resultClosureListener in resultClosureListeners) {
            resultClosureListener.onClosed()
        }
        if (!requireActivity().isFinishing) requireActivity().finish()
        Dapi.transferListener?.onUiDismissed()

    }

    private fun applyExtras() {
        // Without arguments both fields stay null, which onViewCreated treats as a success with no
        // reference.
        if (arguments != null) {
            error =
                requireArguments().getSerializable(BundleConstants.DAPI_ERROR) as DapiError?
            reference = requireArguments().getString(BundleConstants.REFERENCE)
        }
    }

    internal companion object {

        fun addResultClosureListener(resultClosureListener: ResultClosureListener) {
            resultClosureListeners.add(resultClosureListener)
        }

        fun removeResultClosureListener(resultClosureListener: ResultClosureListener) {
            resultClosureListeners.remove(resultClosureListener)
        }

        /**
         * Shared by all instances for the life of the process. A listener stays registered until
         * removeResultClosureListener is called.
         */
        private val resultClosureListeners: MutableList<ResultClosureListener> = ArrayList()

        internal interface ResultClosureListener {
            fun onClosed()
        }
    }
}
