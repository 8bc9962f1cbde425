/*
 * Builds a cheap fingerprint of a file Uri and appends it as a "minihash" query parameter, so the
 * Uri string changes when the file's length or middle bytes change. Any failure falls back to the
 * plain Uri string.
 */
package io.gallero.sdk_wrapper.document.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.toBitmap
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Appends to the given [Uri] a minihash query parameter.
 * If anything is thrown, the original [Uri] is returned as a string.
 */
fun Uri.withHash(): String {
    return runCatching {
        val file = this.toFile()
        val digest = MessageDigest.getInstance("MD5")
        var len: Long = file.length()
        // Eight bytes, the size of a Long. Hashing the length first makes files of different sizes
        // hash differently even when the sampled bytes match.
        val buffer: ByteBuffer = ByteBuffer.allocate(java.lang.Long.SIZE / java.lang.Byte.SIZE)
        buffer.putLong(len)
        digest.update(buffer.array())
        val length = 32768
        // Only the file length and a chunk from the middle of the file are hashed
        RandomAccessFile(file, "r").use { randomAccessFile ->
            val bytesToRead = ByteArray(length)
            // For example, with len 100000 the read starts at (100000 - 32768) / 2 = 33616.
            // Shorter files are read from offset 0, and the unfilled rest of the buffer stays
            // zero.
            if (len > length) {
                randomAccessFile.seek((len - length) / 2)
            }
            randomAccessFile.read(bytesToRead)
            digest.update(bytesToRead)
        }
        // Signum 1 keeps the number non-negative. toString(16) drops leading zeros, so the hex
        // string can be shorter than 32 characters.
        var minihash = BigInteger(1, digest.digest()).toString(16)
        buildUpon().appendQueryParameter("minihash", minihash).build().toString()
    }.getOrElse {
        LoggerProvider.getLogger().e(
            SBWrapper.loggerTag, it.message ?: "Error while hashing the URI"
        )
        toString()
    }
}

fun Uri.toBitmapWithDecoding(contentResolver: ContentResolver): Bitmap {
    return try {
        this.toBitmap(contentResolver)
    } catch (ex: Exception) {
        // Only file URIs fall back to the SDK reader. If that reader returns null, the first
        // exception is rethrown so its cause is kept.
        if (this.scheme == ContentResolver.SCHEME_FILE) {
            // try our default decoder
            SBDWrapper.fileIOProcessor.readImage(this, null) ?: throw ex
        } else {
            throw ex
        }
    }
}
