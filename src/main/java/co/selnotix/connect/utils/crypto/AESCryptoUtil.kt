/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key and IV that are held as shared
 * singleton state. Callers must call setSecretKey and setIV before encrypt or decrypt, because
 * both read the lateinit fields and throw if either is unset. encrypt turns text into Base64
 * ciphertext, and decrypt reverses this with the same key and IV.
 */
package co.selnotix.connect.utils.crypto

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESCryptoUtil {
    private lateinit var secretKey: ByteArray
    private lateinit var iv: String

    fun setSecretKey(secretKey: String) {
        // AES accepts only 16, 24 or 32 key bytes, so a 32-character ASCII key gives a 256-bit
        // key.
        this.secretKey = secretKey.toByteArray()
    }

    fun setIV(iv: String) {
        this.iv = iv
    }

    fun encrypt(
        message: String
    ): String {
        val messageBytes = message.toByteArray()
        val secretKeySpec = SecretKeySpec(secretKey, "AES")
        // CBC needs a 16-byte IV; the callers shown pass the first 16 characters of their key
        // string.
        val ivSpec = IvParameterSpec(
            iv.toByteArray(),
        )

        val cipher = Cipher.getInstance(
            "AES/CBC/PKCS7Padding"
        )
        cipher.init(
            Cipher.ENCRYPT_MODE,
            secretKeySpec,
            ivSpec
        )

        return android.util.Base64.encodeToString(
            cipher.doFinal(
                messageBytes
            ), android.util.Base64.DEFAULT
        )
    }

    fun decrypt(
        encrypted: String
    ): String {
        val secretKeySpec = SecretKeySpec(secretKey, "AES")
        val cipher = Cipher.getInstance(
            "AES/CBC/PKCS7Padding"
        )

        val ivSpec = IvParameterSpec(
            iv.toByteArray()
        )

        cipher.init(
            Cipher.DECRYPT_MODE,
            secretKeySpec,
            ivSpec
        )

        return String(
            cipher.doFinal(
                android.util.Base64.decode(
                    encrypted,
                    android.util.Base64.DEFAULT
                )
            ),
        )
    }
}
