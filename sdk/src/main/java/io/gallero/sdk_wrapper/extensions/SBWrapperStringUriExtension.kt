package io.gallero.sdk_wrapper.extensions

import android.net.Uri
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import java.io.File

/**
 * A URI string from the plug-in as a Uri: a string with a scheme is parsed, an absolute path
 * becomes a file URI; anything else (null, blank, a relative path) gives null.
 */
fun String?.toValidUriOrNull(): Uri? {
    if (isNullOrBlank()) {
        return null
    }
    val uri = Uri.parse(this)
    return when {
        !uri.scheme.isNullOrEmpty() -> uri
        startsWith("/") -> Uri.fromFile(File(this))
        else -> null
    }
}

/**
 * As toValidUriOrNull, but an unusable string throws SBWrapperError.InvalidUri.
 */
fun String?.toValidUri(): Uri = toValidUriOrNull() ?: throw SBWrapperError.InvalidUri(this)
