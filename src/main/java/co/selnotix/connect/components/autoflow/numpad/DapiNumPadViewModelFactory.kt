/*
 * Builds DapiNumPadViewModel for a ViewModelProvider and passes in the networking source and queue
 * that the factory itself was constructed with.
 */
package co.selnotix.connect.components.autoflow.numpad

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import co.selnotix.connect.components.autoflow.numpad.ui.DapiNumPadViewModel
import co.selnotix.connect.data.networking.processors.NetworkingQueue
import co.selnotix.connect.data.networking.sources.NetworkingSource

internal class DapiNumPadViewModelFactory(
    private val networkingSource: NetworkingSource,
    private val networkingQueue: NetworkingQueue
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts DapiNumPadViewModel or any supertype of it, such as ViewModel
        // itself, and any other class is rejected before anything is constructed.
        if (!modelClass.isAssignableFrom(DapiNumPadViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        // The cast is unchecked because T is erased at runtime, and the check above is what makes
        // the instance assignable to modelClass.
        @Suppress("UNCHECKED_CAST")
        return DapiNumPadViewModel(networkingSource, networkingQueue) as T
    }
}
