/*
 * Sends a resume-job request through the injected networking source and posts either the response
 * body or the error to resumeJobLiveData, which the screen observes.
 */
package co.selnotix.connect.mfa.ui

import androidx.lifecycle.ViewModel

import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.di.Injector
import co.selnotix.connect.utils.livedata.SingleStateLiveData

import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

internal class MFAViewModel : ViewModel() {

    private val networkingSource = Injector.injectNetworkingSource()

    val resumeJobLiveData = SingleStateLiveData<ResponseBody>()
    var disposable: Disposable? = null

    fun resumeJob(body: HashMap<String, Any?>) {
        // The returned subscription is kept so that onCleared can dispose it and stop callbacks
        // once the view model is gone.
        disposable = networkingSource.resumeJob(
            body,
            onSuccess = { resumeJobLiveData.postSuccess(it) },
            onFailure = { resumeJobLiveData.postError(it) })
    }

    override fun onCleared() {
        super.onCleared()

        disposable?.dispose()
    }

}
