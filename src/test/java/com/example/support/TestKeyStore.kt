/*
 * Registers a JCA provider named AndroidKeyStore that offers a KeyStore and an AES KeyGenerator,
 * both backed by one in-memory map. Generator takes the alias from the KeyGenParameterSpec passed
 * to init and files each new random key under it. Store then looks keys up, lists them and deletes
 * them by that alias. install must run before app code requests the provider. Loading and storing
 * do nothing, so the map is the only copy of any key.
 */
package com.example.support

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/** The device's Android Keystore, which Robolectric lacks: AES keys made and held in memory under their alias. */
object TestKeyStore : Provider("AndroidKeyStore", 1.0, "in-memory Android Keystore") {
    /**
     * Shared by Store and Generator, and never cleared, so keys persist across tests in the same
     * JVM.
     */
    private val held = mutableMapOf<String, Key>()

    init {
        // JCA maps each type.algorithm entry to a class name and creates it reflectively, so both
        // nested classes need public no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    fun install() {
        // The name check keeps repeated calls from resetApp from registering the provider twice.
        if (Security.getProvider(name) == null) Security.addProvider(this)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = held[alias]
        override fun engineContainsAlias(alias: String) = alias in held
        override fun engineIsKeyEntry(alias: String) = alias in held
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(held.keys.toList())
        override fun engineSize() = held.size
        override fun engineDeleteEntry(alias: String) { held.remove(alias) }
        /**
         * Callers must call load before using a KeyStore; here that call has no effect.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { held[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCreationDate(alias: String): Date? = null
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Any parameters other than a KeyGenParameterSpec throw here; the other init overloads
            // leave the alias as it was.
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * Makes 32 random bytes (AES-256) and replaces any key already held under the alias.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { held[alias] = it }
    }
}
