/*
 * Runs queued requests so that at most one request for each user secret is active at a time.
 * enqueue adds a request to a shared observable list. The subscription made at construction starts
 * the first waiting request for each free secret, marks that secret active, keeps the request's
 * Disposable and removes the request from the queue. When a request finishes or is disposed, its
 * secret is freed and queue.listen() is called, so the next request for that secret can start. All
 * of this state lives in the companion and is shared by every instance.
 */
package co.selnotix.connect.data.networking.processors

import co.selnotix.connect.data.models.ObservableRxList
import co.selnotix.connect.data.networking.requests.DapiRequest
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal class NetworkingQueue {

    companion object {
        private var instance: NetworkingQueue? = null

        /**
         * Creates the instance on the first call and again after destroy; each new instance adds
         * one more queue subscription in init.
         */
        fun getInstance(): NetworkingQueue {
            if (instance == null) instance = NetworkingQueue()
            return instance!!
        }

        /**
         * All state lives in the companion, so this clears it for every holder. Running requests
         * are disposed and their secrets freed. Clearing disposables also ends the queue
         * subscription.
         */
        fun destroy() {
            instance = null
            disposablesMap.values.forEach { it.dispose() }
            disposablesMap.clear()
            activeUserSecrets.clear()
            queue.list.clear()
            disposables.clear()
        }

        val activeUserSecrets: MutableList<String> = mutableListOf()
        val queue = ObservableRxList<DapiRequest>()
        private val disposables = CompositeDisposable()
        /**
         * Holds only requests that have started, so dispose() skips requests still waiting in the
         * queue.
         */
        private val disposablesMap: HashMap<DapiRequest, Disposable> = hashMapOf()
    }

    init {
        observeQueue()
    }

    fun enqueue(request: DapiRequest) {
        queue.add(request)
    }

    fun dispose(requests: List<DapiRequest>) {
        requests.forEach {
            if (disposablesMap.containsKey(it)) {
                disposablesMap[it]?.dispose()
                // A disposed request never completes, so its secret is freed here.
                deactivate(it)
            }
        }
    }

    private fun observeQueue() {
        disposables.add(queue.observable.subscribe {
            // A request whose secret is already active stays queued until deactivate frees that
            // secret.
            getUniqueRequests(it).forEach { request ->
                if (request.userSecret !in activeUserSecrets) activate(request)
            }
        })
    }

    private fun activate(request: DapiRequest) {
        // userSecret must be non-null here or this line throws. The secret is marked active before
        // dequeue, so a later emission of the list skips other requests for it.
        activeUserSecrets.add(request.userSecret!!)
        addDisposable(request.activate { deactivate(request) }, request)
        dequeue(request)
    }

    private fun deactivate(request: DapiRequest) {
        disposablesMap.remove(request)
        // The secret is freed before queue.listen(), so anything that listen triggers sees the
        // secret as available.
        activeUserSecrets.remove(request.userSecret)
        queue.listen()
    }

    private fun dequeue(request: DapiRequest) {
        queue.remove(request)
    }

    // Keeps the first request for each user secret
    private fun getUniqueRequests(requests: List<DapiRequest>): List<DapiRequest> {
        val hashSet = HashSet<String?>()
        val uniqueRequests = mutableListOf<DapiRequest>()
        // Example: for secrets [s1, s1, s2], the first and third requests are kept, in their
        // original order.
        requests.forEach { if (hashSet.add(it.userSecret)) uniqueRequests.add(it) }
        return uniqueRequests
    }

    private fun addDisposable(disposable: Disposable, request: DapiRequest) {
        disposablesMap[request] = disposable
    }
}
