// Stand-in for the native halves of io.gallero.cryptio.AesGcmEncryptingOutputStream and
// AesGcmDecryptingInputStream (README, "Stand-ins"): AES-GCM with the JDK's ciphers. Byte layout of
// an encrypted stream: a random 12-byte nonce, the ciphertext, then the 16-byte tag.
package io.gallero.stubs.crypto

import io.gallero.common.Result
import io.gallero.cryptio.AesGcmDecryptingInputStream
import io.gallero.cryptio.AesGcmEncryptingOutputStream
import java.io.ByteArrayOutputStream
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers

private const val NONCE_SIZE = 12
private const val TAG_SIZE = 16

/** Output that a crypt call produced but couldn't yet hand out, and the count of input it read. */
private class Pending {
    private var bytes = ByteArray(0)
    var lastBytesRead = 0

    fun add(more: ByteArray?) {
        if (more != null && more.isNotEmpty()) bytes += more
    }

    fun take(out: ByteArray, offset: Int, length: Int): Int {
        val n = minOf(length, bytes.size)
        System.arraycopy(bytes, 0, out, offset, n)
        bytes = bytes.copyOfRange(n, bytes.size)
        return n
    }
}

private fun checkKey(key: ByteArray): Result<Unit>? =
    if (key.size != 16 && key.size != 24 && key.size != 32) Result.InvalidArgumentError("AES keys are 16, 24 or 32 bytes long") else null

@Implements(AesGcmEncryptingOutputStream::class)
class ShadowAesGcmEncryptingOutputStream {
    @RealObject
    private lateinit var real: AesGcmEncryptingOutputStream
    private lateinit var cipher: Cipher
    private val pending = Pending()

    @Implementation
    protected fun init(key: ByteArray, aad: ByteArray?): Result<Unit> {
        checkKey(key)?.let { return it }
        val nonce = ByteArray(NONCE_SIZE).also { SecureRandom().nextBytes(it) }
        cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_SIZE * 8, nonce))
        aad?.let { cipher.updateAAD(it) }
        pending.add(nonce)
        ReflectionHelpers.setField(real, "nativeImplPtr", 1L)
        return Result.Success.UNIT
    }

    @Implementation
    protected fun destroy() = Unit

    @Implementation
    protected fun crypt(inBuffer: ByteArray?, inBufferOffset: Int, inBufferLength: Int, outBuffer: ByteArray, outBufferOffset: Int, outBufferLength: Int): Result<Int> {
        if (inBuffer != null && inBufferLength > 0) pending.add(cipher.update(inBuffer, inBufferOffset, inBufferLength))
        pending.lastBytesRead = if (inBuffer != null) inBufferLength else 0
        return Result.Success(pending.take(outBuffer, outBufferOffset, outBufferLength))
    }

    @Implementation
    protected fun getLastBytesRead(): Int = pending.lastBytesRead

    @Implementation
    protected fun cryptFinal(): Result<Unit> {
        pending.add(cipher.doFinal())
        return Result.Success.UNIT
    }
}

/**
 * Decrypts as the data comes (AES-CTR from the GCM counter), holding back the last 16 bytes, which
 * may be the tag; at the end the whole stream is checked with AES-GCM and a wrong key or changed
 * data is a failure.
 */
@Implements(AesGcmDecryptingInputStream::class)
class ShadowAesGcmDecryptingInputStream {
    @RealObject
    private lateinit var real: AesGcmDecryptingInputStream
    private lateinit var key: ByteArray
    private var aad: ByteArray? = null
    private val received = ByteArrayOutputStream()
    private var ctr: Cipher? = null
    private var held = ByteArray(0)
    private val pending = Pending()

    @Implementation
    protected fun init(key: ByteArray, aad: ByteArray?): Result<Unit> {
        checkKey(key)?.let { return it }
        this.key = key.copyOf()
        this.aad = aad?.copyOf()
        ReflectionHelpers.setField(real, "nativeImplPtr", 1L)
        return Result.Success.UNIT
    }

    @Implementation
    protected fun destroy() = Unit

    @Implementation
    protected fun crypt(inBuffer: ByteArray?, inBufferOffset: Int, inBufferLength: Int, outBuffer: ByteArray, outBufferOffset: Int, outBufferLength: Int): Result<Int> {
        if (inBuffer != null && inBufferLength > 0) {
            received.write(inBuffer, inBufferOffset, inBufferLength)
            held += inBuffer.copyOfRange(inBufferOffset, inBufferOffset + inBufferLength)
            if (ctr == null && held.size >= NONCE_SIZE) {
                val counter = held.copyOf(NONCE_SIZE).copyOf(16).also { it[15] = 2 } // J0 + 1 for a 12-byte nonce
                ctr = Cipher.getInstance("AES/CTR/NoPadding").apply {
                    init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(counter))
                }
                held = held.copyOfRange(NONCE_SIZE, held.size)
            }
            if (ctr != null && held.size > TAG_SIZE) {
                pending.add(ctr!!.update(held, 0, held.size - TAG_SIZE))
                held = held.copyOfRange(held.size - TAG_SIZE, held.size)
            }
        }
        pending.lastBytesRead = if (inBuffer != null) inBufferLength else 0
        return Result.Success(pending.take(outBuffer, outBufferOffset, outBufferLength))
    }

    @Implementation
    protected fun getLastBytesRead(): Int = pending.lastBytesRead

    @Implementation
    protected fun cryptFinal(): Result<Unit> {
        val all = received.toByteArray()
        if (all.size < NONCE_SIZE + TAG_SIZE) return Result.InvalidDataError("The encrypted data is too short")
        return try {
            Cipher.getInstance("AES/GCM/NoPadding").apply {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_SIZE * 8, all, 0, NONCE_SIZE))
                aad?.let { updateAAD(it) }
            }.doFinal(all, NONCE_SIZE, all.size - NONCE_SIZE)
            Result.Success.UNIT
        } catch (e: GeneralSecurityException) {
            Result.InvalidDataError("The data can't be authenticated: ${e.message}")
        }
    }
}
