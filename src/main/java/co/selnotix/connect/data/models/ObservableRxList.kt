/*
 * Wraps a mutable list and, after each change, pushes that same list instance to RxJava
 * subscribers through a PublishSubject. A PublishSubject gives subscribers only emissions made
 * after they subscribe, so listen() re-sends the current list on demand.
 */
package co.selnotix.connect.data.models

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ObservableRxList<T> {
    val list: MutableList<T> = ArrayList()
    private val subject: PublishSubject<List<T>> = PublishSubject.create()

    fun add(value: T) {
        list.add(value)
        subject.onNext(list)
    }

    fun addAll(value: List<T>?) {
        // A null argument throws here, before the list or subscribers are touched.
        list.addAll(value!!)
        subject.onNext(list)
    }

    fun update(position: Int, value: T) {
        list[position] = value
        subject.onNext(list)
    }

    fun remove(value: T) {
        list.remove(value)
        subject.onNext(list)
    }

    fun remove(index: Int) {
        list.removeAt(index)
        subject.onNext(list)
    }

    fun listen() {
        subject.onNext(list)
    }

    val observable: Observable<List<T>>
        get() = subject
}
