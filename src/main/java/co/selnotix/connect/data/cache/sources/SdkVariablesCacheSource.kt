/*
 * Declares the cache operations for SDK variables, implemented by SdkVariablesCacheProcessor over
 * the Repository.
 */
package co.selnotix.connect.data.cache.sources

import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse
import co.selnotix.connect.data.models.DapiError
import io.reactivex.disposables.Disposable

interface SdkVariablesCacheSource {
    fun insertSdkVariables(sdkVariables: DapiSdkVariablesResponse)
    fun deleteSdkVariables(sdkVariables: DapiSdkVariablesResponse)
    /**
     * Results arrive only through the callbacks; the returned Disposable, when not null, stops
     * further delivery.
     */
    fun getSdkVariables(
        onSuccess: (sdkVariables: List<DapiSdkVariablesResponse>) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable?
}
