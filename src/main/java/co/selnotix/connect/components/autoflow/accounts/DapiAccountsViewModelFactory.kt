/*
 * Creates the accounts view model and passes it the networking source, the networking queue and
 * the connection cache source given to this factory; any class that DapiAccountsViewModel cannot
 * be assigned to is rejected with IllegalArgumentException.
 */
package co.selnotix.connect.components.autoflow.accounts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import co.selnotix.connect.components.autoflow.accounts.ui.DapiAccountsViewModel
import co.selnotix.connect.data.cache.sources.DapiConnectionCacheSource
import co.selnotix.connect.data.networking.processors.NetworkingQueue
import co.selnotix.connect.data.networking.sources.NetworkingSource

internal class DapiAccountsViewModelFactory(
    private val networkingSource: NetworkingSource,
    private val networkingQueue: NetworkingQueue,
    private val connectionCacheSource: DapiConnectionCacheSource
) : ViewModelProvider.Factory {

    /**
     * The cast to T cannot be checked at runtime because of type erasure.
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for DapiAccountsViewModel and for its supertypes, including ViewModel
        // itself.
        if (modelClass.isAssignableFrom(DapiAccountsViewModel::class.java)) {
            return DapiAccountsViewModel(
                networkingSource,
                networkingQueue,
                connectionCacheSource
            ) as T
        } else
            throw IllegalArgumentException("Unknown ViewModel class")
    }
}
