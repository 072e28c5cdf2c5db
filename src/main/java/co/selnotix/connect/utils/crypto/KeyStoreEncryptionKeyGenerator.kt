/*
 * Creates or loads the app's key under one fixed alias in the Android keystore and wraps it in
 * KeyStoreSecurityKey. generateSecretKey makes an AES key for GCM use when the alias is missing
 * and returns it directly. generateKeyPairPreM instead makes an RSA key pair with a self-signed
 * certificate through the older KeyPairGeneratorSpec API, and always reads the entry back
 * afterwards. An existing alias is reused rather than replaced. The caller must pass a keystore
 * that is already loaded; otherwise the calls throw KeyStoreException and the result is null.
 */
package co.selnotix.connect.utils.crypto

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.InvalidAlgorithmParameterException
import java.util.Calendar

import javax.crypto.KeyGenerator
import javax.security.auth.x500.X500Principal

internal object KeyStoreEncryptionKeyGenerator {
    const val ANDROID_KEY_STORE = "AndroidKeyStore"
    const val KEY_ALIAS = "DAPI_ALIAS"

    fun generateSecretKey(keyStore: KeyStore): KeyStoreSecurityKey? {
        // Generate a key to encrypt / decrypt
        try {
            // An existing alias skips generation and falls through to the lookup below, which is
            // also where a failed generation ends up.
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                val keyGenerator = KeyGenerator
                    .getInstance(
                        KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE
                    )

                keyGenerator.init(
                    KeyGenParameterSpec.Builder(
                        KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false)
                        .build()
                )
                val key = keyGenerator.generateKey()
                return KeyStoreSecurityKey(key)
            }
        } catch (ex: KeyStoreException) {
            ex.printStackTrace()
        } catch (ex: NoSuchProviderException) {
            ex.printStackTrace()
        } catch (ex: NoSuchAlgorithmException) {
            ex.printStackTrace()
        } catch (ex: InvalidAlgorithmParameterException) {
            ex.printStackTrace()
        }

        try {
            // AndroidKeyStore entries need no protection parameter, so null is passed; any of the
            // three caught exceptions leads to a null return.
            val secretKeyEntry = keyStore
                .getEntry(KEY_ALIAS, null) as KeyStore.SecretKeyEntry
            return KeyStoreSecurityKey(secretKeyEntry.secretKey)
        } catch (ex: KeyStoreException) {
            ex.printStackTrace()
        } catch (ex: NoSuchAlgorithmException) {
            ex.printStackTrace()
        } catch (ex: UnrecoverableEntryException) {
            ex.printStackTrace()
        }

        return null
    }

    fun generateKeyPairPreM(
        context: Context?,
        keyStore: KeyStore
    ): KeyStoreSecurityKey? {
        //generate a key pair to encrypt / decrypt if it doesn't already exist
        try {
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                val notBefore = Calendar.getInstance()
                val notAfter = Calendar.getInstance()
                // The self-signed certificate is valid from the moment of generation for one year.
                notAfter.add(Calendar.YEAR, 1)

                // context is only dereferenced when the alias is missing; a null context then
                // throws NullPointerException, which none of the catches handle.
                val spec = KeyPairGeneratorSpec.Builder(context!!)
                    .setAlias(KEY_ALIAS)
                    .setSubject(X500Principal("CN=$KEY_ALIAS"))
                    .setSerialNumber(BigInteger.TEN)
                    .setStartDate(notBefore.time)
                    .setEndDate(notAfter.time)
                    .build()

                val kpGenerator = KeyPairGenerator
                    .getInstance("RSA", ANDROID_KEY_STORE)
                kpGenerator.initialize(spec)

                // The returned pair is discarded; the lookup below reads the stored entry back
                // from the keystore.
                kpGenerator.generateKeyPair()
            }
        } catch (ex: KeyStoreException) {
            ex.printStackTrace()
        } catch (ex: NoSuchAlgorithmException) {
            ex.printStackTrace()
        } catch (ex: InvalidAlgorithmParameterException) {
            ex.printStackTrace()
        } catch (ex: NoSuchProviderException) {
            ex.printStackTrace()
        }

        try {
            val privateKeyEntry = keyStore.getEntry(KEY_ALIAS, null) as KeyStore.PrivateKeyEntry

            // The public key comes from the entry's certificate, because a PrivateKeyEntry holds
            // the private key and its certificate chain rather than a separate public key.
            val publicKey = privateKeyEntry.certificate.publicKey
            val privateKey = privateKeyEntry.privateKey

            val kp = KeyPair(publicKey, privateKey)
            return KeyStoreSecurityKey(kp)
        } catch (e: KeyStoreException) {
            return null
        } catch (e: NoSuchAlgorithmException) {
            return null
        } catch (e: UnrecoverableEntryException) {
            return null
        }
    }
}
