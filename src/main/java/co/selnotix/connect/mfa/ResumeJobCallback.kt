/*
 * Callback pair that reports either a resumed job's raw response body or its DapiError.
 */
package co.selnotix.connect.mfa

import co.selnotix.connect.data.models.DapiError
import okhttp3.ResponseBody

internal interface ResumeJobCallback {
    fun onSuccess(response: ResponseBody)
    fun onFailure(dapiError: DapiError)
}
