/*
 * Decodes Base64 text to bytes through the platform base64Decode function.
 */
package io.gallero.sdk.kmp.common

object ByteArrayJson {
    fun fromBase64(base64: String): ByteArray = base64Decode(base64)
}
