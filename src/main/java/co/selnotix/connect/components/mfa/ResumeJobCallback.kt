/*
 * Callback for a resumed job, receiving either the raw response body or a DapiError.
 */
package co.selnotix.connect.components.mfa

import co.selnotix.connect.data.models.DapiError
import okhttp3.ResponseBody

interface ResumeJobCallback {
    fun onSuccess(response: ResponseBody)
    fun onFailure(dapiError: DapiError)
}
