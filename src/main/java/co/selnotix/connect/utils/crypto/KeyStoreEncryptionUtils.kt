package co.selnotix.connect.utils.crypto

import android.content.Context
import android.os.Build

import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore

/**
 * The key store layer of the user secret's encryption: the token is encrypted with the key that
 * KeyStoreEncryptionKeyGenerator keeps in the device's "AndroidKeyStore". Both calls give null
 * when the key store or its key can't be had.
 */
internal object KeyStoreEncryptionUtils {

    fun encrypt(context: Context, token: String): String? = getSecurityKey(context)?.encrypt(token)

    fun decrypt(context: Context, token: String): String? = getSecurityKey(context)?.decrypt(token)

    private fun getSecurityKey(context: Context): KeyStoreSecurityKey? = try {
        val keyStore = KeyStore.getInstance(KeyStoreEncryptionKeyGenerator.ANDROID_KEY_STORE)
        keyStore.load(null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            KeyStoreEncryptionKeyGenerator.generateSecretKey(keyStore)
        else
            KeyStoreEncryptionKeyGenerator.generateKeyPairPreM(context, keyStore)
    } catch (ex: GeneralSecurityException) {
        ex.printStackTrace()
        null
    } catch (ex: IOException) {
        ex.printStackTrace()
        null
    }
}
