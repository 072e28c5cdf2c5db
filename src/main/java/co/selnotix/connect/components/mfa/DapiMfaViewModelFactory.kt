/*
 * Supplies the NetworkingSource that DapiMfaViewModel's constructor requires whenever the
 * lifecycle library asks for that ViewModel.
 */
package co.selnotix.connect.components.mfa

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import co.selnotix.connect.components.mfa.ui.DapiMfaViewModel
import co.selnotix.connect.data.networking.sources.NetworkingSource

/**
 * Builds DapiMfaViewModel with the shared networking source; no other ViewModel type is supported.
 */
internal class DapiMfaViewModelFactory(
    private val networkingSource: NetworkingSource
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype, such as ViewModel itself, which
        // still gets a DapiMfaViewModel. Any unrelated class ends at the exception below.
        if (modelClass.isAssignableFrom(DapiMfaViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DapiMfaViewModel(networkingSource) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
