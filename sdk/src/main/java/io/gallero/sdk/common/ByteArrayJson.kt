package io.gallero.sdk.common

import android.util.Base64

/**
 * Returns the [ByteArray] as a Base64 [String] via [android.util.Base64].
 */
fun ByteArray.toBase64(): String {
    // DEFAULT inserts line breaks, so the result can contain newlines.
    return String(Base64.encode(this, Base64.DEFAULT))
}

/**
 * Reads back the Base64 text that [toBase64] writes.
 */
object ByteArrayJson {
    @JvmStatic
    fun fromBase64(source: String): ByteArray = Base64.decode(source, Base64.DEFAULT)
}
