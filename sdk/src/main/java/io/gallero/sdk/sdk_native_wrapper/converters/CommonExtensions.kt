/*
 * Converts SDK values into forms that serialize to JSON: epoch milliseconds, status labels,
 * integer arrays and lists of coordinate maps. It also turns filter names back into
 * ImageFilterType. Uri.withHash reads the file behind a URI and hashes its length plus a sampled
 * block with MD5. It appends that hash as a query parameter, and falls back to toFilePath when
 * hashing throws. The functions are independent and share no state.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.graphics.PointF
import android.net.Uri
import io.gallero.sap.Status
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import org.json.JSONArray

/**
 * A null date becomes -1 rather than null, so callers always receive a number.
 */
internal fun Date?.toJson() = this?.time ?: -1

/**
 * The when is an expression with no else branch, so it must cover every Status value; any new
 * value needs a label here.
 */
internal fun Status.toJson() = when (this) {
    Status.StatusOkay -> "Okay"
    Status.StatusTrial -> "Trial"
    Status.StatusFailureNotSet -> "NotSet"
    Status.StatusFailureCorrupted -> "Corrupted"
    Status.StatusFailureWrongOS -> "WrongOS"
    Status.StatusFailureAppIDMismatch -> "AppIDMismatch"
    Status.StatusFailureExpired -> "Expired"
}

/**
 * Each byte is stored as its signed value, so 0xFF appears as -1.
 */
internal fun ByteArray.toJson(): JSONArray {
    val json = JSONArray()
    forEach { json.put(it) };
    return json;
}

internal fun DocumentDetectionStatus.toJson(): String = name

/**
 * A null list yields an empty list, not null; each point becomes a map with float x and y.
 */
internal fun List<PointF>?.toJson(): List<Map<String, Any?>> {
    return this?.map {
        mapOf(
            "x" to it.x,
            "y" to it.y
        )
    } ?: listOf()
}

// Appends a quick hash built from the file length and a 32 KB sample from the middle of the file
internal fun Uri.withHash(): String {
    // A URI without a path throws SBSDKUriParsingError before any file is touched.
    val file = File(requireNotNull(this.path) { throw SBNWCommonExceptions.SBSDKUriParsingError() })
    var randomAccessFile: RandomAccessFile? = null
    try {
        val digest = MessageDigest.getInstance("MD5")
        // The 8-byte big-endian length is hashed first, so files with identical sampled bytes but
        // different sizes still produce different hashes.
        val headerBuffer = ByteBuffer.allocate(8)
        val length = file.length()
        headerBuffer.putLong(length)
        digest.update(headerBuffer.array())
        val random = RandomAccessFile(file, "r").also { randomAccessFile = it }
        val sampleBytes = ByteArray(1024 * 32)
        // Example: for a 100,000-byte file the read starts at (100000 - 32768) / 2 = 33616, which
        // samples the centered 32 KB. Files of 32 KB or less are read from offset 0.
        if (length > sampleBytes.size) {
            random.seek((length - sampleBytes.size) / 2)
        }
        // read may fill only part of the buffer; the unfilled tail stays zero and is hashed too.
        random.read(sampleBytes)
        digest.update(sampleBytes)
        // Signum 1 keeps the number positive; toString(16) drops leading zeros, so the hex string
        // can be shorter than 32 characters.
        val md5Hash = BigInteger(1, digest.digest()).toString(16)
        this?.let {
            return it.buildUpon().appendQueryParameter("minihash", md5Hash).build().toString()
        }
    } catch (exception: NoSuchAlgorithmException) {
        exception.printStackTrace()
    } catch (exception: FileNotFoundException) {
        exception.printStackTrace()
    } catch (exception: IOException) {
        exception.printStackTrace()
    } finally {
        // The file is closed on every path; the reference is still null if opening failed.
        try {
            randomAccessFile?.close()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
    }
    // Reached only when hashing threw.
    return this.toFilePath()
}

/**
 * Null and empty map to NONE, and two short names are translated. Any other string must match an
 * ImageFilterType constant exactly, or valueOf throws IllegalArgumentException.
 */
internal fun String?.toSdkFilterType(): ImageFilterType {
    return when (this) {
        "" -> ImageFilterType.NONE // Fallback filter back to none when no filter is set
        "COLOR" -> ImageFilterType.COLOR_ENHANCED
        "PURE_GRAY" -> ImageFilterType.PURE_GRAYSCALE
        null -> ImageFilterType.NONE
        else -> ImageFilterType.valueOf(this)
    }
}
