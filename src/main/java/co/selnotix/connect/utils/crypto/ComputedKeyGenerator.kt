/*
 * Builds a key string from fixed-length prefixes of an access code, user ID, bank ID and
 * connection ID. It then encrypts that string with AESCryptoUtil, taking the secret key and IV
 * from prefixes of the string itself. The Base64 result, or null on any failure, is what the
 * crypto extensions use as the AES key for stored user secrets.
 */
package co.selnotix.connect.utils.crypto

import android.util.Log

internal object ComputedKeyGenerator {

    fun generateKeyUsing(
        accessCode: String, // first 5 characters, if longer than 5
        userID: String, // first 10 characters, if longer than 10
        bankID: String, // first 3 characters, if longer than 3
        connectionID: String // first 15 characters, if longer than 15
    ): String? {
        val firstPart =
            if (accessCode.length > 5) accessCode.substring(0, 5)
            else null

        val secondPart =
            if (userID.length > 10) userID.substring(0, 10)
            else null

        val thirdPart =
            if (bankID.length > 3) bankID.substring(0, 3)
            else null

        val forthPart =
            if (connectionID.length > 15) connectionID.substring(0, 15)
            else null

        val computedKey = "$firstPart$secondPart$thirdPart$forthPart"

        return try {
            AESCryptoUtil.apply {
                // When all four inputs are long enough, the key is 5+10+3+15 = 33 characters, so
                // the 32-character cut works; a shorter key makes substring throw, and the catch
                // returns null.
                setSecretKey(computedKey.substring(0, 32))
                setIV(computedKey.substring(0, 16))
            }

            // Thirty-three input bytes pad to 48 bytes of ciphertext, which become 64 Base64
            // characters, enough for the 32-character cut in aesEncrypt and aesDecrypt.
            AESCryptoUtil.encrypt(computedKey)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e(
                "DapiError", "Encryption failed, operation aborted."
            )

            null
        }
    }
}
