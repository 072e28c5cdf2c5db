package co.selnotix.connect.utils.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import co.selnotix.connect.data.models.DapiError

import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData of StateData whose every post is delivered once: an observer that comes back (a new
 * view, a configuration change) is not handed the last state again.
 */
class SingleStateLiveData<T> : MutableLiveData<StateData<T>>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in StateData<T>>) {
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
    }

    override fun setValue(value: StateData<T>?) {
        pending.set(true)
        super.setValue(value)
    }

    fun postSuccess(data: T) = postValue(StateData<T>().success(data))

    fun postError(error: DapiError) = postValue(StateData<T>().error(error))
}
