/*
 * Runs the resume-job network request for the MFA screen and posts its response body or error to a
 * single-state live data. The pending call is disposed when the view model is cleared.
 */
package co.selnotix.connect.components.mfa.ui

import androidx.lifecycle.ViewModel
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.livedata.SingleStateLiveData
import io.reactivex.disposables.Disposable
import java.util.HashMap
import okhttp3.ResponseBody

internal class DapiMfaViewModel(private val networkingSource: NetworkingSource) : ViewModel() {

    val resumeJobLiveData = SingleStateLiveData<ResponseBody>()

    var disposable: Disposable? = null

    fun resumeJob(
        body: HashMap<String, Any?>,
    ) {
        // Each call replaces the stored disposable, so onCleared disposes only the latest request.
        disposable = networkingSource.resumeJob(
            body,
            { resumeJobLiveData.postSuccess(it) },
            { resumeJobLiveData.postError(it) }
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }
}
