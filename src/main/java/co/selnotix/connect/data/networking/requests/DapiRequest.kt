/*
 * Defines the contract the request classes fulfil: a connection, a body built on demand, and
 * activate, which starts the call and returns an RxJava Disposable.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.utils.crypto.decrypt
import io.reactivex.disposables.Disposable

interface DapiRequest {
    val connection: InternalDapiConnection
    val body: HashMap<String, Any?>
    /**
     * Decrypted from the connection on every access, not cached.
     */
    val userSecret
        get() = connection.decrypt()

    val mfaBody
        get() = hashMapOf(
            "fullLogo" to connection.fullLogo,
            "primaryColor" to connection.primaryColor,
            "secondaryColor" to connection.secondaryColor,
            "shortBankName" to connection.bankShortName,
        )

    fun activate(onComplete: () -> Unit): Disposable
}
