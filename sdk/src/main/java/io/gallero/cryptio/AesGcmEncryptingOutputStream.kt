/*
 * Encrypts bytes with AES-GCM as they are written and passes the ciphertext to the wrapped stream,
 * with the cipher work done in native code reached through nativeImplPtr. The factory runs init
 * with the key and optional AAD, and returns the init failure in place of the stream if init
 * fails. close has to be called to finish the stream, because that is where cryptFinal runs and
 * the remaining output is drained.
 */
package io.gallero.cryptio

import io.gallero.common.Result

import java.io.FilterOutputStream
import java.io.IOException
import java.io.OutputStream

class AesGcmEncryptingOutputStream constructor(
    outputStream: OutputStream,
    outBufferSize: Int = 4096
) : FilterOutputStream(outputStream) {

    companion object {
        @JvmStatic
        fun createAesGcmEncryptingOutputStream(
            outputStream: OutputStream,
            key: ByteArray,
            aad: ByteArray? = null,
            inBufferSize: Int = 4096
        ): Result<AesGcmEncryptingOutputStream> {
            // The factory's inBufferSize becomes the constructor's outBufferSize, so it sets the
            // size of each ciphertext chunk written to the wrapped stream.
            val instance = AesGcmEncryptingOutputStream(outputStream, inBufferSize)

            val initResult = instance.init(key, aad)
            if (initResult is Result.Failure) {
                return initResult
            }

            return Result.Success(instance)
        }
    }

    // Pointer to native implementation:
    private var nativeImplPtr: Long = 0
    // Temporary  input for single-byte writes:
    private val inBuffer = ByteArray(1)
    // Output buffer:
    private val outBuffer = ByteArray(outBufferSize)

    override fun write(b: Int) {
        // Only the low 8 bits of b are kept, and the same one-byte buffer is reused on every call.
        inBuffer[0] = b.toByte()
        write(inBuffer, 0, 1)
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        var inRemaining = len
        var inOffset = off

        // crypt can take only part of the input on each call, limited by the space in outBuffer,
        // so the loop runs until getLastBytesRead has accounted for all len bytes; when len is 0,
        // nothing reaches native code.
        while (inRemaining > 0) {

            val cryptResult = crypt(
                b,
                inOffset,
                inRemaining,
                outBuffer,
                0,
                outBuffer.size
            )

            when (cryptResult) {

                is Result.Failure -> throw IOException(cryptResult.message)

                is Result.Success -> {

                    val outBytesWritten = cryptResult.data
                    out.write(outBuffer, 0, outBytesWritten)

                    val inBytesRead = getLastBytesRead()

                    inOffset += inBytesRead
                    inRemaining -= inBytesRead
                }
            }
        }
    }

    override fun close() {
        try {
        // A zero pointer means close has already run, so a second close skips finalization and
        // only reaches super.close.
        if (nativeImplPtr != 0L) {
            try {

                val cryptFinalResult = cryptFinal()
                if (cryptFinalResult is Result.Failure) { throw IOException(cryptFinalResult.message) }

                // With no input, crypt hands back output that is still pending after cryptFinal; a
                // chunk that fills outBuffer may have more behind it, so only a shorter chunk ends
                // the loop.
                while (true) {

                    val cryptResult = crypt(
                        null,
                        0,
                        0,
                        outBuffer,
                        0,
                        outBuffer.size
                    )

                    when (cryptResult) {

                        is Result.Failure -> throw IOException(cryptResult.message)
                        is Result.Success -> {

                            val outBytesWritten = cryptResult.data
                            out.write(outBuffer, 0, outBytesWritten)

                            if (outBytesWritten < outBuffer.size) {
                                break
                            }
                        }
                    }
                }

                out.close() // Close underlying stream.

            } finally {

                // The native state is released even when finalization or a write throws.
                destroy()
                nativeImplPtr = 0
            }
        }

        } finally {
            super.close()
        }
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
