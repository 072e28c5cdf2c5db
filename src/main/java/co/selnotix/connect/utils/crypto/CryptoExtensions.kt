/*
 * Wraps a user secret in two layers and stores or recovers it per user. encrypt first passes the
 * secret through the keystore helper. It then AES-encrypts that result with a key computed from
 * the connection's identifiers and writes it to the main shared preferences under the user ID. The
 * two decrypt extensions run the layers in reverse order: they look up the stored value for the
 * user ID, recompute the same key, AES-decrypt, then keystore-decrypt. All of them require
 * Dapi.application to be set.
 */
package co.selnotix.connect.utils.crypto

import android.content.Context
import android.util.Log

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.utils.helpers.getMainSharedPreferences
import co.selnotix.connect.utils.helpers.getMatchedUserSecret

internal fun keyStoreEncrypt(
    context: Context,
    token: String
) = KeyStoreEncryptionUtils.encrypt(context, token)

internal fun keyStoreDecrypt(
    context: Context,
    token: String
) = KeyStoreEncryptionUtils.decrypt(context, token)

internal fun aesEncrypt(
    key: String,
    userSecret: String
): String {
    // The secret key and IV are both prefixes of the same key string, so the key must have at
    // least 32 characters or substring throws.
    AESCryptoUtil.apply {
        setSecretKey(key.substring(0, 32))
        setIV(key.substring(0, 16))
    }
    return AESCryptoUtil.encrypt(userSecret)
}

internal fun aesDecrypt(
    key: String,
    encUserSecret: String
): String {
    AESCryptoUtil.apply {
        setSecretKey(key.substring(0, 32))
        setIV(key.substring(0, 16))
    }
    return AESCryptoUtil.decrypt(encUserSecret)
}

/**
 * Any exception, including a missing stored secret or a null key reaching !!, is swallowed and
 * returns null.
 */
internal fun InternalDapiConnection.decrypt(): String? {
    return try {
        val matchedUserSecret = getMatchedUserSecret(
            userID = this.userID,
            application = Dapi.application!!
        )
        val key = ComputedKeyGenerator.generateKeyUsing(
            accessCode = this.accessCode,
            userID = this.userID,
            bankID = this.bankID,
            connectionID = this.connectionID
        )!!
        val aesDecrypted = aesDecrypt(
            key = key,
            encUserSecret = matchedUserSecret!!
        )
        keyStoreDecrypt(
            context = Dapi.application!!,
            token = aesDecrypted
        )
    } catch (ignored: Exception) {
        null
    }
}

/**
 * Unlike the InternalDapiConnection version, any failure here throws, including a
 * NullPointerException from a missing secret, key or application.
 */
internal fun DapiConnection.decrypt(): String {
    val matchedUserSecret = getMatchedUserSecret(
        userID = this.userID,
        application = Dapi.application!!
    )
    val key = ComputedKeyGenerator.generateKeyUsing(
        accessCode = this.accessCode,
        userID = this.userID,
        bankID = this.bankId,
        connectionID = this.connectionID
    )!!
    val aesDecrypted = aesDecrypt(
        key = key,
        encUserSecret = matchedUserSecret!!
    )
    return keyStoreDecrypt(
        context = Dapi.application!!,
        token = aesDecrypted
    )!!
}

internal fun InternalDapiConnection.encrypt(
    userSecret: String
): Boolean {
    // first layer of security is to use the KeyStore System
    val keyStoreEncrypted = keyStoreEncrypt(
        context = Dapi.application!!,
        token = userSecret
    )
    // second layer of security is to use AES encryption
    val aesKey = ComputedKeyGenerator.generateKeyUsing(
        accessCode = this.accessCode,
        userID = this.userID,
        bankID = this.bankID,
        connectionID = this.connectionID
    )
    // A null from either step returns false without storing anything, so any value already stored
    // for this user is left unchanged.
    return if (
        aesKey == null ||
        keyStoreEncrypted == null
    ) {
        Log.e(
            "DapiError",
            "Encryption failed, operation aborted."
        )
        false
    } else {
        val aesEncrypted = aesEncrypt(
            key = aesKey,
            userSecret = keyStoreEncrypted
        )
        this.storeUserSecret(
            userSecret = aesEncrypted
        )
        true
    }
}

private fun InternalDapiConnection.storeUserSecret(
    userSecret: String
) =
    Dapi.application!!.getMainSharedPreferences()
        .edit()
        .run {
            putString(
                this@storeUserSecret.userID,
                userSecret
            )
            // apply writes to disk asynchronously, so the new value is visible in memory at once
            // but may not be persisted yet.
            apply()
        }
