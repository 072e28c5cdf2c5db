/*
 * Supplies the connect screen's view model with its networking source, networking queue and
 * connection cache, which ViewModelProvider passes to create whenever that view model is
 * requested.
 */
package co.selnotix.connect.components.connect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import co.selnotix.connect.components.connect.ui.DapiConnectViewModel
import co.selnotix.connect.data.cache.sources.DapiConnectionCacheSource
import co.selnotix.connect.data.networking.processors.NetworkingQueue
import co.selnotix.connect.data.networking.sources.NetworkingSource

internal class DapiConnectViewModelFactory(
    private val networkingSource: NetworkingSource,
    private val networkingQueue: NetworkingQueue,
    private val connectionCacheSource: DapiConnectionCacheSource
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes such as ViewModel itself, so those requests get
        // a DapiConnectViewModel too; any other class throws.
        if (modelClass.isAssignableFrom(DapiConnectViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DapiConnectViewModel(networkingSource, networkingQueue, connectionCacheSource) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
