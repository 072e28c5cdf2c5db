/*
 * Holds one of two kinds of key and picks the cipher by which one is present. The secondary
 * constructors set exactly one, so encrypt and decrypt use AES/GCM whenever secretKey is set and
 * RSA otherwise. Output is Base64 without line breaks, and decrypt undoes encrypt's byte layout
 * for the same kind of key.
 */
package co.selnotix.connect.utils.crypto

import android.util.Base64

import java.security.GeneralSecurityException
import java.security.KeyPair

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * The key that KeyStoreEncryptionKeyGenerator keeps in the key store: an AES key used with GCM
 * (the IV goes in front of the cipher text), or before Android M an RSA key pair. encrypt and
 * decrypt give null when the cipher fails.
 */
internal class KeyStoreSecurityKey private constructor(
    private val secretKey: SecretKey?,
    private val keyPair: KeyPair?
) {
    constructor(secretKey: SecretKey) : this(secretKey, null)

    constructor(keyPair: KeyPair) : this(null, keyPair)

    fun encrypt(token: String): String? = try {
        val encrypted = if (secretKey != null) {
            val cipher = Cipher.getInstance(AES_TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            // The AES cipher makes its own IV on init, so the IV is stored with the output. A
            // 5-byte token gives 12 IV bytes, 5 cipher bytes and a 16-byte tag: 33 bytes, or 44
            // Base64 characters.
            cipher.iv + cipher.doFinal(token.toByteArray())
        } else {
            val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, keyPair!!.public)
            cipher.doFinal(token.toByteArray())
        }
        Base64.encodeToString(encrypted, Base64.NO_WRAP)
    } catch (ex: GeneralSecurityException) {
        ex.printStackTrace()
        null
    }

    fun decrypt(token: String): String? = try {
        val encrypted = Base64.decode(token, Base64.NO_WRAP)
        val decrypted = if (secretKey != null) {
            val cipher = Cipher.getInstance(AES_TRANSFORMATION)
            // The first 12 bytes are the IV and the rest is cipher text plus tag. A token that was
            // changed, or made with a different key, fails the tag check and comes back as null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(GCM_TAG_BITS, encrypted, 0, GCM_IV_BYTES))
            cipher.doFinal(encrypted, GCM_IV_BYTES, encrypted.size - GCM_IV_BYTES)
        } else {
            val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, keyPair!!.private)
            cipher.doFinal(encrypted)
        }
        String(decrypted)
    } catch (ex: GeneralSecurityException) {
        ex.printStackTrace()
        null
    } catch (ex: IllegalArgumentException) {
        ex.printStackTrace()
        null
    }

    private companion object {
        const val AES_TRANSFORMATION = "AES/GCM/NoPadding"
        const val RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding"
        const val GCM_IV_BYTES = 12
        const val GCM_TAG_BITS = 128
    }
}
