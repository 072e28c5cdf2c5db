/*
 * Serves cached SDK variables through one SdkVariablesCacheProcessor built by getInstance.
 * getInstance keeps the Repository in a companion field, and every instance method reads that
 * field with !!. Writes go straight to the repository. Reads subscribe to the repository's
 * flowable on the IO scheduler and deliver each emitted list, or a LOCAL_STORE_ERROR DapiError, to
 * the caller's callbacks on the Android main thread.
 */
package co.selnotix.connect.data.cache.processors

import android.util.Log
import co.selnotix.connect.data.Repository
import co.selnotix.connect.data.cache.sources.SdkVariablesCacheSource
import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.utils.ErrorProcessor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SdkVariablesCacheProcessor private constructor() : SdkVariablesCacheSource {

   override fun insertSdkVariables(sdkVariables: DapiSdkVariablesResponse) {
      // Existing rows are deleted first, so the insert replaces them instead of adding another
      // set. The insert waits for the delete, which runs on another thread.
      repository!!.deleteAllSdkVariables { repository!!.insertSdkVariables(sdkVariables) {} }
   }

   override fun deleteSdkVariables(sdkVariables: DapiSdkVariablesResponse) {
      repository!!.deleteSdkVariables(sdkVariables)
   }

   override fun getSdkVariables(
      onSuccess: (List<DapiSdkVariablesResponse>) -> Unit,
      onFailure: (error: DapiError) -> Unit
   ): Disposable? {
      // A null flowable skips the subscription and falls through to the error callback below.
      val sdkVariablesFlowable = repository!!.getSdkVariables()
      if (sdkVariablesFlowable != null) {
         return sdkVariablesFlowable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
               {
                  onSuccess(it)
               },
               {
                  // The underlying message is only logged, and the caller receives a fixed
                  // LOCAL_STORE_ERROR instead.
                  Log.e("DapiError", it.message.toString())
                  ErrorProcessor.returnErrorCallback(
                     DapiError(DapiError.LOCAL_STORE_ERROR, "AppConfig Database Error"),
                     onFailure
                  )
               }
            )
      }

      // This is reached only when the repository gives no flowable, because the branch above
      // returns.
      ErrorProcessor.returnErrorCallback(
         DapiError(DapiError.LOCAL_STORE_ERROR, "AppConfig Database Error"),
         onFailure
      )
      return null
   }

   companion object {
      private var instance: SdkVariablesCacheSource? = null
      private var repository: Repository? = null

      fun getInstance(repository: Repository): SdkVariablesCacheSource {
         // Only the first call stores its repository; later calls return the existing instance and
         // ignore their argument.
         if (instance == null) {
            SdkVariablesCacheProcessor.repository = repository
            instance = SdkVariablesCacheProcessor()
         }
         return instance!!
      }
   }

}
