package io.gallero.cryptio

import io.gallero.common.Result

import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Decrypts bytes read from the wrapped stream through native code. Instances come only from the
 * factory, so init always runs before use.
 */
class AesGcmDecryptingInputStream private constructor(inputStream: InputStream, inBufferSize: Int = 4096)
    : FilterInputStream(inputStream) {

    companion object {
        @JvmStatic
        fun createAesGcmDecryptingInputStream(
            inputStream: InputStream,
            key: ByteArray,
            aad: ByteArray? = null,
            inBufferSize: Int = 4096
        ): Result<AesGcmDecryptingInputStream> {
            // The instance is handed out only after native init succeeds with the key and optional
            // AAD.
            val instance = AesGcmDecryptingInputStream(inputStream, inBufferSize)

            val initResult = instance.init(key, aad)
            if (initResult is Result.Failure) {
                return initResult
            }

            return Result.Success(instance)
        }
    }

    // Pointer to native implementation:
    private var nativeImplPtr: Long = 0
    // Input buffer:
    private val inBuffer: ByteArray = ByteArray(inBufferSize)
    private var inBufferEnd = 0
    private var inBufferOffset = 0
    // Temporary output for single-byte reads:
    private var outBufferSingleByte = ByteArray(1)
    // Set once cryptFinal has run:
    private var finished = false

    override fun read(): Int {
        // A -1 return is passed on as EOF, and so is the EOF state that read(b, off, len) keeps.
        var bytesRead: Int
        do {
            bytesRead = read(outBufferSingleByte, 0, 1)
        } while (bytesRead == 0)
        if (bytesRead == -1) {
            return -1
        }
        // Unsigned value, so that a 0xFF byte is not taken for EOF:
        return outBufferSingleByte[0].toInt() and 0xFF
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        // Standard pattern: return -1 on EOF:
        if (finished) {
            return -1
        }

        // Standard pattern: return 0 if requested 0 bytes:
        if (len == 0) {
            return 0
        }

        // Read data from input stream:
        if (inBufferOffset == inBufferEnd) {
            // inBuffer fully consumed => reset offset and read new inBuffer size:
            inBufferOffset = 0
            // When this returns -1, the EOF is permanent: later calls pass no input to native code,
            // and once cryptFinal has run the check at the top returns -1.
            inBufferEnd = `in`.read(inBuffer)
        }

        // Delegate to native code:
        val cryptResult = crypt(
            // If EOF reached => provide only null buffer:
            if (inBufferEnd != -1) inBuffer else null,
            if (inBufferEnd != -1) inBufferOffset else 0,
            if (inBufferEnd != -1) inBufferEnd - inBufferOffset else 0,
            b, off, len
        )

        when (cryptResult) {

            is Result.Failure -> throw IOException(cryptResult.message)

            is Result.Success -> {

                val outBytesWritten = cryptResult.data

                // Input exhausted and nothing more written: finish decryption and signal EOF.
                if (outBytesWritten == 0 && inBufferEnd == -1) {

                    val cryptFinalResult = cryptFinal()
                    finished = true

                    if (cryptFinalResult is Result.Failure) {
                        throw IOException(cryptFinalResult.message)
                    }
                    return -1
                }

                // Native code may consume less input than it was given. The offset advances only
                // by what it actually read, so the rest goes in on the next call.
                inBufferOffset += getLastBytesRead()

                return outBytesWritten
            }
        }
    }

    @Throws(IOException::class)
    override fun close() {
        // The zeroed pointer makes a second close skip destroy.
        if (nativeImplPtr != 0L) {
            // Destroy native stuff.
            destroy()
            nativeImplPtr = 0
        }
        super.close()
    }

    private external fun init(key: ByteArray, aad: ByteArray?): Result<Unit>
    private external fun destroy()
    private external fun crypt(
        inBuffer: ByteArray?,
        inBufferOffset: Int,
        inBufferLength: Int,
        outBuffer: ByteArray,
        outBufferOffset: Int,
        outBufferLength: Int
    ): Result<Int>
    private external fun getLastBytesRead(): Int
    private external fun cryptFinal(): Result<Unit>

}
