/*
 * Android Base64 backing: encoding emits one line with no breaks, and decoding reads standard
 * Base64.
 */
package io.gallero.sdk.kmp.common

import android.util.Base64

internal fun base64Encode(bytes: ByteArray): String =
    Base64.encodeToString(bytes, Base64.NO_WRAP)

internal fun base64Decode(base64: String): ByteArray =
    Base64.decode(base64, Base64.DEFAULT)
